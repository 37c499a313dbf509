/*
 * Shows the detail of one finished form: a title from the arguments, then a list made of a fixed
 * header, the content groups and a fixed footer. The content section starts empty and is filled
 * once the network reply arrives. A loading dialog covers the request and is dismissed in the
 * request's onFinished callback.
 */
package com.example.oa.activityscanfinishedform;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.base_library.BaseFragment;
import com.example.jswoa.R;
import com.example.oa.frame.adapers.SectionRecycleAdapter;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;

public class FragmentFinishedForm extends BaseFragment {
    private String id_2;
    private BaseActivity baseActivity;
    private RecyclerView rvContent;
    private ContentAdapter contentAdapter;
    private TextView tvTitle;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_finishedform;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        baseActivity = (BaseActivity) getActivity();
        // The "data" argument is the form id later passed to the detail request; the arguments
        // bundle must be set before this runs.
        id_2 = getArguments().getString("data");
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(baseActivity));
        // getAdapter must run before requestData, because it is what assigns contentAdapter for
        // the callback to fill.
        rvContent.setAdapter(getAdapter());
        String title = getArguments().getString("title");
        tvTitle.setText(title);
        baseActivity.showDialog(getString(R.string.oaLoading));
        requestData();
    }

    private SectionRecycleAdapter getAdapter() {
        SectionRecycleAdapter sectionRecycleAdapter = new SectionRecycleAdapter();
        sectionRecycleAdapter.addSection(new AdapterHead(baseActivity));
        // Assigned inline so the response callback can fill the content section later.
        sectionRecycleAdapter.addSection(contentAdapter=new ContentAdapter(baseActivity));
        sectionRecycleAdapter.addSection(new AdapterBottom(baseActivity));
        return sectionRecycleAdapter;
    }

    @Override
    protected void lazyLoad() {
    }
    protected void requestData() {
        Requests.finishedFormDetail(new HResponse() {
            @Override
            public void onResponse(String response) {
                String s = Requests.checkData(response);
                // Only a non-null result from checkData is parsed; otherwise the content list
                // stays as it was.
                if (s!=null){
                try{
                    ContentBean contentBean = Requests.g.fromJson(s,ContentBean.class);
                    contentAdapter.replace(contentBean.getValues());
                }catch (Exception e){
                    e.printStackTrace();
                }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the loading dialog opened in initAfter.
                baseActivity.dismissDialog();
            }
        },id_2);
    }
}
