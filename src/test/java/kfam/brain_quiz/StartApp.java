/*
 * Launches AppActivity once under Robolectric with a Google account present, and idles the main
 * looper so that posted work runs. It then prints the strings ShadowLib recorded for the game and
 * the view tree under the content view.
 */
package kfam.brain_quiz;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import kfam.lib.ShadowLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, run by the README's start command: launches AppActivity on a device that holds a Google account
 * and prints what the game received and what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@example.com", "com.google"));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("The game received: " + ShadowLib.received);
        System.out.println("The screen holds:");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Prints each view's class with its left, top, right and bottom edges in its parent. It then
     * recurses into a ViewGroup's children with two more spaces of indent, giving a depth-first
     * outline.
     */
    static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " at (" + view.getLeft() + ", " + view.getTop() + ")-("
                + view.getRight() + ", " + view.getBottom() + ")");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
