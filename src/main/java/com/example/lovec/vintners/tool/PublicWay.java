package com.example.lovec.vintners.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of one publishing flow, so that they can be closed together.
 */
public class PublicWay {
    public static List<Activity> activityList = new ArrayList<>();
}
