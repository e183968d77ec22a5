/*
 * A lazily created singleton that connects the game to Google Play Games and AdMob. Sign-in
 * results and leaderboard scores go back to native code through Lib. SetupGooglePlus must run
 * before the game methods because it stores the activity and posts the creation of mHelper to the
 * UI thread, and the later methods post to that same thread. Game calls do nothing when the player
 * is not signed in, while the Show methods start sign-in instead. Ads consist of one banner inside
 * a bottom-aligned overlay and one interstitial that reloads after it closes or fails.
 */
package kfam.brain_quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import kfam.lib.Lib;

public class GooglePlayMgr {

	private static GooglePlayMgr _instance = null;
	
	/**
	 * Set by the sign-in listener. It decides whether onStart and onStop are forwarded to mHelper.
	 */
	boolean isLoginSuccess = false;
	
	private Activity mActivity;
	private AdView adBanner = null;
	private InterstitialAd adPopup = null;
	/**
	 * Public so that AppActivity can pass activity results straight to it.
	 */
	public GameHelper mHelper = null;
	
	private boolean DEBUG_BUILD = false;
	
	/**
	 * Creates the instance on the first call and returns that same instance afterward.
	 */
	public static GooglePlayMgr getInstance()
	{
		if (_instance == null)
		{
			_instance = new GooglePlayMgr();
		}
		return _instance;
	}
	
	public void SetActivity(Activity act)
	{
		mActivity = act;
	}

