/*
 * Stands in for XRecyclerView's ProgressStyle (com.jcodecraeer:xrecyclerview, not served): indicator style numbers.
 */
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallRotate = 7;
    public static final int BallSpinFadeLoader = 22;
}
