package com.example.lovec.vintners.tool;

import android.text.TextUtils;
import android.widget.EditText;

public class JudgmentContent {

    /** Whether the field holds text other than blanks. */
    public static boolean judgeEditTextContent(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString().trim());
    }

    public static boolean isNumeric(String str) {
        return str.matches("[0-9]+");
    }
}
