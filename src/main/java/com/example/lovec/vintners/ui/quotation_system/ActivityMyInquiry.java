/*
 * Screen for publishing a price inquiry on a product. initView must run first: it builds the
 * dialog animators and puts the stored access token on the REST client as bearer auth, so later
 * requests carry it. Network work runs in @Background methods, which hand results to @UiThread
 * methods because only the UI thread may touch views, as getSurplusNumber does with myHangdl. The
 * release click checks the form through judgmentContent before filling an IssueInquiry, and a
 * right-side drawer holds the menu.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.issueinquiry.IssueInquiry;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 我的询价
 */
@EActivity(R.layout.activitymyinquiry)
@WindowFeature(Window.FEATURE_NO_TITLE)

public class ActivityMyInquiry extends Activity {
    
    
        //地址Id
       String addressId = "0";

      /**
       * Generated preference wrapper; getOr("") in initView falls back to an empty string when no
       * access token has been stored.
       */
      @Pref
      Token_ token;

    /** 请求的页数 */
    private int page = 0;


    @RestService
    OfferRestClient restClient;

    
    @ViewById(R.id.myinquiryPrice)
    CheckBox cb_price;
    
    @ViewById(R.id.myinquiryCredit)
    CheckBox cb_credit;
    
    @ViewById(R.id.myinquiryDistance)
    CheckBox cb_distance;
    
    @ViewById(R.id.myinquiryNumber)
    TextView tv_number;

    @ViewById(R.id.myinquiryDrawerLayout)
    DrawerLayout drawerLayout;

    @ViewById(R.id.myinquiryProductName)
    TextView tv_productName;//产品名称

    @ViewById(R.id.myinquiryProductRemarks)
    EditText et_productRemarks;//产品备注

    @ViewById(R.id.mmyinquiryProductBoxNumber)
    EditText et_productBoxNumber;//产品数量

    @ViewById(R.id.myinquiryProductDeclare)
    TextView tv_productDeclare;//产品申报

    @ViewById(R.id.mmyinquiryProductRelease)
    TextView tv_productRelease;//发布询价


    /**
     * Enter and exit animators for the bombBox dialog; they stay null until initView runs.
     */
    BaseAnimatorSet bas_in;
    BaseAnimatorSet bas_out;

    @AfterViews
    void initView() {

        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

         restClient.setBearerAuth(token.accessToken().getOr(""));

    }

    
    @Override
    protected void onResume() {
        super.onResume();

    }
    
    
    
    //打开右侧抽屉菜单
    @Click(R.id.navigation_bar_image_button)
    void displayMenu() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }


       
    
    @Background
    void getSurplusNumber() {
    	
    	Result<Integer> content = null;
    	
		try {
			content = restClient.getSurplusNumber();

		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		
        // content stays null when the call throws, so this one check skips both a failed request
        // and a reply with a nonzero error code; only errCode 0 updates the count.
        if(content != null && content.getErrCode() == 0){
        	
            myHangdl(content.getContent());
            
        }
        
    }
    
    
    @UiThread
      void myHangdl(Integer content) {

        // With content 3 the label reads as "you have 3 inquiry chances left today"; the number is
        // concatenated straight into the sentence.
        tv_number.setText("您当天还有"+content+"次询价机会");
        
    }

    
    
   

    @Background
    void myInquiryGetProductList(int page) {

        //获取我的询价库产品
        restClient.myInqRecourd(page);

    }
    
   
    @Click(R.id.myinquiryProductRelease)
    void myClickProductRelease () {
        
        //判断内容是否为空
        if (judgmentContent()) {

            IssueInquiry issueInquiry = new IssueInquiry();
            issueInquiry.setPid("");
            issueInquiry.setPreference("");
            // @ViewById leaves a field null when the layout has no view with that id, so the note
            // falls back to an empty string instead of throwing.
            if(et_productRemarks == null){
                issueInquiry.setNote("");
            } else {
                issueInquiry.setNote(et_productRemarks.getText().toString().trim());
            }

            // addressId keeps its "0" default until an address is chosen; only then are the
            // address and the box-number text copied, the latter untrimmed.
            if (!addressId.equals("0")){

                issueInquiry.setAddressId(addressId);
                issueInquiry.setTips(et_productBoxNumber.getText().toString());

            }

        }
        
    }

    @UiThread
    void myHandleRelease(int content) {



    }

    /**
     * Checks run in order and stop at the first failure: a missing product name is reported before
     * an invalid quantity, each with its own long toast, and true comes back only when both pass.
     */
    public boolean judgmentContent () {

        boolean judge = false;

        if(tv_productName == null || tv_productName.getText().toString().trim().length() <= 0){

            Toast.makeText(this,"请选择产品",Toast.LENGTH_LONG).show();

        } else if(!JudgmentContent.judgeEditTextContent(et_productBoxNumber)){

            Toast.makeText(this,"请输入产品起购数量",Toast.LENGTH_LONG).show();

        } else {

            judge = true;

        }

        return judge;
    }



    /**
     * Asks the user to confirm removing a followed product, using the animators from initView; as
     * written, both the cancel and confirm buttons only dismiss the dialog.
     */
    void bombBox(final String ids, final int i) {

        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content("你确定要移除这条产品的关注信息吗？")
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left


                    @Override
                    public void onBtnClick() {

                        dialog.dismiss();

                    }
                },
                new OnBtnClickL() {//right


                    @Override
                    public void onBtnClick() {

                        dialog.dismiss();

                    }
                }
        );
    }

}
