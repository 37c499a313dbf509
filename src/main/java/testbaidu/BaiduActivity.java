package testbaidu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.example.lovec.vintners.R;
import com.example.oa.statichelper.Tlog;

/**
 * Test screen that logs two messages and then shows a fixed layout.
 */
public class BaiduActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both log lines run before setContentView, so they appear even if inflating the layout
        // fails.
        Tlog.i("BaiduActivity start");
        Tlog.i("BaiduActivity nit after");
        setContentView(R.layout.a_testbaidu);

    }
}
