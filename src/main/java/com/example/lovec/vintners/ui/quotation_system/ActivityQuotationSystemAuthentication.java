/*
 * Chooses what to show for the status extra (0 pending, 1 approved, 2 failed, 3 register).
 * onCreate inflates the layout, reads the token map from MyApplication and calls init to look up
 * the three panels. onResume then either forwards to the price screen or switches panel
 * visibility. The register text and the failure-reason button both start
 * ActivitySubmitAuthentication_ with a status string and close this screen.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.tool.quotation_system.PendingUtils;

import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityQuotationSystemAuthentication extends Activity {

    //待审核处理
    View v_waitFor;
    //注册处理
    View v_register;
    //失败处理
    View v_error;

    TextView tv_register;
    Context context;

    @Extra
    int status;//0待审,1成功,2失败,3注册

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, since window features must be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activityquotationsystemauthentication);
        myApplication = (MyApplication) getApplicationContext();
        mapToken = myApplication.getMapToken();
        context = ActivityQuotationSystemAuthentication.this;
        // init must run after setContentView because it looks up views; onResume depends on the
        // fields it fills, which is why onCreate calls it first.
        init();
    }

    @RestService
    OfferRestClient restClient;
    MyApplication myApplication;
    Map<String, String> mapToken;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume. Status 1 forwards to PriceModelActivity_ and closes this
        // screen. Statuses 0, 2 and 3 choose which panel is visible, and any other value leaves
        // the layout as inflated.
        if (1 == status) {
            Intent intent = new Intent(ActivityQuotationSystemAuthentication.this, PriceModelActivity_.class);
            PendingUtils.startActivity(ActivityQuotationSystemAuthentication.this, intent);
            this.finish();
        } else if (2 == status) {
            v_waitFor.setVisibility(View.GONE);
            v_register.setVisibility(View.GONE);
            v_error.setVisibility(View.VISIBLE);
        } else if (0 == status) {
            v_register.setVisibility(View.GONE);
            v_waitFor.setVisibility(View.VISIBLE);
            v_error.setVisibility(View.GONE);
        } else if (3 == status) {
            // Status 3 shows the register text but leaves the register panel at its inflated
            // visibility, hiding only the other two panels.
            tv_register.setVisibility(View.VISIBLE);
            v_waitFor.setVisibility(View.GONE);
            v_error.setVisibility(View.GONE);
        }
    }

    private void init() {
        v_register = findViewById(R.id.quotationsystemauthenticationRegister);
        tv_register = (TextView) v_register.findViewById(R.id.offerauthenticationRegister);
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status goes to the next screen as the string "1", while the failure-reason
                // path passes "2".
                ActivitySubmitAuthentication_.intent(context).status("1").start();
                ActivityQuotationSystemAuthentication.this.finish();
            }
        });
        v_waitFor = findViewById(R.id.quotationsystemauthenticationWaitFor);
        v_error = findViewById(R.id.quotationsystemauthenticationError);

    }

    @Click(R.id.offerauthenticationFailreason)
    void failReason() {
        // This screen closes after starting the submission screen, so going back from there skips
        // it.
        ActivitySubmitAuthentication_.intent(ActivityQuotationSystemAuthentication.this).status("2").start();
        this.finish();
    }

    @Click(R.id.offerauthenticationFailreturn)
    void failBack() {
        finish();
    }

    @Click(R.id.quotationsystemauthenticationHasexamineBack)
    void okBack() {
        finish();
    }

    @Click(R.id.quotationsystemauthenticationBack)
    void normalBack() {
        finish();
    }
}
