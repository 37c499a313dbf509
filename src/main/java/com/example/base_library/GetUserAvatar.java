/*
 * Works out an avatar URL from the stored AuthorityBean session and hands it to a UserAvatarUrl
 * callback. The four-argument form treats an account whose authority content has a company as
 * admin and forwards to the five-argument form. That form builds a bucket image URL and test-loads
 * it with Glide. A loaded bitmap reports that URL; otherwise HttpUrl.ForumDetailedHead plus uid is
 * reported.
 */
package com.example.base_library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.AuthorityContent;
import com.example.base_library.http.HttpUrl;

/**
 * 获得用户头像地址
 * <p>
 * 1）如果authentication失败，为默认图片；
 * <p>
 * 2）如果authentication成功，是admin：
 * (1)获得company认证图片，如果存在，为company认证图片；
 * (2)不存在，则为默认图片；
 * <p>
 * 3）如果authentication成功，不是admin：
 * (1)获得用户头像图片，如果存在，为user认证图片；
 * (2)不存在，则为默认图片；
 */
public class GetUserAvatar {

    /**
     * Receives the chosen URL once per lookup: straight away with an empty string when no
     * authority is stored, otherwise later from a Glide callback.
     */
    public interface UserAvatarUrl {
        void getUserAvatarUrl(String url);
    }

    /**
     * 根据用户是否是admin账号，判断它的头像路径是否存在
     *
     * @param uid            用户id
     * @param staffUuid      用户员工UUID
     * @param context        上下文
     * @param userAvatarUrl  获得头像地址的自定义接口
     */
    public static void getUserHeadUrl(final String uid, final String staffUuid, final Context context, UserAvatarUrl userAvatarUrl) {
        if (AuthorityBean.getInstance().getAuthority() == null) {
            userAvatarUrl.getUserAvatarUrl("");
            return;
        }
        // Whether a company is present decides the admin flag that is passed on.
        if (AuthorityBean.getInstance().getAuthority().getContent().getCompany() != null) {
            getUserHeadUrl(uid, staffUuid, context, true,userAvatarUrl);
        } else {
            getUserHeadUrl(uid, staffUuid, context, false,userAvatarUrl);
        }
    }

    /**
     * 根据用户是否是admin账号，判断它的头像路径是否存在
     *
     * @param uid            用户id
     * @param staffUuid      用户员工UUID
     * @param context        上下文
     * @param admin          admin标识
     * @param userAvatarUrl  获得头像地址的自定义接口
     */
    public static void getUserHeadUrl(final String uid, final String staffUuid, final Context context, Boolean admin, UserAvatarUrl userAvatarUrl) {
        if (AuthorityBean.getInstance().getAuthority() == null) {
            userAvatarUrl.getUserAvatarUrl("");
            return;
        }
        // admin is a Boolean that is unboxed here, so it must not be null. With admin false, or
        // true but with no company, the employee branch runs and needs getEmployee to be non-null.
        if (admin && AuthorityBean.getInstance().getAuthority().getContent().getCompany() != null) {
            AuthorityContent content = AuthorityBean.getInstance().getAuthority().getContent();
            // Example: company UUID c1 gives avatar-bucket.example/c1/face/c1.png, with the
            // company UUID as both folder and file name.
            final String url = "http://avatar-bucket.example/" + content.getCompany().getCompanyUUID() + "/face/" + content.getCompany().getCompanyUUID() + ".png";
            // The listener is called when Glide delivers a result or the load fails. The
            // ForumDetailedHead fallback covers a null bitmap and a failed load.
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null)
                        userAvatarUrl.getUserAvatarUrl(url);
                    else {
                        userAvatarUrl.getUserAvatarUrl(HttpUrl.ForumDetailedHead + uid);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    userAvatarUrl.getUserAvatarUrl(HttpUrl.ForumDetailedHead + uid);
                }
            });
        } else {
            AuthorityContent content = AuthorityBean.getInstance().getAuthority().getContent();
            // Example: employee company_uuid c1 and staffUuid s9 give
            // avatar-bucket.example/c1/face/s9.png; uid only matters for the fallback.
            final String url = "http://avatar-bucket.example/" + content.getEmployee().getCompany_uuid() + "/face/" + staffUuid + ".png";
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null)
                        userAvatarUrl.getUserAvatarUrl(url);
                    else {
                        userAvatarUrl.getUserAvatarUrl(HttpUrl.ForumDetailedHead + uid);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    userAvatarUrl.getUserAvatarUrl(HttpUrl.ForumDetailedHead + uid);
                }
            });
        }
    }

}
