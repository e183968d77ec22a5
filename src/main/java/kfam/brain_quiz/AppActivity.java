package kfam.brain_quiz;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity{
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
    	GooglePlayMgr.getInstance().SetupGooglePlus(this, false);
    	GooglePlayMgr.getInstance().LoginGooglePlus();
    	GooglePlayMgr.getInstance().SetupAdmobBanner("ca-app-pub-0000000000000000/0000000000");
	}

    @Override 
    public boolean onKeyDown(int iKeyCode, KeyEvent event) {
    	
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
    	if(GooglePlayMgr.getInstance().mHelper != null){
    		GooglePlayMgr.getInstance().mHelper.onActivityResult(requestCode, resultCode, intent);
    	}
    }
}
