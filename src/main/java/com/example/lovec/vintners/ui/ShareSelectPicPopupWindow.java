/*
 * Not a popup: passes the "withTitle", "withContent" and "withTargetUrl" extras to the system
 * share chooser as plain text, then finishes at once.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 分享：标题、内容和链接交给系统的分享面板
 */
public class ShareSelectPicPopupWindow extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("withTitle");
        String content = getIntent().getStringExtra("withContent");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // Uses the title when there is no content; for example, title "A" with URL "u" gives the
        // text "A u".
        send.putExtra(Intent.EXTRA_TEXT, (content == null ? title : content) + " " + getIntent().getStringExtra("withTargetUrl"));
        startActivity(Intent.createChooser(send, title));
        finish();
    }
}
