/*
 * Colours the #topics# in a post's text.
 */
package com.velrivex.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    /**
     * A topic is a #, one or more non-# characters, then another #. So "a #wine# b" matches
     * "#wine#", "##" matches nothing, and in "#a#b#" only "#a#" matches.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#]+#");

    /** The text with its #topics# coloured, not clickable. */
    public static CharSequence formatUrlStringNoClick(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = TOPIC.matcher(text);
        while (matcher.find()) {
            // Each match gets its own span over its exact range; the exclusive bounds leave text
            // typed at either edge uncoloured.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#576B95")), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
