package com.example.lovec.vintners.ui;

import com.example.lovec.vintners.R;

import org.androidannotations.annotations.EActivity;

/**
 * The forum home's board order: ActivityNewsSort opened with type "forum".
 */
@EActivity(R.layout.activity_news_sort)
public class ActivityForumSort extends ActivityNewsSort {
}
