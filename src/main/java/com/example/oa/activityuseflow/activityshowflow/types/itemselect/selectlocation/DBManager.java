/*
 * Opens region.db and builds its table on the first open. SQLite's user version starts at 0, so
 * version 0 marks a database not yet filled.
 */
package com.example.oa.activityuseflow.activityshowflow.types.itemselect.selectlocation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.example.jswoa.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The region database: table pre_lib_area (title, code, level), filled at first use from the rows in
 * res/raw/pre_lib_area ("code,level,title"); a region's code starts with its parent's.
 */
public class DBManager {
    private final Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("region.db"), null);
        if (db.getVersion() == 0) {
            db.beginTransaction();
            // Table, rows and version 1 are written in one transaction. A read error or a
            // non-numeric level leaves it unmarked and rolls everything back, so the version stays
            // 0 and the next open loads again.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.pre_lib_area), "UTF-8"))) {
                db.execSQL("create table pre_lib_area (title text, code text, level integer)");
                SQLiteStatement insert = db.compileStatement("insert into pre_lib_area (code, level, title) values (?, ?, ?)");
                for (String line; (line = in.readLine()) != null; ) {
                    // The limit of 3 keeps commas inside a title; lines with fewer parts are
                    // skipped. The insert names its columns because the file's order differs from
                    // the table's.
                    String[] row = line.split(",", 3);
                    if (row.length < 3) continue;
                    insert.bindString(1, row[0]);
                    insert.bindLong(2, Long.parseLong(row[1]));
                    insert.bindString(3, row[2]);
                    insert.executeInsert();
                }
                db.setVersion(1);
                db.setTransactionSuccessful();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } finally {
                db.endTransaction();
            }
        }
        // The caller owns the returned database and must close it.
        return db;
    }
}
