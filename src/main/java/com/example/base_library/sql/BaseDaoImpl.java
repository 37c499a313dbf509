/*
 * Looks up the ORMLite Dao for clazz from the DatabaseHelper on each call, so each operation works
 * on the table mapped from that class.
 */
package com.example.base_library.sql;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class BaseDaoImpl<T, ID> implements BaseDao<T, ID> {

    private final DatabaseHelper helper;
    private final Class<T> clazz;

    public BaseDaoImpl(Context context, Class<T> clazz) {
        this.helper = DatabaseHelper.getHelper(context);
        this.clazz = clazz;
    }

    @Override
    public Dao<T, ID> getDao() throws SQLException {
        return helper.getDao(clazz);
    }

    @Override
    public void save(T t) throws SQLException {
        // createOrUpdate inserts when no row has this id and updates otherwise, so save works for
        // both new and existing entities.
        getDao().createOrUpdate(t);
    }

    @Override
    public void delete(List<T> list) throws SQLException {
        // Rows are removed by the ids of the given entities.
        getDao().delete(list);
    }
}
