/*
 * A Cocos2d-x activity that registers itself with Lib and, on creation, sets up the GooglePlayMgr
 * singleton. That setup covers Play Games sign-in without debug logging, a sign-in attempt, a
 * banner ad and an interstitial ad. Lifecycle callbacks and activity results are forwarded to the
 * manager, and the volume keys adjust the music stream directly.
 */
package kfam.brain_quiz;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

import kfam.lib.Lib;

public class AppActivity extends Cocos2dxActivity{
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Lib.SetActivity(this);
        
    	// SetupGooglePlus must come first: it stores the activity and posts the creation of
    	// mHelper, and LoginGooglePlus posts its own work after it on the same UI thread.
    	GooglePlayMgr.getInstance().SetupGooglePlus(this, false);
    	GooglePlayMgr.getInstance().LoginGooglePlus();
    	GooglePlayMgr.getInstance().SetupAdmobBanner("ca-app-pub-0000000000000000/0000000000");
    	GooglePlayMgr.getInstance().SetupAdmobPopup("ca-app-pub-0000000000000000/0000000000");
	}

    @Override
    protected void onStart() {
        super.onStart();
        GooglePlayMgr.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GooglePlayMgr.getInstance().onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GooglePlayMgr.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // The manager is paused and destroyed before super, which is the reverse of the start and
        // resume order.
        GooglePlayMgr.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GooglePlayMgr.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override 
    public boolean onKeyDown(int iKeyCode, KeyEvent event) {
    	
    	// Returning true for the volume keys consumes them, so the superclass never sees those
    	// keys.
    	boolean ret = true;
    	
        AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        
    	switch (iKeyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC , AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC , AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            default :
            	ret = super.onKeyDown(iKeyCode, event);
        }
		return ret;
	}
    
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// mHelper is created asynchronously on the UI thread, so it can still be null here.
    	if(GooglePlayMgr.getInstance().mHelper != null){
    		GooglePlayMgr.getInstance().mHelper.onActivityResult(requestCode, resultCode, intent);
    	}
    }
}
