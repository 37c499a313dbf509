package com.example.lovec.vintners.ui.personalresume;

import org.androidannotations.annotations.EActivity;

/**
 * The signed-in user's résumé hub as the recruitment module opens it (MyResumeActivity_).
 */
@EActivity
public class MyResumeActivity extends ResumeDetailActivity {
}
