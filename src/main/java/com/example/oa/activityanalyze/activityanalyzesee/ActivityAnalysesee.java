/*
 * Shows the visit analysis for a chosen month and staff member, and requestOption fetches only the
 * staff options. initView puts a FragmentAnalysesee into flContent and sets the title and the
 * right-hand label. request sends the year, the month and the selected staff member's uuid as
 * postCode to Requests.analyseVisite. A reply that passes checkData is parsed into an
 * AnalyseseeBean, passed to the fragment, and then flContent is shown. If no staff member is
 * selected, nothing is sent and the dialog is closed at once.
 */
package com.example.oa.activityanalyze.activityanalyzesee;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.jswoa.R;
import com.example.oa.activityanalyze.popuphelper.AnylazyBaseActivity;
import com.example.oa.activityanalyze.popuphelper.StaffBean;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.frame.activity.InitViewActivity;

import java.util.HashMap;

/**
 * 拜访分析
 */
public class ActivityAnalysesee extends AnylazyBaseActivity {
    private FragmentAnalysesee fragmentAnalysesee;

    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        params.contentId = R.layout.activity_analyse_see;
        params.showTitle = true;
        params.showBack = true;
        params.showRight = true;
    }

    @Override
    protected void initView() {
        super.initView();
        fragmentAnalysesee = new FragmentAnalysesee();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.flContent, fragmentAnalysesee);
        transaction.commit();

        // Replaces the title and the right-hand label text for this screen after the base setup.
        tvTitle.setText("拜访分析");
        tvRight.setText("趋势分析");
    }

    @Override
    protected void requestOption() {
        requestStaff();
    }


    @Override
    protected void request() {
        showDialog(getString(R.string.oaLoading));

        String year = getYear();
        String month = getMouse();
        StaffBean staff = getStaff();
        // When getStaff returns null no request is made, so the else branch must close the dialog
        // opened above or it would stay on screen.
        if (staff != null) {
            String staff_uuid = staff.getStaff_uuid();
            HashMap<String, String> params = new HashMap<>();
            params.put("year", year);
            params.put("month", month);
            params.put("postCode", staff_uuid);
            Requests.analyseVisite(new HResponse() {
                @Override
                public void onResponse(String response) {
                    String content = Requests.checkData(response);
                    // A reply that checkData rejects changes no view here; flContent keeps
                    // whatever it showed before.
                    if (content != null) {
                        AnalyseseeBean analyseseeBean = Requests.g.fromJson(content, AnalyseseeBean.class);
                        fragmentAnalysesee.setDate(analyseseeBean);
                        findViewById(R.id.flContent).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onErrorResponse(Throwable e) {
                    // Only delegates to the base handler; unlike the product screen, no error view
                    // is shown.
                    super.onErrorResponse(e);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Closes the dialog opened at the start of request.
                    dismissDialog();
                }
            }, params);
        } else {
            dismissDialog();
        }
    }

    /**
     * The back icon goes to onBackPressed; this override does not call super, so any other click
     * does nothing here.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivBack) {
            onBackPressed();
        } else if (i == R.id.tvRight) {
        }
    }
}
