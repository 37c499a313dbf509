/*
 * Shows a paged, tag-filterable contact list with a banner that pushes unverified users to a
 * verification screen, and limits search to verified users. initAfter sets up a horizontal tag bar
 * and a vertical pull-to-refresh list, then loads the tags in the background. Each onResume
 * re-checks the user's verification state, fetches the banner message and refreshes the list if it
 * is empty. Each @Background method sets the bearer token on the REST client, makes one call and
 * hands the result to a @UiThread method, or null if the call throws. The fields rf, page and
 * keyword are shared across these calls and decide which request is sent and which loading
 * indicator is closed.
 */
package com.evronia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.velrivex.activity.CircleAuthenticationActivity_;
import com.velrivex.adapter.CircleReleaseAdapter;
import com.example.base_library.BaseFragment;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.csstextview.CSSTextView;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.CirleClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evronia.adapter.ContactsAdapter;
import com.evronia.adapter.ContactsCircleAdapter;
import com.evronia.contact.ContactsCircleActivity_;
import com.evronia.json.ContactViewNumber;
import com.evronia.json.Contacts.Contacts;
import com.evronia.json.Contacts.ContactsTitle;
import com.evronia.json.Contacts.ContactsTitleContent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 朋友圈
 */
@EFragment
public class ContactsCircleFragment extends BaseFragment implements XRecyclerView.LoadingListener,CircleReleaseAdapter.OnlickItem
,RippleView.OnRippleCompleteListener{
    XRecyclerView xRecyclerView;
    ContactsCircleAdapter adapter;
    @RestService
    CirleClient cirleClient;
    @Pref
    Token_ token;
    RecyclerView mRecyclerView;
    ContactsAdapter titleAdapter;
    ArrayList<ContactsTitleContent> titleArrayList = new ArrayList<>();
    /**
     * Set by onRefresh (true) or onLoadMore (false) before each list request; contactsListThread
     * reads it to close the matching indicator.
     */
    Boolean rf;
    /**
     * Zero-based page index: reset to 0 on refresh, raised before a load-more and lowered again if
     * that request fails.
     */
    int page = 0;/// 页数
    /**
     * Null means an unfiltered list request; otherwise the selected tag title is sent with the
     * page.
     */
    String keyword=null;
    RippleView circle_search;
    CSSTextView perfectInformation;
    /**
     * Cached by initViews and read again by onComplete to decide whether search may open.
     */
    UserInformationContent informationContent;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_contacts_circle;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        xRecyclerView = (XRecyclerView) findViewById(R.id.contacts_circle_List);
        mRecyclerView = (RecyclerView) findViewById(R.id.contacts_title);

        circle_search = (RippleView)findViewById(R.id.circle_search);
        perfectInformation = (CSSTextView)findViewById(R.id.perfectInformation);
        titleAdapter = new ContactsAdapter();
        // Position 0 titled "全部" clears the filter; any other tag becomes the keyword. The size
        // check ignores clicks on positions the list no longer holds.
        titleAdapter.setOnlickItem(new ContactsAdapter.OnlickItem() {
            @Override
            public void myOnClickItme(int position) {
                if (titleArrayList.size() > position){
                    if(position == 0 && titleArrayList.get(position).getTitle().equals("全部"))
                        keyword = null;
                    else
                        keyword = titleArrayList.get(position).getTitle();
                    // The progress overlay is dismissed in contactsListThread on both success and
                    // failure.
                    SVProgressHUD.showWithStatus(getActivity(),"加载中... ...");
                    onRefresh();
                }
            }
        });
        LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity());
        layoutManagers.setAutoMeasureEnabled(true);
        layoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManagers);
        mRecyclerView.setAdapter(titleAdapter);
        // The tag bar stays hidden until contactsTypeThread receives a non-empty tag list.
        mRecyclerView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(com.example.src_library.R.drawable.iconfont_downgrey);
        // Pull-down calls onRefresh and scrolling to the end calls onLoadMore on this fragment.
        xRecyclerView.setLoadingListener(this);

        adapter = new ContactsCircleAdapter();
        xRecyclerView.setAdapter(adapter);
        circle_search.setOnRippleCompleteListener(this);

        // Tags load once per view setup; the list itself is first loaded from initViews on resume.
        getContactsType();
    }
    void initViews(){
        informationContent = UserInformation.getInstance().getUserInformationContent();
        // The banner hides only when both flags are present and true; a missing user, missing ext
        // data or null flag counts as unverified.
        if(informationContent != null && informationContent.getExtData() != null
                && informationContent.getExtData().getIsrealauth() != null
                && informationContent.getExtData().getIsrealauth()
                && informationContent.getExtData().getIsbusinessauth() != null
                && informationContent.getExtData().getIsbusinessauth()
                ){
            perfectInformation.setVisibility(View.GONE);
        }else{
            perfectInformation.setVisibility(View.VISIBLE);
        }

        perfectInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CircleAuthenticationActivity_.intent(getActivity()).start();
            }
        });
        getContactMessage();
        // Refresh only when nothing is loaded, so coming back to the fragment keeps the pages
        // already shown.
        if(adapter.getContactsContentLists() == null || adapter.getContactsContentLists().size() <=0)
            onRefresh();
    }
    @Background
    void getContactMessage(){
        try{
            // The token is re-read on every call, with an empty string if none is stored.
            cirleClient.setBearerAuth(token.accessToken().getOr(""));
            contactMessageUiThread(cirleClient.getContactMessage());
        }catch (Exception e){
            e.printStackTrace();
            contactMessageUiThread(null);
        }
    }
    @UiThread
    void contactMessageUiThread(ContactViewNumber object){
        // A null result (failed request) clears the banner text instead of keeping the old
        // message.
        if (object != null ) {
           if(object != null && object.getContent() != null && object.getContent().getMessage() != null
                   && object.getContent().getMessage() != null

                   ){
               // Deleting every non-digit leaves the digits to highlight in red: "You have 12 new"
               // gives "12". Digits from separate runs join, so "a1b2" gives "12".
               String regEx = "[^0-9]";
               Pattern p = Pattern.compile(regEx);
               Matcher m = p.matcher(object.getContent().getMessage());

               if(perfectInformation != null) {
                   // Caught so a highlight that cannot be applied leaves the plain text in place
                   // without crashing.
                   try {
                       perfectInformation.setText(object.getContent().getMessage());
                       perfectInformation.setTextArrColor(m.replaceAll("").trim(), Color.parseColor("#cc0000"));
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }
        }else
            perfectInformation.setText("");
    }
    /**
     * 获取标签
     */
    @Background
    void getContactsType(){
        try{
            cirleClient.setBearerAuth(token.accessToken().getOr(""));
            contactsTypeThread(cirleClient.getcontacttags());
        }catch (Exception e){
            e.printStackTrace();
            contactsTypeThread(null);
        }
    }
    @UiThread
    void contactsTypeThread(ContactsTitle contactsTitle){
        // Only errCode 0 with at least one tag is used. Each tag is appended to titleArrayList,
        // and the second constructor argument is true only for "全部".
        if(contactsTitle !=null && contactsTitle.getErrCode() == 0){
            if(contactsTitle != null && contactsTitle.getContent()!= null && contactsTitle.getContent().size()>0){
                for (String item:contactsTitle.getContent())
                    if(item.equals("全部"))
                        titleArrayList.add(new ContactsTitleContent(item,true));
                    else
                        titleArrayList.add(new ContactsTitleContent(item,false));
                mRecyclerView.setVisibility(View.VISIBLE);
                if(titleAdapter == null)
                    titleAdapter = new ContactsAdapter();
                titleAdapter.setArrayList(titleArrayList);
                titleAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    protected void lazyLoad() {

    }
    /**
     * 获取通讯录列表
     */
    @Background
    void getContactsList(int pages){
        try{
            cirleClient.setBearerAuth(token.accessToken().getOr(""));
            // The keyword picks the client overload: no filter argument when null, the tag title
            // otherwise.
            if(keyword == null)
                contactsListThread(cirleClient.getContact(pages));
            else
                contactsListThread(cirleClient.getContact(pages,keyword));
        }catch (Exception e){
            e.printStackTrace();
            contactsListThread(null);
        }
    }
    @UiThread
    void contactsListThread(Contacts contacts){
        SVProgressHUD.dismiss(getActivity());
        if(contacts==null) {
            // Rolling back the page makes the next load-more ask for the same page again: if page
            // 3 fails, page becomes 2 and the next scroll asks for 3 again.
            if(page >0) page--;
            if (rf)
                xRecyclerView.refreshComplete();
            else
                xRecyclerView.loadMoreComplete();
        }else{
            if(contacts.getContent() != null && contacts.getContent().getContent()!= null) {
                // An empty page shows a toast and switches off further load-more until the next
                // refresh.
                if (contacts.getContent().getContent().size() > 0) {
                    adapter.setContactsContentLists(contacts.getContent().getContent());
                } else {
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    xRecyclerView.setNoMore(true);
                }
            }else{
                if(!rf) xRecyclerView.loadMoreComplete();
            }
            // This closes the indicator matching the gesture that started the request, so the list
            // does not stay in a loading state.
            if (rf)
                xRecyclerView.refreshComplete();
            else
                xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // rf must be set before the request, because the UI-thread handler reads it when the
        // result arrives.
        rf = true;
        page = 0;
        // The old rows are cleared first so page 0 is not shown below stale entries from a
        // previous filter.
        adapter.cleanList();
        getContactsList(page);
        // This turns load-more back on after an earlier empty page called setNoMore(true).
        xRecyclerView.setNoMore(false);
    }

    @Override
    public void onLoadMore() {
        rf = false;
        // The page is raised before the request; contactsListThread lowers it again if the request
        // fails.
        page++;
        getContactsList(page);
    }

    @Override
    public void myOnClickItme(int position) {
        page =0;
        if (position < 0 || titleArrayList.size() <= position) {
            return;
        }
        titleArrayList.get(position);
        onRefresh();
    }
    /**
     * Two-button dialog: the first button only closes it, the second opens the verification
     * activity and then closes it.
     */
    private void popPrompt(String message){
        final BaseAnimatorSet bas_in = new BounceTopEnter();
        final BaseAnimatorSet bas_out = new SlideBottomExit();
        final MaterialDialog dialog  = new MaterialDialog(getActivity());
        dialog.content(message)
                .btnNum(2)
                .btnText("取消","确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        CircleAuthenticationActivity_.intent(getContext()).start();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews runs on every resume so the banner reflects user info updated on the
        // verification screen.
        initViews();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Search opens only when both verification flags are non-null and true; otherwise the user
        // is offered verification instead.
        if(informationContent != null && informationContent.getExtData() != null
                && informationContent.getExtData().getIsbusinessauth() != null
                && informationContent.getExtData().getIsrealauth() != null
                && informationContent.getExtData().getIsbusinessauth()
                && informationContent.getExtData().getIsrealauth()){

                ContactsCircleActivity_.intent(getContext()).start();
        }else{
            popPrompt("搜索功能仅对认证用户开放，是否去认证");
        }

    }
}
