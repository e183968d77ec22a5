/*
 * Static entry points that native code calls to open web links and to reach the GooglePlayMgr
 * singleton for achievements, leaderboards and ads. SetActivity must run first, since opening a
 * link uses the stored activity.
 */
package kfam.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import kfam.brain_quiz.GooglePlayMgr;

public class Lib {

    /**
     * Stays null until SetActivity is called, so JniOpenUrl before then throws a
     * NullPointerException.
     */
    static Activity mainApp = null;
    static String key = "rstuvwxyz123456abcdefghijklmnopq";

    static public void SetActivity(Activity m)
    {
        mainApp = m;
    }

    /**
     * These two are implemented in native code; Java calls them to hand over the login result and
     * a leaderboard score.
     */
    public static native void NativeGPLogin(int resultCode, String id, String idToken);
    public static native void NativeGPLeaderBoardScore(int score);

    public static void JniOpenUrl(String strUrl)
    {
        Uri uri = Uri.parse(strUrl);
        // ACTION_VIEW lets the system pick the app for the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mainApp.startActivity(intent);
    }

    static public void GP_ArchiveShow() {
        GooglePlayMgr.getInstance().ShowAchievements();
    }
    static public void GP_ArchiveUnlock(String id) {
        GooglePlayMgr.getInstance().UnlockAchievement(id);
    }

    static public void GP_LeaderBoardShowAll() {
        GooglePlayMgr.getInstance().ShowLeaderBoardAll();
    }
    static public void GP_LeaderBoardShow(String id) {
        GooglePlayMgr.getInstance().ShowLeaderBoard(id);
    }
    static public void GP_LeaderBoardUpdate(String id, int newScore) {
        GooglePlayMgr.getInstance().UpdateLeaderBoardScore( id,  newScore );
    }
    /**
     * The score is not returned here.
     */
    static public void GP_LeaderBoardScore(String id) {
        GooglePlayMgr.getInstance().getLeaderBoardScore( id );
    }

    static public void GP_AdmobShowPopup() {
        GooglePlayMgr.getInstance().ShowAdmobPopup();
    }

}
