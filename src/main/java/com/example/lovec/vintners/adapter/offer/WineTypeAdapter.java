/*
 * Backs a ListView of wine types from a list of Wine entries, showing each name under a letter
 * header. getView reuses rows through the ViewHolder kept in the view's tag. It shows the header
 * only where the first letter of an entry's pinyin differs from the previous entry's, so entries
 * sharing a letter are grouped only when the list is in that order. getAlpha turns a pinyin string
 * into that letter or #.
 */
package com.example.lovec.vintners.adapter.offer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.quotation_system.Wine;

import java.util.List;
import java.util.regex.Pattern;

public class WineTypeAdapter extends BaseAdapter{
    private List<Wine> wList;

    /**
     * Shared across calls and reassigned each time getView runs; it only points at the holder of
     * the row being bound.
     */
    private ViewHolder viewHolder;

    public WineTypeAdapter(List<Wine> wList) {
        this.wList = wList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view rather than failing.
        return wList != null ? wList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return wList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return wList.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets a holder stored as its tag, and a recycled row reads its holder back,
        // so views are looked up once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_winetype_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.wtypeTv.setText("" + wList.get(position).getName());

        // With pinyin apple, avocado, beer, rows 0 and 2 show A and B while row 1 hides its
        // header. GONE rather than INVISIBLE means the hidden header takes no space.
        if (position > 0){
            String currentStr = getAlpha(wList.get(position).getPinyi());
            String previewStr;
            if ((position-1) >= 0) {
                previewStr = getAlpha(wList.get(position - 1).getPinyi());
            }else {
                previewStr = " ";
            }
            if (!previewStr.equals(currentStr)){
                viewHolder.alpha.setVisibility(View.VISIBLE);
                viewHolder.alpha.setText(currentStr);
            }else{
                viewHolder.alpha.setVisibility(View.GONE);
            }

        }else {

            String currentStr = getAlpha(wList.get(position).getPinyi());
            viewHolder.alpha.setVisibility(View.VISIBLE);
            viewHolder.alpha.setText(currentStr);

        }

        return convertView;
    }

    public List<Wine> getwList() {
        return wList;
    }


    /**
     * 取字符串的首字母并转为大写，字符串为空或首字符不是英文字母时返回“#”
     */

    private String getAlpha(String str) {
        String sortKey = "";
        if (str == null) {
            return "#";
        } else if (str.trim().length() == 0) {
            return "#";
        } else {
            // The input is trimmed first, so "  wine" yields W, while "1wine" or a non-Latin first
            // character yields #.
            char c = str.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");// 正则表达式，判断首字母是否是英文字母
            if (pattern.matcher(c + "").matches()) {
                sortKey = (c + "").toUpperCase();
            } else {
                sortKey = "#";
            }
            return sortKey;
        }
    }

    class ViewHolder{
        @Bind(R.id.alpha)
        TextView alpha;
        @Bind(R.id.wtype_tv)
        TextView wtypeTv;

        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }

    }


}
