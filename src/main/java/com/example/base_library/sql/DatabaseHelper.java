/*
 * Opens the local SQLite file "base_library.db" at schema version 1 through ORMLite and, when the
 * file is first created, builds one table for each entity class in TABLES. getHelper hands out one
 * shared instance tied to the application context.
 */
package com.example.base_library.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地库：登录令牌、角色、公司名、CRM 设置、渠道
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * An entity added here gets its table only in a newly created database, because the version
     * stays 1 and onUpgrade does nothing.
     */
    private static final Class<?>[] TABLES = {SignIn.class, UserInfoRolesDB.class, CompanyNameDB.class,
            CRMProductSetting.class, CRMUserSetting.class, ChannelContent.class};

    private static DatabaseHelper helper;

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "base_library.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        Context app = context.getApplicationContext();
        // A new helper replaces the stored one only when none exists yet or the application
        // context it holds is a different object.
        if (helper == null || helper.context != app) {
            helper = new DatabaseHelper(app);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // onCreate cannot declare the checked SQLException, so it is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
