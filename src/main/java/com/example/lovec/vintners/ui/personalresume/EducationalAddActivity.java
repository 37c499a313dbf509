/*
 * Edits the education entry of a resume. The form is prefilled from a ResumeDetail passed in the
 * intent, and the degree list for the selection popup is fetched at start, or again on a degree
 * tap if it is still missing. A submit tap checks the three fields in order, then posts school,
 * major and degree through Resume.resumeApply, and the screen closes only after a successful post.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ResumeDetail;
import com.example.lovec.vintners.entity.personalresume.ResumeParameter;
import com.example.lovec.vintners.method.Resume;
import com.example.lovec.vintners.ui.base.BaseTitleActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EducationalAddActivity extends BaseTitleActivity implements View.OnClickListener {

    ViewHolder holder;
    private ResumeDetail resumeDetail;
    /**
     * Stays null until a getResumeParameter call succeeds with data, and onClick checks it to
     * decide whether to fetch the list or show the popup.
     */
    List<String> mDegreeList;//学历列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_educational_add);
        holder = new ViewHolder();
        ButterKnife.bind(holder, this);
        setToolbarTitle("教育经历");

        holder.educational.setTitle("学历");
        holder.educational.setContent("");
        holder.educational.setOnClickListener(this);
        holder.submit.setOnClickListener(this);

        // When the intent carries an existing detail, its school, major and degree prefill the
        // form; without one, the degree keeps the empty content set above.
        resumeDetail = (ResumeDetail) getIntent().getSerializableExtra(DATA_ENTITY_KEY);
        if (resumeDetail != null) {
            holder.college.setText(resumeDetail.getResumeschoolname());
            holder.major.setText(resumeDetail.getResumesubmajor());
            holder.educational.setContent(resumeDetail.getResumedegree());
        }

        Resume.getResumeParameter(this, (isSuccess, data) -> {
            if (isSuccess && data != null) {
                ResumeParameter entity = (ResumeParameter) data;
                mDegreeList = entity.getDegreeList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == holder.educational) {
            // A tap while the list is missing only starts the fetch and opens no popup, so the
            // user has to tap again once the list has arrived.
            if (mDegreeList == null) {
                Resume.getResumeParameter(this, (isSuccess, data) -> {
                    if (isSuccess && data != null) {
                        ResumeParameter entity = (ResumeParameter) data;
                        mDegreeList = entity.getDegreeList();

                    }
                });
            } else {
                // The current degree text is passed along with the list, and the info of the
                // picked entry replaces the degree shown.
                showSelectPopupWindow(mDegreeList, holder.educational.getContent())
                        .setOnZanePopupWindowClickListener((view, position, info) -> {
                            holder.educational.setContent(((String) info));
                        });
            }
        } else if (v == holder.submit) {
            // Fields are checked in the order school, major, degree, and only the first empty one
            // is reported, so one tap shows at most one message.
            if (holder.college.getText().toString().equals("") || holder.college.getText().toString() == null || holder.college.getText().toString().length() <= 0) {
                Toast.makeText(this, "请填写学校名称.", Toast.LENGTH_LONG).show();
            } else if (holder.major.getText().toString().equals("") || holder.major.getText().toString() == null || holder.major.getText().toString().length() <= 0) {
                Toast.makeText(this, "请填写专业名称.", Toast.LENGTH_LONG).show();
            } else if (holder.educational.getContent().toString().equals("") || holder.educational.getContent().toString() == null || holder.educational.getContent().toString().length() <= 0) {
                Toast.makeText(this, "请选中学历.", Toast.LENGTH_LONG).show();
            } else {
                Map<String, String> mapPost = new HashMap<>();
                mapPost.put("resumeschoolname", holder.college.getText().toString());
                mapPost.put("resumesubmajor", holder.major.getText().toString());
                mapPost.put("resumedegree", holder.educational.getContent().toString());
                // On failure nothing is shown here, and the form stays open with its input.
                Resume.resumeApply(this, mapPost, isSuccess -> {
                    if (isSuccess) {
                        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }
    }

    class ViewHolder {

        @Bind(R.id.college)
        EditText college;
        @Bind(R.id.major)
        EditText major;
        @Bind(R.id.educational)
        MyTabButtonPlus educational;
        @Bind(R.id.submit)
        TextView submit;
        @Bind(R.id.activity_work_experience)
        LinearLayout activityWorkExperience;
    }
}
