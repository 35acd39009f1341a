/*
 * Keeps a single SQLite table of remark strings, each with an auto-incremented id, in a version-1
 * database. Insert and delete open the writable database. The lookups return an open Cursor that
 * the caller must close, a flattened list, or a yes/no match on the name.
 */
package com.jalmevan.location.camera.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "DB_Photostamp.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table remark(remark_id integer primary key autoincrement, remark_name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so every saved remark is lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS remark");
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert.
     */
    public long insert_remark(String remark_name) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues valueC = new ContentValues();
        valueC.put("remark_name", remark_name);
        long id = db.insert("remark", null, valueC);
        db.close();

        return id;
    }

    public Cursor get_all_remark() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The cursor is left open for the caller to close.
        return db.rawQuery("select * from remark", null);
    }

    public Cursor get_remark(String remark_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from remark where remark_id=?", new String[] {remark_id});
    }

    /**
     * Flattens rows into alternating id and name entries, so two remarks give [id1, name1, id2,
     * name2]; an empty table gives an empty list because isAfterLast is true at once.
     */
    public ArrayList<String> get_array_remark() {
        ArrayList<String> array_list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from remark", null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            array_list.add(res.getString(res.getColumnIndex("remark_id")));
            array_list.add(res.getString(res.getColumnIndex("remark_name")));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public Integer delete_remark(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Parsing and re-formatting normalises the id, so "007" becomes "7"; a non-numeric id
        // throws NumberFormatException. Returns the number of rows removed.
        return db.delete("remark", "remark_id = ? ", new String[] {
                Integer.toString(Integer.parseInt(id))
        });
    }

    public boolean check_data_exist(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Exact, case-sensitive match on the whole name.
        Cursor cursor = db.rawQuery("SELECT * FROM remark WHERE remark_name=?", new String[] {name});
        if (cursor != null && cursor.getCount() != 0) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }
}
