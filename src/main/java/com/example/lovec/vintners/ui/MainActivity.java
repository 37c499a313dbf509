/*
 * Hosts the app's five-tab main screen: each tab button and the ripple view around it send clicks
 * to setTabSelection, which in one fragment transaction hides every fragment already created,
 * recolours the five buttons so only the chosen one is red, and adds or shows the fragment for
 * that index. Fragments are tagged "0" to "4" by tab index, and onCreate looks them up by those
 * tags so that after recreation the existing instances are shown instead of being added twice. The
 * two user-information singletons are written to the saved state and read back in onCreate when
 * either is empty. The back key must be pressed twice within two seconds before an exit dialog
 * appears.
 */
package com.example.lovec.vintners.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.andexert.library.RippleView;
import com.velrivex.activity.CircleFragment;
import com.velrivex.activity.CircleFragment_;
import com.example.base_library.UpdateApp;
import com.example.base_library.userInfo.OtherUserInformation;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.UsersInformationContent;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.cloudlibrary.bean.CompanyInvite;
import com.example.cloudlibrary.fragment.FragmentPersonalCenter;
import com.example.control_library.MyTabButton;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.staff.StaffInfo;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.FragmentForum;
import com.example.lovec.vintners.frament.FragmentForum_;
import com.example.lovec.vintners.frament.FragmentNewsMain;
import com.example.lovec.vintners.frament.FragmentNewsMain_;
import com.example.lovec.vintners.frament.quotation_system.FragmentFindsNew;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EActivity;

