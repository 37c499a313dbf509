/*
 * Reads every stored row of the chosen table and lists their titles. A tap moves that row to the
 * front, rewrites the table in the new order, lists it again and sends a local broadcast.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.forum.ForumMenuTypes;
import com.example.lovec.vintners.json.menu.MenuContents;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * Orders the home screen's stored tabs: the news types (type "news") or the forum boards (type "forum").
 * Tapping an entry moves it to the front; the home screen reloads its tabs on the broadcast sent then.
 */
@EActivity(R.layout.activity_news_sort)
public class ActivityNewsSort extends Activity implements AdapterView.OnItemClickListener {
    @Extra
    String type;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<MenuContents, Integer> menuDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<ForumMenuTypes, Integer> forumDao;
    @ViewById(R.id.activitynewssortList)
    ListView listView;
    /**
     * Rows in the order shown; a list position is also an index here.
     */
    List<Object> rows;

    @AfterViews
    void initViews() {
        listView.setOnItemClickListener(this);
        refresh();
    }

    @SuppressWarnings("unchecked")
    Dao<Object, Integer> dao() {
        return (Dao) ("forum".equals(type) ? forumDao : menuDao);
    }

    void refresh() {
        try {
            // A read error gives an empty list instead of keeping the old one.
            rows = dao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            rows = new ArrayList<>();
        }
        List<String> titles = new ArrayList<>();
        for (Object row : rows) {
            // News rows show their title and forum rows their name.
            titles.add(row instanceof MenuContents ? ((MenuContents) row).getTitle() : ((ForumMenuTypes) row).getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: rows A, B, C with C tapped (position 2) become C, A, B.
        rows.add(0, rows.remove(position));
        try {
            // Every row is deleted and then created again, so the table is written in the new
            // order.
            dao().delete(rows);
            for (Object row : rows) {
                dao().create(row);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reloads from the table, so the list shows what was actually stored.
        refresh();
        // The action is "Forum" for boards and "newsSort" for news types.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("forum".equals(type) ? "Forum" : "newsSort"));
    }
}
