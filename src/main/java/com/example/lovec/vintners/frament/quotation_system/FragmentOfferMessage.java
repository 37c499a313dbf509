/*
 * Lists the quote messages stored for the current user in the local database, read once when the
 * views are ready, one row per message as product name and tips.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.QuoteMessage;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * 报价消息: the quote notifications the push receiver saved for the signed-in user.
 */
@EFragment(R.layout.fragment_my_records)
public class FragmentOfferMessage extends Fragment {
    @ViewById(R.id.records_list)
    ListView list;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<QuoteMessage, Integer> quoteMessages;

    @AfterViews
    void init() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // Without a signed-in user the list stays empty.
        UserInformationContent user = UserInformation.getInstance().getUserInformationContent();
        if (user == null) return;
        try {
            // Runs on the UI thread and matches the uid column against the uid turned into a
            // string, so uid 42 matches "42".
            for (QuoteMessage message : quoteMessages.queryForEq("uid", "" + user.getUid()))
                adapter.add(message.getProductName() + "  " + message.getTips());
        } catch (SQLException e) {
            // A database error leaves whatever rows were already added.
            e.printStackTrace();
        }
    }
}
