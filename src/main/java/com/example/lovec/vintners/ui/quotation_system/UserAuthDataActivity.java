/*
 * Shows the logged-in user's verification data: the card and business-license images, the nickname
 * and the company name, all read once from the GetAuthenticationResult singleton. Views are
 * injected by AndroidAnnotations, while the back button is bound by ButterKnife in initAfter
 * through the generated binder. Both the on-screen back control and the system back key close the
 * activity through AppStackUtils.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.tool.quotation_system.AppStackUtils;
import com.example.lovec.vintners.ui.quotation_system.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 用户认证数据
 */
@EActivity
public class UserAuthDataActivity extends BaseActivity {

    /**
     * Shows the card image from getCardPath, not a separate avatar value.
     */
    @ViewById(R.id.user_auth_userImg)
    ImageView iv_userImg;  //用户头像
    @ViewById(R.id.user_auth_userName)
    TextView tv_userName;//用户姓名
    @ViewById(R.id.user_auth_businessLicense)
    TextView tv_businessLicense;//公司名称
    @ViewById(R.id.user_auth_businessImg)
    ImageView iv_businessImg;//营业执照图片
    @RestService
    OfferRestClient restClient;

    MyApplication myApplication;
    AuthenticationResult authenticationResult;


    /**
     * Opens the address screen; the click is bound by AndroidAnnotations, not ButterKnife.
     */
    @Click(R.id.user_auth_address)
    void myClick() {
        AddressActivity_.intent(this).start();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_user_auth_data;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        doInitView();
    }

    public void doInitView() { }

    /**
     * Each field is filled only when a result exists and its value is present. When there is no
     * result, the views keep their layout defaults. A blank name or company sets an empty text.
     */
    @AfterViews
    void initVies() {
        myApplication = (MyApplication) getApplication();
        authenticationResult = GetAuthenticationResult.getInstance().getAuthenticationResult();
        if (authenticationResult != null && authenticationResult.getContent().getBusinessLicense() != null ) {
            // Glide shows the morentupian image while loading and on failure; RESULT caches the
            // decoded, resized image on disk rather than the source.
            Glide.with(this).load(authenticationResult.getContent().getBusinessLicense())
                    .error(R.mipmap.morentupian)
                    .placeholder(R.mipmap.morentupian)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(iv_businessImg);
        }
        if (authenticationResult != null && authenticationResult.getContent().getCardPath() != null ) {
            Glide.with(this).load(authenticationResult.getContent().getCardPath())
                    .error(R.mipmap.morentupian)
                    .placeholder(R.mipmap.morentupian)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(iv_userImg);
        }
        if (authenticationResult != null && authenticationResult.getContent() != null) {
            if (!TextUtils.isEmpty(authenticationResult.getContent().getNickName())) {
                tv_userName.setText(authenticationResult.getContent().getNickName());
            } else {
                tv_userName.setText("");
            }
        }
        if (authenticationResult != null && authenticationResult.getContent() != null) {
            if (!TextUtils.isEmpty(authenticationResult.getContent().getCompanyName())) {
                tv_businessLicense.setText(authenticationResult.getContent().getCompanyName());
            } else {
                tv_businessLicense.setText("");
            }
        }
    }

    /**
     * Only layout_back is handled; clicks from any other id fall through the switch and do
     * nothing.
     */
    @OnClick(R.id.layout_back)
    public void doOnClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                back();
                break;

        }
    }

    public void back() {
        AppStackUtils.getInstance().killActivity(this);
    }


    /**
     * Does not call super, so the activity is closed only through AppStackUtils.killActivity, the
     * same way as the back control.
     */
    @Override
    public void onBackPressed() {
        back();
    }

}
