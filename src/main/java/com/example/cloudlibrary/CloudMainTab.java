/*
 * Runs the main screen as a bottom tab bar whose tabs come from the nav entries in the serialized
 * user roles passed in the launching intent. initAfter hides the optional tab views, then
 * registers a TabBean for each recognised nav id through addFragment, which reveals its ripple
 * view and routes taps back to onComplete. onComplete shows the chosen tab's fragment, creating it
 * on first use, and hides the rest in one transaction. An employee request sent with code 103 is
 * handled in onHandleMessage, which publishes the parsed result on AuthorityBean and replaces the
 * stored CompanyNameDB rows with one record. Back presses go through a two-press check before a
 * confirmation dialog can close the activity.
 */
package com.example.cloudlibrary;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.andexert.library.RippleView;
import com.example.base_library.BaseAppCompatActivity;
import com.example.base_library.UpdateApp;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.CompanyNameDB;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.user.UserInfoRoles;
import com.example.base_library.userInfo.user.UserInfoRolesNavs;
import com.example.cloudlibrary.bean.CompanyInvite;
import com.example.cloudlibrary.fragment.CRMFrgament;
import com.example.cloudlibrary.fragment.FragmentPersonalCenter;
import com.example.cloudlibrary.fragment.MessageFragment;
import com.example.cloudlibrary.fragment.OAFrgament;
import com.example.cloudlibrary.fragment.SalesReportFrgament;
import com.example.cloudlibrary.fragment.WarehouseFragment;
import com.example.control_library.MyTabButton;
import com.example.data_library.JudgeSignIn;
import com.example.jswcrm.ui.MyCompanySupplierActivity;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CloudMainTab extends BaseAppCompatActivity implements RippleView.OnRippleCompleteListener {
    UserInfoRoles userInfoRoles;
    /**
     * Nav entries taken from userInfoRoles; each id picks a fixed tab in initAfter, and ids other
     * than 4 to 10 are ignored.
     */
    ArrayList<UserInfoRolesNavs> navses = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; being static, it is shared
     * by every instance of this activity.
     */
    private static Boolean isExit = false;
    /**
     * Tabs in the order their nav entries arrive; onComplete walks this whole list to select one
     * tab and deselect the others.
     */
    private List<TabBean> fragmens = new ArrayList<>();
    private String normalColor = "#B0ADC4";
    private String selectColor = "#3291FC";

    @Override
    public int getLayoutResource() {
        return R.layout.cloud_main_tab;
    }


    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        fragmentManager = getSupportFragmentManager();
        // The launching intent must carry extras holding a serializable under "userInfoRoles",
        // otherwise this line throws before any tab is built.
        userInfoRoles = (UserInfoRoles) bundle.getSerializable("userInfoRoles");
        navses = userInfoRoles.getNavs();

        // Rows 2, 3, 4, 6 and 7 start hidden and reappear only when addFragment registers a
        // matching nav id; rows 1 and 5 keep their layout visibility.
        findViewById(R.id.bottom_menu_rv2).setVisibility(View.GONE);
        findViewById(R.id.bottom_menu_rv3).setVisibility(View.GONE);
        findViewById(R.id.bottom_menu_rv4).setVisibility(View.GONE);
        findViewById(R.id.bottom_menu_rv6).setVisibility(View.GONE);
        findViewById(R.id.bottom_menu_rv7).setVisibility(View.GONE);
        if (navses != null && navses.size() > 0) {
            // Each nav id maps to one fixed tab view: 10 message on rv1, 4 personal centre on rv5,
            // 7 warehouse on rv6, 5 OA on rv2, 6 CRM on rv3, 8 report on rv4, 9 supplier on rv7; a
            // repeated id adds a second TabBean for the same view.
            for (int i = 0; i < navses.size(); i++) {
                //消息
                if (navses.get(i).getId() == 10) {
                    addFragment(new TabBean(R.drawable.xx_blue, R.drawable.xx_gray, R.id.bottom_menu_rv1, MessageFragment.class), navses.get(i).getTitle());
                }
                //个人中心
                else if (navses.get(i).getId() == 4) {
                    addFragment(new TabBean(R.drawable.my_blue, R.drawable.my_gray, R.id.bottom_menu_rv5, FragmentPersonalCenter.class), navses.get(i).getTitle());
                }
                //仓库
                else if (navses.get(i).getId() == 7) {
                    addFragment(new TabBean(R.drawable.ck_blue, R.drawable.ck_gray, R.id.bottom_menu_rv6, WarehouseFragment.class), navses.get(i).getTitle());
                }
                //OA&IM
                else if (navses.get(i).getId() == 5) {
                    addFragment(new TabBean(R.drawable.oa_blue, R.drawable.oa_gray, R.id.bottom_menu_rv2, OAFrgament.class), navses.get(i).getTitle());
                }
                //crm系统
                else if (navses.get(i).getId() == 6) {
                    addFragment(new TabBean(R.drawable.crm_blue, R.drawable.crm_gray, R.id.bottom_menu_rv3, CRMFrgament.class), navses.get(i).getTitle());
                }
                //报表分析
                else if (navses.get(i).getId() == 8) {
                    addFragment(new TabBean(R.drawable.bb_blue, R.drawable.bb_gray, R.id.bottom_menu_rv4, SalesReportFrgament.class), navses.get(i).getTitle());
                } else if (navses.get(i).getId() == 9) {
                    addFragment(new TabBean(R.drawable.gys_blue, R.drawable.gys_gray, R.id.bottom_menu_rv7, MyCompanySupplierActivity.class), navses.get(i).getTitle());
                }

            }
        }

        //默认选项
        onComplete((RippleView) findViewById(R.id.bottom_menu_rv1));

        // Runs after rv1 has been selected through onComplete; the response arrives later in
        // onHandleMessage under message code 103.
        getEmployee();
        UpdateApp.getInstance().update(CloudMainTab.this, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard whenever the screen resumes with some view still holding focus.
        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Company invitations are fetched only when JudgeSignIn.judge() returns true.
        if (JudgeSignIn.judge()) {
            CompanyInvite.getInstance().getCompanyInvite(this);
        }
    }


    /**
     * Registers a tab by appending it to fragmens, making its RippleView visible and routing
     * ripple completion to onComplete. The view's first child must be a MyTabButton, kept on the
     * TabBean for later icon and colour changes; the fragment itself is not created here.
     */
    private void addFragment(TabBean tabBean, String title) {
        fragmens.add(tabBean);
        RippleView rv = ((RippleView) findViewById(tabBean.clickView));
        rv.setVisibility(View.VISIBLE);
        rv.setOnRippleCompleteListener(this);
        MyTabButton mb = (MyTabButton) rv.getChildAt(0);
        tabBean.tabButton = mb;
        mb.setTextView(title);
        mb.setViewColor(Color.parseColor(normalColor));
    }


    /**
     * 获取个人信息
     */
    void getEmployee() {
        // Sends the request with the current token; 103 is the code onHandleMessage matches to
        // recognise the reply.
        myStringRequest("http://203.0.113.23:37777/api/employee", MyToken.getInstance().getToken(), 103);
    }


    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Only code 103 is handled here; msg.obj carries the JSON body, which Gson parses into
        // Authority.
        if (msg.what == 103) {
            Gson gson = new Gson();
            Authority eif = gson.fromJson(msg.obj.toString(), Authority.class);
            employeeUiThread(eif);
            try {
                BaseDao<CompanyNameDB, String> dao = new BaseDaoImpl<CompanyNameDB, String>(this, CompanyNameDB.class);
                List<CompanyNameDB> lists = dao.getDao().queryForAll();
                CompanyNameDB companyNameDB = new CompanyNameDB();
                // The company comes from content.company when present, otherwise from the
                // employee's company uuid and company_info name.
                if (eif.getContent().getCompany() == null) {
                    companyNameDB.setUid(eif.getContent().getEmployee().getCompany_uuid());
                    companyNameDB.setcName(eif.getContent().getEmployee().getCompany_info().getCompany_name());
                } else {
                    companyNameDB.setUid(eif.getContent().getCompany().getCompanyUUID());
                    companyNameDB.setcName(eif.getContent().getCompany().getName());
                }
                // Existing rows are deleted before the insert, so after either branch the table
                // holds just this one company record.
                if (lists != null && lists.size() > 0) {
                    dao.getDao().deleteBuilder().delete();
                    dao.getDao().create(companyNameDB);
                } else {
                    dao.getDao().create(companyNameDB);
                }
            } catch (SQLException e) {
                // A database failure is only printed; AuthorityBean was already updated above, so
                // the in-memory data still changes.
                e.printStackTrace();
            }
        }
    }

    /*主线程个人信息*/
    void employeeUiThread(Authority eif) {
        AuthorityBean.getInstance().setAuthority(eif);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, exitBy2Click runs and handled stays false; other keys defer to the superclass.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        final Timer tExit;
        // Example: a press at t=0 sets isExit and arms a 2000 ms timer; a press at t=1500 finds
        // isExit true and opens the dialog; a press at t=2500 finds it cleared and starts the
        // cycle again.
        if (!isExit) {
            isExit = true; // 准备退出
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling the Timer after its one-shot task lets its background thread end.
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            NormalDialogStyleOne();
        }
    }

    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    /**
     * Shows an exit confirmation dialog; the first button only dismisses it, the second dismisses
     * it and finishes the activity.
     */
    private void NormalDialogStyleOne() {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content("你确定退出吗？")//
                .btnText("取消", "确定")//
                .showAnim(bas_in)//
                .dismissAnim(bas_out)//
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        finish();
                    }
                }
        );
    }


    /**
     * Matches the tapped view id against each TabBean's clickView. The match gets its selected
     * icon and colour, and its fragment is instantiated reflectively and added to
     * bottom_menuFrameLayout on first selection, then shown; every other tab is tinted normal and
     * its fragment hidden if it exists. An id with no TabBean, such as rv1 when nav id 10 is
     * absent, leaves all tabs deselected.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        int click = rippleView.getId();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (TabBean mb : fragmens) {
            if (mb.clickView == click) {
                mb.tabButton.setImgeView(mb.selectSrc);
                mb.tabButton.setViewColor(Color.parseColor(selectColor));
                if (mb.fragment == null) {
                    try {
                        // fragmentClass needs a public no-argument constructor; if instantiation
                        // fails the error is printed and fragment stays null.
                        mb.fragment = (Fragment) mb.fragmentClass.newInstance();
                        transaction.add(R.id.bottom_menuFrameLayout, mb.fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                transaction.show(mb.fragment);
            } else {
                mb.tabButton.setImgeView(mb.notSelectSrc);
                mb.tabButton.setViewColor(Color.parseColor(normalColor));
                if (mb.fragment != null) {
                    transaction.hide(mb.fragment);
                }
            }
        }
        transaction.commit();
    }


    /**
     * One tab's icons, view id and fragment class; tabButton is filled by addFragment, and
     * fragment by onComplete on first selection.
     */
    private class TabBean {
        public TabBean(int selectSrc, int notSelectSrc, int clickView, Class fragmentClass) {
            this.selectSrc = selectSrc;
            this.notSelectSrc = notSelectSrc;
            this.clickView = clickView;
            this.fragmentClass = fragmentClass;
        }

        int selectSrc;
        int notSelectSrc;
        int clickView;
        MyTabButton tabButton;
        Fragment fragment;
        Class fragmentClass;
    }

}
