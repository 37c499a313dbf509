/* Stand-in for jp.shts.android.library.TriangleLabelView (triangle corner label; not served): shows the primary text. */
package jp.shts.android.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TriangleLabelView extends TextView {
    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrimaryText(String text) {
        setText(text);
    }
}
