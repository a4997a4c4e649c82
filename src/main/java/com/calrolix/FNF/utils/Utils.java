/*
 * Holds state shared across the app as static fields: the address of the more-apps feed, playback
 * mode codes, and the lists the adapters read.
 */
package com.calrolix.FNF.utils;

import java.util.ArrayList;

public class Utils {
    public static final String MORE_APPS = "http://apps-host.example/music/more_apps.json";
    /**
     * These codes are plain mutable ints, so any class can change them.
     */
    public static int NEXT = 1 , REPEAT = 2 , RANDOM = 3;
    public static ArrayList<DataModel> urls = new ArrayList<>();
    public static ArrayList<DataModelMoreApps> more_apps = new ArrayList<>();
}
