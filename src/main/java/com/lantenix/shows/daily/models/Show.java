/*
 * Describes one show by name, icon, URL and an int type taken from the showType constants.
 */
package com.lantenix.shows.daily.models;

public class Show {

    public String name;
    public String icon;
    public String url;
    /**
     * Holds one of the showType values, 1, 2 or 3.
     */
    public int type;

    public static class showType {
        public static int SEARCH = 1;
        public static int PLAYLIST = 2;
        public static int DAILYMOTION = 3;
    }
}
