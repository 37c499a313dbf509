/*
 * Shows the signed-in user's resume and lets them delete work, skill and language entries by
 * swiping list rows. onResume reloads the resume from the server on every visit, stores it in
 * resumeDetail and fills three list adapters and the text views. A swipe-menu click calls delete,
 * which rebuilds the full remaining list for that section as one marked-up string, sends it
 * through Resume.resumeApply and, on success, removes the row and reloads. The add and edit
 * buttons open other screens with resumeDetail as an extra, so onResume's reload is what shows
 * their changes on return.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.userInfo.UserInformation;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ResumeDetail;
import com.example.lovec.vintners.entity.personalresume.ResumeLanguage;
import com.example.lovec.vintners.entity.personalresume.ResumeSkill;
import com.example.lovec.vintners.entity.personalresume.ResumeWork;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.method.Resume;
import com.google.gson.reflect.TypeToken;
import com.zz.component.adapter.CommonAdapter;
import com.zz.component.view.CircleImageView;
import com.zz.component.view.swipemenu.SwipeMenuCreator;
import com.zz.component.view.swipemenu.SwipeMenuItem;
import com.zz.component.view.swipemenu.SwipeMenuListView;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonUtil;
import com.zz.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeDetailActivity extends BaseActivity {

    /**
     * Section selectors passed from each list's swipe-menu handler to delete; delete compares
     * against these to choose which map to build and which adapter to update.
     */
    private int DELETE_WORK_TYPE = 1;
    private int DELETE_SKILL_TYPE = 2;
    private int DELETE_LANGUAGE_TYPE = 3;


    /**
     * Created and bound in onCreate; every view access in this class goes through it, so it must
     * not be used before onCreate binds it.
     */
    ViewHolder viewHolder;
    List<ResumeWork> data = new ArrayList<>();

    List<ResumeSkill> data1 = new ArrayList<>();

    List<ResumeLanguage> data2 = new ArrayList<>();

    /**
     * Holds the views of activity_resume_detail; fields are package-visible so the binder can
     * assign them directly.
     */
    class ViewHolder{

        @Bind(R.id.companyList)
        SwipeMenuListView companyList;
        @Bind(R.id.basicInfoShow)
        ImageView basicInfoShow;
        @Bind(R.id.addSkill)
        ImageView addSkill;
        @Bind(R.id.addLanguage)
        ImageView addLanguage;
        @Bind(R.id.work_experience_add)
        ImageView workExperienceAdd;
        @Bind(R.id.head)
        CircleImageView head;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.genderAndAge)
        TextView genderAndAge;
        @Bind(R.id.education)
        TextView education;
        @Bind(R.id.edit_info)
        ImageView editInfo;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.year)
        TextView year;
        @Bind(R.id.id)
        TextView id;
        @Bind(R.id.phone)
        TextView phone;
        @Bind(R.id.email)
        TextView email;
        @Bind(R.id.local)
        TextView local;
        @Bind(R.id.estimate)
        TextView estimate;
        @Bind(R.id.estimate_detail)
        TextView estimateDetail;
        @Bind(R.id.address_container)
        LinearLayout addressContainer;
        @Bind(R.id.line2)
        View line2;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.work_experience_title)
        LinearLayout workExperienceTitle;
        @Bind(R.id.line3)
        View line3;
        @Bind(R.id.line4)
        View line4;
        @Bind(R.id.educational_title)
        TextView educationalTitle;
        @Bind(R.id.max_educational)
        LinearLayout maxEducational;
        @Bind(R.id.line5)
        View line5;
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
        @Bind(R.id.skillList)
        SwipeMenuListView skillList;
        @Bind(R.id.line7)
        View line7;
        @Bind(R.id.language_skill_layout_title)
        LinearLayout languageSkillLayoutTitle;
        @Bind(R.id.languageSkillList)
        SwipeMenuListView languageSkillList;
        @Bind(R.id.activity_resume_detail)
        RelativeLayout activityResumeDetail;


    }

    /**
     * Last resume loaded by getResumeDetail. It is null until the first successful response, so
     * before then the buttons pass null as the extra. delete relies on its lists matching the rows
     * shown, since row positions are used as list indexes.
     */
    private ResumeDetail resumeDetail;
    private List<ResumeWork> resumeWorks;

    private List<ResumeSkill> resumeSkills;
    private List<ResumeLanguage> resumeLanguages;

    /**
     * Sets up the layout, binds views, wires the buttons and swipe menus, and attaches the
     * adapters. No data is loaded here; onResume does that, so the lists start empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_resume_detail);
        setTitle("简历详情");
        viewHolder = new ViewHolder();
        // The activity is the source, so ids are looked up in the content just added; this must
        // come after addContentView.
        ButterKnife.bind(viewHolder,this);
        // The edit and add buttons each open another screen and pass the current resumeDetail
        // under DATA_ENTITY_KEY. They do not refresh anything themselves; onResume reloads once
        // the user returns.
        viewHolder.editInfo.setOnClickListener(view -> {
            BasicInfoActivity_.intent(this).extra(DATA_ENTITY_KEY,resumeDetail).start();
        });
        viewHolder.addLanguage.setOnClickListener(view -> {
            Intent intent = new Intent(this, LanguageSkillActivity.class);
            intent.putExtra(DATA_ENTITY_KEY,resumeDetail);
            startActivity(intent);

        });
        viewHolder.workExperienceAdd.setOnClickListener(view -> {
            Intent intent = new Intent(this, WorkExperienceActivity.class);
            intent.putExtra(DATA_ENTITY_KEY,resumeDetail);
            startActivity(intent);

        });
        // The highest-education row itself acts as the button that opens the education screen.
        viewHolder.maxEducational.setOnClickListener(view -> {
            Intent intent = new Intent(this, EducationalAddActivity.class);
            intent.putExtra(DATA_ENTITY_KEY,resumeDetail);
            startActivity(intent);
        });

        viewHolder.addSkill.setOnClickListener(view -> {
            Intent intent = new Intent(this, SkillAddActivity.class);
            intent.putExtra(DATA_ENTITY_KEY,resumeDetail);
            startActivity(intent);
        });

        // Toggles the address block: the button's selected state tracks visibility, so selected
        // means shown and unselected means hidden.
        viewHolder.basicInfoShow.setOnClickListener(view -> {
            if (view.isSelected()){
                viewHolder.basicInfoShow.setSelected(false);
                viewHolder.addressContainer.setVisibility(View.GONE);
            }else {

                viewHolder.basicInfoShow.setSelected(true);
                viewHolder.addressContainer.setVisibility(View.VISIBLE);
            }
        });
        // Adapters are fields built with this activity; they start with no data until
        // getResumeDetail calls setData.
        viewHolder.companyList.setAdapter(wotkResumAdapter);
        viewHolder.skillList.setAdapter(skillCommonAdapter);
        viewHolder.languageSkillList.setAdapter(languageCommonAdapter);
        // Starts unselected to match the toggle logic, where unselected means the address block is
        // hidden.
        viewHolder.basicInfoShow.setSelected(false);

        // Builds the swipe menu for the skill and language lists: rows whose view type is 9999 get
        // no menu, and every other row gets one delete item 50dp wide.
        SwipeMenuCreator creator = menu -> {
            switch (menu.getViewType()){
                case 9999:
                    break;
                default:

                    SwipeMenuItem item = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    // set item width
                    item.setWidth(Utils.dipToPixel(ResumeDetailActivity.this,
                            50));
                    // set a icon
                    item.setIcon(R.drawable.ic_delete);
                    // add to menu
                    menu.addMenuItem(item);
                    break;
            }


        };
        // Same as creator but with a 90dp item and a different delete drawable; used only for the
        // work-experience list.
        SwipeMenuCreator creator1 = menu -> {
            switch (menu.getViewType()){
                case 9999:
                    break;
                default:

                    SwipeMenuItem item = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    // set item width
                    item.setWidth(Utils.dipToPixel(ResumeDetailActivity.this,
                            90));
                    // set a icon
                    item.setIcon(R.drawable.btn_delete);
                    // add to menu
                    menu.addMenuItem(item);
                    break;
            }


        };

        viewHolder.skillList.setMenuCreator(creator);
        viewHolder.languageSkillList.setMenuCreator(creator);

        viewHolder.companyList.setMenuCreator(creator1);
        // Each list has a single menu item, so index is ignored and any click means delete.
        // position is the swiped row and is passed on as the list index.
        viewHolder.skillList.setOnMenuItemClickListener((position, menu, index) -> {
            delete(DELETE_SKILL_TYPE,resumeDetail,position);
        });
        viewHolder.languageSkillList.setOnMenuItemClickListener((position, menu, index) -> {
            delete(DELETE_LANGUAGE_TYPE,resumeDetail,position);
        });
        viewHolder.companyList.setOnMenuItemClickListener((position, menu, index) -> {
            delete(DELETE_WORK_TYPE,resumeDetail,position);
        });

    }

    /**
     * Loads the avatar at url into the round head image through the application's Glide helper.
     */
    private void initImage(String url){
        MyApplication.setGlide(this,url,viewHolder.head);
    }

    /**
     * Fills one work-experience row. data is the list last passed to setData, so position indexes
     * resumeWorks.
     */
    CommonAdapter<ResumeWork> wotkResumAdapter = new CommonAdapter<ResumeWork>(this,R.layout.item_work_resume) {
        @Override
        protected void convert(View convertView, List<ResumeWork> data, int position) {
            TextView timeStart = (TextView) convertView.findViewById(R.id.time_start);
            TextView timeCanClick = (TextView) convertView.findViewById(R.id.time_canClick);
            TextView company = (TextView) convertView.findViewById(R.id.company);
            TextView job = (TextView) convertView.findViewById(R.id.job);
            TextView jobDetail = (TextView) convertView.findViewById(R.id.job_detail);
            TextView line = (TextView) convertView.findViewById(R.id.line);

            // Hides the divider under the last row only; with three entries, position 2 hides it
            // and positions 0 and 1 show it.
            if (position == data.size() - 1){
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            ResumeWork resumeWork1 = data.get(position);
            // The date range is shown as "begin - end", using whatever text the two getters
            // return.
            timeStart.setText(resumeWork1.getYearBegin() +" - "+resumeWork1.getYearEnd());
            timeCanClick.setText("");
            company.setText(resumeWork1.getCompany());
           job.setText(resumeWork1.getCats());
           jobDetail.setText(resumeWork1.getSummary());
        }
    };

    /**
     * Skill rows show name, level and time, each taken straight from the entry.
     */
    CommonAdapter<ResumeSkill> skillCommonAdapter = new CommonAdapter<ResumeSkill>(this,R.layout.item_resume_skill) {
        @Override
        protected void convert(View convertView, List<ResumeSkill> data, int position) {
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView level = (TextView) convertView.findViewById(R.id.level);
            TextView time = (TextView) convertView.findViewById(R.id.time);

            ResumeSkill resumeSkill = data.get(position);
            name.setText(resumeSkill.getName());
            level.setText(resumeSkill.getLevel());
            time.setText(resumeSkill.getTime());
        }
    };

    /**
     * Language rows reuse the skill row layout and its three text views; only the entry type
     * differs.
     */
    CommonAdapter<ResumeLanguage> languageCommonAdapter = new CommonAdapter<ResumeLanguage>(this,R.layout.item_resume_skill) {
        @Override
        protected void convert(View convertView, List<ResumeLanguage> data, int position) {
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView level = (TextView) convertView.findViewById(R.id.level);
            TextView time = (TextView) convertView.findViewById(R.id.time);

            ResumeLanguage resumeSkill = data.get(position);
            name.setText(resumeSkill.getName());
            level.setText(resumeSkill.getLevel());
            time.setText(resumeSkill.getTime());
        }
    };



    /**
     * Deletes one entry from a section by sending the whole section back without it. Any type
     * other than the three constants returns before a request is made. On failure nothing changes
     * on screen.
     */
    private void delete(int type, ResumeDetail resumeDetail, int position){
        Log.d("devtag",""+position);
        Map map;
        // The map builders read the list from the resumeDetail argument, not from the adapters, so
        // position must index the same list that filled the rows.
        if (type == DELETE_WORK_TYPE){
             map = getWorkMap(resumeDetail,position);
        }else if (type == DELETE_SKILL_TYPE){
             map = getSkillMap(resumeDetail,position);

        }else if (type == DELETE_LANGUAGE_TYPE){
             map = getLanguageMap(resumeDetail,position);
        }else {
            return;
        }
        // the map holds the whole list without the removed entry
        Resume.resumeApply(this,map, isSuccess -> {
            // On success the row is removed right away, then the resume is reloaded so
            // resumeDetail and the adapters match what the server stored. Later deletes index into
            // the reloaded lists.
            if (isSuccess){
                Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
                if (type == DELETE_WORK_TYPE){
                    wotkResumAdapter.remove(position);

                    if (UserInformation.getInstance().getUserInformationContent() != null && !TextUtils.isEmpty(String.valueOf(UserInformation.getInstance().getUserInformationContent().getUid()))){
                        getResumeDetail(String.valueOf(UserInformation.getInstance().getUserInformationContent().getUid()));
                    }
                }else if (type == DELETE_SKILL_TYPE){

                    skillCommonAdapter.remove(position);
                    if (UserInformation.getInstance().getUserInformationContent() != null && !TextUtils.isEmpty(String.valueOf(UserInformation.getInstance().getUserInformationContent().getUid()))){
                        getResumeDetail(String.valueOf(UserInformation.getInstance().getUserInformationContent().getUid()));
                    }
                }else if (type == DELETE_LANGUAGE_TYPE){
                    languageCommonAdapter.remove(position);
                    // Unlike the other two branches, this one checks only that user content exists
                    // before reloading.
                    if (UserInformation.getInstance().getUserInformationContent() != null){
                        getResumeDetail(String.valueOf(UserInformation.getInstance().getUserInformationContent().getUid()));
                    }
                }

            }
        });
    }

    /**
     * Returns a map with the single key "resumeskill" whose value encodes every skill except the
     * one at position. If resumeDetail or its skill list is null, an empty map is returned and
     * delete still sends it.
     */
    private Map getSkillMap(ResumeDetail resumeDetail,int position){
        Map<String, String> map = new HashMap<>();
        if (resumeDetail != null){
            List<ResumeSkill> resumeSkills = resumeDetail.getResumeskill();
            if(resumeSkills != null){

                // Fails with IndexOutOfBoundsException if position is outside the list; positions
                // come from visible rows, so the list must be the one they were drawn from.
                ResumeSkill rs = resumeSkills.get(position);
                String value = "";
                for (ResumeSkill resumeSkill : resumeSkills){
                    // Compares by reference, so only the exact object at position is skipped;
                    // another entry with equal fields is kept. With skills A, B, C and position 1,
                    // the value encodes A then C.
                    if (resumeSkill != rs){
                        // Each entry is wrapped in [u]...[/u]. Inside it, each field's label
                        // stands in [b]...[/b] and is followed by its value in [i]...[/i]. Entries
                        // are concatenated with no separator, and removing the only entry sends an
                        // empty string.
                        value = value + "[u][b]name@#@技能类别[/b][i]"+resumeSkill.getName()+"[/i][b]level@#@掌握程度[/b][i]"+resumeSkill.getLevel()+"[/i][b]time@#@使用时间[/b][i]"+resumeSkill.getTime()+"[/i][/u]";
                    }
                }
                map.put("resumeskill", value);
                Log.d("devtag",value);
            }
        }
        return map;
    }



    /**
     * Same as getSkillMap for language entries under key "resumelanguage", with different field
     * labels.
     */
    private Map getLanguageMap(ResumeDetail resumeDetail,int position){
        Map<String, String> map = new HashMap<>();
        if (resumeDetail != null){
            List<ResumeLanguage> resumelanguages = resumeDetail.getResumelanguage();
            if(resumelanguages != null){
                ResumeLanguage rl = resumelanguages.get(position);
                String value = "";
                for (ResumeLanguage resumeLanguage : resumelanguages){
                    if (resumeLanguage != rl){
                        value = value + "[u][b]name@#@语言类别[/b][i]"+resumeLanguage.getName()+"[/i][b]level@#@掌握程度[/b][i]"+resumeLanguage.getLevel()+"[/i][b]time@#@读写听能力[/b][i]"+resumeLanguage.getTime()+"[/i][/u]";
                    }
                }
                map.put("resumelanguage", value);
                Log.d("devtag",value);
            }
        }
        return map;
    }

    /**
     * Same as getSkillMap for work entries under key "resumework", encoding five fields per entry:
     * begin and end year, company, cats and summary.
     */
    private Map getWorkMap(ResumeDetail resumeDetail,int position){
        Map<String, String> map = new HashMap<>();
        if (resumeDetail != null){
            List<ResumeWork> resumeWorks = resumeDetail.getResumework();
            if(resumeWorks != null){
                ResumeWork rw = resumeWorks.get(position);
                String value = "";
                for (ResumeWork resumeWork : resumeWorks){
                    if (resumeWork != rw){
                        value = value + "[u][b]yearBegin@#@开始时间[/b][i]"+resumeWork.getYearBegin()+"[/i][b]yearEnd@#@结束时间[/b][i]"+resumeWork.getYearEnd()+"[/i][b]company@#@公司[/b][i]"+resumeWork.getCompany()+"[/i][b]cats@#@职位[/b][i]"+resumeWork.getCats()+"[/i][b]summary@#@简介[/b][i]"+resumeWork.getSummary()+"[/i][/u]";
                    }
                }
                map.put("resumework", value);
                Log.d("devtag",value);
            }


        }
        return map;
    }

    /**
     * Runs on each return to the screen, so edits made in the screens opened from onCreate show up
     * here. Without a signed-in user the screen shows a message and closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(UserInformation.getInstance().getUserInformationContent() != null) {
        }
        // getUid is turned into a String before the emptiness check, and the same value is used
        // both for the request and for the avatar path.
        if (UserInformation.getInstance().getUserInformationContent() != null && !TextUtils.isEmpty(String.valueOf(UserInformation.getInstance().getUserInformationContent().getUid()))) {
            getResumeDetail(UserInformation.getInstance().getUserInformationContent().getUid()+"");
            // The avatar URL is the resumeavatar base, then "/", then the uid.
            initImage(HttpUrl.resumeavatar + "/" +UserInformation.getInstance().getUserInformationContent().getUid());
        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Loads the resume for uid, passed as a raw query parameter. Volley delivers the response on
     * the main thread, so views are updated directly. An error dismisses the progress indicator
     * and shows a short message.
     */
    private void getResumeDetail(String uid) {
        // Volley calls back with either the raw response string or an error, never both; the
        // progress indicator is dismissed on each path.
        StringRequest request = new StringRequest(HttpUrl.resumedetail + "?uid=" + uid,
                response -> {
                    SVProgressHUD.dismiss(this);
                    // The TypeToken subclass keeps the generic type GsonResponseBean<ResumeDetail>
                    // at runtime, so Gson can build the nested ResumeDetail.
                    Type type = new TypeToken<GsonResponseBean<ResumeDetail>>() {
                    }.getType();
                    GsonResponseBean<ResumeDetail> gsonResponseBean = GsonUtil.fromJson(response, type);
                    // Only a message exactly equal to "OK" updates the screen; any other message
                    // leaves resumeDetail and the views as they were, with no message shown.
                    if (TextUtils.equals(gsonResponseBean.getMessage(), "OK")) {
                        resumeDetail = gsonResponseBean.getDataBean();
                        // The same list objects held by resumeDetail are handed to the adapters,
                        // which keeps row positions aligned with the indexes the map builders use.
                        resumeWorks = resumeDetail.getResumework();
                        wotkResumAdapter.setData(resumeWorks);

                        resumeSkills = resumeDetail.getResumeskill();
                        skillCommonAdapter.setData(resumeSkills);

                        resumeLanguages = resumeDetail.getResumelanguage();
                        languageCommonAdapter.setData(resumeLanguages);

                        viewHolder.educationalCollege.setText(resumeDetail.getResumeschoolname());
                        viewHolder.educationalDepartment.setText(resumeDetail.getResumesubmajor());
                        viewHolder.educationalXueli.setText(resumeDetail.getResumedegree());
                        viewHolder.name.setText(resumeDetail.getResumerealname());
                        String age = "0";
                        viewHolder.genderAndAge.setText(resumeDetail.getResumegender() + " | " + age);
                        viewHolder.education.setText(resumeDetail.getResumedegree() + " | " +resumeDetail.getResumesubmajor());
                        viewHolder.year.setText("工作年限  "+resumeDetail.getResumeworkyear());
                        // Shows card type, then a fixed suffix, two spaces and the id number.
                        viewHolder.id.setText(resumeDetail.getResumecardtype() + "号" + "  " +resumeDetail.getResumeidnumber());
                        viewHolder.phone.setText("手机号  "+resumeDetail.getResumemobile());
                        viewHolder.email.setText("邮箱  "+resumeDetail.getResumeemail());
                        viewHolder.local.setText("居住地  "+resumeDetail.getResumelocation());
                        viewHolder.estimateDetail.setText(resumeDetail.getResumeintroduction());
                    }
                }, error -> {
                    SVProgressHUD.dismiss(this);
                    Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        });
        // The request goes through one shared queue built from the application context, so it does
        // not hold this activity as its context.
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
    }

    private void getResumeavatar(String uid, String size ) {
        StringRequest request = new StringRequest(HttpUrl.resumeavatar + "?uid=" + uid
                +"&size="+ size,
                response -> {
                    SVProgressHUD.dismiss(this);
                }, error -> {
        });
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
    }
}
