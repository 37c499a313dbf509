/*
 * Deprecated empty subclass that keeps the framework SectionRecycleAdapter reachable under this
 * package.
 */
package com.example.oa.frame.adapers;

@Deprecated
public class SectionRecycleAdapter extends com.frame.adapers.SectionRecycleAdapter {
}
