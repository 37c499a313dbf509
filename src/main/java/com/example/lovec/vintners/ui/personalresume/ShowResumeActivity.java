/*
 * Shows one user's resume as a read-only page, with a toggle that shows or hides the basic details
 * and a button to favourite or unfavourite the resume. onCreate reads the user id and an optional
 * title from the intent, binds the views, attaches three list adapters and hides the detail block.
 * onResume then requests the resume by id and loads the avatar, or closes the screen if the id is
 * empty. The Volley response fills the text views, hands the work, skill and language lists to
 * their adapters and stores the ResumeDetail. onClick and the two favourite callbacks later read
 * and update that stored object.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.userInfo.OtherUserInformation;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ResumeDetail;
import com.example.lovec.vintners.entity.personalresume.ResumeLanguage;
import com.example.lovec.vintners.entity.personalresume.ResumeSkill;
import com.example.lovec.vintners.entity.personalresume.ResumeWork;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.method.Resume;
import com.example.lovec.vintners.ui.base.BasePhotoActivity;
import com.google.gson.reflect.TypeToken;
import com.zz.component.adapter.CommonAdapter;
import com.zz.component.view.CircleImageView;
import com.zz.component.view.date.TimeUtil;
import com.zz.component.view.swipemenu.SwipeMenuListView;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * addView, setToolbarTitle, setBackgroundColor, mapToken and the onPictureChoosed hook are not
 * declared here; they come from the BasePhotoActivity chain.
 */
