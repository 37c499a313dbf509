/*
 * Registers two callbacks on the IM kit's contact service, but only when enableUseLocalUserProfile
 * is true and LoginSampleHelper already holds a kit. The first opens ContactProfileActivity_ for a
 * tapped user head. The second answers contact lookups from the static mUserInfo map. Its fetch
 * path stores a placeholder UserInfo at once, then replaces it after an asynchronous
 * fetchUserProfile call and notifies the service of the update. mUserInfo is shared between the
 * lookup callback and the fetch callbacks it starts.
 */
package com.evronia.sample;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.example.liquormall.R;
import com.evronia.contact.ContactProfileActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类说明: 显示头像信息
 */
public class UserProfileSampleHelper {

    /**
     * Returns without registering anything when the flag is false or the IM kit is null, so it has
     * to be called after LoginSampleHelper has a kit. Each call creates new listener objects.
     */
    public static  void initProfileCallback(){
        if (enableUseLocalUserProfile) {
            final YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
            if (imKit == null){
                return;
            }

            final IYWContactService contactManager = imKit.getContactService();
            //设置点击头像之后的实现方法，不设置则没有点击事件
            contactManager.setContactHeadClickListener(new IYWContactHeadClickListener() {
                @Override
                public void onUserHeadClick(Fragment fragment, YWConversation conversation, String userId, String appKey, boolean isConversationListPage) {
                    // The name stays an empty string when the service has no contact for this id
                    // and app key, or when that contact's show name is null or empty.
                    IYWContact contact = imKit.getContactService().getContactProfileInfo(userId,appKey);
                    String userName = "";
                    if(contact != null && !TextUtils.isEmpty(contact.getShowName())){
                    	userName = contact.getShowName();
                    }
                    //此处使用自定义页面作为示例，真实使用场景建议替换为自己的业务界面或使用组件提供的PsersonalInfoFragment（需自行处理title）
                    ContactProfileActivity_.intent(fragment).userId(userId).appKey(appKey).name(userName).type("ContactProfileFragment").start();
                }

                // Tribe and custom head clicks have empty bodies, so tapping those heads does
                // nothing here.
                @Override
                public void onTribeHeadClick(Fragment fragment, YWConversation conversation, long tribeId) {
                }

                @Override
                public void onCustomHeadClick(Fragment fragment, YWConversation conversation) {

                }
            });

            // Here the profile-activity hook returns null and updateContactInfo ignores its
            // argument, so only onFetchContactInfo supplies data.
            contactManager.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
                @Override
                public Intent onShowProfileActivity(String userId, String appKey) {
                    return null;
                }

                @Override
                public void updateContactInfo(Contact contact) {

                }

                // Returns null for any account that isNeedSpecialHandleAccount does not accept.
                // For accepted accounts it answers from mUserInfo. On the first request for an id
                // it stores and returns a placeholder, then starts a background fetch for the real
                // profile.
                @Override
                public IYWContact onFetchContactInfo(final String userId, final String appkey) {
                    IYWContact contact = null;
                    if (isNeedSpecialHandleAccount(userId, appkey)){
                        contact = mUserInfo.get(userId);
                        if(contact == null) {
                            // In the placeholder the user id stands in as the nick, and the null
                            // avatar path gives the default head. Storing it before the fetch
                            // means a later call for the same id finds it and does not start a
                            // second fetch while this one is pending.
                            contact = new UserInfo(userId,null,userId, appkey);
                            mUserInfo.put(userId, contact);
                            final List<String> uids = new ArrayList<String>();
                            uids.add(userId);
                            // The result arrives later; until then callers get the placeholder.
                            contactManager.fetchUserProfile(uids, appkey, new IWxCallback() {
                                @Override
                                public void onSuccess(Object... objects) {
                                    // Only the first profile of the first result list is used. An
                                    // empty list leaves the placeholder in the map.
                                    if(objects != null && objects.length > 0){
                                        List<YWProfileInfo> infos = (List<YWProfileInfo>)objects[0];
                                        if (infos.size() > 0){
                                            YWProfileInfo profileInfo = infos.get(0);
                                            IYWContact contact = new UserInfo(profileInfo.nick,profileInfo.icon,userId,appkey);
                                            // Replaces the placeholder. The new entry and the
                                            // update notice both use the requested id.
                                            mUserInfo.remove(userId);
                                            mUserInfo.put(userId,contact);
                                            // The notice is sent after the map holds the fetched
                                            // entry, so any onFetchContactInfo call made after it
                                            // returns the fetched nick and icon.
                                            contactManager.notifyContactProfileUpdate(contact.getUserId(),appkey);
                                        }
                                    }

                                }

                                @Override
                                public void onError(int code, String info) {
                                    // Removing the placeholder on failure makes the next lookup
                                    // for this id create a new placeholder and fetch again.
                                    mUserInfo.remove(userId);
                                }

                                @Override
                                public void onProgress(int progress) {

                                }
                            });
                        }

                    }
                    return contact;
                }
            });
        }
    }

    /**
     * Selects the accounts whose profiles are built locally. As written it returns false for every
     * id and app key, so onFetchContactInfo returns null.
     */
    private static boolean isNeedSpecialHandleAccount(String userid, String appkey) {
        return false;
    }

    /**
     * Read only at the start of initProfileCallback; false skips all registration.
     */
    private static boolean enableUseLocalUserProfile = true;
    private static final String TAG = UserProfileSampleHelper.class.getSimpleName();

    /**
     * Keyed by user id alone, so the same id under two app keys shares a single entry. Written
     * both by onFetchContactInfo and by the fetch callbacks.
     */
    private static Map<String,IYWContact> mUserInfo = new HashMap<String, IYWContact>();


    /**
     * Profile built from fetched or placeholder data. The constructor gives every instance without
     * an avatar path the same local default head resource.
     */
    private static class UserInfo implements IYWContact{
        private String mUserNick;
        private String mAvatarPath;
        private String mUserId;
        private String mAppKey;
        /**
         * Nonzero only when no avatar path was given; in that case getAvatarPath returns it in
         * place of the path.
         */
        private int mLocalResId;

        public UserInfo(String nickName, String avatarPath,String userId,String appKey) {
            mUserNick = nickName;
            mAvatarPath = avatarPath;
            mUserId = userId;
            mAppKey = appKey;
            mLocalResId = TextUtils.isEmpty(avatarPath) ? R.mipmap.morenhead : 0;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getAvatarPath() {
            // A nonzero resource id is returned as its decimal digits in a string. Otherwise the
            // stored path is returned, and it may be null.
            if (mLocalResId != 0){
                return mLocalResId + "";
            }

            return mAvatarPath;
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "mUserNick='" + mUserNick + '\'' +
                    ", mAvatarPath='" + mAvatarPath + '\'' +
                    ", mUserId='" + mUserId + '\'' +
                    ", mAppKey='" + mAppKey + '\'' +
                    ", mLocalResId=" + mLocalResId +
                    '}';
        }

    }
}
