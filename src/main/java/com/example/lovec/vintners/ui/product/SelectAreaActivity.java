/*
 * Shows a titled list of strings passed in through the intent under the key "STRINGLIST", one row
 * per string. onCreate reads the extra, binds the views, sets the title and attaches the adapter,
 * and it fills the adapter only when the extra was present.
 */
package com.example.lovec.vintners.ui.product;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.zz.component.adapter.CommonAdapter;
import com.zz.component.adapter.ViewHolder;

import java.util.List;

public class SelectAreaActivity extends AppCompatActivity {

    @Bind(R.id.productDetailTitleBack)
    ImageView productDetailTitleBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.productDetailTitleCollection)
    ImageView productDetailTitleCollection;
    @Bind(R.id.listview)
    ListView listview;
    List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_area);
        list = getIntent().getStringArrayListExtra("STRINGLIST");
        ButterKnife.bind(this);
        title.setText("选择区域");
        listview.setAdapter(adapter);
        // If the extra is missing, the list stays empty.
        if (list != null) {
            adapter.setData(list);
        }
    }

    /**
     * This adapter is created as a field initializer with the activity as its context, so it
     * already exists when onCreate attaches it. Each row puts its string into the text view
     * item_select_local_second_province.
     */
    CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_select_local_second) {
        @Override
        protected void convert(ViewHolder holder, String item, int pos) {
            holder.setText(R.id.item_select_local_second_province, item);
        }
    };
}
