package com.solnevan;

import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.lovec.vintners.MyApplication;
import com.solnevan.cache.RecruitCache;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the recruitment tests. */
final class Recruit {
    private Recruit() {
    }

    static void signedOut() throws ReflectiveOperationException {
        server.BackendRule.signOut();
        RecruitCache.isCompany = false;
    }

    static void signedIn(String user) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", "tok-" + user);
        map.put("refresh_token", "ref-" + user);
        MyApplication.getInstance().setMapToken(map);
        MyToken.getInstance().setMapToken(map);
        UserInformation.getInstance().setUserInformationContent(new com.google.gson.Gson().fromJson(
                "{\"username\": \"" + user + "\"}", com.example.base_library.userInfo.user.UserInformationContent.class));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        server.BackendRule.await(done);
    }
}
