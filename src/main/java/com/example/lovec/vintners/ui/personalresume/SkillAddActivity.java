/*
 * Lets the user add one skill to a resume: a name typed into a text field, plus a proficiency and
 * a duration picked from popup lists. On submit the activity rebuilds the whole skill list as one
 * tagged string. That string holds the skills already in the ResumeDetail from the launching
 * intent, followed by the new one, and is sent under the key resumeskill through
 * Resume.resumeApply. The screen closes only when that call reports success.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.example.lovec.vintners.entity.personalresume.ResumeSkill;
import com.example.lovec.vintners.method.Resume;
import com.example.lovec.vintners.ui.base.BaseTitleActivity;
import com.example.lovec.vintners.view.ZanePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillAddActivity extends BaseTitleActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_skill_add);
        // The holder must be created and bound before initView, because initView dereferences its
        // fields.
        viewHolder=new ViewHolder();
        ButterKnife.bind(viewHolder,this);
        initView();
        setToolbarTitle("专业技能");
        // resumeDetail stays null when the intent has no such extra, and onClick then sends only
        // the new skill.
        resumeDetail= (ResumeDetail) getIntent().getSerializableExtra(DATA_ENTITY_KEY);
    }

    ViewHolder viewHolder;
    class ViewHolder {
        @Bind(R.id.activity_work_experience)
        LinearLayout activityWorkExperience;
        @Bind(R.id.type)
        EditText type;
        @Bind(R.id.level)
        MyTabButtonPlus level;
        @Bind(R.id.year)
        MyTabButtonPlus year;
        @Bind(R.id.submit)
        TextView submit;
    }

    private ResumeDetail resumeDetail;

    private void initView() {
        viewHolder.level.setTitle("掌握程度");
        // Content starts empty, so submitting without opening a picker sends an empty level or
        // time value.
        viewHolder.level.setContent("");
        viewHolder.level.setOnClickListener(this);

        viewHolder.year.setTitle("使用时间");
        viewHolder.year.setContent("");
        viewHolder.year.setOnClickListener(this);

        viewHolder.submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the skill name is checked here; level and time may still be empty when the request
        // is built.
        if (v==viewHolder.submit) {
            if (TextUtils.isEmpty(viewHolder.type.getText())) {
                Toast.makeText(this, "请填写技能名称", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                // Each skill becomes one [u]…[/u] block holding three
                // [b]key@#@label[/b][i]value[/i] pairs. Blocks are simply concatenated, so one
                // stored skill A plus a new skill B gives value = A's block followed by B's block.
                String value="";
                // Resubmit the existing skills together with the new one
                if (resumeDetail!=null&&resumeDetail.getResumeskill()!=null){
                    for (ResumeSkill mResumeSkill:resumeDetail.getResumeskill()){
                        value=value+"[u][b]name@#@技能类别[/b][i]"+mResumeSkill.getName()+"[/i]" +
                                "[b]level@#@掌握程度[/b][i]"+mResumeSkill.getLevel()+"[/i]" +
                                "[b]time@#@使用时间[/b][i]"+mResumeSkill.getTime()+"[/i][/u]";
                    }
                }
                value=value+ "[u][b]name@#@技能类别[/b][i]"+viewHolder.type.getText().toString()+"[/i]"+
                        "[b]level@#@掌握程度[/b][i]"+viewHolder.level.getContent()+"[/i]" +
                        "[b]time@#@使用时间[/b][i]"+viewHolder.year.getContent()+"[/i][/u]";
                map.put("resumeskill", value);
                // On success the callback shows a toast and finishes the activity. Otherwise it
                // does nothing, so the form stays open with its input.
                Resume.resumeApply(this, map, isSuccess -> {
                    if (isSuccess) {
                        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            }
        }

        if (v==viewHolder.level){
            List<String> strings=new ArrayList<>();
            strings.add("精通");
            strings.add("熟练");
            strings.add("一般");
            // The chosen item's text is written straight into the tab button. The position
            // argument is ignored, so only the displayed text reaches the request.
            ZanePopupWindow zanePopupWindow = showZanePopupWindow("选择掌握程度", strings);
            zanePopupWindow.setOnZanePopupWindowClickListener((view, position, info) -> {
                viewHolder.level.setContent((String) info);
            });
        }

        if (v==viewHolder.year){
            List<String> strings=new ArrayList<>();
            strings.add("1年");
            strings.add("2年");
            strings.add("3年");
            strings.add("4年");
            ZanePopupWindow zanePopupWindow = showZanePopupWindow("选择使用时间", strings);
            // Picking a duration overwrites any earlier choice, so the last selection is the one
            // submitted.
            zanePopupWindow.setOnZanePopupWindowClickListener((view, position, info) -> {
                viewHolder.year.setContent((String) info);
            });
        }

    }

    /**
     * Holds the most recently shown popup; each call to showZanePopupWindow replaces it.
     */
    ZanePopupWindow zanePopupWindow;

    /**
     * Creates a popup over the given list and centres it in the window that holds the submit view.
     * It returns the popup so the caller can attach a selection listener after it is already
     * showing.
     */
    public ZanePopupWindow showZanePopupWindow(String title, List<String> list) {
        zanePopupWindow = new ZanePopupWindow(this, list);
        zanePopupWindow.showAtLocation(viewHolder.submit, Gravity.CENTER, 0, 0);
        return zanePopupWindow;
    }

}
