/*
 * Adds one language to a resume. The user types a language name and picks a level and a read/write
 * rating from a popup with three fixed choices; submit then posts the whole language list under
 * resumelanguage. Both pickers share one popup listener, so currentClickView records which picker
 * opened the popup, and setContent writes the choice back there. Languages already in the
 * ResumeDetail from the intent are sent again ahead of the new one, and the screen closes only
 * after a successful post.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.control_library.MyTabButtonPlus;
import com.example.control_library.TakePhotoPopWin;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ResumeDetail;
import com.example.lovec.vintners.entity.personalresume.ResumeLanguage;
import com.example.lovec.vintners.method.Resume;
import com.example.lovec.vintners.ui.base.BaseTitleActivity;

import java.util.HashMap;
import java.util.Map;

public class LanguageSkillActivity extends BaseTitleActivity implements View.OnClickListener {

    ViewHolder viewHolder;

    ResumeDetail resumeDetail;
    /**
     * A new popup replaces this on every picker tap, and the shared listener dismisses whichever
     * one was shown last.
     */
    TakePhotoPopWin takePhotoPopWin;// 自定义弹出框类
    /**
     * Set just before each popup opens and read by setContent when a choice is tapped.
     */
    View currentClickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_language_skill);
        viewHolder = new ViewHolder();
        ButterKnife.bind(viewHolder, this);
        initView();
        setToolbarTitle("添加语言");
        resumeDetail = (ResumeDetail) getIntent().getSerializableExtra(DATA_ENTITY_KEY);
    }

    private void initView() {
        viewHolder.level.setTitle("掌握程度");
        viewHolder.level.setContent("");
        viewHolder.level.setOnClickListener(this);
        viewHolder.readSkill.setTitle("读写能力");
        viewHolder.readSkill.setContent("");
        viewHolder.readSkill.setOnClickListener(this);
        viewHolder.submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == viewHolder.submit) {
            Map<String, String> mapPost = new HashMap<>();
            // The field carries the full list, not only the new entry: each saved language becomes
            // one [u]...[/u] block, and the form's entry is appended last. For example, with two
            // saved languages the posted value has three blocks.
            String languageContent = "";
            if (resumeDetail != null && resumeDetail.getResumelanguage() != null) {
                for (ResumeLanguage resumeLanguage : resumeDetail.getResumelanguage()) {
                    // Each block tags name, level and time as [b]key@#@label[/b], each followed by
                    // its value inside [i]...[/i].
                    languageContent = languageContent +
                            "[u]" +
                            "[b]name@#@语言类别[/b][i]" + resumeLanguage.getName() + "[/i]" +//语言类别
                            "[b]level@#@掌握程度[/b][i]" + resumeLanguage.getLevel() + "[/i]" +//掌握程度
                            "[b]time@#@读写听能力[/b][i]" + resumeLanguage.getTime() + "[/i]" +//读写听能力
                            "[/u]";
                }
            }
            languageContent = languageContent +
                    "[u]" +
                    "[b]name@#@语言类别[/b][i]" + viewHolder.type.getText().toString() + "[/i]" +//语言类别
                    "[b]level@#@掌握程度[/b][i]" + viewHolder.level.getContent() + "[/i]" +//掌握程度
                    "[b]time@#@读写听能力[/b][i]" + viewHolder.readSkill.getContent() + "[/i]" +//读写听能力
                    "[/u]";
            mapPost.put("resumelanguage", languageContent);
            Resume.resumeApply(this, mapPost, isSuccess -> {
                if (isSuccess) {
                    Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });

        } else if (v == viewHolder.level) {
            currentClickView = viewHolder.level;
            // These three labels must match the strings the popup listener writes back, because
            // the listener picks its text by view id and does not read it from the popup.
            showPopFormBottom("选择熟练程度", "精通", "熟练", "一般");
        } else if (v == viewHolder.readSkill) {
            currentClickView = viewHolder.readSkill;
            showPopFormBottom("选择读写能力", "精通", "熟练", "一般");
        }
    }

    /**
     * Builds a fresh popup with the given title and three choices and centres it on the window,
     * anchored through the submit view.
     */
    public void showPopFormBottom(String title, String content1, String content2, String content3) {
        takePhotoPopWin = new TakePhotoPopWin(this, onClickListener, title, content1, content2, content3);
        takePhotoPopWin.showAtLocation(viewHolder.submit, Gravity.CENTER, 0, 0);
    }

    //为弹出窗口实现监听类
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The ids Content1 to Content3 map by position to the same three labels, and each
                // of these branches dismisses the popup; taps on any other id leave it open.
                case R.id.takephotopopwinContent1:
                    setContent(currentClickView, "精通");
                    takePhotoPopWin.dismiss();
                    break;
                case R.id.takephotopopwinContent2:
                    setContent(currentClickView, "熟练");
                    takePhotoPopWin.dismiss();
                    break;
                case R.id.takephotopopwinContent3:
                    setContent(currentClickView, "一般");
                    takePhotoPopWin.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any view other than level is written to readSkill, so only these two pickers may ever be
     * stored in currentClickView.
     */
    private void setContent(View currentView, String content) {
        if (currentView == viewHolder.level) {
            viewHolder.level.setContent(content);
        } else {
            viewHolder.readSkill.setContent(content);
        }
    }


    class ViewHolder {

        @Bind(R.id.type)
        EditText type;
        @Bind(R.id.level)
        MyTabButtonPlus level;
        @Bind(R.id.readSkill)
        MyTabButtonPlus readSkill;
        @Bind(R.id.submit)
        TextView submit;
        @Bind(R.id.activity_work_experience)
        LinearLayout activityWorkExperience;
    }
}
