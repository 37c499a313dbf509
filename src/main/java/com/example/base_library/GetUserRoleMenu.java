package com.example.base_library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInfoRoles;

/**
 * Switches from the main app to the cloud office of the user's first company role that has a
 * menu, as sign-in does; a user with no such role stays where they are.
 */
public class GetUserRoleMenu {

    public static void getMenu(Activity activity) {
        for (UserInfoRoles roles : UserInformation.getInstance().getUserInformationContent().getAuthorities()) {
            if (roles.getAuthority().equals("ROLE_COMPANY_EMPLOYEE") && roles.getNavs() != null && roles.getNavs().size() > 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfoRoles", roles);
                intent.putExtras(bundle);
                AppConfig.getStartActivityIntent(activity, "com.example.cloudlibrary.CloudMainTab", intent);
                activity.finish();
                return;
            }
        }
    }
}
