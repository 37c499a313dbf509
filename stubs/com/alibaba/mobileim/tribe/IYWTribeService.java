// Stand-in for the OpenIM SDK's IYWTribeService: creates groups (tribes) on the IM server (openim.example, answered
// by the backend stand-in).
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class IYWTribeService {
    private final String userId;

    public IYWTribeService(String userId) {
        this.userId = userId;
    }

    /** On a worker thread; the callback gets the new tribe's id. */
    public void createTribe(final String name, final List<String> members, final IWxCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(IYWContactService.SERVER + "tribes/create").openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    StringBuilder memberIds = new StringBuilder(userId);
                    for (String m : members) memberIds.append(',').append(m);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(("owner=" + URLEncoder.encode(userId, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8")
                                + "&members=" + URLEncoder.encode(memberIds.toString(), "UTF-8")).getBytes("UTF-8"));
                    }
                    if (conn.getResponseCode() != 200) {
                        callback.onError(conn.getResponseCode(), "create tribe failed");
                        return;
                    }
                    JsonObject reply = JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), "UTF-8")).getAsJsonObject();
                    callback.onSuccess(reply.get("tribeId").getAsLong());
                } catch (Exception e) {
                    callback.onError(-1, e.getMessage());
                }
            }
        }).start();
    }
}
