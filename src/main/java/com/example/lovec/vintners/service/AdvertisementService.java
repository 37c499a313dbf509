/*
 * Fetches the launch ad on a background thread and stores its image URL, link and seconds in the
 * ad preferences. It clears them when the server offers none, then stops itself.
 */
package com.example.lovec.vintners.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.Advertisement_;
import com.example.lovec.vintners.myinterface.RestClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 获取启动页广告（图片、链接、秒数），保存到Advertisement，下次启动时显示
 */
@EService
public class AdvertisementService extends Service {
    @RestService
    RestClient restClient;
    @Pref
    Advertisement_ ad_second;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The generated subclass runs getAdvertisement on a background thread, so onStartCommand
        // returns at once. START_NOT_STICKY means a killed service is not restarted to finish this
        // work.
        getAdvertisement();
        return START_NOT_STICKY;
    }

    @Background
    void getAdvertisement() {
        try {
            Result<String> result = restClient.getAdvertisement("1");
            if (result != null && result.getErrCode() == 0 && !TextUtils.isEmpty(result.getContent())) {
                // The content is itself a JSON string. If a key is missing, get returns null and
                // the getter throws; control lands in the catch and the preferences stay
                // unchanged.
                JsonObject ad = new JsonParser().parse(result.getContent()).getAsJsonObject();
                ad_second.edit()
                        .imgUrl().put(ad.get("imgUrl").getAsString())
                        .AdUrl().put(ad.get("AdUrl").getAsString())
                        .seconds().put(ad.get("seconds").getAsInt())
                        .apply();
            } else {
                // Any reply that is null, non-zero or empty removes the earlier values, so no
                // previous ad remains.
                ad_second.clear();
            }
        } catch (Exception e) {
            Log.e("error", "AdvertisementService:" + e.toString());
        }
        // Reached after success, after clearing and after a caught exception, so the service stops
        // itself in each of these cases.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
