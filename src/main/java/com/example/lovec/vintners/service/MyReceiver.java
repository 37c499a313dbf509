/*
 * Handles broadcasts from the push SDK: every intent is logged with its extras, and unless the
 * test flag is set, the action string picks a branch. Most branches only log; the
 * notification-opened branch parses the JSON extra into QuickQuoteNotificationData and routes on
 * its type field to a quote, inquiry, recruitment or contract-audit screen. For type "1" it also
 * stores a QuoteMessage row through the injected ORMLite DAO before opening that screen.
 * printBundle flattens the extras for the log line and expands the JSON extra key by key.
 */
package com.example.lovec.vintners.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.commenframe.statichelper.BridgeHelper;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.OAPushMessage;
import com.example.data_library.PromptLogin;
import com.example.jswcrm.ui.ContractAuditActivity;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.entity.QuickQuoteNotificationData;
import com.example.lovec.vintners.json.QuoteMessage;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.example.lovec.vintners.ui.ActivityAskInfo_;
import com.example.lovec.vintners.ui.quotation_system.ActivityAddQuotePrice_;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.solnevan.ui.RecruitActivity_;

import java.sql.SQLException;
import java.util.Iterator;

import org.androidannotations.annotations.EReceiver;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
@EReceiver
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Assigned from MyApplication.getInstance() only inside the type "1" notification branch.
     */
    MyApplication myApplication;
    /**
     * Injected by AndroidAnnotations through DatabaseHelper; it inserts one QuoteMessage row each
     * time a type "1" notification is opened by a user with loaded profile data.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<QuoteMessage, Integer> quoteMessages;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Extras are logged before the test-flag check, so even ignored broadcasts appear in the
        // log.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // When the test flag is set, every action is ignored after logging, including notification
        // clicks.
        if (BridgeHelper.isTest) {
            return;
        }
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The registration id is only logged here; nothing is stored or sent.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

            // The notification id is read as an int, matching how printBundle reads the same key.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String alert = bundle.getString("cn.jpush.android.ALERT");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            // Gson returns null for a null or empty extra string, which the null check below
            // handles.
            QuickQuoteNotificationData notificationData = new Gson().fromJson(extra, QuickQuoteNotificationData.class);
            bundle.putSerializable("notificationData", notificationData);
            if (notificationData != null) {
                // Types "1", "2" and "3" all require a non-null authentication result, otherwise
                // no screen opens; type "1001" is routed without that check.
                if ("1".equals(notificationData.getType())&& GetAuthenticationResult.getInstance().getAuthenticationResult() != null) {
                    myApplication=MyApplication.getInstance();
                    UserInformationContent userInformationContent = UserInformation.getInstance().getUserInformationContent();
                    // Without profile data no row is saved, but the quote screen below still
                    // opens.
                    if (userInformationContent != null) {
                        QuoteMessage quoteMessage = new QuoteMessage();
                        quoteMessage.setAddress(notificationData.getAddress());
                        quoteMessage.setTips(notificationData.getTips());
                        // The stored row is saved with ft false, while the screen opened below
                        // receives ft true.
                        quoteMessage.setFt(false);
                        quoteMessage.setHeadImage(notificationData.getHeadImage());
                        quoteMessage.setId(notificationData.getId());
                        quoteMessage.setProductName(notificationData.getProductName());
                        quoteMessage.setRecordCount(notificationData.getRecordCount());
                        quoteMessage.setType(notificationData.getType());
                        // The numeric uid is turned into a String by concatenation, for example
                        // uid 42 becomes "42".
                        quoteMessage.setUid(""+userInformationContent.getUid());
                        quoteMessage.setUsername(notificationData.getUsername());
                        quoteMessage.setRecordId(notificationData.getRecordId());
                        try {
                            // An insert failure is only printed, so the quote screen still opens.
                            quoteMessages.create(quoteMessage);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    //报价单跳转
                    ActivityAddQuotePrice_.intent(context.getApplicationContext())
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .data(notificationData)
                            .ft(true)
                            .start();
                } else if ("2".equals(notificationData.getType())&& GetAuthenticationResult.getInstance().getAuthenticationResult() != null) {
                    //资讯求购跳转和社区资讯跳转
                    ActivityAskInfo_.intent(context.getApplicationContext())
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .ft(false)
                            .data(notificationData)
                            .start();
                } else if ("3".equals(notificationData.getType())&& GetAuthenticationResult.getInstance().getAuthenticationResult() != null) {
                    //招聘求职跳转
                    if (JudgeSignIn.judge(context.getApplicationContext())) {
                        // Both branches open the recruitment screen with tag 1; the signed-out
                        // branch first shows the login prompt.
                        RecruitActivity_.intent(context.getApplicationContext())
                                .tag(1)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .start();
                    } else {
                        PromptLogin.popUpLoding(context.getApplicationContext());
                        RecruitActivity_.intent(context.getApplicationContext())
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .tag(1)
                                .start();
                    }
                } else if ("1001".equals(notificationData.getType())) {
                    //合同OA
                    OAPushMessage pushMessage = new Gson().fromJson(extra, OAPushMessage.class);
                    // The target class is set only for the three audit statuses below; "SIGN_IN"
                    // and any other status leave the component null.
                    Intent intents = new Intent();
                    Bundle bundles = new Bundle();
                    // Takes the text between the first and second '=' in the URL, for example
                    // "page?fiuuid=abc" gives "abc".
                    bundles.putString("fiuuid", pushMessage.getUrl().split("=")[1]);
                    if(pushMessage.getAuditStatus().equals("PROCESS_AUDIT")) {
                        //审核中
                        intents.setClass(context, ContractAuditActivity.class);
                        bundles.putString("type", "check");
                        bundles.putString("status", "InAudit");
                    } else if(pushMessage.getAuditStatus().equals("PROCESS_OF_CC")) {
                        //抄送
                        intents.setClass(context, ContractAuditActivity.class);
                        bundles.putString("type", "cc");
                        bundles.putString("status", "InAudit");
                    } else if(pushMessage.getAuditStatus().equals("PROCESS_TO_REJECT")) {
                        //拒绝
                        intents.setClass(context, ContractAuditActivity.class);
                        bundles.putString("type", "mine");
                        bundles.putString("status", "Reject");
                    } else if(pushMessage.getAuditStatus().equals("SIGN_IN")) {
                        //签约
                    }
                    // The extras are attached before the component check, so this runs even when
                    // no screen will open.
                    intents.putExtras(bundles);
                    // only open when a target screen was chosen above
                    if (intents.getComponent() != null) {
                        // The receiver's context is not an Activity, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK.
                        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intents);
                    }
                }
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Unknown actions are only logged.
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold an int and a boolean, so they are read with the matching getter
            // instead of getString.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra adds nothing to the output and logs a notice instead.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each field of the extra's JSON becomes its own line, for example
                    // {"type":"1"} adds "key:cn.jpush.android.EXTRA, value: [type - 1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged as an error, and that key adds no lines to the
                    // output.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // All other keys are read as strings.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
