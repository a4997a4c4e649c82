/*
 * Holds one song row as the database helper and the list adapter see it: url, name, favorite flag
 * and the row ID.
 */
package com.calrolix.FNF.utils;

public class DataObject {

    private String name;
    private boolean favorite;
    private int url;
    private int ID;

    /**
     * ID is left at 0 here; autoincrement ids start at 1, so favorite updates by this ID match no
     * row.
     */
    public DataObject(int url, String name, boolean favorite) {
        this.url = url;
        this.name = name;
        this.favorite = favorite;
    }

    public DataObject(int ID, int url, String name, boolean favorite) {
        this.ID = ID;
        this.url = url;
        this.name = name;
        this.favorite = favorite;
    }

    public int getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public int getID() {
        return ID;
    }
}
