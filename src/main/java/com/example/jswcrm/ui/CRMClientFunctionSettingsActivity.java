/*
 * Shows and edits the current user's CRM visit settings: the minimum visit duration limit and its
 * length, the minimum visit count, face recognition, adding business circles and second-level
 * customer types. initAfter builds a baseline userSetting and copies it into crmUserSetting, which
 * the toggles and wheel pickers then edit. The baseline comes from the server configuration held
 * in AuthorityBean when present; otherwise it comes from the local database row keyed by uid,
 * which is created with defaults if missing. Leaving through the back key or the back view calls
 * back(), which finishes at once when nothing differs from the baseline and otherwise posts the
 * edited values with request code 102. onHandleMessage handles the reply, storing the settings
 * locally and in the shared authority object on success before closing.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.Util;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.authority.authent.authority.AuthorityContent;
import com.example.base_library.authority.authent.authority.LevelAlias;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.CRMUserSetting;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.toggleButton.ToggleButton;
import com.example.jswcrm.R;
import com.example.jswcrm.bean.TypeBean;
import com.example.jswcrm.json.crmSetting.CRMSetting;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***********************************************************************
 * Module:  com.example.jswcrm.ui.CRMClientFunctionSettingsActivity
 ***********************************************************************/
public class CRMClientFunctionSettingsActivity extends BaseActivity implements RippleView.OnRippleCompleteListener {
    /**
     * Each of the four toggles shows its setting inverted: the toggle is on when the stored flag
     * is false, and switching it on stores false.
     */
    ToggleButton setting_when_long;
    ToggleButton setting_face_recognition;
    ToggleButton setting_business_circles;
    ToggleButton secondCustomer;

    RippleView setting_yiji;
    RippleView setting_erji;

    RippleView setting_visits_time;
    RippleView crm_client_select_num;

    RippleView back;

    TextView setting_frequency;
    TextView setting_time;

    TextView first_class_name;
    TextView two_level_name;

    /**
     * Shared configuration object; its crmConfigs, when present, take priority over the local row
     * and are updated in place after a successful save, and its levelAlias list supplies the level
     * headings in onStart.
     */
    Authority authority;

    CRMUserSetting crmUserSetting;// 本地设置缓存
    /**
     * Local table of settings keyed by user uid, used both to read the fallback values and to
     * persist saved ones.
     */
    BaseDao<CRMUserSetting, Integer> settingDao;
    /**
     * Choices for the minimum visit count picker: ids 1 to 30, each labelled with the count
     * followed by 次.
     */
    ArrayList<TypeBean> arrayList = new ArrayList<>();
    /**
     * Choices for the minimum duration picker in half-hour steps; the id is the number of minutes,
     * which is stored as a string in crmUserSetting.time.
     */
    ArrayList<TypeBean> arrayListTime = new ArrayList<>();

    /**
     * Enter and exit animations for the confirmation dialog built in NormalDialogStyleOne.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * Token map whose access_token entry authorises the save request.
     */
    Map<String, String> toKen;

    UserInformationContent userInformation = UserInformation.getInstance().getUserInformationContent();//用户資料

    /**
     * Baseline values as loaded; back() compares crmUserSetting against it to decide whether
     * anything needs saving.
     */
    CRMUserSetting userSetting;//访问接口获得设置缓存

    @Override
    public int getLayoutResource() {
        return R.layout.activity_crm_client_function_settings;
    }

