/*
 * Application subclass that registers itself as the process-wide instance, caches the screen
 * height, builds the OSS client into MyOss and initializes FackApplication with it. It also holds
 * app-wide state read and written by screens: a static address selection, plus per-instance forum
 * menu types, filter conditions, an IM kit and a city list. Tokens are not stored here; they pass
 * straight through to MyToken so both see the same values. Fields that are not set return null.
 */
package com.example.lovec.vintners;

import android.content.Context;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.example.base_library.token.MyToken;
import com.example.data_library.MyOss;
import com.example.lovec.vintners.entity.Condition;
import com.example.lovec.vintners.json.forum.ForumMenuTypes;
import com.example.oa.FackApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends com.example.cloudlibrary.MyApplication {
    /**
     * Assigned in onCreate, so getInstance returns null if called before the Application has been
     * created.
     */
    private static MyApplication instance;
    /**
     * 选择的地址，未选择时为null
     */
    private static Map<String, String> addressMap;
    /**
     * Read once at startup from the display metrics; later configuration changes do not update it.
     */
    private static int screenHeight;
    private List<ForumMenuTypes> forumMenuTypes;
    private YWIMKit mIMKit;
    /**
     * 报价广场的筛选条件，未筛选时为null
     */
    private ArrayList<Condition> conditions;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Order of steps: the OSS client is stored in MyOss first, then FackApplication is
        // initialized and given the result of getOss().
        MyOss.getInstance().setOss(new OSSClient(getApplicationContext(), "http://oss-cn-hangzhou.aliyuncs.com",
                new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET")));
        FackApplication.getInstance().init(this);
        FackApplication.getInstance().setOss(getOss());
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static Map<String, String> getAddressMap() {
        return addressMap;
    }

    public static void setAddressMap(Map<String, String> addressMap) {
        // Static, so one selection is shared by every caller; null means no address has been
        // chosen.
        MyApplication.addressMap = addressMap;
    }

    private ArrayList<com.solnevan.entity.Cityinfo> result;

    public ArrayList<com.solnevan.entity.Cityinfo> getResult() {
        return result;
    }

    public ArrayList<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<Condition> conditions) {
        this.conditions = conditions;
    }

    /**
     * access_token、refresh_token，与MyToken共用
     */
    /** The signed-in user's tokens; an empty map when signed out, so a missing token reads as null. */
    public Map<String, String> getMapToken() {
        Map<String, String> map = MyToken.getInstance().getMapToken();
        return map == null ? new HashMap<String, String>() : map;
    }

    public void setMapToken(Map<String, String> mapToken) {
        // Writes through to MyToken; nothing is kept in this class.
        MyToken.getInstance().setMapToken(mapToken);
    }

    public List<ForumMenuTypes> getForumMenuTypes() {
        return forumMenuTypes;
    }

    public void setmIMKit(YWIMKit mIMKit) {
        this.mIMKit = mIMKit;
    }
}
