/*
 * Builds a settings and profile screen for the logged-in chat user. After the generated subclass
 * injects the views, initViews reads the user from the shared IM kit, shows the avatar, name and
 * number, then calls init to wire the clicks and updateNotificationSettings to restore the saved
 * switches. Most rows go through the single onClick switch, which opens web pages, a
 * customer-service chat, feedback, cache clearing, log upload or a logout confirmation. Tapping
 * the code row builds a QR image of the Base64 user id, with the avatar as its logo, and shows it
 * in a full-screen popup. IM kit callbacks then update the views or show toasts with the results.
 */
package com.evronia.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IYWDebugToolService;
import com.alibaba.mobileim.utils.IYWCacheService;
import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.base_library.BasePopupWindow;
import com.example.base_library.http.HttpUrl;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.data_library.GetHeadBitmap;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.ActivityFeedback_;
import com.example.zhouwei.library.CustomPopWindow;
import com.evronia.LoginActivity;
import com.evronia.common.SimpleWebViewActivity;
import com.evronia.test.MultiAccountTestActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 更多Fragment
 */
@EFragment(R.layout.fragment_more)
public class MoreFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MoreFragment.class.getSimpleName();
    /**
     * Both page constants hold the same host string, so the two menu rows open the same address
     * under different titles.
     */
    static final String PAGE1 = "www.sample-portal.example";
    static final String PAGE2 = "www.sample-portal.example";
    @ViewById(R.id.more_logout)
    View logout;
    @ViewById(R.id.cache_size)
    TextView cacheSizeView;
    @ViewById(R.id.setting_sound_layout)
    View soundRelativeLayout;
    @ViewById(R.id.setting_sound_check)
    CheckBox soundCheckBox;
    @ViewById(R.id.setting_vibration_layout)
    View vibrationRelativeLayout;
    @ViewById(R.id.setting_vibration_check)
    CheckBox vibrationCheckBox;
    @ViewById(R.id.clear_cache_layout)
    View clearCacheView;
    @ViewById(R.id.setting_quiet_layout)
    View quietRelativeLayout;
    @ViewById(R.id.setting_quiet_check)
    CheckBox quietCheckBox;
    @ViewById(R.id.gray_layout)
    View mGrayLayout;

    @ViewById(R.id.more1)
    View more1;
    @ViewById(R.id.more2)
    View more2;
    @ViewById(R.id.more3)
    View more3;
    @ViewById(R.id.more4)
    View more4;
    @ViewById(R.id.user_head)
    RoundImageView iv_user_head;
    /**
     * This id is taken from the brirerix module's resource class, not from this app's R.
     */
    @ViewById(com.example.brirerix.R.id.user_name)
    TextView tv_user_name;
    @ViewById(R.id.user_number)
    TextView tv_user_number;
    @ViewById(R.id.user_code)
    ImageView iv_user_code;


    @ViewById(R.id.sync_black_list)
    TextView getBlackList;

    private List<YWMessage> mMsgList;

    /**
     * mIMKit comes from the login helper singleton; when it is null, initViews skips all setup,
     * including init, so mCacheService also stays null.
     */
    YWIMKit mIMKit;
    IYWCacheService mCacheService;
    NotificationInitSampleHelper mNotificationSettings;
    /**
     * This handler is bound to the main looper so callbacks can hand view updates to the UI
     * thread.
     */
    Handler mUIHandler = new Handler(Looper.getMainLooper());
    Activity mContext;

    CustomPopWindow mPopWindow;

    @ViewById(R.id.user_code_rv)
    RippleView rv_code;

    @ViewById(R.id.more_test_multi_account)
    TextView test;

    @ViewById(R.id.more_upload_log)
    TextView tv_log;
    View mView;
    BasePopupWindow popupWindow;
    /**
     * mBitmap holds the most recent QR image and is rebuilt on every tap. bytes holds its PNG
     * encoding. m is the matcher over the login id that strips out non-digits, and the popup
     * reuses it.
     */
    Bitmap mBitmap;
    byte[] bytes;
    String mUserId;
    Matcher m;

    /**
     * This listener only logs each message event under TAG.
     */
    private IYWMessageListener msgListener = new IYWMessageListener() {
        @Override
        public void onItemUpdated() {
            WxLog.d(TAG, "onItemUpdated");
        }

        @Override
        public void onItemComing() {
            WxLog.d(TAG, "onItemComing");
        }

        @Override
        public void onInputStatus(byte status) {
            WxLog.d(TAG, "onInputStatus");
        }
    };

    /**
     * Runs once the views are injected. Everything inside needs the IM kit. Without it, the
     * profile fields stay as laid out and no click handler is attached.
     */
    @AfterViews
    void initViews() {
        mContext = getActivity();
        mIMKit = LoginSampleHelper.getInstance().getIMKit();
        if (mIMKit != null) {
            mCacheService = mIMKit.getCacheService();
            mUserId = mIMKit.getIMCore().getLoginUserId();
            IYWContact contact = mIMKit.getContactService().getContactProfileInfo(mUserId, "YOUR_APP_KEY");//获取联系人信息
           // The avatar URL keeps only the digits of the login id, because the pattern matches
           // every non-digit and replaceAll deletes them. For example, an id "ab12c3" becomes
           // "123", which is appended to HttpUrl.ForumDetailedHead.
           Pattern p = Pattern.compile("[^0-9]");
            m = p.matcher(mUserId);
            MyApplication.setGlide(getActivity(), HttpUrl.ForumDetailedHead + m.replaceAll("").trim(),iv_user_head);
            // The number label is the contact's user id with a fixed prefix, and the name label is
            // its display name.
            tv_user_number.setText("酒商号" + contact.getUserId());
            tv_user_name.setText(contact.getShowName());
            // This is declared final so the ripple callback can capture it. It is the payload of
            // the QR code.
            final String textContent = contact.getUserId();
            mContext = getActivity();
            init();
            updateNotificationSettings();

            // The ripple listener fires after the ripple animation ends, not on the touch itself,
            // so the code is built only then.
            rv_code.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // An empty id skips building the code and showing the popup.
                    if (!TextUtils.isEmpty(textContent)) {
                        if (GetHeadBitmap.getInstance().getHeadBitmap() == null) {//本地没有保存图片,就从网络上加载。如果本地有，就加载本地
                            // Both Glide outcomes end in the same popup call. If the load fails,
                            // the code is still built, just with a null logo.
                            Glide.with(MoreFragment.this.getActivity()).load(HttpUrl.ForumDetailedHead + m.replaceAll("").trim()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // The QR content is the Base64 of the id's bytes in the
                                    // default charset, drawn at 500 by 500 pixels. Base64.DEFAULT
                                    // appends a newline; for example, id "42" encodes as "NDI="
                                    // plus a line break.
                                    mBitmap = CodeUtils.createImage(Base64.encodeToString(textContent.getBytes(),Base64.DEFAULT), 500, 500, resource);
                                    setPopUpWidows(contact.getShowName(), contact.getUserId());
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    mBitmap = CodeUtils.createImage(Base64.encodeToString(textContent.getBytes(),Base64.DEFAULT), 500, 500, null);
                                    setPopUpWidows(contact.getShowName(), contact.getUserId());
                                }
                            });
                        } else {
                            // This path uses the cached head bitmap as the logo, which avoids a
                            // network load.
                            mBitmap = CodeUtils.createImage(Base64.encodeToString(textContent.getBytes(),Base64.DEFAULT), 500, 500, GetHeadBitmap.getInstance().getHeadBitmap());
                            setPopUpWidows(contact.getShowName(), contact.getUserId());
                        }

                    }
                }
            });

        }
    }



    /**
     * Requires mBitmap to be set first. The method encodes it as PNG (a lossless format, so the
     * quality value of 100 has no effect) into bytes, so Glide can load it with a placeholder and
     * a fade like any other image. Each call builds a new popup and replaces popupWindow, so the
     * close button always dismisses the latest one.
     */
    void setPopUpWidows(String ShowName, String UserId) {
         /*PopupWindow初始化，和相关属性设置*/
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bytes = baos.toByteArray();
        popupWindow = new BasePopupWindow(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.more_popwindows, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.im__code_Popupwindow);
        ImageView code_img = (ImageView) contentView.findViewById(R.id.code_number_img);
        RoundImageView head_imgs = (RoundImageView) contentView.findViewById(R.id.pop_user_head_img);
        TextView tv_pop_userName = (TextView) contentView.findViewById(R.id.pop_user_name);
        TextView tv_pop_userNumber = (TextView) contentView.findViewById(R.id.pop_user_number);
        ImageView close = (ImageView) contentView.findViewById(R.id.close_popupwidnows);
        // The popup avatar reuses the digit-only matcher, so it loads the same URL as the header
        // avatar.
        MyApplication.setGlide(getActivity(), HttpUrl.ForumDetailedHead + m.replaceAll("").trim(), head_imgs);
        tv_pop_userName.setText(ShowName);
        tv_pop_userNumber.setText(UserId);

        // Loading through the application context keeps this request independent of the fragment's
        // lifecycle. thumbnail(0.1f) first shows a version at one tenth of the size. A failed load
        // falls back to the same mipmap as the placeholder.
        Glide.with(mContext.getApplicationContext())
                .load(bytes)
                .error(com.example.brirerix.R.mipmap.morentupian)
                .placeholder(com.example.brirerix.R.mipmap.morentupian)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .animate(com.example.brirerix.R.anim.item_alpha_in)
                .thumbnail(0.1f)
                .centerCrop()
                .into(code_img);

        // The window is MATCH_PARENT in both directions, so the gravity and zero offsets make it
        // fill the screen.
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Called only from initViews, after mContext and mCacheService are set. updateCacheSize
     * depends on mCacheService. setWindowAnimations(0) turns off the host window's transition
     * animation.
     */
    protected void init() {
        // 动画
        mContext.getWindow().setWindowAnimations(0);
        initNotificationSettings();
        logout.setOnClickListener(this);
        more1.setOnClickListener(this);
        more2.setOnClickListener(this);
        more3.setOnClickListener(this);
        more4.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        tv_log.setOnClickListener(this);
        updateCacheSize();
        // The sync callback casts its first argument to a contact list. Each entry becomes its app
        // key followed directly by its user id on its own line. A null or empty list leaves the
        // builder empty, and then a fixed empty-list toast is shown instead.
        getBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIMKit.getIMCore().getContactManager().syncBlackContacts(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        List<IYWContact> users = (List<IYWContact>) objects[0];
                        StringBuilder stringBuilder = new StringBuilder();
                        if (users != null && users.size() > 0) {
                            for (IYWContact user : users) {
                                stringBuilder.append(user.getAppKey()).append(user.getUserId()).append("\n");
                            }
                        }
                        if (TextUtils.isEmpty(stringBuilder.toString())) {
                            IMNotificationUtils.getInstance().showToast(mContext, "黑名单列表为空~");
                        } else {
                            IMNotificationUtils.getInstance().showToast(mContext, stringBuilder.toString());
                            WxLog.i(TAG, stringBuilder.toString());
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // On failure, the toast shows the SDK's error code and message.
                        IMNotificationUtils.getInstance().showToast(mContext, "getBlackList error, code = " + i + ", info = " + s);
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });
            }
        });
    }

    /**
     * The back control in this layout finishes the whole host activity, not just this fragment.
     */
    @Click(R.id.im__create_group_back)
    void back() {

        getActivity().finish();
    }

    /**
     * Each call creates a fresh notification helper with a null argument. The three switch rows
     * then go to onClick.
     */
    private void initNotificationSettings() {
        this.mNotificationSettings = new NotificationInitSampleHelper(null);

        soundRelativeLayout.setOnClickListener(this);
        vibrationRelativeLayout.setOnClickListener(this);
        quietRelativeLayout.setOnClickListener(this);
    }

    /**
     * Only sound and vibration are restored here, where a stored value of 1 means on and anything
     * else means off. The quiet box keeps its layout default.
     */
    private void updateNotificationSettings() {
        soundCheckBox.setChecked(DemoSimpleKVStore.getNeedSound() == 1 ? true : false);
        vibrationCheckBox.setChecked(DemoSimpleKVStore.getNeedVibration() == 1 ? true : false);
    }

    /**
     * The first callback value is unboxed as a Double and shown as whole megabytes. The int cast
     * binds before the divisions, so 5767168.0 becomes 5767168 / 1024 / 1024 = 5, with the
     * fraction dropped. An error or an empty result leaves the label unchanged.
     */
    private void updateCacheSize() {
        mCacheService.getCacheSize(new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 != null && arg0.length > 0) {
                    final double size = (double) arg0[0];
                    // The label is set through the main-looper handler, because views may only be
                    // changed on the UI thread.
                    mUIHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            cacheSizeView.setText((int) size / 1024 / 1024 + "MB");
                        }
                    });

                }
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String arg1) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Every listener set in init and
        // initNotificationSettings points here, except the blacklist and test rows.
        switch (v.getId()) {
            case R.id.more1:
                viewUrlInSimpleWebView(PAGE1, "关于我们");
                break;
            case R.id.more2:
                viewUrlInSimpleWebView(PAGE2, "功能介绍");
                break;
            case R.id.more3: {
                // Opens a chat with a customer-service contact built from a display name and a
                // second argument of 0, using a freshly read IM kit.
                EServiceContact eServiceContact = new EServiceContact("openim官方客服", 0);
                YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
                Intent intent = imKit.getChattingActivityIntent(eServiceContact);
                startActivity(intent);
            }
            break;
            // Each toggle reads the old state, applies the inverse to the helper and the box, and
            // then stores 0 or 1 so updateNotificationSettings can restore it.
            case R.id.setting_sound_layout: {
                boolean oldCheck = soundCheckBox.isChecked();
                mNotificationSettings.setNeedSound(!oldCheck);
                soundCheckBox.setChecked(!oldCheck);
                //保存开关选项
                DemoSimpleKVStore.setNeedSound(oldCheck ? 0 : 1);
            }
            break;
            case R.id.setting_vibration_layout: {
                boolean oldCheck = vibrationCheckBox.isChecked();
                mNotificationSettings.setNeedVibrator(!oldCheck);
                vibrationCheckBox.setChecked(!oldCheck);
                //保存开关选项
                DemoSimpleKVStore.setNeedVibration(oldCheck ? 0 : 1);
            }
            break;
            case R.id.clear_cache_layout:
                // A successful clear queries the size again, so the label shows the new value.
                // Errors change nothing.
                mCacheService.clearCache(new IWxCallback() {

                    @Override
                    public void onSuccess(Object... arg0) {

                        updateCacheSize();
                    }

                    @Override
                    public void onProgress(int arg0) {
                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                    }
                });
                break;
            // The quiet switch is applied to the helper and the box only. Nothing is stored for
            // it.
            case R.id.setting_quiet_layout: {
                boolean oldCheck = quietCheckBox.isChecked();
                mNotificationSettings.setNeedQuiet(!oldCheck);
                quietCheckBox.setChecked(oldCheck ? false : true);
            }
            break;
            // Logout goes through a confirmation dialog, not straight to the SDK.
            case R.id.more_logout: {
                showAlertDialog();
            }
            break;
            case R.id.more4: {
                // 意见反馈界面
                ActivityFeedback_.intent(this).start();
            }
            break;
            // Uploads the IM log under the name myTestLog and reports the outcome in a toast,
            // including the code and message on failure.
            case R.id.more_upload_log: {
                YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
                IYWDebugToolService debugToolService = imKit.getDebugToolService();
                debugToolService.uploadIMLog("myTestLog", new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        IMNotificationUtils.getInstance().showToast(mContext, "日志上传成功!");
                    }

                    @Override
                    public void onError(int i, String s) {
                        IMNotificationUtils.getInstance().showToast(mContext, "日志上传失败, code = " + i + ", info = " + s);
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });

            }

            default:
                break;
        }
    }


    /**
     * setCancelable(false) means only the two buttons close the dialog. Confirm calls logout, and
     * cancel just dismisses.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new WxAlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.quit_confirm))
                .setCancelable(false)
                .setPositiveButton(com.alibaba.mobileim.R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                logout();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
        AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //自定义一个登出函数
    public void logout() {
        // On success, this resets the stored auto-login state to idle, finishes the host activity
        // and opens LoginActivity. Toasts use the application context from MyApplication, not the
        // fragment. Progress events are ignored.
        IYWLoginService mLoginService = mIMKit.getLoginService();
        mLoginService.logout(new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                Toast.makeText(MyApplication.getInstance().getContext(), "退出成功", Toast.LENGTH_SHORT).show();
                YWLog.i(TAG, "退出成功");
                LoginSampleHelper.getInstance().setAutoLoginState(YWLoginState.idle);
                getActivity().finish();
                Intent intent = new Intent(MyApplication.getInstance().getContext(), LoginActivity.class);
                startActivity(intent);

            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                // A failed logout keeps the user on this screen and only shows a toast.
                Toast.makeText(MyApplication.getInstance().getContext(), "退出失败,请重新登录", Toast.LENGTH_SHORT).show();
            }
        });
    }











    /**
     * Passes the address and the title to SimpleWebViewActivity as the "url" and "title" extras.
     */
    private void viewUrlInSimpleWebView(String url, String title) {
        Intent intent = new Intent(mContext, SimpleWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs the destruction, at error level, under TAG.
        YWLog.e(TAG,"onDestroy");
    }


    //以下代码测试用&&多账号测试
    private void initTest() {
        // Opens the multi-account test screen when the test row is tapped.
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MultiAccountTestActivity.class);
                startActivity(intent);
            }
        });
    }


}
