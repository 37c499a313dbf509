/*
 * Binds one contact row in a circle list and drives its three actions: opening the profile,
 * toggling the saved state, and filing a complaint. initData fills the views from a
 * ContactsContentList and wires ripple listeners. The save and complaint taps flip the flag on
 * that same contacts object before anything is sent. collectcontact then posts all the flags on a
 * background thread, revertFlag restores the flag on failure, and myUiThread reports the result on
 * the UI thread. Cancelling a save and complaining first pass through the confirmation dialog
 * built by popWidows.
 */
package com.evronia.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.CirleClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.evronia.contact.ContactProfileActivity_;
import com.evronia.json.AuthContact;
import com.evronia.json.Contacts.ContactsContentList;

import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EViewGroup(R.layout.contacts_circle_item)
public class ContactsCircleGroup extends LinearLayout {

    @ViewById(R.id.contacts_Collection)
    RippleView contacts_Collection;
    @ViewById(R.id.collection_img)
    ImageView collection_img;
    @ViewById(R.id.collection_tv)
    TextView collection_tv;
    @ViewById(R.id.contacts_Complaint)
    RippleView contacts_Complaint;
    @ViewById(R.id.contacts_Complaint_tv)
    TextView contacts_Complaint_tv;

    @ViewById(R.id.contacts_details)
    RippleView contacts_details;
    @ViewById(R.id.user_head_img)
    RoundImageView headImg;
    @ViewById(R.id.user_name_tv)
    TextView tv_userName;
    @ViewById(R.id.user_job_tv)
    TextView tv_job;
    /**
     * This view id and the drawable ids used below come from a different R class than the layout's
     * own ids, so that module must provide matching resources.
     */
    @ViewById(com.example.brirerix.R.id.company_name_tv)
    TextView tv_company_name;
    @ViewById(R.id.isrealauth_img)
    ImageView isrealauth_img;
    @ViewById(R.id.isbusinessauth_img)
    ImageView isbusinessauth_img;
    /**
     * Enter and exit animations for the confirmation dialog; popWidows replaces both on every
     * call.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    /**
     * Injected REST client; collectcontact sets the bearer token on it before each request.
     */
    @RestService
    CirleClient cirleClient;

    @Pref
    Token_ token;

    public ContactsCircleGroup(Context context) {
        super(context);
    }

