/*
 * Runs one purchase through the KTInAppActivity base class. KT_Purchase starts this activity with
 * the app id and product code as extras. onCreate reads them, runs the SoIP setup once per
 * process, hands m_InAppListener to init and then calls purchase. The library reports back through
 * the listener: a completed purchase reports 1 to DallaRiaInApp.mR, a cancel code reports 0 and
 * any other error reports -1, and each of these paths ends the activity with finish.
 */
package com.dallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;

public class KTinApp extends KTInAppActivity {
    
    /**
     * Static, so it persists across instances. settingSoIPNumber runs only for the first KTinApp
     * created in the process.
     */
    private static boolean      m_bSetSoIP      = false;
    
    private String              m_AppID;                    // APPID
    private String              m_BillCode;                 // 결제하고자하는 Product
    
    /**
     * The extra keys set here must match those read in onCreate. Without extras the activity
     * closes itself.
     */
    public static void KT_Purchase(Activity activity, String AppID, String PurchaseID) {
        Intent intent = new Intent(activity, KTinApp.class);
        intent.putExtra("AppID", AppID);
        intent.putExtra("BillCode", PurchaseID);
        activity.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Called before setContentView below, because a window feature can only be requested
        // before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) 
        {
        	m_AppID                     = extras.getString("AppID");
        	m_BillCode                  = extras.getString("BillCode");
            
            // An empty layout is set as the content, so the activity draws nothing of its own.
            setContentView(new LinearLayout(this));
            
            // SoIP 번호는 처음 한번만 설정
            if (!m_bSetSoIP)
            {
                settingSoIPNumber();
                m_bSetSoIP = true;
            }
            // Registers the listener first, then requests the purchase with the ids taken from the
            // extras.
            init(m_InAppListener);
            purchase(m_AppID, m_BillCode);
        } else {
            // With no extras the activity closes without reporting anything to mR.
            finish();
        }
    }
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
    }
    
    
    OnInAppListener m_InAppListener = new OnInAppListener() {
        
        public void resultAPI(String api, Response data) {
            
            // Only API names outside this list reach the error log.
            if (api.equalsIgnoreCase("getUseDiList")) {

            } else if (api.equalsIgnoreCase("getBuyDiList")) {
                
            } else if (api.equalsIgnoreCase("getAllDiList")) {
                
            } else if (api.equalsIgnoreCase("getGiftDiList")) { 
                
            } else if (api.equalsIgnoreCase("getReceiveDiList")) {
                
            } else if (api.equalsIgnoreCase("getDiDetail")) {
                
            } else if (api.equalsIgnoreCase("getDownDiList")) {
               
            } else if (api.equalsIgnoreCase("buyDi")) {
                
            } else if (api.equalsIgnoreCase("buyCancelDi")) {
                
            } else if (api.equalsIgnoreCase("esBuyDi")) {
                
            } else if (api.equalsIgnoreCase("giftDi")) {
                
            } else if (api.equalsIgnoreCase("reGiftDi")) {
                
            } else if (api.equalsIgnoreCase("approvedUseDi")) {
                
            } else if (api.equalsIgnoreCase("approvedDownDi")) {
                
            } else if (api.equalsIgnoreCase("getfile")) {
                
                
            } else if (api.equalsIgnoreCase("checkShowId")) {
                
            } else {
                Log.e("KT InApp Result", api);
            }
        }
        
        public void OnResultAPI(String api, Response data)
        {
            // Forwards to resultAPI, so both entry points share the same name matching.
            resultAPI(api, data);
        }
        
        public void OnResultFileURL(String value1, String value2) 
        {
        }
        
        // 결제가 정상적으로 처리( 구매, 구매취소, 전액환불 등 ) 되면 호출되는 함수
        public void OnResultPurchase(String value1, String value2, String value3) 
        {
        	// There is no null check here, so mR must be set before the purchase starts. The
        	// purchase data is passed as null.
        	DallaRiaInApp.mR.onChargeResult(1,null);
            finish();
        }
    
        // 에러 발생 시 호출되는 함수
        public void OnError(String errorCode, String message)
        {
            // These two codes are treated as the user cancelling and are reported as 0 rather than
            // -1.
            if (errorCode.equals("I001") || errorCode.equals("I002"))
            {   // 사용자 종료 ( 결제 취소 )
            	if(DallaRiaInApp.mR != null)
            		DallaRiaInApp.mR.onChargeResult(0, null);
                Toast toast = Toast.makeText(KTinApp.this, message, Toast.LENGTH_SHORT);
                toast.show();
            }
            else
            {	// 에러 발생
                int errorCodeValue = -1 * 0x5000000;
                
                if(errorCode.startsWith("A")) {
                    errorCodeValue = errorCodeValue + 0x010000;
                } else if(errorCode.startsWith("B")) {
                    errorCodeValue = errorCodeValue + 0x020000;
                } else if(errorCode.startsWith("C")) {
                    errorCodeValue = errorCodeValue + 0x030000;
                } else if(errorCode.startsWith("D")) {
                    errorCodeValue = errorCodeValue + 0x040000;
                } else if(errorCode.startsWith("E")) {
                    errorCodeValue = errorCodeValue + 0x050000;
                }
                
                // Codes other than I001 and I002 must be one character followed by digits; for
                // example, "A012" parses to 12. Otherwise parseInt throws here, before the
                // listener call and the toast below run.
                errorCodeValue = errorCodeValue + Integer.parseInt(errorCode.substring(1));

                if(DallaRiaInApp.mR != null)
        			DallaRiaInApp.mR.onChargeResult(-1, null);

                Toast toast = Toast.makeText(KTinApp.this, message, Toast.LENGTH_SHORT);
                toast.show();
            }
            // Reached after both branches, so every reported error also closes the activity.
            finish();
        }
        
        public void OnResultOLDAPI(String errorCode, String message) 
        {
            // 이전 버전의 API 호출결과
            Log.d("KT InApp OnResultOLDAPI", "errorCode: " + errorCode + ", message: " + message);
        }
    };
}
