// Stand-in for the OpenIM SDK's IYWContactService: one account's contacts. Contacts and profiles come from the IM
// server (its placeholder host openim.example, answered by the backend stand-in); black list, remarks and
// deletions are kept in the local contact cache.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IYWContactService {
    public static final String SERVER = "https://openim.example/";
    private final String appKey;
    private final File cacheDir;
    private final Map<String, Contact> contacts = new LinkedHashMap<>();
    private final Map<String, Contact> profiles = new LinkedHashMap<>();
    private final Set<String> blackList = new LinkedHashSet<>();
    private IYWContactHeadClickListener headClickListener;
    private IYWCrossContactProfileCallback crossContactProfileCallback;

    public IYWContactService(String userId, String appKey) {
        this.appKey = appKey;
        this.cacheDir = cacheDir(userId);
    }

    public static File cacheDir(String userId) {
        return new File(System.getProperty("java.io.tmpdir"), "openim/" + userId);
    }

    /** Loads the account's own profile (the server must know it) and its contacts, and keeps them on disk. */
    public synchronized void syncContacts(String userId) throws IOException {
        String self = get("profiles/" + userId);
        if (self == null) throw new IOException("unknown account " + userId);
        String list = get("contacts/" + userId);
        profiles.put(userId, parse(self));
        contacts.clear();
        for (Contact c : new Gson().fromJson(list == null ? "[]" : list, Contact[].class)) {
            c.setAppKey(appKey);
            contacts.put(c.getUserId(), c);
        }
        cacheDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(cacheDir, "contacts.json"))) {
            out.write((list == null ? "[]" : list).getBytes("UTF-8"));
        }
    }

    public synchronized List<IYWDBContact> getContactsFromCache() {
        return new ArrayList<IYWDBContact>(contacts.values());
    }

    public synchronized IYWContact getContactProfileInfo(String userId, String appKey) {
        if (contacts.containsKey(userId)) return contacts.get(userId);
        if (profiles.containsKey(userId) || crossContactProfileCallback == null) return profiles.get(userId);
        return crossContactProfileCallback.onFetchContactInfo(userId, appKey);
    }

    public synchronized boolean isBlackContact(String userId, String appKey) {
        return blackList.contains(userId);
    }

    public void addBlackContact(String userId, String appKey, IWxCallback callback) {
        changeBlackList(true, userId, appKey, callback);
    }

    public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
        changeBlackList(false, userId, appKey, callback);
    }

    private void changeBlackList(boolean add, String userId, String appKey, IWxCallback callback) {
        if (!YWContactManager.isBlackListEnable()) {
            callback.onError(1, "black list not enabled");
            return;
        }
        IYWContact contact;
        synchronized (this) {
            if (add) blackList.add(userId);
            else blackList.remove(userId);
            contact = getContactProfileInfo(userId, appKey);
        }
        callback.onSuccess(contact != null ? contact : new Contact(userId, appKey));
    }

    public void syncBlackContacts(IWxCallback callback) {
        List<IYWContact> black = new ArrayList<>();
        synchronized (this) {
            for (String userId : blackList) {
                IYWContact c = getContactProfileInfo(userId, appKey);
                black.add(c != null ? c : new Contact(userId, appKey));
            }
        }
        callback.onSuccess(black);
    }

    public void delContact(String userId, String appKey, IWxCallback callback) {
        Contact removed;
        synchronized (this) {
            removed = contacts.remove(userId);
        }
        if (removed == null) callback.onError(1, "not a contact: " + userId);
        else callback.onSuccess(removed);
    }

    /** Sets (or, when empty, clears) the remark a contact is shown by. */
    public void chgContactRemark(String userId, String appKey, String remark, IWxCallback callback) {
        Contact contact;
        synchronized (this) {
            contact = contacts.get(userId);
            if (contact != null) contact.setRemark(remark);
        }
        if (contact == null) callback.onError(1, "not a contact: " + userId);
        else callback.onSuccess(contact);
    }

    /** Asks the IM server for the users' profiles on a worker thread; users it does not know are left out. */
    public void fetchUserProfile(final List<String> userIds, String appKey, final IWxCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<YWProfileInfo> infos = new ArrayList<>();
                try {
                    for (String userId : userIds) {
                        String doc = get("profiles/" + userId);
                        if (doc == null) continue;
                        Contact c = parse(doc);
                        YWProfileInfo info = new YWProfileInfo();
                        info.userId = c.getUserId();
                        info.nick = c.getUserProfileName();
                        info.icon = c.getAvatarPath();
                        infos.add(info);
                    }
                } catch (IOException e) {
                    callback.onError(2, e.getMessage());
                    return;
                }
                callback.onSuccess(infos);
            }
        }).start();
    }

    /** The SDK's chat screens would redraw the user's head and name; the stand-in has none. */
    public void notifyContactProfileUpdate(String userId, String appKey) {
    }

    public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
        headClickListener = listener;
    }

    public IYWContactHeadClickListener getContactHeadClickListener() {
        return headClickListener;
    }

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        crossContactProfileCallback = callback;
    }

    private Contact parse(String json) {
        Contact c = new Gson().fromJson(json, Contact.class);
        c.setAppKey(appKey);
        return c;
    }

    /** The IM server's document at path, or null when it has none. */
    static String get(String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
        try {
            if (conn.getResponseCode() == 404) return null;
            if (conn.getResponseCode() != 200) throw new IOException("IM server: " + conn.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
