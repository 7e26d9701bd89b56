// Stand-in for the Go game runtime's gomobile binding (not had here): no game logic, it only
// records what it is told.
package com.fenroren.runtime.mobile;

import java.util.ArrayList;
import java.util.List;

public class Mobile {
    /** Keys of the news popups asked for, in order. */
    public static final List<String> newsPopupKeys = new ArrayList<>();
    public static int backKeyPresses;

    public static void showNewsPopupIfNeeded(String key, boolean onlyNotified) {
        newsPopupKeys.add(key);
    }

    public static void pressBackKey() {
        backKeyPresses++;
    }
}
