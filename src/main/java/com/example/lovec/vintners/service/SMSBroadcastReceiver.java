/*
 * Pulls the first run of four to six digits from each incoming SMS and hands it to the registered
 * listener.
 */
package com.example.lovec.vintners.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听，读出验证码
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    private MessageListener mMessageListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] pdus = intent.getExtras() == null ? null : (Object[]) intent.getExtras().get("pdus");
        // The broadcast is dropped when it has no PDUs or no listener is registered, so the
        // listener must be set before messages arrive.
        if (pdus == null || mMessageListener == null) {
            return;
        }
        for (Object pdu : pdus) {
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
            // find takes the first match, capped at six digits: "code 482913" gives 482913, while
            // "12345678" gives 123456. Each PDU is matched separately, so the listener can be
            // called more than once per broadcast.
            Matcher m = Pattern.compile("\\d{4,6}").matcher(sms.getMessageBody());
            if (m.find()) {
                mMessageListener.onReceived(m.group());
            }
        }
    }

    public interface MessageListener {
        void onReceived(String message);
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }
}
