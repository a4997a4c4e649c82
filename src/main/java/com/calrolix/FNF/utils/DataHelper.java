/*
 * Stores songs in an SQLite table and reads them back as DataObject lists. Each row holds an
 * autoincrement id, a url, a name and a favorite flag. addToData inserts rows, getAllRecords and
 * getAllFavorties read all rows or the flagged ones, and setFavorite and delFavorite flip the flag
 * by id. Every method opens the database on demand through SQLiteOpenHelper, which calls onCreate
 * the first time the file is opened.
 */
package com.calrolix.FNF.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DataHelper extends SQLiteOpenHelper {
    /**
     * The file name and the version 1 passed to super decide which database file is opened and
     * when onUpgrade runs.
     */
    private static final String dbname = "data_music.db";

    public DataHelper(Context context) {
        super(context, dbname, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order id, url, name, favorite is what the readers rely on when they read
        // columns 0 to 3 by index.
        db.execSQL("create table music (id integer primary key autoincrement , url text , name text,favorite integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version drops every row, favorites included, before the table is rebuilt
        // empty.
        db.execSQL("drop table if exists music");
        onCreate(db);
    }

    public boolean addToData(DataObject dataObject) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", dataObject.getUrl());
        values.put("name", dataObject.getName());
        // insert returns -1 on failure, which the method turns into false; favorite is not written
        // here, so a new row has no flag value.
        long result = db.insert("music", null, values);
        return result != -1;
    }


    public ArrayList<DataObject> getAllRecords() {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<DataObject> array_list = new ArrayList<>();

        Cursor res = db.rawQuery("SELECT * FROM music", null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop does not
        // run and an empty list is returned.
        res.moveToFirst();
        while (!res.isAfterLast()) {
            boolean fav = res.getInt(3) != 0;
            // Column 0 becomes the ID, column 1 the url, column 2 the name and column 3 the flag,
            // matching the table's column order.
            array_list.add(new DataObject(res.getInt(0), res.getInt(1), res.getString(2), fav));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public ArrayList<DataObject> getAllFavorties() {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<DataObject> array_list = new ArrayList<>();

        // Only rows whose favorite value matches 1 are returned, so rows inserted without a flag
        // are left out.
        Cursor res = db.rawQuery("SELECT * FROM music WHERE favorite like 1", null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            boolean fav = res.getInt(3) != 0;
            array_list.add(new DataObject(res.getInt(0), res.getInt(1), res.getString(2), fav));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }


    /**
     * ID is an int, so it is appended without quotes; an id that matches no row updates nothing.
     */
    public void setFavorite(int ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE music SET favorite = 1 WHERE id = " + ID);
    }

    public void delFavorite(int ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE music SET favorite = 0 WHERE id = " + ID);
    }
}
