/*
 * Reads and writes the sound and vibration switches as ints in the private preferences file
 * im_settings. Each call fetches the preferences again through the application context. An unset
 * key reads as 1 (on), and apply() updates memory at once while writing to disk in the background.
 */
package com.evronia.sample;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.lovec.vintners.MyApplication;

/**
 * 消息提醒开关的本地存储（1 开，0 关）
 */
public class DemoSimpleKVStore {

    private static SharedPreferences store() {
        return MyApplication.getInstance().getContext().getSharedPreferences("im_settings", Context.MODE_PRIVATE);
    }

    public static int getNeedSound() {
        return store().getInt("need_sound", 1);
    }

    public static void setNeedSound(int needSound) {
        store().edit().putInt("need_sound", needSound).apply();
    }

    public static int getNeedVibration() {
        return store().getInt("need_vibration", 1);
    }

    public static void setNeedVibration(int needVibration) {
        store().edit().putInt("need_vibration", needVibration).apply();
    }
}
