// Stand-in for the JPush SDK's JPushInterface. No push service exists here: the tags set for this
// device are kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static final Set<String> tags = new HashSet<>();

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        tags.addAll(newTags);
    }

    public static void cleanTags(Context context, int sequence) {
        tags.clear();
    }
}
