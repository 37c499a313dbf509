/*
 * Shows the contacts cached by the IM kit as a pinyin-sorted, letter-indexed list with two fixed
 * entries on top, plus a search box, a side letter bar and a top-right menu. initView wires
 * everything once the views are injected. filledData reads the cache, derives each contact's sort
 * letter, sorts the contacts, keeps a contact-only copy in contactList and puts the fixed entries
 * in front. Typing calls search, which filters contactList, or rebuilds the full list, into a
 * fresh adapter. A click opens a chat or a fixed page; a long click opens a dialog that blocks,
 * unblocks, deletes or re-labels the contact, and a successful deletion also notifies a backend
 * over HTTP.
 */
package com.evronia.sample;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.andexert.library.RippleView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velrivex.activity.TopicFocusActivity_;
import com.example.base_library.RecyclerItemClickListener;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.control_library.sortlistview.CharacterParser;
import com.example.control_library.sortlistview.SideBar;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.ScanQRCodeActivity_;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evronia.adapter.ContactsUICustomAdapter;
import com.evronia.adapter.MyIYWDBContact;
import com.evronia.common.ContactsPinyinComparator;
import com.evronia.contact.ContactProfileActivity_;
import com.evronia.contact.FindContactActivity;
import com.evronia.tribe.InviteTribeMemberActivity;
import com.evronia.view.PopUpModifyRemarks;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 自定义联系人列表文件
 */
@EFragment(R.layout.fragment_contacts_ui_custom)
public class ContactsUICustom extends Fragment implements XRecyclerView.LoadingListener {


    /**
     * Side letter index: touching a letter scrolls the list to the first entry under that letter;
     * tv_dialog is handed to it in initView through setTextView.
     */
    @ViewById(R.id.product_managment_Sidrbar)
    SideBar sideBar;

    @ViewById(R.id.product_managment_Dialog)
    TextView tv_dialog;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * Orders entries by their sort letters. filledData applies it before the fixed entries are
     * inserted, so those entries are never part of the sort.
     */
    private ContactsPinyinComparator pinyinComparator;


    /**
     * 联系人搜索输入框
     */
    @ViewById(R.id.edit_autosearch)
    EditText mSearchEdit;

    /**
     * Current list adapter. search replaces it with a new instance on each text change, so every
     * listener reads this field when the event fires instead of holding one instance.
     */
    ContactsUICustomAdapter adapter;

    @ViewById(R.id.user_name_list2)
    XRecyclerView recyclerView2;
    /**
     * Created in getManager and kept so the side bar can pass it to MoveToPosition.
     */
    LinearLayoutManager layoutManager;
    /**
     * Sorted real contacts only, without the two fixed entries. Each filledData call rebuilds it,
     * and search filters it; it stays empty until initView first runs filledData.
     */
    List<MyIYWDBContact> contactList = new ArrayList<>();


