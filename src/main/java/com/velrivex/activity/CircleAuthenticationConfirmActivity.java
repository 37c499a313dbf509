/*
 * AndroidAnnotations activity: the generated subclass injects the marking and url extras and the
 * views, then calls initViews, which loads the image with Glide. The result code left on finish
 * tells the caller which button closed the screen.
 */
package com.velrivex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.lovec.vintners.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows a photographed document; "retake" returns data (the caller takes another photo), "confirm" returns none.
 */
@EActivity(R.layout.activity_circle_authentication_confirm)
public class CircleAuthenticationConfirmActivity extends Activity {
    @Extra
    boolean marking;
    @Extra
    String url;
    @ViewById(R.id.auth_confirm_img)
    ImageView image;
    @ViewById(R.id.auth_confirm_retake)
    View retake;

    @AfterViews
    void initViews() {
        // Retake is shown only when marking is true; otherwise confirm is the only button offered.
        retake.setVisibility(marking ? View.VISIBLE : View.GONE);
        Glide.with(this).load(url).into(image);
    }

    @Click(R.id.auth_confirm_retake)
    void retake() {
        // An empty Intent with RESULT_OK is all the caller receives; no image data goes back.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Click(R.id.auth_confirm_ok)
    void confirm() {
        // Leaves the result at the default RESULT_CANCELED, which is how the caller tells confirm
        // apart from retake.
        finish();
    }
}
