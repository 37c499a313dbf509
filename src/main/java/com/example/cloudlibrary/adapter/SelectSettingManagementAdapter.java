/*
 * Binds staff entries into rows showing avatar, name, department and post, with a check mark for
 * entries flagged as selected. The avatar path is built from the signed-in company's uuid and the
 * staff member's uuid. If any part is missing, it falls back to the forum head image of the
 * current user.
 */
package com.example.cloudlibrary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base_library.BaseAdapter.MyCommonAdapter;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.userInfo.UserInformation;
import com.example.cloudlibrary.MyApplication;
import com.example.cloudlibrary.R;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.jswcrm.json.staff.StaffListItemContent;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class SelectSettingManagementAdapter extends MyCommonAdapter<StaffListItemContent> {

    public SelectSettingManagementAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, StaffListItemContent staffListItemContent, int position) {
        RoundImageView user_headImg = holder.getView(R.id.user_headImg);


        TextView user_name=holder.getView(R.id.user_name);
        TextView user_psot=holder.getView(R.id.user_psot);
        ImageView select_img=holder.getView(R.id.select_img);
        // The mark is hidden explicitly so a recycled row does not keep the previous entry's mark.
        if (staffListItemContent.getSelect()){
            select_img.setVisibility(View.VISIBLE);
        }else {
            select_img.setVisibility(View.GONE);
        }

        /**
         * 加载用户头像
         */
        Authority authority = AuthorityBean.getInstance().getAuthority();
        // Every link from the authority down to the company uuid, plus the staff uuid, must be
        // non-null before the path is built; otherwise the else branch runs.
        if (authority!=null&&authority.getContent()!=null&&authority.getContent().getEmployee()!=null&&authority.getContent().getEmployee().getCompany_uuid()!=null
                &&staffListItemContent.getStaff_uuid()!=null){
            final String url = "http://company-storage.example/"+ authority.getContent().getEmployee().getCompany_uuid()+"/face/"+staffListItemContent.getStaff_uuid()+".png";
            MyApplication.setGlide(mContext,url,user_headImg,R.mipmap.morenhead);

        }else {
            // The fallback uses the signed-in user's uid, not this staff member's, so every row
            // that falls back shows the same image.
            MyApplication.setGlide(mContext, HttpUrl.ForumDetailedHead+ UserInformation.getInstance().getUserInformationContent().getUid(),user_headImg,R.mipmap.morenhead);

        }
        user_name.setText(staffListItemContent.getName());
        // Department and post follow the label and are joined by a space, e.g. "Sales Manager".
        user_psot.setText("职位："+staffListItemContent.getDepartment_name()+" "+staffListItemContent.getPost_name());
    }
}
