/*
 * Puts the token map into the activity's saved state and reads it back into MyToken after the
 * process is recreated. A live token map is never overwritten.
 */
package com.example.lovec.vintners.tool;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the signed-in tokens across a process restart: saved with the activity's state and put back
 * when the app has none.
 */
public class SaveState {
    /**
     * Bundle key under which the map is stored.
     */
    static final String TOKEN = "mapToken";

    @SuppressWarnings("unchecked")
    public static void getSaveState(Bundle savedInstanceState, MyApplication application) {
        // Restores only when MyToken has no map and the bundle holds one, so a token obtained
        // since the save wins.
        if (savedInstanceState != null && MyToken.getInstance().getMapToken() == null
                && savedInstanceState.getSerializable(TOKEN) != null)
            MyToken.getInstance().setMapToken((Map<String, String>) savedInstanceState.getSerializable(TOKEN));
    }

    public static void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState, MyApplication application) {
        // Copied into a HashMap, which is Serializable, before being put in the bundle.
        outState.putSerializable(TOKEN, new HashMap<>(application.getMapToken()));
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState, MyApplication application) {
        getSaveState(savedInstanceState, application);
    }
}
