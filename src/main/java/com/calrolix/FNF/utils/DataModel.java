/*
 * Immutable holder for a name, an int url value and a subtitles string, filled once in the
 * constructor and read through getters.
 */
package com.calrolix.FNF.utils;

public class DataModel {
    private String name;
    private int url;
    private String subtitles;

    public DataModel(String name, int url,String subtitles) {
        this.name = name;
        this.url = url;
        this.subtitles = subtitles;
    }


    public String getName() {
        return name;
    }

    public int getUrl() {
        return url;
    }

    public String getSubtitles() {
        return subtitles;
    }
}
