/*
 * Pairs an icon string with a link string; both are set once in the constructor and only read
 * afterwards.
 */
package com.calrolix.FNF.utils;

public class DataModelMoreApps {
    private String icon;
    private String link;

    public DataModelMoreApps(String icon, String link) {
        this.icon = icon;
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