    /**
     * 初始化布局之后的操作
     *
     * @param savedInstanceState
     */
    @Override
    public void initAfter(Bundle savedInstanceState) {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        crmUserSetting = new CRMUserSetting();

        authority = AuthorityBean.getInstance().getAuthority();

        first_class_name = (TextView) findViewById(R.id.first_class_name);
        two_level_name = (TextView) findViewById(R.id.two_level_name);

        settingDao = new BaseDaoImpl<>(this, CRMUserSetting.class);
        // Without a server configuration, fall back to the row stored for this uid; a SQLException
        // is only logged and leaves userSetting null, so the defaults below apply.
        if (authority == null || authority.getContent() == null || authority.getContent().getCrmConfigs() == null) {// 我判断没有返回设置则去找本地最新设置
            try {
                userSetting = settingDao.getDao().queryForId(userInformation.getUid());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // 数据是空的先填充默认数据
            if (userSetting == null) {
                // Defaults: all four flags true, count 1 and duration 30 minutes, saved so that a
                // later query for this uid returns them.
                try {
                    userSetting = new CRMUserSetting();
                    userSetting.setBusinessCircles(true);
                    userSetting.setDistinguish(true);
                    userSetting.setFrequency("1");
                    userSetting.setLimit(true);
                    userSetting.setTime("30");
                    userSetting.setSecondCustomer(true);
                    userSetting.setUid(userInformation.getUid());
                    settingDao.save(userSetting);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Server values take priority: the numbers become strings so both sources share one
            // shape, and createOrUpdate refreshes the local row, inserting it when absent.
            userSetting = new CRMUserSetting();
            userSetting.setBusinessCircles(authority.getContent().getCrmConfigs().getBusinessAdd());
            userSetting.setDistinguish(authority.getContent().getCrmConfigs().getFaceRecognition());
            userSetting.setFrequency(String.valueOf(authority.getContent().getCrmConfigs().getMinVisitTimes()));
            userSetting.setLimit(authority.getContent().getCrmConfigs().getOpenMinimumTime());
            userSetting.setTime(String.valueOf(authority.getContent().getCrmConfigs().getMiniWhenLong()));
            userSetting.setSecondCustomer(authority.getContent().getCrmConfigs().getSecondCustomer());
            userSetting.setUid(userInformation.getUid());

            try {
                settingDao.getDao().createOrUpdate(userSetting);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // crmUserSetting starts as a field-by-field copy, so edits never touch userSetting, which
        // back() needs unchanged as the baseline.
        crmUserSetting.setBusinessCircles(userSetting.getBusinessCircles());
        crmUserSetting.setDistinguish(userSetting.getDistinguish());
        crmUserSetting.setFrequency(userSetting.getFrequency());
        crmUserSetting.setLimit(userSetting.getLimit());
        crmUserSetting.setTime(userSetting.getTime());
        crmUserSetting.setSecondCustomer(userSetting.getSecondCustomer());
        crmUserSetting.setUid(userInformation.getUid());


        toKen = MyToken.getInstance().getMapToken();

        crm_client_select_num = (RippleView) findViewById(R.id.crm_client_select_num);
        crm_client_select_num.setOnRippleCompleteListener(this);

        setting_frequency = (TextView) findViewById(R.id.setting_frequency);
        setting_time = (TextView) findViewById(R.id.setting_time);

        setting_when_long = (ToggleButton) findViewById(R.id.setting_when_long);
        if (!userSetting.getLimit()) {
            setting_when_long.setToggleOn();
        } else {
            setting_when_long.setToggleOff();
        }
        // The listener keeps the same inversion, so switching on sets limit to false; while limit
        // is false, the duration picker in onComplete stays closed.
        setting_when_long.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    crmUserSetting.setLimit(false);
                } else {
                    crmUserSetting.setLimit(true);
                }
            }
        });

        setting_face_recognition = (ToggleButton) findViewById(R.id.setting_face_recognition);
        if (!userSetting.getDistinguish()) {
            setting_face_recognition.setToggleOn();
        } else {
            setting_face_recognition.setToggleOff();
        }
        setting_face_recognition.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    crmUserSetting.setDistinguish(false);
                } else {
                    crmUserSetting.setDistinguish(true);
                }
            }
        });

        setting_business_circles = (ToggleButton) findViewById(R.id.setting_business_circles);
        if (!userSetting.getBusinessCircles()) {
            setting_business_circles.setToggleOn();
        } else {
            setting_business_circles.setToggleOff();
        }
        setting_business_circles.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    crmUserSetting.setBusinessCircles(false);
                } else {
                    crmUserSetting.setBusinessCircles(true);
                }
            }
        });

        setting_yiji = (RippleView) findViewById(R.id.setting_yiji);

        // The level-1 and level-2 type editors open only while the edited secondCustomer flag is
        // true; the bundle's type tells CRMSettingClientTypeActivity which level to edit, and 103
        // is the request code.
        setting_yiji.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (crmUserSetting.getSecondCustomer() != null && crmUserSetting.getSecondCustomer()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    openActivity(CRMSettingClientTypeActivity.class, bundle, 103);
                }
            }
        });

        setting_erji = (RippleView) findViewById(R.id.setting_erji);
        setting_erji.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (crmUserSetting.getSecondCustomer() != null && crmUserSetting.getSecondCustomer()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    openActivity(CRMSettingClientTypeActivity.class, bundle, 103);
                }
            }
        });

        secondCustomer = (ToggleButton) findViewById(R.id.secondCustomer);
        if (!userSetting.getSecondCustomer()) {
            secondCustomer.setToggleOn();
        } else {
            secondCustomer.setToggleOff();
        }
        secondCustomer.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    crmUserSetting.setSecondCustomer(false);
                } else {
                    crmUserSetting.setSecondCustomer(true);
                }
            }
        });

        // Labels show the baseline values; for example, a time of 30 displays 30分钟.
        setting_time.setText(userSetting.getTime() + "分钟");
        setting_frequency.setText(userSetting.getFrequency() + "次数");

        // Builds the count list; for example, i = 3 adds id 3 named 3次.
        for (int i = 1; i <= 30; i++) {
            arrayList.add(new TypeBean(i, i + "次"));
        }

        setting_visits_time = (RippleView) findViewById(R.id.setting_visits_time);
        setting_visits_time.setOnRippleCompleteListener(this);

        for (int i = 1; i <= 24; i++) { // 最大12小时 ，24个半小时
            // For example, i = 3 yields id 90 and the label 90分钟; the last entry is 720 minutes.
            arrayListTime.add(new TypeBean(i * 30, i * 30 + "分钟"));
        }

        back = (RippleView) findViewById(R.id.back);
        back.setOnRippleCompleteListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the level headings with aliases from the shared authority, matching
        // customerLevel 1 and 2; if several entries share a level, the last one in the list wins,
        // and without aliases the layout's text stays.
        if(authority!= null && authority.getContent() != null && authority.getContent().getLevelAlias() != null && authority.getContent().getLevelAlias().size() >0) {
            for ( int i = 0 ; i < authority.getContent().getLevelAlias().size() ; i ++ ) {
                if(authority.getContent().getLevelAlias().get(i).getCustomerLevel() == 1) {
                    first_class_name.setText(authority.getContent().getLevelAlias().get(i).getName());
                }
                if(authority.getContent().getLevelAlias().get(i).getCustomerLevel() == 2) {
                    two_level_name.setText(authority.getContent().getLevelAlias().get(i).getName());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared click handler for the count picker, the duration picker and the back view; each
     * picker writes the chosen entry's id into crmUserSetting and its name into the matching
     * label.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.crm_client_select_num) {
            Util.alertBottomWheelOption(this, arrayList, new Util.OnWheelViewClick() {
                @Override
                public void onClick(View view, int postion) {
                    crmUserSetting.setFrequency(String.valueOf(arrayList.get(postion).getId()));
                    setting_frequency.setText(arrayList.get(postion).getName());
                }
            });
        } else if (id == R.id.setting_visits_time) {
            // The duration can be picked only while limit is true, which is when the
            // setting_when_long toggle is off.
            if (crmUserSetting.getLimit()) {
                Util.alertBottomWheelOption(this, arrayListTime, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        crmUserSetting.setTime(String.valueOf(arrayListTime.get(postion).getId()));
                        setting_time.setText(arrayListTime.get(postion).getName());
                    }
                });
            }
        } else if (id == R.id.back) {
            back();
        }
    }


    void back() {
        // Compares every edited field with the baseline; if none changed, the screen just closes;
        // otherwise the settings are posted, and closing waits for onHandleMessage.
        if (userSetting.getLimit() == crmUserSetting.getLimit() &&
                userSetting.getBusinessCircles() == crmUserSetting.getBusinessCircles() &&
                userSetting.getDistinguish() == crmUserSetting.getDistinguish() &&
                userSetting.getFrequency().equals(crmUserSetting.getFrequency()) &&
                userSetting.getTime().equals(crmUserSetting.getTime()) &&
                userSetting.getSecondCustomer() == crmUserSetting.getSecondCustomer()) {//没变化
            finish();
        } else {//变化了
            // The payload uses the server's field names; time and count are sent as strings and
            // the flags as booleans.
            Map<String, Object> map = new HashMap<>();
            map.put("businessAdd", crmUserSetting.getBusinessCircles());
            map.put("faceRecognition", crmUserSetting.getDistinguish());
            map.put("openMinimumTime", crmUserSetting.getLimit());
            map.put("miniWhenLong", crmUserSetting.getTime());
            map.put("minVisitTimes", crmUserSetting.getFrequency());
            map.put("secondCustomer", crmUserSetting.getSecondCustomer());
            showDialog("资料保存中... ...");
            // Request code 102 identifies this save; the response arrives through onHandleMessage.
            myStringRequestPost("http://203.0.113.10:37777/api/crm-config", map, toKen.get("access_token"), 102);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through back() so that edits are posted rather than dropped;
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // A message whose what is 2 only dismisses the progress dialog; any other is parsed as the
        // JSON reply to the save.
        if (msg.what != 2) {
            Gson gson = new Gson();
            CRMSetting crm = gson.fromJson(msg.obj.toString(), CRMSetting.class);
            // A reply with content counts as success: the edited settings are written to the local
            // row, which is created if this uid has none yet.
            if (crm != null && crm.getContent() != null) {
                try {
                    BaseDao<CRMUserSetting, Integer> settingDaos = new BaseDaoImpl<>(this, CRMUserSetting.class);
                    CRMUserSetting userSettings = settingDaos.getDao().queryForId(userInformation.getUid());
                    if (userSettings == null) {
                        settingDao.getDao().create(crmUserSetting);
                    } else {
                        settingDao.getDao().update(crmUserSetting);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Mirrors the saved values into the shared authority so that later screens, and
                // initAfter on the next visit, read them; Integer.valueOf turns stored strings
                // such as 90 back into numbers.
                if(authority!=null && authority.getContent() != null && authority.getContent().getCrmConfigs() != null) {
                    authority.getContent().getCrmConfigs().setBusinessAdd(crmUserSetting.getBusinessCircles());
                    authority.getContent().getCrmConfigs().setFaceRecognition(crmUserSetting.getDistinguish());
                    authority.getContent().getCrmConfigs().setMinVisitTimes(Integer.valueOf(crmUserSetting.getFrequency()));
                    authority.getContent().getCrmConfigs().setOpenMinimumTime(crmUserSetting.getLimit());
                    authority.getContent().getCrmConfigs().setMiniWhenLong(Integer.valueOf(crmUserSetting.getTime()));
                    authority.getContent().getCrmConfigs().setSecondCustomer(crmUserSetting.getSecondCustomer());
                    AuthorityBean.getInstance().setAuthority(authority);
                }
                Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                // On failure, the server message is shown when the body parsed, and the screen
                // closes either way without saving locally.
                if (crm != null) {
                    Toast.makeText(this, crm.getMsg(), Toast.LENGTH_LONG).show();
                }
                finish();
            }
        }
    }

    /**
     * 普通Dialog样式ONE
     */
    private void NormalDialogStyleOne(String content) {
        // Confirmation dialog: the left 取消 button only dismisses it, while the right 确定 button
        // dismisses it and posts the current settings with request code 102, using is-prefixed
        // names for the three flags.
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content(content)//
                .btnText("取消", "确定")//
                .showAnim(bas_in)//
                .dismissAnim(bas_out)//
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {//right btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        Map<String, Object> map = new HashMap<>();
                        map.put("isBusinessAdd", crmUserSetting.getBusinessCircles());
                        map.put("isFaceRecognition", crmUserSetting.getDistinguish());
                        map.put("isOpenMinimumTime", crmUserSetting.getLimit());
                        map.put("miniWhenLong", crmUserSetting.getTime());
                        map.put("minVisitTimes", crmUserSetting.getFrequency());
                        map.put("secondCustomer", crmUserSetting.getSecondCustomer());
                        showDialog("资料保存中... ...");
                        myStringRequestPost("http://203.0.113.10:37777/api/crm-config", map, toKen.get("access_token"), 102);
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

// public class CRMClientFunctionSettingsActivity
