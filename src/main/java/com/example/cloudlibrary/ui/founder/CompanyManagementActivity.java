/*
 * Shows the signed-in company's name and logo and leads to the post type list. The company comes
 * from the AuthorityBean singleton, and its logo is loaded from a path built from the company
 * uuid. Tapping the logo opens UploadLogoBean's popup; a photo taken through the base photo
 * activity comes back in takeSuccess, which hands it to the same bean tagged "logo".
 */
package com.example.cloudlibrary.ui.founder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base_library.BasePhotoActivitys;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.business.BusinessCompanyContent;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.bean.UploadLogoBean;
import com.example.jswcrm.MyApplication;
import com.jph.takephoto.model.TResult;

/**
 * The founder's company: its logo (tap to replace) and the entry to the post types.
 */
public class CompanyManagementActivity extends BasePhotoActivitys {
    ImageView company_logo;
    /**
     * Built with this activity and mHandler; it receives the photo result as well as handling the
     * popup.
     */
    UploadLogoBean uploadLogoBean;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_company_management;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ((TextView) getView(R.id.base_title)).setText("公司管理");
        company_logo = getView(R.id.company_logo);
        uploadLogoBean = new UploadLogoBean(this, mHandler);
        company_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadLogoBean.popBox();
            }
        });
        getView(R.id.post_type_management).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PostTypeListActivity.class);
            }
        });
        initDatas();
    }

    public void initDatas() {
        // Reads the company from the AuthorityBean singleton, which must already hold its
        // authority content.
        BusinessCompanyContent company = AuthorityBean.getInstance().getAuthority().getContent().getCompany();
        ((TextView) getView(R.id.company_name)).setText(company.getName());
        // The company uuid appears twice in the path, as the folder and as the file name. For
        // example, uuid c1 gives …/c1/logo/c1.png; morentupian is passed along with it.
        MyApplication.setGetNoCache(this, "http://storage.vendor.example/" + company.getCompanyUUID() + "/logo/" + company.getCompanyUUID() + ".png", company_logo, R.mipmap.morentupian);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The base class handles the result first, then the bean receives it tagged "logo".
        super.takeSuccess(result);
        uploadLogoBean.takeSuccess(result, "logo");
    }
}
