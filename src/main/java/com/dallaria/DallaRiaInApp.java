/*
 * Bridges the app to several in-app billing flows and gathers the device and network details they
 * need. initialize must run first, because it stores the Activity and TelephonyManager that
 * getIdentifier, getMobileNetworkCode, getUUID and inApp read. inApp keeps the public key in a
 * static field and starts the AndroidApp purchase activity. The purchase activities report their
 * outcome through the static listener mR, which setKoreaInAppChargeResult sets. sendData posts a
 * purchase's JSON, its signature and that stored key as a UTF-8 form to verifyUrl and returns the
 * response body.
 */
package com.dallaria;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.util.Purchase;

import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DallaRiaInApp {
	
    /*********************************************************************************************************
     * Default 
     ********************************************************************************************************/

    static int MARKET_GOOGLE = 0;   // default : 1247232343, SKT : 1247236939, KT : 1247234900, U+ : 1247235143
    static int MARKET_SKT = 1;
    static int MARKET_KT = 2;
    static int MARKET_UPLUS = 3;
    static int MARKET_NAVER = 5;
    static int MARKET_TW_GOOGLE = 10;
    static int MARKET_TW_HAMI = 11;
    static int MARKET_TW_FET = 12;
    
	static String publicKey = "";
	static String verifyUrl = "http://receipt.acme.example/RECEIPT_ANDROID/index.jsp";
    
    /**
     * Set by initialize and null until then. inApp and getUUID both dereference it.
     */
    public static Activity m_Activity = null;
	private static String				TAG								= "AcmeInApp";
	private static TelephonyManager 	telephony 							= null;
	/**
	 * Shared result sink for every purchase activity. The shown callers pass 1 for success, 0 for
	 * a user cancel and -1 for failure. Several callers use it without a null check, so it must be
	 * set before a purchase starts.
	 */
	public static ChargeResultListener 	mR 								= null;
    
    public interface ChargeResultListener{
    	public void onChargeResult(int nResult, Purchase data);
    }
    
    /**
     * 인앱결제 결과를 받는 리스너 설정
     * @param chargeResult - ChargeResultListener;
     */
    public static void setKoreaInAppChargeResult(ChargeResultListener chargeResult){
    	mR = chargeResult;
    }
    
	private static void DEBUG_LOG(String value) {
		Log.d(TAG, value);
	}
    
	public static void initialize(Activity a) {
		m_Activity = a;

		// Cached for getMobileNetworkCode. If that method is called before initialize, this field
		// is still null.
		telephony = (TelephonyManager) m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
	}
	/**
	 * 스토어 구분 변수 가져오기
	 * Get the Market Identifier number
	 */
	public static int getIdentifier(int nMarket)
	{
		int identifier;
		    
		// Maps a market selector to a fixed identifier. Any value not matched, such as 4, falls
		// through to the same identifier as MARKET_SKT.
		if (nMarket == MARKET_SKT) {
			identifier = 1247236939;
		} else if (nMarket == MARKET_KT) {
		    identifier = 1247234900;
		} else if (nMarket == MARKET_UPLUS) {
			identifier = 1247235143;
		} else if (nMarket == MARKET_GOOGLE) {
			// For MARKET_GOOGLE the live network decides. The SK, KT and LG checks run in that
			// order, each one reading the operator code again, and the first match wins. If none
			// match, the default identifier is used.
			if (isSK_MobileNetwork()) {
			    identifier = 1247232339;
			} else if (isKT_MobileNetwork()) {
				identifier = 1247232331;
			} else if (isLG_MobileNetwork()) {
				identifier = 1247232332;
			} else {
				identifier = 1247232343;
			}
		} else if (nMarket == MARKET_NAVER) {
			identifier = 1247235649;
		} else if (nMarket == MARKET_TW_GOOGLE) {
			identifier = 1247237185;
		} else if (nMarket == MARKET_TW_HAMI) { // HAMI market
			identifier = 1247237192;
		} else if (nMarket == MARKET_TW_FET) { // FET market
		    identifier = 1247237189;
		} else {
			identifier = 1247236939;
		}
		
		return identifier;
	}
	/**
	 * Google Play 인앱결제 시작
	 *
	 * @param strBillCode 결제하고자하는 Product
	 * @param publickey 서명 검증용 public key
	 */
	public static void inApp(String strBillCode, String publickey) {
	    publicKey = publickey;
		AndroidApp.ANDROID_Purchase(m_Activity, "", strBillCode, publickey);
	}

	/**
	 * 이동통신사 코드(국가 번호 + 사업자 번호)를 얻어 정수로 반환
	 */
	public static int getMobileNetworkCode() {
		int iMnc    = -1;
		// Uses the network operator string and falls back to the SIM operator only when that
		// string is null.
		String mnc  = telephony.getNetworkOperator();
		
		if (mnc == null) {
			// Get the phone operator.
			mnc = telephony.getSimOperator();
		}
		
		// An empty or null string leaves the result at -1. Otherwise the digits are parsed, so
		// "45006" becomes 45006.
		if (mnc != null && !mnc.equals("")) { 
            iMnc = Integer.parseInt(mnc);
        }
		
		DEBUG_LOG("getMobileNetworkCode: " + iMnc);
		
		return iMnc;
	}

	/**
	 * LG U+ 통신사인지 판단
	 *
	 * @return LG: true:LG else: false
	 */
	public static boolean isLG_MobileNetwork() {
		return getMobileNetworkCode() == 45006;
	}

	/**
	 * KT 통신사인지 판단
	 *
	 * @return KT: true:KT else: false
	 */
	public static boolean isKT_MobileNetwork() {
		// Codes 45002, 45004 and 45008 return true. Every other value, including -1, falls to the
		// default and returns false.
		switch(getMobileNetworkCode())
		{
			case 45002: case 45004: case 45008:
				return true;
			default:
		}

		return false;
	}

	/**
	 * 각각 통신사 SIM occupation을 판단
	 *
	 * @return SKT: true:SKT else: false
	 */
	public static boolean isSK_MobileNetwork() {
		switch(getMobileNetworkCode())
		{
			case 45003: case 45005:
				return true;
			default:
		}

		return false;
	}

	/**
	 * DeviceID 가져오기
	 *
	 * @return DeviceID
	 */
	public static String getUUID() {
		TelephonyManager tm = (TelephonyManager) m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;

		// Concatenating with "" turns a null id into the text "null", so the hashCode calls below
		// always have a string to work on.
		tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(m_Activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID hash fills the high 64 bits. The device-id hash, shifted left 32 and ORed
        // with the SIM serial hash, fills the low 64 bits, so the same three inputs always give
        // the same UUID string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        return deviceId;
	}

	//서버로 결제 데이터 송신
	public static String sendData(Purchase purchase)throws Exception{
		// publicKey is the static value last stored by inApp, not a value carried by this
		// purchase. Before any inApp call it still holds its initial value.
		HttpPost request = makeHttpPost(purchase.getOriginalJson(),purchase.getSignature(),publicKey,verifyUrl);

		HttpClient client = new DefaultHttpClient();
		ResponseHandler<String> reshandler = new BasicResponseHandler();

		// This call blocks. BasicResponseHandler returns the body as a String and throws
		// HttpResponseException for status codes of 300 and above, which propagates out of
		// sendData.
		String result = client.execute(request, reshandler);
		
		return result;

	}

	//서버로 송신 데이터 처리
	private static HttpPost makeHttpPost(String original, String signature,String publickey, String url) throws Exception {

		HttpPost request = new HttpPost(url);
		Vector<BasicNameValuePair> nameValue = new Vector<BasicNameValuePair>();
		nameValue.add(new BasicNameValuePair("original", original));
		nameValue.add(new BasicNameValuePair("signature",signature));
		nameValue.add(new BasicNameValuePair("publickey", publickey));

		request.setEntity(makeEntity(nameValue));
		return request;

	}

	//서버 전송을 위한 데이터 Key & Value행
	private static  HttpEntity makeEntity(Vector<BasicNameValuePair> nameValue)throws Exception{

		HttpEntity result = null;
		try {
			// Form-encodes the pairs as UTF-8 in the order they were added, giving
			// original=...&signature=...&publickey=....
			result = new UrlEncodedFormEntity(nameValue,"UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

}
