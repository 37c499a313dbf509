// Stand-in for the OpenIM SDK's IYWDebugToolService: uploads the IM log (YWLog's lines) to the IM server.
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContactService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class IYWDebugToolService {
    private final String userId;

    public IYWDebugToolService(String userId) {
        this.userId = userId;
    }

    public void uploadIMLog(final String name, final IWxCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(IYWContactService.SERVER + "logs").openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(("userId=" + URLEncoder.encode(userId, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8")
                                + "&log=" + URLEncoder.encode(YWLog.text(), "UTF-8")).getBytes("UTF-8"));
                    }
                    int code = conn.getResponseCode();
                    conn.disconnect();
                    if (code == 200) callback.onSuccess();
                    else callback.onError(code, "upload failed");
                } catch (Exception e) {
                    callback.onError(-1, e.getMessage());
                }
            }
        }).start();
    }
}
