package com.dallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.feelingk.lguiab.LguIAPLib;
import com.feelingk.lguiab.util.Logger;
import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Launched by LG_Purchase. It initialises the library and opens its purchase dialog in onCreate.
 */
public class LGinApp extends LguIAPLib {
	static String TAG = "LG in App Purchase";
	
	/**
	 * These are static and are overwritten on each launch.
	 */
	static String 				m_AppID 	= "";
	static String 				m_IP 		= "";
	static String 				m_PORT 		= "";
	static String 				m_BillCode 	= "";
	static boolean 				serverType 	= true;
	
	private IAPLibSetting		setting		= null;
	static String				m_GameID	= null;
	
	
	public static void LG_Purchase(Activity activity, String AppID, String PurchaseID) {
		Intent intent = new Intent(activity, LGinApp.class);
		intent.putExtra("AppID", AppID);
		intent.putExtra("BillCode", PurchaseID);
		activity.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(new LinearLayout(this));

		Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	m_AppID = extras.getString("AppID");
        	m_BillCode = extras.getString("BillCode");
        	
        	// The library must be initialised with this setting before the dialog is opened with
        	// the same setting.
        	setting = new IAPLibSetting(this, m_AppID, null, "0" ,  serverType, mClientListener);
        	LguIAPLibInit(setting);
        	lguIABpopPurchaseDlg(this, m_AppID, m_BillCode, null, null, setting);
        	
        }
	}

	private LguIAPLib.OnClientListener mClientListener = new LguIAPLib.OnClientListener() {
		
		// 현재 스트어에 등록된 전체 상품 List를 출력해 보여줄때 사용되는 callback function 입니다.
		// 해당 콜백이 리턴되면 각 상품에 대한 getter 함수를 이용하여
		// 테이블뷰나 그리드뷰에 아이템 리스트를 구성 할 수 있습니다.
		public void lguIABonWholeQuery(List productList) {
			Log.d(TAG, "lguIABonWholeQuery()");
			Logger.i("onWholeQuery!!");

			// set text.
			String strOut = "value : ";

			ProductItemInfo		productItem = null;
			// productList is a raw List that is read as ProductItemInfo. Any other element type
			// throws ClassCastException.
			Iterator<ProductItemInfo> itr = productList.iterator();
			while( itr.hasNext() ){
				productItem = itr.next();
				strOut += productItem.getPid() + " : " + productItem.getProductName() + "\n";
			}

			Toast toast = Toast.makeText(LGinApp.this, strOut, Toast.LENGTH_SHORT);
	        toast.show();
		}
		
		// 월정액 상품에 사용에 대한 정보를 획득하였을때 사용되는 callback function 입니다.
		// 해당 콜백이 리턴되면 월정액 상품의 pid, 최종 구매날짜, 서비스 시작일자,
		// 서비스 종료일자, 구매횟수, 사용횟수, 상품이름 등의 정보를 획득 할수 있습니다.
		// 각각의 정보는 리턴된 UseItemInfo 객체에서 getter 함수를 이용하면 값을 얻어 올 수 있습니다.  
		public void lguIABonItemUseQuery(UseItemInfo useItemInfo) {
			Log.d(TAG, "lguIABonItemUseQuery()");
			//캐쉬아이템일 경우 리턴값이 없습니다. onError함수를 참고하세요.
			String strOut = "value : ";
			strOut += "PID :" + useItemInfo.getPid() + "\n" +
					"NAME: " + useItemInfo.getProductName() + "\n" +
					"COUNT: " + useItemInfo.getCnt();
			
			Toast toast = Toast.makeText(LGinApp.this, strOut, Toast.LENGTH_SHORT);
	        toast.show();
		}
		
		// 월정액 상품에 결제정보를 획득하였을때 사용되는 callback function 입니다.
		// 해당 콜백이 리턴되면 월정액 상품의 Pid, dueDate, endDate, type등의 정보를 획득할수 있습니다.
		// 상기 정보는 각각 리턴된 객체의 getter함수를 이용하여 얻을 수 있습니다.
		public void lguIABonItemAuthInfo(ProductItemInfo productItemInfo) {
			Log.d(TAG, "lguIABonItemAuthInfo()");
			//캐쉬아이템일 경우 리턴값이 없습니다. onError함수를 참고하세요.
			
			String strOut = "[endDate]\n";
			// getEndDate must have at least 8 characters: year in 0-3, month in 4-5, day in 6-7. A
			// shorter value throws StringIndexOutOfBoundsException.
			strOut += "year : " + productItemInfo.getEndDate().substring(0, 4) + "\n" +
					"month : " + productItemInfo.getEndDate().substring(4, 6) +"\n" +
					"day : " + productItemInfo.getEndDate().substring(6, 8);
			
			Toast toast = Toast.makeText(LGinApp.this, strOut, Toast.LENGTH_SHORT);
	        toast.show();
		}

		// 상품 아이템 구매가 완료되었을때 사용되는 callback function 입니다.
		public void lguIABonItemPurchaseComplete(){
			Log.d(TAG, "lguIABonItemPurchaseComplete()");
			// Reports 1 but does not finish. The Activity closes only through the cancel, click or
			// error callbacks.
			DallaRiaInApp.mR.onChargeResult(1, null);
		}
		
		// 전체 아이템 list 조회가 완료되었을때 사용되는 callback function입니다.
		public boolean lguIABonItemQueryComplete() {
			Log.d(TAG, "lguIABonItemQueryComplete()");
			return true;
		}

		// 결제 다이얼로그에서 결제가 취소되었을 경우 callback function 입니다.
		public void lguIABonDlgPurchaseCancel() {
			// finish() only schedules the close, so the log and the cancel report after it still
			// run.
			finish();
			Log.d(TAG, "lguIABonDlgPurchaseCancel()");
			
			DallaRiaInApp.mR.onChargeResult(0, null);
		}

		// 에러 발생시 해당 콜백이 리턴 합니다.
		public void lguIABonError(int errorCode, int type) {
			// Only types 5 and 15 close the Activity. Other errors report -1 and leave it open.
			if ( 5 == type  ||  15 == type)
			{
				finish();
			}
			
			String message = String.format("lguIABonError: ResultCode=%d Status=%d", errorCode, type); 
			Log.d(TAG, message);
			DallaRiaInApp.mR.onChargeResult(-1, null);
		}

		// 월정액 상품에 클릭 시 해당 콜백이 호출 됩니다.
		public void lguIABonDlgClick() {
			finish();
			Log.d(TAG, "lguIABonDlgClick()");
		}
	}; 
}