@EActivity
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the five tab buttons in the order inits adds them (News, Forum, Fint, PersonalCenter,
     * circleOfFriends), so a button's list position equals the index setTabSelection uses for it.
     */
    private List<MyTabButton> textViewList;
    MyTabButton tb_News, tb_Forum, tb_PersonalCenter, tb_fint, tb_circleOfFriends;
    RippleView rect_forum, rect_fint, rect_personalCenter, rect, rect_circleOfFriends;
    /**
     * Static, so every instance shares it and it outlives recreation of the activity; exitBy2Click
     * sets it and a timer thread clears it 2000 ms later.
     */
    private static Boolean isExit = false;
    private FragmentManager fragmentManager;
    /**
     * Each fragment field stays null until its tab is first opened or onCreate finds it by tag;
     * setTabSelection and hideFragments treat null as "not added yet".
     */
    FragmentNewsMain newsMain;
    FragmentForum forum;
    FragmentPersonalCenter personalCenter;
    CircleFragment circle;
    FragmentFindsNew find;
    MyApplication myApplication;
    /**
     * Enter and exit animations for the exit dialog, created in onCreate before any dialog can be
     * shown.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    /**
     * The list is created here so inits can append to it during onCreate.
     */
    public MainActivity() {
        textViewList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        myApplication = (MyApplication) getApplication();

        // savedInstanceState is non-null only when the activity is recreated; the singletons are
        // reloaded only if either one is empty, and then both are overwritten from the bundle.
        if (savedInstanceState != null) {
            if (OtherUserInformation.getInstance().getUserInformationContent() == null
                    || UserInformation.getInstance().getUserInformationContent() == null) {
                UserInformation.getInstance().setUserInformationContent((UserInformationContent)
                        savedInstanceState.getSerializable("UserInformationContent"));
                OtherUserInformation.getInstance().setUserInformationContent((UsersInformationContent)
                        savedInstanceState.getSerializable("UsersInformationContent"));
            }
        }

        fragmentManager = getSupportFragmentManager();
        // Tags equal tab indices; on a fresh start every lookup returns null and each tab builds
        // its fragment on first use.
        newsMain = (FragmentNewsMain) fragmentManager.findFragmentByTag("0");
        forum = (FragmentForum) fragmentManager.findFragmentByTag("1");
        find = (FragmentFindsNew) fragmentManager.findFragmentByTag("2");
        // The restored personal center lost its "mian"/"staff" setup; drop it so tab 3 builds a new one.
        Fragment staleCenter = fragmentManager.findFragmentByTag("3");
        if (staleCenter != null) {
            fragmentManager.beginTransaction().remove(staleCenter).commitNow();
        }
        // personalCenter is never looked up here, so after recreation it stays null and tab 3 adds
        // a new instance.
        circle = (CircleFragment) fragmentManager.findFragmentByTag("4");
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // inits must run before setTabSelection, which calls methods on the tab buttons that inits
        // assigns.
        inits();
        // The screen always opens on tab 0, even after recreation.
        setTabSelection(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores both singletons so onCreate can put them back after the process is recreated; the
        // values must be Serializable for putSerializable.
        outState.putSerializable("UserInformationContent", UserInformation.getInstance().getUserInformationContent());
        outState.putSerializable("UsersInformationContent", OtherUserInformation.getInstance().getUserInformationContent());
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        outState.putSerializable("UserInformationContent", UserInformation.getInstance().getUserInformationContent());
        outState.putSerializable("UsersInformationContent", OtherUserInformation.getInstance().getUserInformationContent());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        savedInstanceState.putSerializable("UserInformationContent", UserInformation.getInstance().getUserInformationContent());
        savedInstanceState.putSerializable("UsersInformationContent", OtherUserInformation.getInstance().getUserInformationContent());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Looks up each tab button and its ripple view, registers this activity as the click listener
     * on both, appends the button to textViewList, then starts the update check.
     */
    private void inits() {
        this.rect = (RippleView) findViewById(R.id.rect_mainactivityNews);
        this.tb_News = (MyTabButton) findViewById(R.id.mainactivityNews);
        this.tb_News.setOnClickListener(this);
        rect.setOnClickListener(this);
        textViewList.add(tb_News);

        this.tb_Forum = (MyTabButton) findViewById(R.id.mainactivityForum);
        this.tb_Forum.setOnClickListener(this);
        this.rect_forum = (RippleView) findViewById(R.id.rect_mainactivityForum);
        this.rect_forum.setOnClickListener(this);
        textViewList.add(tb_Forum);

        this.tb_fint = (MyTabButton) findViewById(R.id.mainactivityFint);
        this.tb_fint.setOnClickListener(this);
        this.rect_fint = (RippleView) findViewById(R.id.rect_mainactivityFint);
        this.rect_fint.setOnClickListener(this);
        textViewList.add(tb_fint);

        this.tb_PersonalCenter = (MyTabButton) findViewById(R.id.mainactivityPersonalCenter);
        this.tb_PersonalCenter.setOnClickListener(this);
        // The personal-center button is added before its ripple is looked up; the list order still
        // matches tab index 3.
        textViewList.add(tb_PersonalCenter);
        this.rect_personalCenter = (RippleView) findViewById(R.id.rect_mainactivityPersonalCenter);
        this.rect_personalCenter.setOnClickListener(this);

        this.tb_circleOfFriends = (MyTabButton) findViewById(R.id.circleOfFriends);
        this.tb_circleOfFriends.setOnClickListener(this);
        textViewList.add(this.tb_circleOfFriends);
        this.rect_circleOfFriends = (RippleView) findViewById(R.id.rect_circleOfFriends);
        this.rect_circleOfFriends.setOnClickListener(this);

        //启动app时检查新版本
        UpdateApp.getInstance().update(this, false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Each tab has two clickable views, the button and its ripple wrapper, and both map to the
     * same index; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rect_mainactivityNews:
                setTabSelection(0);
                break;
            case R.id.mainactivityNews:
                setTabSelection(0);
                break;
            case R.id.rect_mainactivityForum:
                setTabSelection(1);
                break;
            case R.id.mainactivityForum:
                setTabSelection(1);
                break;

            // The circle-of-friends views map to index 4 and the Fint views to 2, matching the
            // fragment tags used in setTabSelection.
            case R.id.rect_circleOfFriends:
                setTabSelection(4);
                break;
            case R.id.circleOfFriends:
                setTabSelection(4);
                break;
            case R.id.rect_mainactivityFint:
                setTabSelection(2);
                break;
            case R.id.mainactivityFint:
                setTabSelection(2);
                break;
            case R.id.rect_mainactivityPersonalCenter:
                setTabSelection(3);
                break;
            case R.id.mainactivityPersonalCenter:
                setTabSelection(3);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, but only when
        // JudgeSignIn.judge() is true.
        if (JudgeSignIn.judge()) {
            CompanyInvite.getInstance().getCompanyInvite(this);
        }
    }

    /**
     * Switches the visible tab in one transaction. For an index outside 0..4 no case matches:
     * every fragment is hidden, no button changes and the empty result is still committed.
     */
    private void setTabSelection(int i) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first means the show or add that follows leaves exactly the chosen fragment
        // visible in mainactivityFrameLayout.
        hideFragments(transaction, i);
        switch (i) {
            case 0: {
                this.tb_News.setImgeView(R.drawable.news_fill_light);
                this.tb_News.setViewColorRed();

                this.tb_Forum.setImgeView(R.drawable.community_light);
                this.tb_Forum.setViewColor();

                this.tb_circleOfFriends.setImgeView(R.drawable.weixinpyq_light);
                this.tb_circleOfFriends.setViewColor();

                this.tb_fint.setImgeView(R.drawable.home_light);
                this.tb_fint.setViewColor();

                this.tb_PersonalCenter.setImgeView(R.drawable.my_light);
                this.tb_PersonalCenter.setViewColor();

                // On the first visit the fragment is built, added under tag "0" and given a
                // back-stack entry; later visits only show the kept instance, so its state
                // survives tab switches.
                if (newsMain == null) {
                    newsMain = FragmentNewsMain_.builder().build();
                    transaction.add(R.id.mainactivityFrameLayout, newsMain, "0");
                    transaction.addToBackStack("0");
                } else {
                    transaction.show(newsMain);
                }
                break;
            }
            case 1: {
                this.tb_News.setImgeView(R.drawable.news_light);
                this.tb_News.setViewColor();

                this.tb_Forum.setImgeView(R.drawable.community_fill_light);
                this.tb_Forum.setViewColorRed();

                this.tb_circleOfFriends.setImgeView(R.drawable.weixinpyq_light);
                this.tb_circleOfFriends.setViewColor();

                this.tb_fint.setImgeView(R.drawable.home_light);
                this.tb_fint.setViewColor();

                this.tb_PersonalCenter.setImgeView(R.drawable.my_light);
                this.tb_PersonalCenter.setViewColor();
                if (forum == null) {
                    forum = FragmentForum_.builder().build();
                    transaction.add(R.id.mainactivityFrameLayout, forum, "1");
                    transaction.addToBackStack("1");
                } else {
                    transaction.show(forum);
                }
                break;
            }
            case 2: {
                this.tb_News.setImgeView(R.drawable.news_light);
                this.tb_News.setViewColor();

                this.tb_Forum.setImgeView(R.drawable.community_light);
                this.tb_Forum.setViewColor();

                this.tb_circleOfFriends.setImgeView(R.drawable.weixinpyq_light);
                this.tb_circleOfFriends.setViewColor();

                this.tb_fint.setImgeView(R.drawable.home_fill_light);
                this.tb_fint.setViewColorRed();

                this.tb_PersonalCenter.setImgeView(R.drawable.my_light);
                this.tb_PersonalCenter.setViewColor();

                // Tab 2 differs from the others: a new fragment is added without a back-stack
                // entry, and when it already exists the transaction is committed with commit() and
                // the method returns, so the commitAllowingStateLoss at the end is not reached.
                if (find == null) {
                    find = com.example.lovec.vintners.frament.quotation_system.FragmentFindsNew_.builder().build();
                    transaction.add(R.id.mainactivityFrameLayout, find, "2");
                } else {
                    transaction.show(find);
                    transaction.commit();
                    return;
                }
                break;
            }
            case 3: {
                this.tb_News.setImgeView(R.drawable.news_light);
                this.tb_News.setViewColor();

                this.tb_Forum.setImgeView(R.drawable.community_light);
                this.tb_Forum.setViewColor();

                this.tb_circleOfFriends.setImgeView(R.drawable.weixinpyq_light);
                this.tb_circleOfFriends.setViewColor();

                this.tb_fint.setImgeView(R.drawable.home_light);
                this.tb_fint.setViewColor();

                this.tb_PersonalCenter.setImgeView(R.drawable.my_fill_light);
                this.tb_PersonalCenter.setViewColorRed();

                // Because onCreate removes any restored tag "3" fragment and never reassigns this
                // field, this branch builds a fresh instance on the first visit after every start
                // or recreation.
                if (personalCenter == null) {
                    personalCenter = new FragmentPersonalCenter("mian");
                    personalCenter.setType("staff");
                    transaction.add(R.id.mainactivityFrameLayout, personalCenter, "3");
                    transaction.addToBackStack("3");
                } else {
                    transaction.show(personalCenter);
                }
                break;
            }
            case 4: {
                this.tb_News.setImgeView(R.drawable.news_light);
                this.tb_News.setViewColor();

                this.tb_Forum.setImgeView(R.drawable.community_light);
                this.tb_Forum.setViewColor();

                this.tb_circleOfFriends.setImgeView(R.drawable.weixinpyq_fill_light);
                this.tb_circleOfFriends.setViewColorRed();

                this.tb_fint.setImgeView(R.drawable.home_light);
                this.tb_fint.setViewColor();

                this.tb_PersonalCenter.setImgeView(R.drawable.my_light);
                this.tb_PersonalCenter.setViewColor();

                if (circle == null) {
                    // The values reach the fragment through its generated builder, unlike the
                    // personal center, which is built with a constructor argument and a setter.
                    circle = CircleFragment_.builder().parameter("fid=").fid("682").build();
                    transaction.add(R.id.mainactivityFrameLayout, circle, "4");
                    transaction.addToBackStack("4");
                } else {
                    transaction.show(circle);
                }
                break;
            }
        }
        // commitAllowingStateLoss lets a tab switch go through even after the state has been
        // saved, at the cost that such a change may be missing after recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment that exists, including the one about to be shown; the show later in the
     * same transaction makes that one visible again.
     */
    private void hideFragments(FragmentTransaction transaction, int tag) {
        if (newsMain != null) {
            transaction.hide(newsMain);
        }
        if (forum != null) {
            transaction.hide(forum);
        }

        if (find != null) {
            transaction.hide(find);
        }

        if (personalCenter != null) {
            transaction.hide(personalCenter);
        }
        if (circle != null) {
            transaction.hide(circle);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出程序确认
    private void exitBy2Click() {
        // Declared final so the TimerTask can cancel it; each first press creates a new Timer with
        // its own thread.
        final Timer tExit;

        // Example: a press at 0 s sets the flag, a second press at 1.5 s finds it set and opens
        // the dialog, while a press at 2.5 s finds it cleared and starts the two-second window
        // again.
        if (!isExit) {
            isExit = true;
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    // Cancelling ends the timer's background thread after its single run.
                    tExit.cancel();
                }
            }, 2000);
        } else {
            NormalDialogStyleOne();
        }

    }

    /**
     * Shows an exit confirmation whose first button (cancel) only closes the dialog and whose
     * second button (confirm) clears JPush tags and finishes the activity.
     */
    private void NormalDialogStyleOne() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content("你确定退出吗？")
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Any exception while reading the staff post id or clearing tags is swallowed, so
                // finish() still runs.
                try {
                    JPushInterface.cleanTags(getApplicationContext(), StaffInfo.getInstance().getInfoContent().getPost_id());
                } catch (Exception e) {

                }
                finish();
            }
        });
    }
}
