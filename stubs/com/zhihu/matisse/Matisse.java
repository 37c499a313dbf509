/*
 * Stands in for Matisse (com.zhihu.android:matisse, not served): reads the picked images' paths from a picker's result
 * (the system picker's single or multiple content).
 */
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {

    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) paths.add(clip.getItemAt(i).getUri().getPath());
        } else if (data.getData() != null) {
            paths.add(data.getData().getPath());
        }
        return paths;
    }
}
