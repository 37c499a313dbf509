/*
 * Shows one company's profile: industry, scale, type, website, address and a rich-text
 * description. The company id comes in through the constructor. initAfter calls lazyLoad, which
 * looks up the text views and then issues a GET for that id. The response is parsed into a
 * CompanyEntity and copied into the views by getCompanyContent.
 */
package com.solnevan.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;
import com.google.gson.Gson;
import com.solnevan.entity.CompanyEntity;
import com.solnevan.entity.CompanyRes;
import com.zzhoujay.richtext.RichText;

public class CompanyDetailsFragment extends BaseFragment {


    private TextView info;
    private TextView type;
    private TextView personNum;
    private TextView hangye;
    private TextView wangzhi;
    private TextView address;
    /**
     * Appended to the request path; the no-argument constructor leaves it null.
     */
    String comId;

    public CompanyDetailsFragment() {
    }

    public CompanyDetailsFragment(String comId) {
        this.comId = comId;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_company_info;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        lazyLoad();
    }


    protected void lazyLoad() {
        info = (TextView) findViewById(com.zz.R.id.info);
        type = (TextView) findViewById(R.id.type);
        personNum = (TextView) findViewById(R.id.person_num);
        hangye = (TextView) findViewById(R.id.hangye);
        wangzhi = (TextView) findViewById(R.id.wangzhi);
        address = (TextView) findViewById(R.id.address);


        // The views must be found first, because the response handler writes straight into them.
        getCompanyDetail();
    }

    public void getCompanyContent(CompanyEntity content) {
        // With null content the views keep whatever they already held.
        if (content != null) {
            // The view fields and entity fields do not pair by name: type receives the industry
            // and hangye receives the company type.
            type.setText(content.getCompanyIndustry());//行业
            personNum.setText(content.getCompanyScale());
            hangye.setText(content.getCompanyCotype());
            wangzhi.setText(content.getCompanyWebsite());//网址
            address.setText(content.getCompanyAddress());
            // The description is rendered as rich text rather than set as plain text.
            RichText.from(content.getCompanyText()).into(info);
        }
    }


    private void getCompanyDetail() {
        StringRequest stringRequest = new StringRequest("http://api.recruit.example/api/job/company/" + comId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson mgson = new Gson();
                CompanyRes mBean = mgson.fromJson(response, CompanyRes.class);
                CompanyEntity content = mBean.getContent();
                getCompanyContent(content);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures go to the shared Volley error helper, and the views are left as they
                // are.
                MyVolleyError.getVolleyError(getActivity(), error);
            }
        });

        SingleVolleyRequestQueue.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

}
