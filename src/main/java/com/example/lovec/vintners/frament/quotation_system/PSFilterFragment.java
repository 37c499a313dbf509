/*
 * Base of the filter tabs. initAfter gives each column an adapter over its own name list, wires
 * that column's clicks and then asks the subclass to fill column 0 through show. A click stores
 * the row in chosen, redraws the column and passes column and position to onPick. There a subclass
 * either requests the next column's rows or calls choose. choose writes a Condition into the list
 * that the application holds, which every tab writes to. show clears the column it fills and every
 * column to its right.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.Condition;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the tabbed filter: up to three lists side by side, the chosen row of each in red. A choice
 * replaces the price square's condition of the tab's type at once.
 */
public abstract class PSFilterFragment extends BaseFragment {
    /**
     * Base address of the offer service; subclasses append paths such as class/ and products to
     * it.
     */
    static final String OFFER = "http://offer.vintner.example/api/sd/";
    /**
     * View ids of the three columns; the length of this array sets how many adapters, name lists
     * and choices initAfter creates.
     */
    private static final int[] LISTS = {R.id.ps_list_1, R.id.ps_list_2, R.id.ps_list_3};
    /**
     * Each ArrayAdapter keeps a reference to its list here, so show changes these lists in place
     * and then notifies the adapter.
     */
    private final List<List<String>> names = new ArrayList<>();
    private final List<ArrayAdapter<String>> adapters = new ArrayList<>();
    /**
     * -1 means that no row of that column is marked.
     */
    private final int[] chosen = {-1, -1, -1};

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_ps_filter;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        for (int i = 0; i < LISTS.length; i++) {
            final int column = i;
            names.add(new ArrayList<String>());
            adapters.add(new ArrayAdapter<String>(getActivity(), R.layout.item_condition_screening, names.get(i)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView row = (TextView) super.getView(position, convertView, parent);
                    // Both colours are set on every call because convertView may be a recycled row
                    // still coloured for another position.
                    row.setTextColor(position == chosen[column] ? Color.rgb(204, 0, 0) : Color.rgb(51, 51, 51));
                    return row;
                }
            });
            ListView list = findViewById(LISTS[i]);
            list.setAdapter(adapters.get(i));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    chosen[column] = position;
                    adapters.get(column).notifyDataSetChanged();
                    onPick(column, position);
                }
            });
        }
        // Runs only after all three adapters exist, because load calls show, which indexes every
        // column.
        load();
    }

    abstract void load();

    abstract void onPick(int column, int position);

    /** Fills a list and empties the lists right of it. */
    void show(int column, List<String> rows) {
        // Example: show(1, rows) fills column 1, empties column 2 and drops the choices of both,
        // leaving column 0 and its choice untouched.
        for (int i = column; i < LISTS.length; i++) {
            names.get(i).clear();
            chosen[i] = -1;
            if (i == column) names.get(i).addAll(rows);
            adapters.get(i).notifyDataSetChanged();
        }
        findViewById(LISTS[column]).setVisibility(View.VISIBLE);
    }

    void choose(int type, String name, int position) {
        MyApplication app = (MyApplication) getActivity().getApplication();
        ArrayList<Condition> conditions = app.getConditions() == null ? new ArrayList<Condition>() : app.getConditions();
        // Keeps one condition per type: the first condition of that type is removed and the new
        // one is appended at the end.
        for (int i = 0; i < conditions.size(); i++) {
            if (conditions.get(i).getType() == type) {
                conditions.remove(i);
                break;
            }
        }
        conditions.add(new Condition(type, name, position));
        app.setConditions(conditions);
    }

    /** The reset: no row of any list is marked. */
    public void clearChoices() {
        for (int i = 0; i < LISTS.length; i++) {
            chosen[i] = -1;
            adapters.get(i).notifyDataSetChanged();
        }
    }

    String token() {
        return ((MyApplication) getActivity().getApplication()).getMapToken().get("access_token");
    }
}
