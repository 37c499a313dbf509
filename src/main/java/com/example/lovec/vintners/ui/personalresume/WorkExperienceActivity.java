/*
 * Screen for adding one work-experience entry to a resume. onCreate inflates the form, binds the
 * ViewHolder and reads the ResumeDetail passed under DATA_ENTITY_KEY. onClick routes taps by view
 * identity: the two time rows open a TimeSelector, and the trade row opens SelectIndustryActivity
 * with request code 1111, whose answer onActivityResult stores. Submit validates the text fields,
 * then encodes the existing work entries followed by the new one into a single tagged string and
 * sends it through Resume.resumeApply.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.lovec.vintners.entity.personalresume.ResumeIndustry;
import com.example.lovec.vintners.entity.personalresume.ResumeWork;
import com.example.lovec.vintners.method.Resume;
import com.example.lovec.vintners.ui.base.BaseTitleActivity;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.zz.component.view.date.TimeUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;

public class WorkExperienceActivity extends BaseTitleActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Filled by ButterKnife.bind in onCreate; every handler reads its views through it.
     */
    ViewHolder viewHolder;
    /**
     * Today's date, captured in onCreate.
     */
    private int year, monthOfYear, dayOfMonth;
    /**
     * Preset to today in onCreate, with this activity as the listener that receives onDateSet.
     */
    DatePickerDialog datePickerDialog;
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Last industry chosen; it is passed back to SelectIndustryActivity as the current choice and
     * stays null until a result arrives.
     */
    ResumeIndustry resumeIndustry;
    /**
     * onDateSet compares it with the start-time row; any other value, including null, sends the
     * date to the end-time row.
     */
    View currentClickItem;
    /**
     * Resume passed in by the caller; its existing work entries are re-sent on submit, and null
     * means only the new entry is sent.
     */
    private ResumeDetail resumeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_work_experience);
        viewHolder = new ViewHolder();
        // Binds into the holder with the activity as the view source; this must follow addView so
        // the ids exist.
        ButterKnife.bind(viewHolder, this);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH), false);
        initView();
        // If the extra is missing, this is null, and submit then sends only the new entry.
        resumeDetail = (ResumeDetail) getIntent().getSerializableExtra(DATA_ENTITY_KEY);
        setToolbarTitle("工作经历");
    }

    /**
     * Gives the three picker rows their titles and empty content, and routes them and submit to
     * onClick.
     */
    private void initView() {
        viewHolder.trade.setTitle("所属行业");
        viewHolder.trade.setContent("");
        viewHolder.trade.setOnClickListener(this);
        viewHolder.startTime.setTitle("开始时间");
        viewHolder.startTime.setContent("");
        viewHolder.startTime.setOnClickListener(this);
        viewHolder.endTime.setTitle("结束时间");
        viewHolder.endTime.setContent("");
        viewHolder.endTime.setOnClickListener(this);
        viewHolder.submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == viewHolder.startTime) {
            // Both time rows accept picks between the start of 1960 and the end of 2038; a start
            // time is shown exactly as returned.
            TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    viewHolder.startTime.setContent(time);
                }
            }, "1960-1-1 00:00", "2038-12-31 00:00");
            timeSelector.show();
        } else if (v == viewHolder.endTime) {
            TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    // A result of the form "<year>-<month>-<day> <hh:mm>" splits at the space, and
                    // then the date part splits at '-' into year, month and day strings.
                    // Integer.valueOf compares these numerically, so "03" equals 3.
                    String[] year = time.split(" ");
                    String[] year2 = year[0].split("-");
                    // Picking today's date as the end time means "until now"
                    if (TimeUtil.getCurrentYear() == Integer.valueOf(year2[0]) &&
                            TimeUtil.getCurrentMonth() == Integer.valueOf(year2[1]) &&
                            TimeUtil.getCurrentDay() == Integer.valueOf(year2[2])) {
                        // Only the date is compared, so any time of day picked on today's date
                        // still shows 至今.
                        viewHolder.endTime.setContent("至今");
                    } else {
                        viewHolder.endTime.setContent(time);
                    }
                }
            }, "1960-1-1 00:00", "2038-12-31 00:00");
            timeSelector.show();
        } else if (v == viewHolder.submit) {
            Map<String, String> param = new HashMap<>();
            // Only the company and the description are required; the industry and both times may
            // be left empty.
            if (TextUtils.isEmpty(viewHolder.comapyName.getText()) || TextUtils.isEmpty(viewHolder.inputDesrible.getText())) {
                Toast.makeText(this, "请填写必要信息", Toast.LENGTH_SHORT).show();
            } else {
                String comapyName = viewHolder.comapyName.getText().toString();
                String inputDesrible = viewHolder.inputDesrible.getText().toString();
                String trade = viewHolder.trade.getContent();
                String work = "";
                // Existing entries are encoded first and the new one is appended last, so the
                // single resumework value carries the whole list.
                if (resumeDetail != null && resumeDetail.getResumework() != null) {
                    List<ResumeWork> mResumeWorks = resumeDetail.getResumework();
                    for (ResumeWork resumeWork : mResumeWorks) {
                        // Each entry becomes one [u]…[/u] block, and each field inside it becomes
                        // [b]key@#@label[/b][i]value[/i]. One existing entry plus the new one
                        // therefore yields two consecutive blocks.
                        work += "[u][b]yearBegin@#@开始时间[/b][i]" + resumeWork.getYearBegin()
                                + "[/i][b]yearEnd@#@结束时间[/b][i]" + resumeWork.getYearEnd()
                                + "[/i][b]company@#@公司[/b][i]" + resumeWork.getCompany()
                                + "[/i][b]cats@#@职位[/b][i]" + resumeWork.getCats()
                                + "[/i][b]summary@#@简介[/b][i]" + resumeWork.getSummary() + "[/i][/u]";
                    }
                }
                // The industry's display title is what goes into the cats field.
                work += "[u][b]yearBegin@#@开始时间[/b][i]" + viewHolder.startTime.getContent()
                        + "[/i][b]yearEnd@#@结束时间[/b][i]" + viewHolder.endTime.getContent()
                        + "[/i][b]company@#@公司[/b][i]" + comapyName
                        + "[/i][b]cats@#@职位[/b][i]" + trade
                        + "[/i][b]summary@#@简介[/b][i]" + inputDesrible + "[/i][/u]";
                param.put("resumework", work);
                // On success the screen closes; on failure it stays open with the form intact, so
                // submitting again is possible.
                Resume.resumeApply(this, param, new Resume.CurrentCallback() {
                    @Override
                    public void onCurrentRespone(boolean isSuccess) {
                        if (isSuccess) {
                            Toast.makeText(WorkExperienceActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(WorkExperienceActivity.this, "提交失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        } else if (v == viewHolder.trade) {
            // Request code 1111 is the one onActivityResult checks.
            Intent intent = new Intent(this, SelectIndustryActivity.class);
            intent.putExtra(DATA_ENTITY_KEY, resumeIndustry);
            startActivityForResult(intent, 1111);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent on request 1111 is read.
        if (data != null && requestCode == 1111) {
            // The field is assigned before the null check, so a result without "data" clears the
            // stored choice while the row keeps its old text.
            resumeIndustry = (ResumeIndustry) data.getSerializableExtra("data");
            if (resumeIndustry != null) {
                viewHolder.trade.setContent(resumeIndustry.getCatTitle());
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // month is zero-based, so it is incremented: month 0, day 9 gives "<year>-1-9", with no
        // zero padding.
        if (currentClickItem == viewHolder.startTime) {
            viewHolder.startTime.setContent(year + "-" + (month + 1) + "-" + day);
        } else {
            viewHolder.endTime.setContent(year + "-" + (month + 1) + "-" + day);
        }
    }

    /**
     * Non-static inner holder; its fields are package-private so the binder in the same package
     * can assign them.
     */
    class ViewHolder {
        @Bind(R.id.name_layout)
        LinearLayout nameLayout;
        @Bind(R.id.comapyName)
        EditText comapyName;
        @Bind(R.id.trade)
        MyTabButtonPlus trade;
        @Bind(R.id.startTime)
        MyTabButtonPlus startTime;
        @Bind(R.id.endTime)
        MyTabButtonPlus endTime;
        @Bind(R.id.input_desrible)
        EditText inputDesrible;
        @Bind(R.id.submit)
        TextView submit;
        @Bind(R.id.activity_work_experience)
        LinearLayout activityWorkExperience;
    }
}
