/*
 * Lists the signed-in user's company-employee roles in a pull-to-refresh list, and handles leaving
 * the screen and an expired login. On start it reads the typeModular extra, starts
 * RefreshTokenSwevice and then builds the list. loadInfo filters the roles held by
 * UserInformation, and both pull-to-refresh and a result code of 101 from a launched activity run
 * it again. Each message reaching onHandleMessage either carries channel JSON, which is upserted
 * into the local ChannelContent table, or raises a login-expired dialog that opens the sign-in
 * screen. The cancel button and the back key share one rule: "mian" returns to MainActivity_,
 * anything else asks GetUserRoleMenu for the menu.
 */
package com.example.lovec.vintners.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;

import com.example.base_library.AppConfig;
import com.example.base_library.BaseActivity;
import com.example.base_library.GetUserRoleMenu;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.ChannelContent;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInfoRoles;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.jswcrm.json.channel.Channel;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.RoleSelectionAdapter;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.service.RefreshTokenSwevice;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.sql.SQLException;
import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
public class RoleSelectionActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @Pref
    Token_ token;

    @ViewById(R.id.list_men)
    XRecyclerView list_men;

    RoleSelectionAdapter adapter;

    /**
     * Read from the launching intent in initAfter; the value "mian" selects the return-to-main
     * path in cancel and onKeyDown.
     */
    String typeModular;

    UserInformationContent userInformationContent;

    /**
     * Reused across reloads, so loadInfo clears it before refilling to avoid duplicate rows.
     */
    ArrayList<UserInfoRoles> authorities = new ArrayList<UserInfoRoles>();

    String access_token = null;
    String refresh_token = null;

    int ft = 0;

    /**
     * Only the "mian" path finishes this activity; the other path leaves closing to whatever
     * GetUserRoleMenu does.
     */
    @Click(R.id.cancel)
    void cancel() {
        if (typeModular.equals("mian")) {
            AppConfig.getStartActivityIntent(RoleSelectionActivity.this, "com.example.lovec.vintners.ui.MainActivity_");
            finish();
        }else {
            GetUserRoleMenu.getMenu(RoleSelectionActivity.this);
        }
    }

    /**
     * Must run after the views are injected, and the adapter must exist before loadInfo, which
     * clears it and fills it.
     */
    void initData(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        list_men.setLayoutManager(layoutManager);
        list_men.setHasFixedSize(true);
        list_men.setRefreshProgressStyle(22);
        list_men.setLoadingMoreProgressStyle(7);
        list_men.setArrowImageView(R.drawable.iconfont_downgrey);
        list_men.setLoadingListener(RoleSelectionActivity.this);
        adapter = new RoleSelectionAdapter(RoleSelectionActivity.this);
        list_men.setAdapter(adapter);
        userInformationContent  = UserInformation.getInstance().getUserInformationContent();
        // Fills the list once on start; later reloads come from onRefresh.
        loadInfo();
    }



    /**
     * The roles come from in-memory user information with no network call, so the spinner is
     * stopped straight after the reload.
     */
    @Override
    public void onRefresh() {
        loadInfo();
        list_men.refreshComplete();
    }

    /**
     * There is no paging, because every role is loaded at once, so load-more is ended at once.
     */
    @Override
    public void onLoadMore() {
        list_men.loadMoreComplete();
    }

    /**
     * Keeps only roles whose authority is exactly "ROLE_COMPANY_EMPLOYEE"; for example,
     * [ROLE_USER, ROLE_COMPANY_EMPLOYEE, ROLE_COMPANY_EMPLOYEE] gives two rows. An empty authority
     * list yields an empty adapter.
     */
    public void loadInfo () {
        adapter.clear();
        authorities.clear();
        // Fetched afresh on every reload, so a refresh reflects any change to UserInformation
        // since the screen opened.
        UserInformationContent informationContent = UserInformation.getInstance().getUserInformationContent();
        for(int i = 0 ; i<informationContent.getAuthorities().size();i++){
           if(informationContent.getAuthorities().get(i).getAuthority().equals("ROLE_COMPANY_EMPLOYEE")){
               authorities.add(informationContent.getAuthorities().get(i));
           }
        }
       adapter.setAuthorities(authorities);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_role_selection;
    }

    /**
     * getExtras() is dereferenced directly, so every caller must launch this screen with a
     * "typeModular" string extra.
     */
    @Override
    public void initAfter(Bundle savedInstanceState) {
        typeModular = getIntent().getExtras().getString("typeModular");
        // The service is started before the list is built, and it is started again each time the
        // activity is created.
        startService(new Intent(RoleSelectionActivity.this,
                RefreshTokenSwevice.class));
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 triggers a reload; any other result from a launched activity is
        // ignored.
        if(resultCode == 101){
            onRefresh();
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Any reply stops the progress dialog and the pull-to-refresh spinner first, whichever
        // branch follows.
        dismissDialog();
        list_men.refreshComplete();
        // what == 103 carries channel JSON; every other what value is treated as an expired login.
        if(msg.what == 103){

            try {
                Gson json = new Gson();
                Channel channel = json.fromJson(msg.obj.toString(), Channel.class);
                // Each channel is upserted by its channelEnName as the key: a missing row is
                // created, an existing row is overwritten. An empty or null content list writes
                // nothing, and a SQLException stops the loop and is only printed.
                BaseDao<ChannelContent, String> cDao = new BaseDaoImpl<>(RoleSelectionActivity.this, ChannelContent.class);
                if(channel.getContent()!=null&&channel.getContent().size()>0){
                    for(ChannelContent channelContent : channel.getContent()){
                        ChannelContent cc = cDao.getDao().queryForId(channelContent.getChannelEnName());
                        if(cc == null){
                            cDao.getDao().create(channelContent);
                        }else {
                            cDao.getDao().updateId(channelContent,channelContent.getChannelEnName());
                        }
                    }
                }
            }catch (SQLException e){
                e.printStackTrace();
            }

        }else {
            NormalDialogStyleOne("登录信息过期是否重新登录？");
        }

    }

    /**
     * bas_in doubles as a flag that a login-expired dialog is showing, so repeated failures open
     * one dialog at a time.
     */
    private BaseAnimatorSet bas_in ;//进入动画
    private BaseAnimatorSet bas_out;//退出动画

    //登录过期提示框，确定后跳转登录
    void NormalDialogStyleOne(String name) {
        if(bas_in == null){
            bas_in = new BounceTopEnter();
            bas_out = new SlideBottomExit();
            MaterialDialog dialog = new MaterialDialog(RoleSelectionActivity.this);
            dialog.content(name)//
                    .btnText("取消", "确定")//
                    .showAnim(bas_in)
                    .dismissAnim(bas_out)//
                    .show();
            // Clearing bas_in on dismiss lets a later expired-login message show the dialog again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    bas_in = null;
                }
            });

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
                            // The sign-in screen is started with request code 103; its result
                            // comes back through onActivityResult, which only acts on result code
                            // 101.
                            ActivitySignIn_.intent(RoleSelectionActivity.this).startForResult(103);
                            dialog.dismiss();
                        }
                    });
        }

    }

    /**
     * Back follows the same rule as cancel; returning false without calling super means the
     * default back handling is not run from here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (typeModular.equals("mian")) {
                AppConfig.getStartActivityIntent(RoleSelectionActivity.this, "com.example.lovec.vintners.ui.MainActivity_");
                finish();
            }else {
                GetUserRoleMenu.getMenu(RoleSelectionActivity.this);
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

}
