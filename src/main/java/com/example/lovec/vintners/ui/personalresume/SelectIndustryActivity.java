/*
 * Lets the user pick one industry, or one job post under a parent category when catpid is given,
 * from a list loaded through Resume.resumeindustry, and returns the pick to the caller. The item
 * passed in the intent gets a check icon when its cat id matches a loaded entry. Tapping any row
 * returns that row and closes the screen.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ResumeIndustry;
import com.example.lovec.vintners.method.Resume;
import com.example.lovec.vintners.ui.base.BaseListTitleActivity;
import com.zz.component.adapter.BaseAdapterHelper;
import com.zz.component.adapter.CommonAdapter;

import java.util.List;

public class SelectIndustryActivity extends BaseListTitleActivity {

    /**
     * Created along with the activity instance, before onCreate runs; rows show the check icon
     * only for entries flagged as selected.
     */
    CommonAdapter<ResumeIndustry> industryAdapter = new CommonAdapter<ResumeIndustry>(this, R.layout.item_select_industry) {

        @Override
        public void onUpdate(BaseAdapterHelper helper, ResumeIndustry item, int position) {
            ImageView imageView = helper.getView(R.id.iv_select);
            if (item.isSelected())
                imageView.setVisibility(View.VISIBLE);
            else
                imageView.setVisibility(View.GONE);

            helper.setText(R.id.item_tv, item.getCatName());
        }
    };
    @Bind(R.id.listview)
    ListView listview;
    ResumeIndustry currentResumeIndustry;
    String catpid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_select_industry);
        ButterKnife.bind(this);
        // getExtras() returns null when the intent has no extras, so callers must attach some even
        // when the entity itself is absent.
        currentResumeIndustry = (ResumeIndustry)getIntent().getExtras().getSerializable(DATA_ENTITY_KEY);
        catpid = getIntent().getStringExtra("catpid");//catpid为空时选择行业,不为空时选择职位
        if (TextUtils.isEmpty(catpid)) {
            setToolbarTitle("选择行业");
        } else {
            setToolbarTitle("选择岗位");
        }
        listview.setAdapter(industryAdapter);
        // The tapped item goes back to the caller under "data".
        listview.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("data", (ResumeIndustry) industryAdapter.getItem(position)));
            finish();
        });
        Resume.resumeindustry(this, catpid, (isSuccess, data) -> {
            if (isSuccess && data != null) {
                List<ResumeIndustry> entitys = (List<ResumeIndustry>) data;
                if(currentResumeIndustry != null){
                    for(ResumeIndustry resumeIndustry : entitys){
                        // Matched by cat id rather than object identity, because the loaded
                        // entries are separate objects; several entries sharing one id would all
                        // be checked.
                        if(TextUtils.equals(currentResumeIndustry.getCatId(), resumeIndustry.getCatId())){
                            resumeIndustry.setSelected(true);
                        }
                    }
                }
                // Until this callback succeeds with data the list stays empty, so no row can be
                // tapped; a failed load leaves it empty.
                industryAdapter.setData(entitys);
            }
        });
    }
}
