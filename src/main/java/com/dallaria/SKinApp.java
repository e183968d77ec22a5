/*
 * An activity that runs one in-app purchase through IapPlugin and then has the returned receipt
 * verified over HTTP. SK_Purchase starts it with the app id, product code and a release flag as
 * intent extras. onCreate reads those extras, picks the plugin mode and calls requestPayment,
 * which builds the request with makeRequest and sends it. A plugin response with result code
 * "0000" is posted to mUiHandler as message 101; the handler builds a JSON body and runs
 * ReceiptConfirm to POST it. Failure paths report -1 through onChargeResult, a non-empty
 * verification reply reports 1, and each of these is followed by finish().
 */
package com.dallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.skplanet.dev.guide.helper.ConverterFactory;
import com.skplanet.dev.guide.helper.ParamsBuilder;
import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class SKinApp extends Activity
{
    public static String TAG = "SK ChargeActivity";
 
    private IapPlugin mPlugin;
    /**
     * Filled from the "req.id" entry of the Bundle that sendPaymentRequest returns; a missing or
     * empty value is treated as a failed request.
     */
    private String mRequestId;
    /**
     * Read from the "pluginmode" extra. It selects both the plugin mode ("release" or
     * "development") and the server that ReceiptConfirm posts to.
     */
    boolean isReleaseMode = false;

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, the
     * main thread. Plugin callbacks post here, so ReceiptConfirm.execute is called from the main
     * thread.
     */
    private Handler mUiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
			// Messages 100 and 200 carry only log text, and this handler does nothing with them.
			if(msg.what == 100){
			}else if (msg.what == 101){
				// The Response object is posted here only after its result code was "0000".
				Response response = (Response)msg.obj;
				
				// The verification body holds appid, txid and the receipt, which goes under the
				// key "signdata".
				JSONObject js = new JSONObject();

				try {
					js.put("appid", AppID);
					js.put("txid", response.result.txid);
					Log.d("Receipt", response.result.receipt.length()+" is the receipt ");
					js.put("signdata", response.result.receipt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The POST runs in doInBackground; its reply comes back to onPostExecute on the
				// main thread.
				ReceiptConfirm rc = new ReceiptConfirm();
				rc.execute(js.toString());
			}else{
			}
        }
    };
	
	/**
	 * Both fields are empty until onCreate copies them from the extras. AppID goes into the
	 * payment request and into the receipt body.
	 */
	String AppID 	= "";
	String BillCode = "";

    //결제 요청
    private boolean requestPayment()
    {
        // Becomes true only when the plugin returns a Bundle with a non-empty request id.
        boolean isSucess = false;

        // making a request with Builder
        String request = makeRequest();

        mUiHandler.obtainMessage(100, request).sendToTarget();

        // send payment with a requst String and request callback
        Bundle mRequest = mPlugin.sendPaymentRequest(request, new IapPlugin.RequestCallback()
        {
            @Override
            public void onResponse(IapResponse data)
            {
                // A null response or zero content length counts as a failed payment.
                if (data == null || data.getContentLength() <= 0)
                {
                    mUiHandler.obtainMessage(100, "onResponse() response data is null").sendToTarget();
					DallaRiaInApp.mR.onChargeResult(-1, null);
                    finish();
                }
                else
                {
                    // making response from json string
                    Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());

                    if (response == null)
                    {
                        mUiHandler.obtainMessage(100, "onResponse() invalid response data").sendToTarget();
						DallaRiaInApp.mR.onChargeResult(-1, null);
                        finish();
                    }
                    else
                    {
                        StringBuffer logMsg = new StringBuffer();

                        logMsg.append("onResponse() \n");
                        logMsg.append("From:" + data.getContentToString()).append("\n").append("To:" + response.toString());
                        mUiHandler.obtainMessage(100, logMsg.toString()).sendToTarget();

                        // Only "0000" counts as success. Any other code reports -1, and the
                        // message-200 text it posts is ignored by the handler.
                        if (!response.result.code.equals("0000"))
                        {
                            mUiHandler.obtainMessage(200, "Failed to request to purchase a item").sendToTarget();
							DallaRiaInApp.mR.onChargeResult(-1, null);
                            finish();
                        }
                        else
                        {
                            // Verification is not started here; it is handed to the handler so
                            // that it begins on the handler's thread.
                            mUiHandler.obtainMessage(101, response).sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onError(String identifier, String code, String message)
            {
                mUiHandler.obtainMessage(100, "onError() identifier:" + identifier + " code:" + code + " msg:" + message).sendToTarget();
				DallaRiaInApp.mR.onChargeResult(-1, null);
                finish();
            }
        });

        // A null Bundle means the plugin did not take the request, so the payment is reported as
        // failed at once.
        if ( mRequest == null )
       {
		   DallaRiaInApp.mR.onChargeResult(-1, null);
           finish();
        }
        else
        {
            mRequestId = mRequest.getString("req.id");

            if (mRequestId == null || mRequestId.length() == 0)
            {
				DallaRiaInApp.mR.onChargeResult(-1, null);
                finish();
            }
            else
            {
                isSucess = true;
            }
        }

        return isSucess;
    }

	//결제정보를 만든다.
    private String makeRequest()
    {
        // appid and product_id are required. product_name, tid and bpinfo are always added, and
        // because their locals are "" each gets an empty value: AppID "A" and BillCode "B" give
        // appid=A, product_id=B, product_name="", tid="", bpinfo="".
        ParamsBuilder builder = new ParamsBuilder();

        builder.put("appid", AppID)
        .put("product_id", BillCode);
        // mandatory ends here.

        // optional ones.
		String product_name = "";
		// Both branches keep the key in the request, so the only difference is whether the value
		// is filled.
		if (!TextUtils.isEmpty(product_name))
            builder.put("product_name", product_name);
        else
            builder.put("product_name", "");

		String tid = "";
        if (!TextUtils.isEmpty(tid))
            builder.put("tid", tid);
        else
            builder.put("tid", "");

        String bpinfo = "";
        if (!TextUtils.isEmpty(bpinfo))
            builder.put("bpinfo", bpinfo);
        else
            builder.put("bpinfo", bpinfo);


        return builder.build();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        // Releases the plugin that onCreate obtained.
        mPlugin.exit();
    }

	/**
	 * Static entry point. The extra keys "AppID", "BillCode" and "pluginmode" must match what
	 * onCreate reads.
	 */
	public static void SK_Purchase(Activity activity, String AppID, String PurchaseID, boolean isReleaseMode){
		Intent mStartIntent = new Intent(activity, SKinApp.class);
		mStartIntent.putExtra("AppID", AppID);
		mStartIntent.putExtra("BillCode", PurchaseID);
		mStartIntent.putExtra("pluginmode", isReleaseMode);
		activity.startActivity(mStartIntent);
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		
        super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle mBundle = getIntent().getExtras();
		// With no extras the activity closes without reporting any charge result.
		if (mBundle != null){
			AppID = mBundle.getString("AppID");
			BillCode = mBundle.getString("BillCode");
			isReleaseMode = mBundle.getBoolean("pluginmode");

			setContentView(new LinearLayout(SKinApp.this));
			

			//모드에 따라 결제 플러그인을 생성
			if (isReleaseMode)
				mPlugin = IapPlugin.getPlugin(SKinApp.this, "release");
			else
				mPlugin = IapPlugin.getPlugin(SKinApp.this, "development");

			// The payment starts as soon as the activity is created, and its result arrives later
			// through the plugin callback.
			requestPayment();
		}
		else{
			finish();
		}
    }
	//영수증 인증을 한다.
	private class ReceiptConfirm extends AsyncTask<String, Void, String> {

        /**
         * Reads the stream one byte at a time until read() returns -1.
         * ByteArrayOutputStream.toString() then decodes the bytes with the platform default
         * charset.
         */
        final String convertStreamToString(InputStream is) throws IOException
                {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            for (int i = is.read(); i != -1; i = is.read())
                bs.write(i);
            return bs.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            // A null or empty result covers a non-200 status, a missing entity or a caught
            // exception.
            if(TextUtils.isEmpty(result))
            {
				DallaRiaInApp.mR.onChargeResult(-1, null);
                finish();
            }
            else
            {
				ConverterFactory.getConverter().fromJson2VerifyReceipt(result);
				
				// Any non-empty body from the server leads to a charge result of 1.
				DallaRiaInApp.mR.onChargeResult(1, null);

				finish();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
			// Starts with the release URL and is replaced by the development URL when
			// isReleaseMode, read from the outer activity, is false.
			String serverUrl = "https://iap.tstore.co.kr/digitalsignconfirm.iap"; //상용서버
            // 개발서버 주소
            if(!isReleaseMode)
            {
				serverUrl = "https://iapdev.tstore.co.kr/digitalsignconfirm.iap";
            }
			HttpPost httpPostRequest = new HttpPost(serverUrl);

            StringEntity se;

            try {
                // params[0] is the JSON string built by the handler. It is sent as UTF-8 with a
                // JSON content type.
                se = new StringEntity(params[0],HTTP.UTF_8);
                // UTF-8
                httpPostRequest.setEntity(se);
                httpPostRequest.setHeader("Content-type", "application/json"); // json
            } catch (UnsupportedCharsetException e1) {
                e1.printStackTrace();
            }

            try
            {
                HttpResponse response = client.execute(httpPostRequest);
                // Only HTTP 200 with a non-null entity yields a body; every other outcome reaches
                // the final return null.
                if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                    HttpEntity entity = response.getEntity();
                    if(entity!=null){
                        try {
                            InputStream is = entity.getContent();
                            return convertStreamToString(is);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
