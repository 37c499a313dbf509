/*
 * A personal-center screen that shows the signed-in user's name, group title and avatar and routes
 * taps on its tabs to other screens. onCreateView inflates the layout, keeps the host activity as
 * the context, builds the dialog animations and calls init, which looks up the views and points
 * the tabs at the shared onClick. onStart and onResume read the profile from the UserInformation
 * singleton. With a profile, the avatar is fetched on a background AsyncTask and handed to the
 * round image view; without one, tapping the name opens sign-in. onClick dispatches on view id to
 * start activities, finish the host activity or offer a phone call through a dialog.
 */
package com.solnevan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.base_library.http.HttpUrl;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.ActivityFeedback_;
import com.example.lovec.vintners.ui.ActivitySignIn_;
import com.example.lovec.vintners.ui.me.PersonalCenterAuthenticationActivity;
import com.example.lovec.vintners.ui.personalresume.MyResumeActivity_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MyCenterFragment extends Fragment implements View.OnClickListener{
    View view;
    Context context;
    MyTabButtonPlus pcb_collection, pcbs_authentication, pcbs_apply, pcbs_binding, resumeDelivery, replyToMe, pcb_follow, pcb_msg;
    RelativeLayout pcbs_feedback;
    /**
     * Built once in onCreateView and reused by every feedback dialog for its show and dismiss
     * animations.
     */
    private BaseAnimatorSet bas_in, bas_out;
    ImageView iv_loding;
    RoundImageView iv_userHeadImg;
    MyApplication myApplication;
    /**
     * Null means no signed-in user; onStart and onResume reload it from the UserInformation
     * singleton each time.
     */
    UserInformationContent informationContent;
    TextView tv_userName,tv_userGrade,tv_OnlineCertification;
    /**
     * Returns the field set in onCreateView rather than the framework's host context, so it is
     * null until the view has been created.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_center_fragment,null);
        // The feedback dialog and the sign-in listener both read this field through context or
        // getContext().
        setContext(getActivity());
        bas_in = new BounceTopEnter();//弹出框的进入动画（从顶部向下掉落，弹动）
        bas_out = new SlideBottomExit();// 弹出框的进出动画（滑向底部）
        myApplication = (MyApplication)getActivity().getApplicationContext();
        // init has to run after inflation, because every lookup in it searches inside view.
        init();
        return view;
    }
    private void init(){
        iv_userHeadImg = (RoundImageView)view.findViewById(R.id.personalcenter_headImg);
        //投递简历
        resumeDelivery = (MyTabButtonPlus)view.findViewById(R.id.activitypersonalcenter_ResumeDelivery);
        resumeDelivery.setOnClickListener(this);
        //回复我的
        replyToMe = (MyTabButtonPlus)view.findViewById(R.id.activitypersonalcenter_ReplyToMe);
        replyToMe.setOnClickListener(this);
        //实名认证
        pcbs_authentication = (MyTabButtonPlus) view
                .findViewById(R.id.activitypersonalcenter_authentication);
        pcbs_authentication.setOnClickListener(this);
        //我的简历
        pcb_collection = (MyTabButtonPlus) view
                .findViewById(R.id.activitypersonalcenter_collection);
        pcb_collection.setOnClickListener(this);
        //我的关注
        pcb_follow = (MyTabButtonPlus) view
                .findViewById(R.id.activitypersonalcenter_follow);
        pcb_follow.setOnClickListener(this);
        //我的消息
        pcb_msg = (MyTabButtonPlus) view
                .findViewById(R.id.activitypersonalcenter_msg);
        pcb_msg.setOnClickListener(this);
        //设置
        pcbs_apply = (MyTabButtonPlus) view
                .findViewById(R.id.activitypersonalcenter_apply);
        pcbs_apply.setOnClickListener(this);
        //意见反馈
        pcbs_feedback = (RelativeLayout) view
                .findViewById(R.id.activitypersonalcenter_feedback);
        pcbs_feedback.setOnClickListener(this);
        tv_userName = (TextView) view.findViewById(R.id.personalcenter_userName);
        tv_userGrade = (TextView) view.findViewById(R.id.personalcenter_userGrade);
        ((Button) view.findViewById(R.id.activitypersonalcenter_apply1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        informationContent = UserInformation.getInstance().getUserInformationContent();
        // Hides the grade label; onResume sets its text but never changes its visibility.
        tv_userGrade.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded here as well as in onStart, so a sign-in finished in another screen shows up
        // when this one resumes.
        informationContent = UserInformation.getInstance().getUserInformationContent();
        if(informationContent != null){
            tv_userName.setText(informationContent.getUsername());
            // Drops the sign-in listener that an earlier signed-out resume may have attached.
            tv_userName.setOnClickListener(null);
            // Each level of the chain is checked for null; if any level is missing, for example a
            // member whose usergroup is null, the label falls back to the default "初级".
            if(informationContent.getMember() != null && informationContent.getMember().getUsergroup() != null && informationContent.getMember().getUsergroup().getGrouptitle() != null){
                tv_userGrade.setText(informationContent.getMember().getUsergroup().getGrouptitle());
            }else {
                tv_userGrade.setText("初级");
            }
            //获取用户头像
            DownImgAsyncTask task = new DownImgAsyncTask();
            // The avatar URL is HttpUrl.ForumDetailedHead followed by the uid, so uid 42 gives
            // that prefix plus "42". Each resume starts a new download.
            task.execute(HttpUrl.ForumDetailedHead+informationContent.getUid());
        }else {
            // When signed out, tapping the name opens sign-in. The listener is removed once signed in.
            tv_userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivitySignIn_.intent(getContext()).start();
                }
            });
        }

    }
    /**
     * 下载图片
     */
    class DownImgAsyncTask extends AsyncTask<String,Void,Bitmap> {

        /**
         * Runs off the main thread; params[0] is the single URL passed to execute.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            //根据图片url下载图片
            Bitmap b = getImageBitmap(params[0]);
            //返回下载结果
            return b;
        }
        //下载结束时回调这个方法
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The result is null when the URL is malformed, the connection fails or the bytes do
            // not decode. In that case a default drawable is set as the view's background instead
            // of its image.
            if(result != null ) {
                //更新图片的方法
                iv_userHeadImg.setImageBitmap(result);
            }else{
                iv_userHeadImg.setBackgroundResource(com.example.liquormall.R.mipmap.morenhead);
            }
        }
    }
    /**
     * Connects with HttpURLConnection and decodes the whole response stream into a Bitmap. A
     * MalformedURLException or IOException is printed and then null is returned, which
     * onPostExecute treats as no avatar.
     */
    private Bitmap getImageBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            // 使用HttpURLConnection打开连接
            HttpURLConnection conn = (HttpURLConnection) imgUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            // 将得到的数据转化成InputStream
            InputStream is = conn.getInputStream();
            // 将InputStream转换成Bitmap
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void onClick(View view) {
        // One handler serves all the tabs that init registered; the view id picks the action.
        switch (view.getId()){
            //投诉与建议
            case R.id.activitypersonalcenter_feedback:
                // The dialog offers two buttons: the first only dismisses, and the second starts a
                // call to the fixed number and then dismisses.
                final MaterialDialog dialog = new MaterialDialog(context);
                dialog.content("是否联系客服")//
                        .btnText("取消", "确定")//
                        .showAnim(bas_in)//
                        .dismissAnim(bas_out)
                        .show();
                // The listeners are given in the same order as the btnText labels, first for
                // cancel and second for confirm. They are attached after show().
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
                                // ACTION_CALL places the call at once rather than opening the
                                // dialer, so it depends on the app holding the call-phone
                                // permission.
                                Intent intents = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + "4000000000");
                                intents.setData(data);
                                startActivity(intents);
                                dialog.dismiss();
                            }
                        });
                break;
            //我的简历
            case R.id.activitypersonalcenter_collection:
                MyResumeActivity_.intent(getActivity()).start();
                break;
            //我的投递
            case R.id.activitypersonalcenter_ResumeDelivery:
                // MySendFragment is an AppCompatActivity, so it is started with an Intent rather
                // than added as a fragment.
                Intent intent=new Intent(getContext(),MySendFragment.class);
                startActivity(intent);
                break;
            //回复我的
            case R.id.activitypersonalcenter_ReplyToMe:
                Intent intent1=new Intent(getContext(),BackMessageFragment.class);
                startActivity(intent1);
                break;
            //实名认证
            case R.id.activitypersonalcenter_authentication:
                startActivity(new Intent(getContext(), PersonalCenterAuthenticationActivity.class));
                break;
            //我的关注
            case R.id.activitypersonalcenter_follow:
                ActivityFeedback_.intent(getActivity()).start();
                break;
            //设置
            case R.id.activitypersonalcenter_apply:
                // Finishing the host activity closes this fragment with it.
                getActivity().finish();
                break;
            // Tabs without a case here, such as msg, do nothing on click.
            default:break;
        }
    }
}
