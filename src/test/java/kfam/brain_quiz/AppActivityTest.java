/*
 * Drives AppActivity under Robolectric and checks what reaches the game, as the strings held in
 * the static ShadowLib.received, and what the activity starts or lays out. clearGame empties that
 * shared list before each test. Whether a Google account was added before launch decides sign-in:
 * with one, launch already yields LOGGED_IN. Without one, an activity is started for result with
 * GameHelper.RC_RESOLVE, which the test answers. Leaderboard, achievement, ad and URL calls go
 * through Lib's static methods or GooglePlayMgr.getInstance(). Each test then inspects the intents
 * started or the banner view.
 */
package kfam.brain_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import java.util.List;
import java.util.Locale;

import kfam.lib.Lib;
import kfam.lib.ShadowLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Its email and name match the account addGoogleAccount adds, so a sign-in with that account
     * must produce exactly this string.
     */
    static final String LOGGED_IN = "NativeGPLogin(1, \"player@example.com\", \"player\")";
    static final String LOGGED_OUT = "NativeGPLogin(0, \"\", \"\")";
    /**
     * Expected action of the activity that showing the interstitial starts.
     */
    static final String POPUP = "com.google.android.gms.ads.SHOW_INTERSTITIAL";

    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void clearGame() {
        ShadowLib.received.clear();
    }

    void addGoogleAccount() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
    }

    void launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Idling the main looper lets the work posted during setup run before the test checks its
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> received() {
        return ShadowLib.received;
    }

    AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner's LinearLayout is expected as the last child of the content view. An empty
        // layout means the banner is hidden, so null is returned.
        LinearLayout layout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        return layout.getChildCount() == 0 ? null : (AdView) layout.getChildAt(0);
    }

    @Test
    public void launchShowsTheEngineSignsInAndPreparesAds() {
        addGoogleAccount();
        launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(android.view.View.class, content.getChildAt(0).getClass());
        assertEquals(List.of(LOGGED_IN), received());
        AdView banner = banner();
        LinearLayout layout = (LinearLayout) banner.getParent();
        // The mask keeps only the vertical part of the gravity, so any horizontal gravity passes.
        assertEquals(Gravity.BOTTOM, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertTrue(banner.getHeight() > 0);
        // A bottom edge equal to the content height puts the banner flush with the bottom of the
        // screen.
        assertEquals(content.getHeight(), banner.getBottom());
        Lib.GP_AdmobShowPopup();
        assertEquals(POPUP, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void signInThatNeedsTheUserComesBackThroughOnActivityResult() {
        launch();
        // Without an account nothing reaches the game yet; sign-in waits on the activity started
        // for result.
        assertTrue(received().isEmpty());
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameHelper.RC_RESOLVE, chooser.requestCode);
        // The account is added only after launch, so it is the reconnect after RESULT_OK that
        // finds it.
        addGoogleAccount();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(List.of(LOGGED_IN), received());
    }

    @Test
    public void canceledSignInReachesTheGameAsZero() {
        launch();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(LOGGED_OUT), received());
    }

    @Test
    public void volumeKeysMoveTheMusicStreamAndOtherKeysGoOn() {
        launch();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void leaderboardsSubmitReadBackAndShow() {
        addGoogleAccount();
        launch();
        // Cleared so that the login string from launch does not shift the indexes checked below.
        received().clear();
        Lib.GP_LeaderBoardUpdate("quiz", 12345);
        Lib.GP_LeaderBoardScore("quiz");
        // A board never submitted reads back as 0.
        Lib.GP_LeaderBoardScore("never-played");
        assertEquals(List.of("NativeGPLeaderBoardScore(12345)", "NativeGPLeaderBoardScore(0)"), received());
        Locale locale = Locale.getDefault();
        // Under the German default locale the score must still come out as 12345, so its
        // formatting must not follow the default locale. The saved locale is restored before
        // asserting.
        Locale.setDefault(Locale.GERMANY);
        Lib.GP_LeaderBoardScore("quiz");
        Locale.setDefault(locale);
        assertEquals("NativeGPLeaderBoardScore(12345)", received().get(2));
        Lib.GP_LeaderBoardShow("quiz");
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        // Both show calls are expected to use request code 9002; only the single-board call
        // carries a leaderboardId extra.
        assertEquals(9002, shown.requestCode);
        assertEquals("quiz", shown.intent.getStringExtra("leaderboardId"));
        Lib.GP_LeaderBoardShowAll();
        shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9002, shown.requestCode);
        assertNull(shown.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void signedOutLeaderboardShowStartsSignInInstead() {
        launch();
        // The sign-in activity from launch is taken first, so the next one started for result is
        // the one the show call triggers.
        shadowOf(activity).getNextStartedActivityForResult();
        Lib.GP_LeaderBoardShow("quiz");
        // Signed out, showing a board starts the RC_RESOLVE sign-in instead.
        assertEquals(GameHelper.RC_RESOLVE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void achievementsUnlockIncrementAndShow() {
        addGoogleAccount();
        launch();
        Lib.GP_ArchiveUnlock("first-win");
        GooglePlayMgr.getInstance().IncrementAchievement("ten-wins", 3);
        GooglePlayMgr.getInstance().IncrementAchievement("ten-wins", 4);
        assertTrue(Games.Achievements.unlocked.contains("player@example.com/first-win"));
        // Increments add up per player and achievement: 3 and then 4 give 7 steps, keyed by the
        // account name and the id.
        assertEquals(7, (int) Games.Achievements.steps.get("player@example.com/ten-wins"));
        Lib.GP_ArchiveShow();
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9002, shown.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());
    }

    @Test
    public void bannerHidesAndShowsInBothForms() {
        launch();
        AdView banner = banner();
        GooglePlayMgr.getInstance().ShowAdmobBanner(false);
        // Hiding empties the layout, and showing again puts back the same AdView instance rather
        // than a new one.
        assertNull(banner());
        GooglePlayMgr.getInstance().ShowAdmobBanner(true);
        assertSame(banner, banner());

        GooglePlayMgr.getInstance().SetupAdmobBanner("ca-app-pub-0000000000000000/0000000000", 0.5f, 0.1f);
        shadowOf(Looper.getMainLooper()).idle();
        AdView sized = banner();
        float density = activity.getResources().getDisplayMetrics().density;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The width is the screen in dp times 0.5, truncated, then turned back to pixels. A 1080
        // px screen at density 3 gives 360 dp, 180 dp and 540 px. One density of slack allows for
        // rounding.
        assertEquals((int) (screenWidth / density * 0.5f) * density, sized.getWidth(), density);
        GooglePlayMgr.getInstance().ShowAdmobBanner(false);
        assertNull(banner());
    }

    @Test
    public void popupIsLoadedAgainAfterItIsShownAndBannerFollowsTheActivity() {
        addGoogleAccount();
        launch();
        Lib.GP_AdmobShowPopup();
        assertEquals(POPUP, shadowOf(activity).getNextStartedActivity().getAction());
        Lib.GP_AdmobShowPopup();
        // Right after one is shown, a second call starts nothing; only after idling, when the next
        // popup has loaded, does a call show again.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Lib.GP_AdmobShowPopup();
        assertEquals(POPUP, shadowOf(activity).getNextStartedActivity().getAction());

        AdView banner = banner();
        controller.pause();
        // The banner's pause, resume and destroy are expected to follow the activity's lifecycle.
        assertTrue(banner.isPaused());
        controller.resume();
        assertFalse(banner.isPaused());
        controller.pause().stop().destroy();
        assertTrue(banner.isDestroyed());
    }

    @Test
    public void openUrlStartsAView() {
        launch();
        Lib.JniOpenUrl("https://example.com/quiz");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/quiz"), intent.getData());
    }

    @Test
    public void startAndStopReachTheSignInHelper() {
        addGoogleAccount();
        launch();
        controller.pause().stop();
        assertFalse(GooglePlayMgr.getInstance().IsSignedIn());
        controller.start();
        assertTrue(GooglePlayMgr.getInstance().IsSignedIn());
        // Stopping disconnects; starting again reconnects and sends a second LOGGED_IN to the
        // game.
        assertEquals(List.of(LOGGED_IN, LOGGED_IN), received());
    }
}
