package com.example.oa.frame.activity.activityfragmentstep;

/**
 * One step of a FragmentStepActivity.
 */
public interface FragmentStepInterface<T> {
    boolean canGoNext();

    boolean canGoBefor();

    T getData(T data);

    String getTitle();
}
