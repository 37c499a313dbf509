/*
 * Lists the user's roles in a RecyclerView by their key. Tapping one stores its id in the local
 * roles table, starts the cloud office main screen with the chosen role as an extra, and finishes
 * this activity. The adapter owns its list: setAuthorities appends and clear empties, so replacing
 * the content takes clear followed by setAuthorities.
 */
package com.example.lovec.vintners.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.AppConfig;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.UserInfoRolesDB;
import com.example.base_library.userInfo.user.UserInfoRoles;
import com.example.lovec.vintners.R;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 身份列表：选中的企业身份记下（下次登录直接进入），并进入云端办公
 */
public class RoleSelectionAdapter extends RecyclerView.Adapter<RoleSelectionAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * The list is owned here and never swapped; entries from outside lists are added into it
     * rather than the list being shared.
     */
    private final ArrayList<UserInfoRoles> authorities = new ArrayList<>();

    public RoleSelectionAdapter(Activity activity) {
        this.activity = activity;
    }

    public void clear() {
        authorities.clear();
        notifyDataSetChanged();
    }

    public void setAuthorities(ArrayList<UserInfoRoles> list) {
        // Appends to whatever is already there, and duplicates are kept.
        authorities.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_role_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserInfoRoles roles = authorities.get(position);
        holder.name.setText(roles.getKey());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A storage failure is only logged; the role still opens, but its id is not
                    // stored.
                    BaseDao<UserInfoRolesDB, String> cDao = new BaseDaoImpl<>(activity, UserInfoRolesDB.class);
                    UserInfoRolesDB db = new UserInfoRolesDB();
                    db.setId(roles.getId());
                    // Only the id is put on the record; the rest of the role travels in the intent
                    // below.
                    cDao.getDao().createOrUpdate(db);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The whole role is passed as a Serializable under the key userInfoRoles.
                bundle.putSerializable("userInfoRoles", roles);
                intent.putExtras(bundle);
                // The target activity is named by a string and started through AppConfig with this
                // intent.
                AppConfig.getStartActivityIntent(activity, "com.example.cloudlibrary.CloudMainTab", intent);
                // Finishing removes the role list from the back stack, so pressing back does not
                // return to it.
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return authorities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.role_selection_name);
        }
    }
}
