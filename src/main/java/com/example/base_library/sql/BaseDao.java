/*
 * Generic ORMLite access by entity type T and id type ID: get the Dao, save one entity, or delete
 * a list.
 */
package com.example.base_library.sql;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public interface BaseDao<T, ID> {

    Dao<T, ID> getDao() throws SQLException;

    void save(T t) throws SQLException;

    void delete(List<T> list) throws SQLException;
}
