// Stand-in for the game's native library: a Robolectric shadow of Lib's native methods that keeps what the Java side delivered.
package kfam.lib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Lib.class)
public class ShadowLib {
    public static final List<String> received = new ArrayList<>();

    @Implementation
    protected static void NativeGPLogin(int resultCode, String id, String idToken) {
        received.add("NativeGPLogin(" + resultCode + ", \"" + id + "\", \"" + idToken + "\")");
    }

    @Implementation
    protected static void NativeGPLeaderBoardScore(int score) {
        received.add("NativeGPLeaderBoardScore(" + score + ")");
    }
}
