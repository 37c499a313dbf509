/*
 * Screen for editing a resume's job intention, made up of expected salary, industry and function.
 * onCreate reads the passed ResumeDetail, binds the views, prefills them and starts fetching the
 * salary options. The industry is picked with request 1111 and the function with request 2222, and
 * the function picker is limited to the chosen industry through "catpid". Choosing a new industry
 * therefore clears the function. onSubmit checks all three values and sends them in one
 * Resume.resumeApply call.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ResumeDetail;
import com.example.lovec.vintners.entity.personalresume.ResumeIndustry;
import com.example.lovec.vintners.entity.personalresume.ResumeParameter;
import com.example.lovec.vintners.method.Resume;
import com.example.lovec.vintners.ui.base.BaseTitleActivity;
import com.example.lovec.vintners.view.SelectePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkIntentionActivity extends BaseTitleActivity implements View.OnClickListener {
    @Bind(R.id.salary)
    MyTabButtonPlus salary;
    @Bind(R.id.industrytype)
    MyTabButtonPlus industrytype;
    @Bind(R.id.funtype)
    MyTabButtonPlus funtype;
    @Bind(R.id.submit)
    TextView submit;
    /**
     * Chosen industry; it must be non-null before a function can be picked or the form submitted.
     */
    ResumeIndustry resumeIndustry;
    /**
     * Chosen function; it is reset to null whenever a new industry comes back.
     */
    ResumeIndustry funt;
    /**
     * Salary labels from the server; this stays null until a getResumeParameter call succeeds.
     */
    List<String> currentSalary;
    ResumeDetail resumeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_work_intention);
        // Read before initView, which prefills the rows from it.
        resumeDetail = (ResumeDetail) getIntent().getSerializableExtra(DATA_ENTITY_KEY);
        setToolbarTitle("求职意向");
        // Must precede initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
        // The options are fetched up front so the first salary tap can open the list; a failed
        // fetch leaves currentSalary null.
        Resume.getResumeParameter(this, new Resume.BaseCallBack() {
            @Override
            public void onBaseBack(boolean isSuccess, Object object) {
                if (isSuccess && object != null) {
                    ResumeParameter parameter = (ResumeParameter) object;
                    currentSalary = parameter.getSalaryList();
                }
            }
        });
    }

    private void initView() {
        salary.setContent("");
        salary.setTitle("期望月薪");
        salary.setOnClickListener(this);
        industrytype.setContent("");
        industrytype.setTitle("期望行业");
        industrytype.setOnClickListener(this);
        funtype.setContent("");
        funtype.setTitle("期望岗位");
        funtype.setOnClickListener(this);
        // For prefilled values only the category ids are known, so the row text comes from the
        // detail's name fields instead.
        if(resumeDetail!=null) {
            salary.setContent(resumeDetail.getResumesalary());
            industrytype.setContent(resumeDetail.getResumeindustrytypename());
            funtype.setContent(resumeDetail.getResumefuntypename());
            resumeIndustry = new ResumeIndustry();
            funt = new ResumeIndustry();
            resumeIndustry.setCatId(resumeDetail.getResumeindustrytype());
            funt.setCatId(resumeDetail.getResumefuntype());
        }
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == industrytype) {
            Intent intent = new Intent(this, SelectIndustryActivity.class);
            intent.putExtra(DATA_ENTITY_KEY, resumeIndustry);
            startActivityForResult(intent, 1111);
        } else if (v == funtype) {
            // Without an industry there is no parent id to scope the function list.
            if (resumeIndustry == null) {
                Toast.makeText(this, "请先选择期望行业", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, SelectIndustryActivity.class);
                intent.putExtra(DATA_ENTITY_KEY, funt);
                intent.putExtra("catpid", resumeIndustry.getCatId());
                startActivityForResult(intent, 2222);
            }
        } else if (v == salary) {
            // With no options loaded yet, this tap only starts a fetch; the popup opens on a later
            // tap once the fetch has filled currentSalary.
            if (currentSalary == null) {
                Resume.getResumeParameter(this, new Resume.BaseCallBack() {
                    @Override
                    public void onBaseBack(boolean isSuccess, Object object) {
                        if (isSuccess && object != null) {
                            ResumeParameter parameter = (ResumeParameter) object;
                            currentSalary = parameter.getSalaryList();
                        }
                    }
                });
            } else {
                // The current content is passed in as the preselected entry.
                SelectePopupWindow popupWindow = showSelectPopupWindow(currentSalary, salary.getContent());
                popupWindow.setOnZanePopupWindowClickListener(new SelectePopupWindow.OnZanePopupWindowClickListener() {
                    @Override
                    public void OnClick(View v, int position, Object info) {
                        // info can be cast to String because the list shown is currentSalary.
                        salary.setContent((String) info);
                    }
                });
            }
        } else if (v == submit) {
            onSubmit();
        }
    }

    private void onSubmit() {
        // Checks run in order (salary, then industry, then function), and the first failure shows
        // its message and stops.
        if (TextUtils.isEmpty(salary.getContent())) {
            Toast.makeText(this, "请选择薪水", Toast.LENGTH_SHORT).show();
        } else if (resumeIndustry == null) {
            Toast.makeText(this, "请选择行业", Toast.LENGTH_SHORT).show();
        } else if (funt == null) {
            Toast.makeText(this, "请选择岗位", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("resumesalary", salary.getContent());
            param.put("resumeindustrytype", resumeIndustry.getCatId());
            // Requires the function's id to contain at least one digit: "12" passes, while ""
            // gives "" and is rejected. The full id is sent, not the digits extracted from it.
            String temp = getNumbers(funt.getCatId());
            if(temp.length()>0){
                param.put("resumefuntype", funt.getCatId());
            }else{
                Toast.makeText(this,"请选择岗位",Toast.LENGTH_SHORT).show();
                return;
            }
            // Only success is handled, by showing a message and closing; after a failure the form
            // stays open with no message.
            Resume.resumeApply(this, param, new Resume.CurrentCallback() {
                @Override
                public void onCurrentRespone(boolean isSuccess) {
                    if (isSuccess) {
                        Toast.makeText(WorkIntentionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }
    //取整数
    public String getNumbers(String content) {
        // Returns the first run of digits, so "ab42c7" gives "42", and returns "" when there is
        // none.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    @Override
    public SelectePopupWindow showSelectPopupWindow(List<String> strings, String currentSelect) {
        SelectePopupWindow popupWindow = new SelectePopupWindow(this, strings, currentSelect);
        popupWindow.showAtCent();
        return popupWindow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned Intent is read.
        if (data != null) {
            if (requestCode == 1111) {
                resumeIndustry = (ResumeIndustry) data.getSerializableExtra("data");
                if (resumeIndustry != null) {
                    industrytype.setContent(resumeIndustry.getCatTitle());
                    // The function is cleared because functions belong to the previously chosen
                    // industry.
                    funtype.setContent("");
                    funt = null;
                }
            } else if (requestCode == 2222) {
                // A result without "data" leaves funt null, and onSubmit then asks for a function.
                funt = (ResumeIndustry) data.getSerializableExtra("data");
                if (funt != null) {
                    funtype.setContent(funt.getCatTitle());
                }
            }
        }
    }
}