    @AfterViews
    void initView() {
        recyclerView2.setLayoutManager(getManager());
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setRefreshProgressStyle(22);
        recyclerView2.setLoadingMoreProgressStyle(7);
        recyclerView2.setArrowImageView(com.example.src_library.R.drawable.iconfont_downgrey);
        // The fragment itself answers pull-to-refresh and load-more; see onRefresh and onLoadMore.
        recyclerView2.setLoadingListener(this);
        // Each tap of the title button builds a new TopRightMenu and shows it below the button.
        // The insertion order of the items fixes the positions handled in the click listener.
        rv_button.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem("创建组"));
                menuItems.add(new MenuItem("加好友"));
                menuItems.add(new MenuItem("扫一扫"));
                mTopRightMenu = new TopRightMenu(getActivity());
                mTopRightMenu
                        .setHeight(300)
                        .setWidth(320)
                        .showIcon(false)
                        .dimBackground(true)
                        .needAnimationStyle(true)
                        .setAnimationStyle(com.example.brirerix.R.style.TRM_ANIM_STYLE)
                        .addMenuList(menuItems)
                        .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position) {
                                // Positions follow the insertion order above: 0 is create group, 1
                                // is add friend, 2 is scan.
                                if (1 == position) {
                                    Intent intent = new Intent().setClass(getContext(), FindContactActivity.class);
                                    startActivity(intent);
                                } else if (2 == position) {
                                    ScanQRCodeActivity_.intent(getContext()).status(3).start();
                                } else if (position == 0) {
                                    Intent intent = new Intent(getActivity(), InviteTribeMemberActivity.class);
                                    intent.putExtra("tribe_id", -1);
                                    getActivity().startActivity(intent);
                                }

                            }
                        })
                        .showAsDropDown(rv_button, -205, 0);
            }
        });

        //右侧导航条控件
        sideBar.setTextView(tv_dialog);

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ContactsPinyinComparator();
        adapter = new ContactsUICustomAdapter(getActivity());
        // filledData also fills contactList as a side effect, and the search box later filters
        // that list.
        adapter.setIywdbContacts(filledData());

        recyclerView2.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {


                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // The list is moved only when the adapter returns a position other than -1.
                if (position != -1) {

                    adapter.MoveToPosition(layoutManager, recyclerView2, position);
                }
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tempFilterStr = editable.toString();
                // Empty text restores the full list.
                search(tempFilterStr);
            }
        });
        recyclerView2.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView2, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The reported position is one ahead of the data index because the list's header
                // row comes first, so position 1 maps to index 0, the first fixed entry.
                int pos = position - 1;
                // Bounds are checked against the live adapter, which may hold either the full list
                // or a shorter search result.
                if (pos >= 0 && adapter.getIywdbContacts().size() > 0 && pos < adapter.getIywdbContacts().size()) {
                    IYWContact contact2 = adapter.getIywdbContacts().get(pos).getIywdbContact();

                    // The full list starts with the two fixed entries (flagged ft) at indices 0
                    // and 1; a search result holds only contacts. Every contact opens a chat.
                    if (!adapter.getIywdbContacts().get(pos).isFt()) {
                        // Asks the IM kit for a chat screen with this contact; if the intent is
                        // null, nothing opens.
                        Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(contact2.getUserId(), contact2.getAppKey());
                        if (intent != null) {
                            getActivity().startActivity(intent);
                        }
                    } else if (pos == 0) {

                        // Index 0 of the full list is the first fixed entry. Both fixed slots hold
                        // the same object, so the index alone decides which screen opens.
                        ContactProfileActivity_.intent(getActivity()).type("TribeFragment").start();
                    } else if (1 == pos) {
                        TopicFocusActivity_.intent(getActivity()).start();
                    }
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Same one-row offset as in onItemClick.
                int pos = position - 1;
                // A long click acts only on real contacts (not the fixed entries flagged ft) and
                // only within the list bounds. The fixed entries get no menu.
                if (pos >= 0 && adapter.getIywdbContacts().size() >= 1 && pos <= (adapter.getIywdbContacts().size() - 1)
                        && !adapter.getIywdbContacts().get(pos).isFt()) {
                    onListItemLongClick(adapter.getIywdbContacts().get(pos).getIywdbContact());
                }

            }
        }));
        adapter.notifyDataSetChanged();

    }

    /**
     * Recreated on every tap of rv_button, so it only holds the most recently shown menu.
     */
    TopRightMenu mTopRightMenu;

    @ViewById(com.alibaba.mobileim.R.id.title_button)
    RippleView rv_button;

    /**
     * 为列表填充数据
     */
    private List<MyIYWDBContact> filledData() {
        // Built from the IM kit's contact cache, not from a network fetch. A null cache yields a
        // list with just the two fixed entries.
        List<MyIYWDBContact> mSortList = new ArrayList<MyIYWDBContact>();
        IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getContactService();
        List<IYWDBContact> iywdbContacts = contactService.getContactsFromCache();

        if (iywdbContacts != null) {
            for (int i = 0; i < iywdbContacts.size(); i++) {
                MyIYWDBContact sortModel = new MyIYWDBContact();
                // Cast to Contact to read the profile name, the user name and the stored first
                // char.
                Contact contact = (Contact) iywdbContacts.get(i);
                sortModel.setIywdbContact((iywdbContacts.get(i)));
                String ut = contact.getUserProfileName();
                String un = contact.getUserName();

                // The pinyin source is the profile name if present, then the user name, then the
                // contact's stored first char.
                String pinyin = "";
                //汉字转换成拼音
                if (ut != null && !ut.equals("")) {
                    pinyin = characterParser.getSelling(contact.getUserProfileName());
                } else if (un != null && !un.equals("")) {
                    pinyin = characterParser.getSelling(contact.getUserName());
                } else {
                    pinyin = contact.getFirstChar();
                }

                // Only the first letter is kept: pinyin "zhangsan" gives "Z". A name starting with
                // "8" gives "8", which fails the A-Z test below and is grouped under "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                // Real contacts carry false; only the fixed entries carry true, and the click
                // listeners use this flag to tell them apart.
                sortModel.setFt(false);
                mSortList.add(sortModel);
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(mSortList, pinyinComparator);
        // Copied before the fixed entries are inserted, so search results never contain them.
        contactList = new ArrayList<>(mSortList);
        // 列表顶部的两个固定入口
        MyIYWDBContact m2 = new MyIYWDBContact();
        m2.setFt(true);
        // Inserting at index 0 twice puts the single placeholder object in both slot 0 and slot 1,
        // ahead of every contact.
        mSortList.add(0, m2);
        mSortList.add(0, m2);
        return mSortList;

    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded; the refresh indicator is simply stopped.
        recyclerView2.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Load-more is turned off the first time it fires, because the whole list comes from the
        // cache at once.
        recyclerView2.setNoMore(true);
    }

    public LinearLayoutManager getManager() {
        // Stores the manager in layoutManager as a side effect, for the side bar's scrolling.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        return layoutManager;
    }

    /**
     * 根据输入框中的值来搜索联系人
     *
     * @param filterStr
     */
    void search(String filterStr) {
        // A new adapter is made on each call; the old one is dropped when the view is re-bound at
        // the end.
        adapter = new ContactsUICustomAdapter(getActivity());

        List<MyIYWDBContact> filterDateList = new ArrayList<MyIYWDBContact>();

        if (TextUtils.isEmpty(filterStr)) {
            // Empty text reloads from the cache through filledData, which also rebuilds
            // contactList and the fixed entries.
            adapter.setIywdbContacts(filledData());
        } else {

            for (MyIYWDBContact sortModel : contactList) {
                // Case-sensitive substring test on the display name: "李" matches "李四" and "张李",
                // while "ab" does not match "AB". The result keeps contactList's sorted order.
                if (sortModel.getIywdbContact().getShowName().contains(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
            adapter.setIywdbContacts(filterDateList);
        }
        // Re-binding swaps the view's adapter, and the side bar and click listeners pick up the
        // new one through the adapter field.
        recyclerView2.setAdapter(adapter);

    }


    /**
     * 弹窗点击事件
     *
     * @param mContact
     */
    @SuppressWarnings("deprecation")
    public void onListItemLongClick(final IYWContact mContact) {
        final FragmentActivity mContext = getActivity();
        final IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getContactService();
        // The block status sets the wording of the first dialog item, and that wording later picks
        // the add or remove action.
        boolean isBlocked = contactService.isBlackContact(mContact.getUserId(), mContact.getAppKey());
        String[] items = new String[3];
        if (isBlocked) {
            items[0] = "移除黑名单";
        } else {
            items[0] = "加入黑名单";
        }
        items[1] = "删除好友";
        items[2] = "修改备注";
        // Turns on the IM library's black list if it is off, before either block action can run.
        if (!YWContactManager.isBlackListEnable()) {
            YWContactManager.enableBlackList();
        }
        final String[] finalItems = items;

        new WxAlertDialog.Builder(mContext).setTitle(mContact.getShowName()).setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The action is chosen by comparing the clicked item's text, so each label here
                // must match the strings set above exactly.
                if (finalItems[which].equals("加入黑名单")) {
                    contactService.addBlackContact(mContact.getUserId(), mContact.getAppKey(), new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            // The first result is read as the blocked contact and named in the
                            // toast.
                            IYWContact iywContact = (IYWContact) result[0];
                            IMNotificationUtils.getInstance().showToast(mContext, iywContact.getShowName() + "加入黑名单成功");

                        }

                        @Override
                        public void onError(int code, String info) {

                            IMNotificationUtils.getInstance().showToast(mContext, "加入黑名单失败");

                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                } else if (finalItems[which].equals("移除黑名单")) {
                    contactService.removeBlackContact(mContact.getUserId(), mContact.getAppKey(), new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            IYWContact contact = (IYWContact) result[0];
                            IMNotificationUtils.getInstance().showToast(mContext, "移除黑名单成功");


                        }

                        @Override
                        public void onError(int code, String info) {

                            IMNotificationUtils.getInstance().showToast(mContext, "移除黑名单失败");

                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                } else if (finalItems[which].equals("删除好友")) {
                    contactService.delContact(mContact.getUserId(), mContact.getAppKey(), new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            IYWContact contact = (IYWContact) result[0];
                            IMNotificationUtils.getInstance().showToast(mContext, "删除好友成功");
                            //正则表达式提取用户ID中的数字
                            String regEx = "[^0-9]";
                            Pattern p = Pattern.compile(regEx);
                            Matcher m = p.matcher(mContact.getUserId());
                            StringRequest stringRequest = new StringRequest(
                                    Request.Method.GET,
                                    "https://api.contacts-app.example/api/user/removefriends?uid=" + m.replaceAll("").trim(),
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("用户的信息", response.toString());
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network errors go to the shared Volley error handler; a
                                    // successful response is only logged.
                                    MyVolleyError.getVolleyError(getActivity(), error);
                                }
                            }) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    // The Authorization header uses the access_token from the
                                    // app's token map, read at the moment Volley builds the
                                    // request.
                                    Map<String, String> headers = new HashMap<String, String>();
                                    Map<String, String> mapToken = MyApplication.getInstance().getMapToken();
                                    headers.put("Authorization", "bearer " + mapToken.get("access_token"));
                                    return headers;
                                }
                            };
                            SingleVolleyRequestQueue.getInstance(MyApplication.getInstance().getContext())
                                    .addToRequestQueue(stringRequest);

                        }

                        @Override
                        public void onError(int code, String info) {
                            IMNotificationUtils.getInstance().showToast(mContext, "删除好友失败");

                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                } else if (finalItems[which].equals("修改备注")) {
                    PopUpModifyRemarks popUpModifyRemarks = new PopUpModifyRemarks();
                    // Remark editing is handed to PopUpModifyRemarks together with the same
                    // contact service and the contact's id and app key.
                    popUpModifyRemarks.showGoodsDlg(mContext, contactService, mContact.getUserId(), mContact.getAppKey());
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }
}
