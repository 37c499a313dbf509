// Stand-in for citypickerview (com.lljjcoder.citypickerview.widget.CityPicker): a dialog listing
// province / city / district with its postcode; a pick reports the four values.
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CityPicker {
    /**
     * A fixed list of six entries, whereas the library loads all of China's provinces, cities and
     * districts from its bundled data.
     */
    static final String[][] AREAS = {
            {"北京市", "北京市", "昌平区", "102200"}, {"北京市", "北京市", "朝阳区", "100020"},
            {"上海市", "上海市", "浦东新区", "200120"}, {"浙江省", "杭州市", "西湖区", "310013"},
            {"四川省", "成都市", "武侯区", "610041"}, {"贵州省", "遵义市", "仁怀市", "564500"}};
    private final Context context;
    private OnCityItemClickListener listener;

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    CityPicker(Context context) {
        this.context = context;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] items = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) items[i] = AREAS[i][0] + " " + AREAS[i][1] + " " + AREAS[i][2];
        // A plain item list stands in for the library's three scroll wheels.
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onSelected(AREAS[which]);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onCancel();
            }
        }).show();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This and the other Builder setters ignore their argument; in the library they style the
         * wheels and preset the province, city and district.
         */
        public Builder textSize(int size) {
            return this;
        }

        public Builder titleTextColor(String color) {
            return this;
        }

        public Builder backgroundPop(int color) {
            return this;
        }

        public Builder province(String province) {
            return this;
        }

        public Builder city(String city) {
            return this;
        }

        public Builder district(String district) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(context);
        }
    }
}
