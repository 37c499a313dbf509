/*
 * Shows a user header (avatar, name, group title) with three actions: back, a customer-service
 * call and feedback. onCreateView inflates and binds the layout, sets up the dialog animations and
 * registers this fragment as click listener. onResume then rebuilds the header from the
 * UserInformation singleton on every return, so a sign-in made on another screen appears here.
 * Without user information, the name becomes a sign-in link and the grade line a prompt. All
 * clicks pass through one onClick that switches on the view id, and the call action asks for
 * confirmation in a MaterialDialog before dialing.
 */
package com.example.lovec.vintners.frament.product;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.ActivityFeedback_;
import com.example.lovec.vintners.ui.ActivitySignIn_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.Map;

public class ProductMineFragment extends Fragment implements View.OnClickListener {

    /**
     * Returns the field filled in onCreateView from getActivity(), not the framework's own
     * context, so it is null until the view has been created.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    Context context;

    @Bind(R.id.personalcenter_headImg)
    RoundImageView personalcenterHeadImg;
    @Bind(R.id.personalcenter_userName)
    TextView personalcenterUserName;
    @Bind(R.id.personalcenter_userGrade)
    TextView personalcenterUserGrade;
    @Bind(R.id.personalcenterName)
    LinearLayout personalcenterName;
    @Bind(R.id.personalcenter_settingImg)
    ImageView personalcenterSettingImg;
    @Bind(R.id.personalcenter_settingTitle)
    TextView personalcenterSettingTitle;
    @Bind(R.id.activitypersonalcenter_feedback)
    TextView activitypersonalcenterFeedback;
    @Bind(R.id.back)
    Button back;
    @Bind(R.id.callService)
    RelativeLayout callService;

    View view;
    UserInformationContent informationContent;

    MyApplication myApplication;
    Map<String, String> mapToken;

    //dialog
    private BaseAnimatorSet bas_in;
    /**
     * Enter and exit animations, built once in onCreateView and reused by each customer-service
     * dialog.
     */
    private BaseAnimatorSet bas_out;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_mine, null);
        // Binding has to follow the inflate and come before initViews, which calls
        // setOnClickListener on fields that stay null until bound.
        ButterKnife.bind(this, view);
        // Set before initViews and onResume, because Glide, the dialog and the intents all take
        // this field as their context.
        setContext(getActivity());
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        myApplication = (MyApplication) getActivity().getApplicationContext();
        mapToken = myApplication.getMapToken();
        initViews();
        return view;
    }

    private void initViews() {
        back.setOnClickListener(this);
        callService.setOnClickListener(this);
        activitypersonalcenterFeedback.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume rather than once, so the header follows a sign-in or sign-out
        // done elsewhere.
        informationContent = UserInformation.getInstance().getUserInformationContent();
        if (null != informationContent) {
            personalcenterUserName.setText(informationContent.getUsername());
            // Removes the sign-in listener that an earlier signed-out pass may have attached, so a
            // signed-in name does nothing when tapped.
            personalcenterUserName.setOnClickListener(null);
            // The title is shown only when member, usergroup and grouptitle are all non-null; any
            // missing link hides the grade line with GONE, which also frees its space.
            if (null != informationContent.getMember() && null != informationContent.getMember().getUsergroup() && null != informationContent.getMember().getUsergroup().getGrouptitle()) {
                personalcenterUserGrade.setText(informationContent.getMember().getUsergroup().getGrouptitle());
                personalcenterUserGrade.setVisibility(View.VISIBLE);
            } else {
                personalcenterUserGrade.setVisibility(View.GONE);
            }
            Log.e("error", "headimg=" + HttpUrl.ForumDetailedHead + informationContent.getUid());
            // The avatar URL is the ForumDetailedHead prefix followed by the uid;
            // DiskCacheStrategy.NONE skips the disk cache so a changed avatar is fetched again,
            // and morenhead shows while loading and on error.
            Glide.with(context).load(HttpUrl.ForumDetailedHead + informationContent.getUid()).error(R.mipmap.morenhead).placeholder(R.mipmap.morenhead).diskCacheStrategy(DiskCacheStrategy.NONE).into(personalcenterHeadImg);

        } else {
            // Tapping the name while signed out opens the sign-in screen.
            personalcenterUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivitySignIn_.intent(context).start();
                }
            });
            // Loads the prefix alone, with no uid appended; morenhead is both placeholder and
            // error image.
            Glide.with(context).load("" + HttpUrl.ForumDetailedHead).error(R.mipmap.morenhead).placeholder(R.mipmap.morenhead).diskCacheStrategy(DiskCacheStrategy.NONE).into(personalcenterHeadImg);
            personalcenterUserName.setText("登录/注册");
            personalcenterUserGrade.setText("点击登录/注册享受更多会员特权");
            // Forced visible because an earlier signed-in pass with no group title may have set it
            // to GONE.
            personalcenterUserGrade.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        final MaterialDialog dialog = new MaterialDialog(context);
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.callService:
                dialog.content("是否联系客服").btnText("取消", "确定").showAnim(bas_in).dismissAnim(bas_out).show();
                // Listeners follow button order: the first, for the left "取消" (cancel) button,
                // only dismisses; the second, for "确定" (confirm), dials and then dismisses.
                dialog.setOnBtnClickL(() -> dismissDialog(dialog), () -> dialCustomerService(dialog));
                break;
            case R.id.activitypersonalcenter_feedback:
                ActivityFeedback_.intent(context).start();
                break;
        }
    }

    private static void dismissDialog(MaterialDialog dialog) {
        dialog.dismiss();
    }

    final private void dialCustomerService(MaterialDialog dialog) {
        // ACTION_CALL places the call directly instead of opening the dialer, which Android
        // permits only with the CALL_PHONE permission.
        Intent intents = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:4000000000");
        intents.setData(data);
        startActivity(intents);
        // Dismissed after startActivity, so the dialog closes only once the call intent has been
        // sent.
        dialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super; the fields stay null until the next onCreateView binds a fresh
        // layout.
        ButterKnife.unbind(this);
    }
}
