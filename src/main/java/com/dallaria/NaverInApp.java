/*
 * Runs one purchase through the NIAPActivity base class. Naver_Purchase starts it with the app id,
 * IAP key, product code and price as extras. onCreate calls initialize with the id and key, then
 * requests the payment 500 ms later on the main thread. A completed payment reports 1 to
 * DallaRiaInApp.mR, while a cancel or an error reports -1, and each of these then finishes the
 * activity.
 */
package com.dallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;

import org.json.JSONObject;

public class NaverInApp extends NIAPActivity {
	
	public static 	String 				TAG         	= "NIAPActivity";
	String 								AppID       	= "";
	String              				BillCode    	= "";
	
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        
        super.onDestroy();
    }
   
    public static void Naver_Purchase(Activity activity, String AppID, String IapKey, String PurchaseID, int price) {
        Intent intent = new Intent(activity, NaverInApp.class);
        intent.putExtra("AppID", AppID);
        intent.putExtra("IapKey", IapKey);
        intent.putExtra("BillCode", PurchaseID);
        intent.putExtra("price", price);
        activity.startActivity(intent);
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            AppID = extras.getString("AppID");
            String IapKey = extras.getString("IapKey");
            BillCode = extras.getString("BillCode");
            // Bundle.getInt returns 0 if the price extra is absent.
            final int price = extras.getInt("price");
            
            setContentView(new LinearLayout(this));
            
            initialize(AppID, IapKey);
    		
    		// The Handler is bound to the looper of the thread running onCreate, which is the main
    		// thread, so requestPayment runs there after the 500 ms delay.
    		Handler handler = new Handler();
    		handler.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				requestPayment(BillCode, price, "extra value");
    			}
    		}, 500);
                        
        } else {
            
            // With no extras the activity closes and nothing is reported to mR.
            finish();
            
        }
    }
   
   @Override
   public void onPaymentCompleted(NIAPResult result) {
        // 결제 성공 callback.
       Log.d(TAG, "onPaymentCompleted");
       DallaRiaInApp.mR.onChargeResult(1, null);
       finish();
   }

   @Override
   public void onReceivedProductInfos(NIAPResult result) {
       // 상품 조회 callback. 사용되지 않음.
   }

   @Override
   public void onReceivedPaymentSeq(NIAPResult result) {
       // 결제 순번 수신 callback. 사용되지 않음.
   }

   @Override
   public void onReceivedReceipt(NIAPResult result) {
       // 영수증 수신 callback. 사용되지 않음.
   }

    @Override
    public void onPaymentCanceled(NIAPResult result) {
        // 결제 취소 callback.
    	DallaRiaInApp.mR.onChargeResult(-1, null);
    	finish();
    }

    @Override
    public void onError(NIAPResult result) {
        // 결제 및 기타 API 호출 중 error 발생시 error callback.

        DallaRiaInApp.mR.onChargeResult(-1, null);
        // The result is reported to mR before the error details are shown, and finish runs after
        // both.
        printErrorResult(result);
        finish();
    }
   
    private void printErrorResult(NIAPResult result) {
        String requestDesc = "";
        String errorCode = "";
        String errorMessage = "";

        // A null result skips the toast and logs empty fields. Otherwise the message starts as a
        // generic default. If the result text is not JSON holding both code and message, errorCode
        // becomes ERS999 and the default message stays.
        if (result != null) {
            requestDesc = result.getRequestType().getDesc();
            errorMessage = "알 수 없는 오류가 발생하였습니다.";

            try {
                JSONObject resultJson = new JSONObject(result.getResult());
                errorCode = resultJson.getString("code");
                errorMessage = resultJson.getString("message");
            } catch (Exception e) {
                errorCode = "ERS999";
            }
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        Log.i("NIAP_SAMPLE", "요청 타입 : " + requestDesc + ",\n오류 코드 : " + errorCode + ",\n오류 설명 " + errorMessage);
    }
   
}