    /**
     * Called on each bind; the listeners capture the contacts object itself along with the
     * position and adapter, so a flag flipped by one tap is seen by the next tap even before the
     * row is rebound.
     */
    public void initData(final Context mContext, final ContactsContentList contacts, final int position, final ContactsCircleAdapter circleAdapter) {
        String str_url;
        // A contact without a uid uses its own icon URL; otherwise the uid is appended to the
        // ForumDetailedHead prefix, e.g. uid 42 gives ForumDetailedHead + "42".
        if (contacts.getUid() == null) {
            str_url = contacts.getIcon();
        } else {
            str_url = HttpUrl.ForumDetailedHead + contacts.getUid();
        }
        MyApplication.setGlideHead(mContext, str_url, headImg);
        tv_userName.setText(contacts.getName());
        tv_job.setText(contacts.getJob());
        tv_company_name.setText(contacts.getCompany());

        if (contacts.getIsrealauth()) {
            isrealauth_img.setVisibility(VISIBLE);
            isrealauth_img.setImageResource(com.example.brirerix.R.drawable.shimingrenzheng);
        } else {
            // Unverified contacts hide the badge entirely, and the fallback image is set anyway.
            // The verified branch makes it visible again.
            isrealauth_img.setVisibility(GONE);
            isrealauth_img.setImageResource(com.example.brirerix.R.drawable.noshiming);
        }

        // Same show-or-hide pattern as the real-name badge, applied to business verification.
        if (contacts.getIsbusinessauth()) {
            isbusinessauth_img.setVisibility(VISIBLE);
            isbusinessauth_img.setImageResource(com.example.brirerix.R.drawable.gongshangrenzheng);
        } else {
            isbusinessauth_img.setImageResource(com.example.brirerix.R.drawable.nogongshang);
            isbusinessauth_img.setVisibility(GONE);
        }

        contacts_details.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Opening the profile makes no server call; the contact object and its uid as a
                // string go straight into the generated intent builder.
                ContactProfileActivity_.intent(mContext).contact(contacts)
                        .type("ContactProfileFragment")
                        .userId(String.valueOf(contacts.getUid()))
                        .appKey("YOUR_OPENIM_APP_KEY")
                        .start();
            }
        });

        // A null collection flag counts as not saved, so the null check must stay ahead of
        // unboxing getCollection().
        if (contacts.getCollection() != null && contacts.getCollection()) {
            collection_img.setImageResource(com.example.brirerix.R.drawable.shoucang_yes);
            collection_tv.setText("取消");
        } else {
            collection_img.setImageResource(com.example.brirerix.R.drawable.shoucang);
            collection_tv.setText("收藏");
        }
        contacts_Collection.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The flag is read at tap time rather than at bind time, so a save that just
                // succeeded, or is still pending, leads to the cancel confirmation.
                if (contacts.getCollection() != null && contacts.getCollection()) {
                    popWidows("您确定要取消收藏？", 0, contacts, position, circleAdapter);
                } else {
                    // Saving skips the dialog: the flag is set to true before the request so the
                    // request body carries the new state, and operation code 1 lets a failure set
                    // it back to false.
                    SVProgressHUD.showWithStatus(getContext(), "收藏中... ...");
                    contacts.setCollection(true);
                    collectcontact(contacts, position, circleAdapter, 1);
                }
            }
        });

        // The label shows whether a complaint already exists.
        if (contacts.getComplaint() != null && contacts.getComplaint()) {
            contacts_Complaint_tv.setText("已投诉");
        } else {
            contacts_Complaint_tv.setText("投诉");
        }
        contacts_Complaint.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // A true flag, whether it came from the server or was set by a pending complaint,
                // only shows a toast, so no second complaint request is sent.
                if (contacts.getComplaint() != null && contacts.getComplaint()) {
                    Toast.makeText(getContext(), "不能重复投诉", Toast.LENGTH_LONG).show();
                } else {
                    popWidows("您确定要投诉？", 1, contacts, position, circleAdapter);
                }
            }
        });

    }

    // retu: 1 = collect, 2 = cancel collection, 3 = complaint
    @Background
    void collectcontact(ContactsContentList contacts, int position, ContactsCircleAdapter circleAdapter, int retu) {
        // The request always sends the contact's collection, complaint and follow flags together,
        // not just the one that changed, with the changed flag already flipped by the caller.
        try {
            cirleClient.setBearerAuth(token.accessToken().getOr(""));
            UserInformationContent content = UserInformation.getInstance().getUserInformationContent();
            HashMap<String, Object> collectcontact = new HashMap<>();
            collectcontact.put("uid", content.getUid());
            collectcontact.put("constantId", contacts.getId());
            collectcontact.put("collection", contacts.getCollection());
            collectcontact.put("complaint", contacts.getComplaint());
            collectcontact.put("follow", contacts.getFollow());

            AuthContact result = cirleClient.collectcontact(collectcontact);
            // A null result, a nonzero errCode or missing content all count as failure; the flag
            // is undone here, and myUiThread repeats the same test to choose the toast.
            if (result == null || result.getErrCode() != 0 || result.getContent() == null) {
                revertFlag(contacts, retu);
            }
            myUiThread(result, position, circleAdapter, retu);
        } catch (Exception e) {
            // Any failure, including a network error, ends here and is reported as a failure.
            e.printStackTrace();
            revertFlag(contacts, retu);
            myUiThread(null, position, circleAdapter, retu);
        }
    }

    /**
     * Undoes the early flip for the operation code: 1 was a save so it goes back to false, 2 was a
     * cancel so it goes back to true, 3 was a complaint so it goes back to false; any other code
     * changes nothing.
     */
    private void revertFlag(ContactsContentList contacts, int retu) {
        if (retu == 1) {
            contacts.setCollection(false);
        } else if (retu == 2) {
            contacts.setCollection(true);
        } else if (retu == 3) {
            contacts.setComplaint(false);
        }
    }

    /**
     * Posted to the UI thread; the HUD is dismissed on both paths, but only success calls the
     * adapter's refreshItem with the position and code. For example, code 2 with errCode 0 and
     * content present shows the cancel label joined with the success suffix.
     */
    @UiThread
    void myUiThread(AuthContact authContact, int position, ContactsCircleAdapter circleAdapter, int retu) {

        String toast = "";
        // Success needs both errCode 0 and non-null content. Only then is the row refreshed.
        if (authContact != null && authContact.getErrCode() == 0 && authContact.getContent() != null) {
            SVProgressHUD.dismiss(getContext());
            circleAdapter.refreshItem(position, retu);
            switch (retu) {
                case 1:
                    toast = "收藏";
                    break;
                case 2:
                    toast = "取消";
                    break;
                case 3:
                    toast = "投诉";
                    break;
            }
            // A code outside 1 to 3 leaves the label empty, so no toast is shown.
            if (!toast.isEmpty()) {
                Toast.makeText(getContext(), toast + "成功", Toast.LENGTH_LONG).show();
            }
        } else {
            SVProgressHUD.dismiss(getContext());
            switch (retu) {
                case 1:
                    toast = "收藏";
                    break;
                case 2:
                    toast = "取消";
                    break;
                case 3:
                    toast = "投诉";
                    break;
            }
            if (!toast.isEmpty()) {
                Toast.makeText(getContext(), toast + "失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * type 0 confirms cancelling a save and maps to operation code 2; type 1 confirms a complaint
     * and maps to code 3; any other type only closes the dialog on confirm.
     */
    void popWidows(String info, final int type, final ContactsContentList contacts, final int position, final ContactsCircleAdapter circleAdapter) {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.content(info)
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        // The first listener belongs to the left button and only closes the dialog; the second is
        // the confirm button, which sets the flag before starting the request, the same early-flip
        // pattern that saving uses.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        if (type == 1) {
                            SVProgressHUD.showWithStatus(getContext(), "投诉中... ...");
                            contacts.setComplaint(true);
                            collectcontact(contacts, position, circleAdapter, 3);
                        } else if (type == 0) {
                            SVProgressHUD.showWithStatus(getContext(), "取消中... ...");
                            contacts.setCollection(false);
                            collectcontact(contacts, position, circleAdapter, 2);
                        }
                        dialog.dismiss();
                    }
                }
        );
    }
}
