/*
 * Shows a dialog whose text field starts with the contact's current shown name. On confirm, it
 * sends the trimmed text as the contact's new remark through the contact service and reports the
 * outcome as a toast from the callback. Cancel just closes the dialog without sending anything.
 */
package com.evronia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.example.lovec.vintners.R;

/**
 * 修改联系人备注的弹窗
 */
public class PopUpModifyRemarks {

    public void showGoodsDlg(final Context context, final IYWContactService contactService, final String userId, final String appKey) {
        final EditText remark = new EditText(context);
        // The profile may not be available; in that case the field starts empty instead of
        // failing.
        IYWContact contact = contactService.getContactProfileInfo(userId, appKey);
        if (contact != null) remark.setText(contact.getShowName());
        new AlertDialog.Builder(context).setTitle("修改备注").setView(remark)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is read when the button is pressed, and the text is trimmed
                        // first, so an entry of only spaces is sent as an empty remark.
                        contactService.chgContactRemark(userId, appKey, remark.getText().toString().trim(), new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                IMNotificationUtils.getInstance().showToast(context, "修改备注成功");
                            }

                            @Override
                            public void onError(int code, String info) {
                                IMNotificationUtils.getInstance().showToast(context, "修改备注失败");
                            }

                            @Override
                            public void onProgress(int progress) {
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }
}