public class ShowResumeActivity extends BasePhotoActivity implements View.OnClickListener {
    /**
     * Intent extra key for the id of the user whose resume is shown. Without it, onResume shows a
     * failure toast and finishes the activity.
     */
    public static final String USERID_DATA = "USERID_DATA";
    /**
     * Intent extra key for an optional toolbar title. A null or empty value falls back to the
     * default title set in onCreate.
     */
    public static final String TITLE_DATA = "TITLE_DATA";
    /**
     * Starts as an empty string and is replaced in onCreate by the intent extra, which may be
     * null. TextUtils.isEmpty in onResume treats null and "" the same way.
     */
    String userId = "";
    @Bind(R.id.view)
    View view;
    @Bind(R.id.head)
    CircleImageView head;
    @Bind(R.id.edit_info)
    ImageView editInfo;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.genderAndAge)
    TextView genderAndAge;
    @Bind(R.id.localAndPosition)
    TextView localAndPosition;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.year)
    TextView year;
    @Bind(R.id.basicInfoShow)
    ImageView basicInfoShow;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.email)
    TextView email;
    @Bind(R.id.idcard)
    TextView idcard;
    @Bind(R.id.local)
    TextView local;
    @Bind(R.id.estimate_detail)
    TextView estimateDetail;
    @Bind(R.id.estimate_detail_layout)
    LinearLayout estimateDetailLayout;
    @Bind(R.id.layout)
    RelativeLayout layout;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.work_experience_title)
    LinearLayout workExperienceTitle;
    @Bind(R.id.line3)
    View line3;
    @Bind(R.id.companyList)
    SwipeMenuListView companyList;
    @Bind(R.id.line41)
    View line41;
    @Bind(R.id.jobIntention_title)
    TextView jobIntentionTitle;
    @Bind(R.id.jobIntention)
    LinearLayout jobIntention;
    @Bind(R.id.line51)
    View line51;
    @Bind(R.id.jobIntention_yuexun)
    TextView jobIntentionYuexun;
    @Bind(R.id.jobIntention_hangye)
    TextView jobIntentionHangye;
    @Bind(R.id.jobIntention_gangwei)
    TextView jobIntentionGangwei;
    @Bind(R.id.educational_college)
    TextView educationalCollege;
    @Bind(R.id.educational_department)
    TextView educationalDepartment;
    @Bind(R.id.educational_xueli)
    TextView educationalXueli;
    @Bind(R.id.college_layout)
    LinearLayout collegeLayout;
    @Bind(R.id.line6)
    View line6;
    @Bind(R.id.skill_layout_title)
    LinearLayout skillLayoutTitle;
    @Bind(R.id.line8)
    View line8;
    @Bind(R.id.skillList)
    SwipeMenuListView skillList;
    @Bind(R.id.line7)
    View line7;
    @Bind(R.id.language_skill_layout_title)
    LinearLayout languageSkillLayoutTitle;
    @Bind(R.id.line9)
    View line9;
    @Bind(R.id.languageSkillList)
    SwipeMenuListView languageSkillList;
    @Bind(R.id.line10)
    View line10;
    @Bind(R.id.activity_my_resume)
    RelativeLayout activityMyResume;
    /**
     * Hold the lists from the most recent successful response; each is the same list object handed
     * to its adapter.
     */
    private List<ResumeWork> resumeWorks;
    private List<ResumeSkill> resumeSkills;
    private List<ResumeLanguage> resumeLanguages;
    /**
     * Renders one ResumeWork per row of companyList, using the item_work_resume layout.
     */
    CommonAdapter<ResumeWork> wotkResumAdapter = new CommonAdapter<ResumeWork>(this, R.layout.item_work_resume) {
        @Override
        protected void convert(View convertView, final List<ResumeWork> data, final int position) {
            TextView companyName = (TextView) convertView.findViewById(R.id.companyName);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            TextView position1 = (TextView) convertView.findViewById(R.id.position);
            TextView workDescription = (TextView) convertView.findViewById(R.id.workDescription);
            ResumeWork resumeWork = data.get(position);
            companyName.setText(resumeWork.getCompany());
            // The "" + prefix turns whatever type getYearBegin returns into a String for
            // TimeUtil.getTime, which formats it with TIME_STYLE_4. The trailing + "" does the
            // same for the result.
            String workStarttime = TimeUtil.getTime("" + resumeWork.getYearBegin(), TimeUtil.TIME_STYLE_4) + "";
            // A null end year marks a current job, shown as the start time, "-" and "至今" (to the
            // present). Otherwise both ends are formatted the same way, giving start-end.
            if (resumeWork.getYearEnd() == null) {
                time.setText(workStarttime + "-" + "至今");
            } else {
                String workEndtime = TimeUtil.getTime("" + resumeWork.getYearEnd(), TimeUtil.TIME_STYLE_4) + "";
                time.setText(workStarttime + "-" + workEndtime);
            }
            position1.setText(resumeWork.getCats());
            workDescription.setText(resumeWork.getSummary());
        }
    };
    /**
     * Null until the first successful response. onClick checks it, so taps on the favourite button
     * before loading do nothing. The favourite callbacks update its fav flag.
     */
    private ResumeDetail resumeDetail;
    /**
     * Skill rows and language rows share the item_resume_skill layout and its name, level and time
     * views; only the label text put before each value differs.
     */
    CommonAdapter<ResumeSkill> skillCommonAdapter = new CommonAdapter<ResumeSkill>(this, R.layout.item_resume_skill) {
        @Override
        protected void convert(View convertView, final List<ResumeSkill> data, final int position) {
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView level = (TextView) convertView.findViewById(R.id.level);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            ResumeSkill resumeSkill = data.get(position);
            name.setText("技能类别    " + resumeSkill.getName());
            level.setText("熟练程度    " + resumeSkill.getLevel());
            time.setText("使用时间    " + resumeSkill.getTime());
        }
    };
    /**
     * In language rows the time view holds the reading and writing ability (读写能力) value rather
     * than a duration.
     */
    CommonAdapter<ResumeLanguage> languageCommonAdapter = new CommonAdapter<ResumeLanguage>(this, R.layout.item_resume_skill) {
        @Override
        protected void convert(View convertView, final List<ResumeLanguage> data, final int position) {
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView level = (TextView) convertView.findViewById(R.id.level);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            ResumeLanguage resumeLanguage = data.get(position);
            name.setText("语言类别    " + resumeLanguage.getName());
            level.setText("掌握程度    " + resumeLanguage.getLevel());
            time.setText("读写能力    " + resumeLanguage.getTime());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout added here provides the ids that ButterKnife.bind looks up below, so this
        // call has to come first.
        addView(R.layout.activity_show_resume);
        this.setBackgroundColor(Color.parseColor("#11cb87"));
        String title = getIntent().getStringExtra(TITLE_DATA);
        // May be null if the extra is absent; onResume handles that case.
        userId = getIntent().getStringExtra(USERID_DATA);
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title);
        } else {
            setToolbarTitle("简历详情");
        }

        // Binding must come before the setAdapter and listener calls below, because those calls
        // use the bound fields.
        ButterKnife.bind(this);
        companyList.setAdapter(wotkResumAdapter);
        skillList.setAdapter(skillCommonAdapter);
        languageSkillList.setAdapter(languageCommonAdapter);
        // The basic-info block starts hidden while basicInfoShow starts unselected, so the
        // toggle's selected state matches whether the block is visible.
        layout.setVisibility(View.GONE);
        basicInfoShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state acts as the toggle. A tap on a selected arrow hides the block
                // and clears the selection; a tap on an unselected one shows the block and selects
                // it.
                if (v.isSelected()) {
                    basicInfoShow.setSelected(false);
                    layout.setVisibility(View.GONE);

                } else {
                    basicInfoShow.setSelected(true);
                    layout.setVisibility(View.VISIBLE);

                }

            }
        });

        // The favourite button goes to this activity's onClick; the basic-info toggle above uses
        // its own listener.
        editInfo.setOnClickListener(this);
    }

    @Override
    protected void onPictureChoosed(String filePath, String displayName) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (OtherUserInformation.getInstance().getUserInformationContent() != null) {
        }
        // This runs on every resume, not only the first, so coming back to the screen reloads both
        // the resume and the avatar.
        if (!TextUtils.isEmpty(userId)) {
            getResumeDetail("" + userId);
            // The avatar URL is the resumeavatar base, then "/", then the user id; for example, id
            // 42 gives base + "/42".
            initImage(HttpUrl.resumeavatar + "/" + userId);
        } else {
            // With no id there is nothing to load, so the screen reports the failure and closes.
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Loads the image at url into the round head view through the app's Glide helper.
     */
    private void initImage(String url) {
        MyApplication.setGlide(this, url, head);
    }

    /**
     * Chooses between favouriting and unfavouriting by the current fav flag. The result arrives in
     * onFavResult or onFavCancelResult, which change the flag only on success. After a failed
     * call, the next tap therefore tries the same action again.
     */
    @Override
    public void onClick(View v) {
        // 简历尚未加载完成时不处理收藏
        if (v == editInfo && resumeDetail != null) {

            if (!resumeDetail.isFav()) {
                Resume.jobresumefav(this, resumeDetail.getUserid(), this::onFavResult);
            } else {
                Resume.jobresumefavcancel(this, resumeDetail.getUserid(), this::onFavCancelResult);
            }
        }
    }

    /**
     * On success, marks the resume as favourited and shows the yellow icon. On failure it only
     * shows a toast, leaving both the flag and the icon unchanged.
     */
    final void onFavResult(boolean isSuccess) {
        if (isSuccess) {
            Toast.makeText(ShowResumeActivity.this, "收藏简历成功", Toast.LENGTH_SHORT).show();
            resumeDetail.setFav(true);
            if (resumeDetail.isFav()) {
                editInfo.setImageResource(R.drawable.sc_yellow);
            } else {
                editInfo.setImageResource(R.drawable.sc_gray);
            }
        } else {
            Toast.makeText(ShowResumeActivity.this, "收藏简历失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success, clears the favourite flag and shows the gray icon. On failure it only shows a
     * toast, leaving the flag and icon as they were.
     */
    final void onFavCancelResult(boolean isSuccess) {
        if (isSuccess) {
            Toast.makeText(ShowResumeActivity.this, "取消收藏简历成功", Toast.LENGTH_SHORT).show();
            resumeDetail.setFav(false);
            if (resumeDetail.isFav()) {
                editInfo.setImageResource(R.drawable.sc_yellow);
            } else {
                editInfo.setImageResource(R.drawable.sc_gray);
            }
        } else {
            Toast.makeText(ShowResumeActivity.this, "取消收藏简历失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取简历详细信息
     *
     * @param uid 用户 id
     */
    private void getResumeDetail(String uid) {
        // Sends a GET to the resumedetail URL with the id as the uid query parameter; for example,
        // id 42 gives resumedetail + "?uid=42".
        StringRequest stringRequest = new StringRequest(HttpUrl.resumedetail + "?uid=" + uid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The HUD is dismissed on both the success and the error path before
                        // anything else happens.
                        SVProgressHUD.dismiss(ShowResumeActivity.this);
                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // a GsonResponseBean whose data bean is a ResumeDetail.
                        GsonResponseBean<ResumeDetail> gsonResponseBean = GsonUtil.fromJson(response,
                                new TypeToken<GsonResponseBean<ResumeDetail>>() {
                                }.getType());
                        // Only a message of exactly "OK" fills the page. Any other message shows
                        // no toast and leaves both the views and the stored resume as they were.
                        if (TextUtils.equals(gsonResponseBean.getMessage(), "OK")) {
                            resumeDetail = gsonResponseBean.getDataBean();

                            // Each list is stored in its field and passed to its adapter, so the
                            // three lists redraw from the new data.
                            resumeWorks = resumeDetail.getResumework();
                            wotkResumAdapter.setData(resumeWorks);

                            resumeSkills = resumeDetail.getResumeskill();
                            skillCommonAdapter.setData(resumeSkills);

                            resumeLanguages = resumeDetail.getResumelanguage();
                            languageCommonAdapter.setData(resumeLanguages);
                            educationalCollege.setText(resumeDetail.getResumeschoolname());
                            educationalDepartment.setText("专    业    " + resumeDetail.getResumesubmajor());
                            educationalXueli.setText("学    历    " + resumeDetail.getResumedegree());
                            localAndPosition.setText(resumeDetail.getResumelocation());
                            name.setText(resumeDetail.getResumerealname());
                            // Shown as gender, " | ", then the age that TimeUtil.getAge computes
                            // from the birthday.
                            genderAndAge.setText(resumeDetail.getResumegender() + " | " + TimeUtil.getAge(resumeDetail.getResumebirthday()));
                            year.setText("工作 " + resumeDetail.getResumeworkyear());
                            // Shows the card type followed by "号" and then the ID number, so the
                            // card type labels the number that follows.
                            idcard.setText(resumeDetail.getResumecardtype() + "号  " + resumeDetail.getResumeidnumber());
                            phone.setText(resumeDetail.getResumemobile());
                            email.setText(resumeDetail.getResumeemail());
                            local.setText(resumeDetail.getResumelocation());
                            estimateDetail.setText(resumeDetail.getResumeintroduction());
                            // The initial icon follows the fav flag sent by the server; after
                            // this, only the two favourite callbacks change it.
                            if (resumeDetail.isFav()) {
                                editInfo.setImageResource(R.drawable.sc_yellow);
                            } else {
                                editInfo.setImageResource(R.mipmap.sc_whites);
                            }
                            jobIntentionYuexun.setText("期望月薪    " + resumeDetail.getResumesalary());
                            jobIntentionHangye.setText("期望行业    " + resumeDetail.getResumeindustrytypename());
                            jobIntentionGangwei.setText("期望岗位    " + resumeDetail.getResumefuntypename());
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or HTTP failure the HUD is dismissed and a failure toast is
                        // shown. Unlike the empty-id case, the screen stays open.
                        SVProgressHUD.dismiss(ShowResumeActivity.this);
                        Toast.makeText(ShowResumeActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("Authorization", "bearer " + mapToken.get("access_token"));
                return params;
            }
        };
        // The request goes on the shared queue from SingleVolleyRequestQueue. Volley delivers the
        // listener callbacks on the main thread, which is why they can update views directly.
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
    }
}