	public void SetupGooglePlus(Activity act, boolean debugBuild)
	{
		mActivity = act;
		DEBUG_BUILD = debugBuild;
		
		// GameHelper is built and set up on the UI thread, so mHelper stays null until this
		// runnable has run.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHelper = new GameHelper(mActivity, GameHelper.CLIENT_GAMES);
				mHelper.enableDebugLog(DEBUG_BUILD);
				mHelper.setup(new GameHelper.GameHelperListener() {
					@Override
					public void onSignInSucceeded() {
						isLoginSuccess = true;
						// On success native code receives 1 with the player id and display name;
						// on failure it receives 0 and two empty strings.
						Player p = Games.Players.getCurrentPlayer(mHelper.getApiClient());
						Lib.NativeGPLogin(1, p.getPlayerId(), p.getDisplayName());
					}
					@Override
					public void onSignInFailed() {
						isLoginSuccess = false;
						Lib.NativeGPLogin(0, "", "");
					}
				});
			}
		});
		
		
	}
	
	public void LoginGooglePlus()
	{
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHelper.beginUserInitiatedSignIn();
			}
		});
	}
	
	public boolean IsSignedIn(){
		return mHelper.isSignedIn();
	}

	
	public void getLeaderBoardScore(final String LB_ID){
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(IsSignedIn()){
					// Loads the player's all-time public score. The raw long score is narrowed to
					// int, and a missing score is sent as 0.
					Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mHelper.getApiClient(), LB_ID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
					.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
						@Override
						public void onResult(Leaderboards.LoadPlayerScoreResult result) {
							if(result.getScore() != null)
								Lib.NativeGPLeaderBoardScore((int) result.getScore().getRawScore());
							else
								Lib.NativeGPLeaderBoardScore(0);
						}
				 
					});
				}
			}
		});
		
	}
	
	public void UpdateLeaderBoardScore(final String LB_ID,final int score)
	{
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(IsSignedIn()){
					Games.Leaderboards.submitScore(mHelper.getApiClient(), LB_ID, score);
				}
			}
		});
	}
	
	public void ShowLeaderBoard(final String LB_ID)
	{
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(IsSignedIn()){
					// Request code 9002 is shared by the three Play screens; their results return
					// through AppActivity.onActivityResult.
					mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), LB_ID), 9002);
				}else
					LoginGooglePlus();
			}
		});
	}
	
	public void ShowLeaderBoardAll()
	{
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(IsSignedIn()){
					mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 9002);
				}else
					LoginGooglePlus();
			}
		});
	}
	
	public void ShowAchievements()
	{
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(IsSignedIn()){
					mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 9002);
				}else
					LoginGooglePlus();
			}
		});
	}
	
	//구글플러스에 업적을 설정한다.
	public void UnlockAchievement(final String ACH_ID){
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(IsSignedIn()){
					Games.Achievements.unlock(mHelper.getApiClient(), ACH_ID);
				}
			}
		});
		
	}
	
	public void IncrementAchievement(final String ACH_ID,final int point){
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(IsSignedIn()){
					Games.Achievements.increment(mHelper.getApiClient(), ACH_ID, point);
				}
			}
		});
		
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	if(mHelper != null){
    		mHelper.onActivityResult(requestCode, resultCode, intent);
    	}
    }

	public void onStart() {
		
		// Forwarded only after a successful sign-in, so starting before sign-in leaves the helper
		// untouched.
		if(mHelper != null && isLoginSuccess == true){
			mHelper.onStart(mActivity);
		}
		
	}
	
	public void onStop() {
		if(mHelper != null && isLoginSuccess == true)
			mHelper.onStop();
	}
	
	public void onResume() {
		if (adBanner != null) adBanner.resume();
	}
	
	public void onPause() {
		if (adBanner != null) adBanner.pause();
	}
	
	public void onDestroy() {
		if (adBanner != null) adBanner.destroy();
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	// 광고
	LinearLayout layout;
	/**
	 * Records whether the banner is attached to the layout, so that ShowAdmobBanner never adds or
	 * removes it twice.
	 */
	boolean isAdmobView = false;
	
	public void SetupAdmobBanner(String adId){
		
		// The telephony device id marks this device as a test device in every ad request built
		// here.
		final TelephonyManager mgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		
		layout = new LinearLayout(mActivity);
		layout.setBackgroundColor(1);
		layout.setGravity(Gravity.BOTTOM);
		// The overlay fills the screen on top of the existing content, and bottom gravity places
		// the banner at the lower edge.
		mActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		
		adBanner = new AdView(mActivity);
		adBanner.setAdSize(AdSize.SMART_BANNER);
		adBanner.setAdUnitId(adId);
		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				mgr.getDeviceId()).build();
		adBanner.loadAd(adRequest);
		
		layout.addView(adBanner);
		isAdmobView = true;
	}
	
	public void SetupAdmobBanner(String adId, float fWidth, float fHeight){
		
		final TelephonyManager mgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		
		layout = new LinearLayout(mActivity);
		
		layout.setBackgroundColor(1);
		layout.setGravity(Gravity.BOTTOM);
		mActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		
		DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics(); 

		// Converts the screen size to dp and scales it by the given fraction. For example, 1080 px
		// at density 3.0 with fWidth 0.5 gives 360 × 0.5 = 180.
		int width = (int)((displaymetrics.widthPixels / displaymetrics.density) * fWidth); 
		int height = (int)((displaymetrics.heightPixels / displaymetrics.density) * fHeight);

		adBanner = new AdView(mActivity);
		adBanner.setAdSize(new AdSize(width, height));
		adBanner.setAdUnitId(adId);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				mgr.getDeviceId()).build();
		adBanner.loadAd(adRequest);
		
		layout.addView(adBanner);
		isAdmobView = true;
		
		adBanner.setAdListener(new AdListener() {
		    @Override 
		    public void onAdClosed() {
		        super.onAdClosed();
		    }
		 
		    @Override 
		    public void onAdFailedToLoad(int errorCode) {
		    	// A failed banner load is retried at once with a fresh request.
		    	AdRequest adRequest = new AdRequest.Builder().addTestDevice(
						mgr.getDeviceId()).build();
				adBanner.loadAd(adRequest);
		        super.onAdFailedToLoad(errorCode);
		    }
		 
		    @Override 
		    public void onAdLeftApplication() {
		        super.onAdLeftApplication();
		    }
		 
		    @Override 
		    public void onAdLoaded() {
		        super.onAdLoaded();
		    }
		 
		    @Override 
		    public void onAdOpened() {
		        super.onAdOpened();
		    }
		});
	}
	
	/**
	 * The first interstitial is requested immediately. The listener requests another after each
	 * close or failed load, so one is usually ready.
	 */
	public void SetupAdmobPopup(String adId){
		
		adPopup = new InterstitialAd(mActivity);
		adPopup.setAdUnitId(adId);
		
		AdRequest adRequest = new AdRequest.Builder()
        .build();
		adPopup.loadAd(adRequest);
		
		adPopup.setAdListener(new AdListener() {
		    @Override 
		    public void onAdClosed() {
		        super.onAdClosed();
		        
				AdRequest adRequest = new AdRequest.Builder()
		        .build();
				adPopup.loadAd(adRequest);
		    }
		 
		    @Override 
		    public void onAdFailedToLoad(int errorCode) {
		        super.onAdFailedToLoad(errorCode);
		        
		        AdRequest adRequest = new AdRequest.Builder()
		        .build();
				adPopup.loadAd(adRequest);
		    }
		 
		    @Override 
		    public void onAdLeftApplication() {
		        super.onAdLeftApplication();
		    }
		 
		    @Override 
		    public void onAdLoaded() {
		        super.onAdLoaded();
		    }
		 
		    @Override 
		    public void onAdOpened() {
		        super.onAdOpened();
		    }
		});
		
		
	}
	
	
	/**
	 * Does nothing until a banner exists. Repeating the current state has no effect because
	 * isAdmobView is checked first.
	 */
	public void ShowAdmobBanner(final boolean value){
		
		if (adBanner != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(value) {
						if(isAdmobView == false){
							isAdmobView = true;
							layout.addView(adBanner);
						}
					} else {
						if(isAdmobView){
							isAdmobView = false;
							layout.removeView(adBanner);
						}
					}
				}
			
			});
		}
	}
	
	public void ShowAdmobPopup(){
		if (adPopup != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// If nothing is loaded yet, this starts a load instead of showing, so a later
					// call can show the ad.
					if(adPopup.isLoaded())
						adPopup.show();
					else{
						AdRequest adRequest = new AdRequest.Builder()
						.build();
						adPopup.loadAd(adRequest);
					}
				}
			});
		}
	}
}
