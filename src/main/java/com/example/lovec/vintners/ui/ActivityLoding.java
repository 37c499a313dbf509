/*
 * Splash screen that decides where the app goes after launch. onCreate starts the token and
 * advertisement services, registers a receiver for SDK key-check broadcasts, and sets up
 * statistics and location. onResume then either sends a first launch to the guide page or shows
 * the stored ad image under a countdown. The countdown running out, a tap on the skip label or a
 * tap on the ad all pass through mtClick, which hands a MAIN message to mHandler. That handler
 * uses the logged-in user's roles and rows saved in the local database to choose between the
 * founder console, a company workspace and the main page, and it finishes this activity.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.AppConfig;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.CompanyNameDB;
import com.example.base_library.sql.UserInfoRolesDB;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInfoRoles;
import com.example.base_library.userInfo.user.UserInfoRolesNavs;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Advertisement_;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.service.AdvertisementService_;
import com.example.lovec.vintners.service.AppInformationCollection;
import com.example.lovec.vintners.service.ServiceLoding_;
import com.example.lovec.vintners.tool.LocationHelper;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activityloding)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityLoding extends Activity {


    @ViewById(R.id.Advertisement)
    ImageView advertisement;
    /**
     * 跳转主页面的消息
     */
    private final int MAIN = 0x111;
    /**
     * 引导页面
     */
    private final int GUIDE = 0x222;
    /**
     * 是否第一次启动
     */
    private boolean isFirst = true;
    /**
     * 共享参数
     */
    private SharedPreferences mSharedPreferences;
    /**
     * 广播
     */
    private SDKReceiver mReceiver;
    /**
     * 跳过广告倒计时
     */
    @ViewById(R.id.second)
    TextView second;
    /**
     * 控件定义，广告View
     */
    @ViewById(R.id.advertisementService)
    View view;
    /**
     * onResume creates a new timer for the ad countdown. mtClick and clickAdvertisement cancel it
     * so that onFinish cannot start a second navigation.
     */
    CountDownTimer timer;
    /**
     * 倒计时计数器
     */
    private int recLen = 11;
    /**
     * 动画控制者
     */
    YoYo.YoYoString rope;

    /**
     * These are generated preference holders. getOr returns the given default when the key is
     * absent, so an unset access token reads as an empty string.
     */
    @Pref
    Token_ token;
    @Pref
    Advertisement_ ad_second;

    /**
     * 企业启动页
     */
    TextView company_name;
    TextView company_name2;
    TextView company_name3;
    LinearLayout enterprise_splash;


    /**
     * 启动后台服务、注册广播并初始化统计与定位
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flowable.just with no scheduler runs the consumer synchronously on the calling main
        // thread. So mReceiver is registered before onCreate returns, and onDestroy relies on that
        // when it unregisters it.
        Flowable.just("initData").subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                //下载token状态服务
                ServiceLoding_.intent(ActivityLoding.this).start();
                //获取广告服务
                AdvertisementService_.intent(ActivityLoding.this).start();
                IntentFilter iFilter = new IntentFilter();
                // SDKReceiver compares incoming actions against these same three strings.
                iFilter.addAction("permission check ok");
                iFilter.addAction("permission check error");
                iFilter.addAction("network error");
                mReceiver = new SDKReceiver();
                registerReceiver(mReceiver, iFilter);
                //百度获取应用启动次数、新用户、活跃用户、日使用时长等
                StatService.setSendLogStrategy(ActivityLoding.this, SendStrategyEnum.APP_START, 1, false);
                //初始化定位信息
                LocationHelper.getInstance().init(ActivityLoding.this).start();
                baidu();
            }
        });


        //隐藏标题栏，全屏
        HideStatusBar();
    }

    /**
     * 隐藏电池，状态栏
     */
    private void HideStatusBar() {
        //隐藏标题部分代码
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉activity的标题
        // Passing FLAG_FULLSCREEN as both the value and the mask sets only that flag and leaves
        // the other window flags as they were.
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;//定义全屏参
        Window myWindow = getWindow();//获取当前activity的window窗
        myWindow.setFlags(flag, flag);//设置全
    }

    /*
           * 跳转对应个人索引页或者企业索引页
           */
    public void getUserInfoRoles(UserInformationContent userInformationContent) {
        // This is the fallback route used by the MAIN handler when no saved role matches. It scans
        // the authorities in order and opens the company workspace for the first
        // ROLE_COMPANY_EMPLOYEE role whose first nav has an id above 4, and it passes that role as
        // the serializable extra userInfoRoles. For example, a first nav id of 5 qualifies and 4
        // does not. If nothing qualifies, ft stays false and the user goes to MainActivity_.
        Boolean ft = false;
        for (int i = 0; i < userInformationContent.getAuthorities().size(); i++) {
            //判断用户所属企业，用户在企业内角色，角色是否有子菜单
            if (userInformationContent.getAuthorities().get(i).getAuthority().equals("ROLE_COMPANY_EMPLOYEE") && userInformationContent.getAuthorities().get(i).getNavs().size() > 0) {
                if (userInformationContent.getAuthorities().get(i).getNavs().get(0).getId() > 4) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfoRoles", userInformationContent.getAuthorities().get(i));
                    intent.putExtras(bundle);
                    AppConfig.getStartActivityIntent(this, "com.example.cloudlibrary.CloudMainTab", intent);
                    ft = true;
                    // The break stops the scan, so this loop launches at most one workspace.
                    finish();
                    break;
                }
            }
        }
        if (!ft) {
            MainActivity_.intent(this).start();
            finish();
        }
    }


    /**
     * 显示本地保存的企业名称
     */
    @AfterViews
    void initViews() {
        // All four views start hidden, so without an access token or a saved company name the
        // enterprise splash never appears.
        enterprise_splash = (LinearLayout) findViewById(R.id.enterprise_splash);
        enterprise_splash.setVisibility(View.GONE);
        company_name = (TextView) findViewById(R.id.company_name);
        company_name.setVisibility(View.GONE);
        company_name2 = (TextView) findViewById(R.id.company_name2);
        company_name2.setVisibility(View.GONE);
        company_name3 = (TextView) findViewById(R.id.company_name3);
        company_name3.setVisibility(View.GONE);
        //token为空时不显示企业名称
        if (!token.accessToken().getOr("").equals("")) {
            BaseDao<CompanyNameDB, String> cDao = new BaseDaoImpl<>(this, CompanyNameDB.class);
            try {
                List<CompanyNameDB> navs = cDao.getDao().queryForAll();
                // Only the first stored row's name is used, in two of the text views. The third
                // view fades in without any text being set here. A database failure is logged and
                // leaves the splash hidden.
                if (navs != null && navs.size() > 0) {
                    company_name.setText(navs.get(0).getcName());
                    company_name2.setText(navs.get(0).getcName());
                    enterprise_splash.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeInRight).duration(800).playOn(company_name);
                    company_name.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeInLeft).duration(800).playOn(company_name2);
                    company_name2.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeInDown).duration(800).playOn(company_name3);
                    company_name3.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("error", "e=" + e.toString());
            }
        }
    }

    /*
*保证receiver注销
*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration done synchronously in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }


    /**
     * 点击事件
     */
    public void clickAdvertisement(View view) {
        // Navigation starts first through mtClick. After that, the stored ad URL, if it is not
        // empty, is opened with an ACTION_VIEW intent. A failure to start that intent is only
        // printed.
        if (timer != null) {
            timer.cancel();
        }
        mtClick();
        String url = ad_second.AdUrl().getOr("");
        if (!url.equals("") && url != null) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Click(R.id.second)
    void mtClick() {
        if (timer != null) {
            timer.cancel();
        }
        // dispatchMessage calls handleMessage straight away on the current thread instead of
        // queueing the message, so the navigation and finish happen before mtClick returns.
        Message msg = mHandler.obtainMessage();
        msg.what = MAIN;
        mHandler.dispatchMessage(msg);
    }

    /**
     * 百度统计设置通道
     */
    void baidu() {
        //设置渠道
        StatService.setAppChannel(this, "Baidu Market", true);
        StatService.setOn(this, 1);
        //开启调试日志
        StatService.setDebugOn(true);
    }

    /**
     * 首次启动进入引导页，否则显示广告倒计时
     */
    @Override
    protected void onResume() {
        super.onResume();
        //如果是第一次启动，则先进入功能引导页
        mSharedPreferences = this.getSharedPreferences("conf", MODE_PRIVATE);
        // The first flag is set to false with commit before leaving. Only the very first launch
        // reaches GuideView; every later launch takes the ad branch.
        isFirst = mSharedPreferences.getBoolean("first", true);
        if (isFirst) {
            //获取Editor
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            //得到Editor后，写入需要保存的数据
            editor.putBoolean("first", false);
            //提交修改
            editor.commit();

            Message msg = mHandler.obtainMessage();
            msg.what = GUIDE;
            // The GUIDE message is queued 100 ms ahead instead of being dispatched directly, so
            // the navigation happens after onResume returns.
            mHandler.sendMessageDelayed(msg, 100);
        } else {
            //获取广告倒计时
            recLen = ad_second.seconds().getOr(0) + 2;
            String url = ad_second.imgUrl().getOr("");
            if (recLen != 0) {
                //加载广告图片
                Glide.with(getApplicationContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .animate(R.anim.item_alpha_in)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .into(advertisement);
                //设置倒计时
                //millisInFuture 倒数的时间  countDownInterval 表示间隔时间 都是以毫秒为单位
                timer = new CountDownTimer(recLen * 1000, 1000) {
                    /**
                     * 滴答触发
                     *
                     * @param millisUntilFinished
                     */
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The label shows whole seconds left minus one. With 4999 ms remaining,
                        // 4999 / 1000 is 4, which is shown as 3s.
                        second.setText((millisUntilFinished / 1000) - 1 + "s 跳过广告");
                    }

                    /**
                     * 倒计时结束
                     */
                    @Override
                    public void onFinish() {
                        second.setText("跳过广告");
                        // When the countdown runs out, the skip path runs on its own, the same as
                        // tapping the label.
                        mtClick();
                    }
                };
                //如果不调用start方法那么onTick方法将不会调用
                timer.start();

            } else {
                // With no countdown, the ad container is hidden and navigation runs at once.
                view.setVisibility(View.GONE);
                mtClick();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Handler：跳转到不同页面
     */

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MAIN:
                    // Non-null user content means a logged-in user. Without it the main page opens
                    // directly.
                    if (UserInformation.getInstance().getUserInformationContent() != null) {
                        // If the authority content includes a company, the user goes to
                        // FounderActivity before any role is checked.
                        if (AuthorityBean.getInstance().getAuthority() != null && AuthorityBean.getInstance().getAuthority().getContent() != null && AuthorityBean.getInstance().getAuthority().getContent().getCompany() != null) {
                            //个人索引，跳转到企业控制台
                            //开启信息采集服务
                            startService(new Intent(ActivityLoding.this, AppInformationCollection.class));
                            startActivity(new Intent(ActivityLoding.this, FounderActivity.class));
                            finish();
                        } else {
                            //判断企业权限，如果有直接进入到企业
                            //开启信息采集服务
                            startService(new Intent(ActivityLoding.this, AppInformationCollection.class));
                            UserInformationContent userInformationContent;
                            try {
                                userInformationContent = UserInformation.getInstance().getUserInformationContent();
                                // The first saved role row picks the workspace. Its id is compared
                                // with each ROLE_COMPANY_EMPLOYEE authority that has navs, and a
                                // match opens CloudMainTab with that authority as the
                                // userInfoRoles extra. If no rows are saved or nothing matches,
                                // routing falls back to getUserInfoRoles.
                                BaseDao<UserInfoRolesDB, String> cDao = new BaseDaoImpl<>(ActivityLoding.this, UserInfoRolesDB.class);
                                List<UserInfoRolesDB> navs = cDao.getDao().queryForAll();
                                if (navs.size() > 0) {
                                    boolean matched = false;
                                    for (int i = 0; i < userInformationContent.getAuthorities().size(); i++) {
                                        //判断用户所属企业，用户在企业内角色，角色是否有子菜单
                                        if (userInformationContent.getAuthorities().get(i).getAuthority().equals("ROLE_COMPANY_EMPLOYEE") && userInformationContent.getAuthorities().get(i).getNavs() != null && userInformationContent.getAuthorities().get(i).getNavs().size() > 0) {
                                            if (navs.get(0).getId() == userInformationContent.getAuthorities().get(i).getId()) {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("userInfoRoles", userInformationContent.getAuthorities().get(i));
                                                intent.putExtras(bundle);
                                                AppConfig.getStartActivityIntent(ActivityLoding.this, "com.example.cloudlibrary.CloudMainTab", intent);
                                                matched = true;
                                                finish();
                                            }
                                        }
                                    }
                                    if (!matched) {
                                        getUserInfoRoles(userInformationContent);
                                    }
                                } else {
                                    getUserInfoRoles(userInformationContent);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        //未登录进入首页
                        MainActivity_.intent(ActivityLoding.this).start();
                        //开启信息采集服务
                        startService(new Intent(ActivityLoding.this, AppInformationCollection.class));
                    }
                    // finish runs for every MAIN outcome, including branches that already called
                    // it above.
                    finish();
                    break;
                case GUIDE:
                    Intent intent = new Intent(ActivityLoding.this, GuideView.class);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 接收百度SDK的key校验结果
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // This only logs the key-check result; navigation does not depend on it. The error
            // code defaults to 0 when the broadcast carries none.
            Log.d("error", "action: " + s);
            if (s.equals("permission check error")) {
                Log.d("error", "key 验证出错! 错误码 :" + intent.getIntExtra
                        ("error_code", 0)
                        + " ; 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s.equals("permission check ok")) {
                Log.d("error", "key 验证成功! 功能可以正常使用");
            } else if (s.equals("network error")) {
                Log.d("error", "网络出错");
            }
        }
    }

}
