// Stand-in for the OpenIM SDK's IYWCacheService: the size of the account's IM cache on disk, and clearing it.
package com.alibaba.mobileim.utils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;

import java.io.File;

public class IYWCacheService {
    private final File dir;

    public IYWCacheService(String userId) {
        dir = IYWContactService.cacheDir(userId);
    }

    public void getCacheSize(IWxCallback callback) {
        double size = 0;
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) size += f.length();
        callback.onSuccess(size);
    }

    public void clearCache(IWxCallback callback) {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
        callback.onSuccess();
    }
}
