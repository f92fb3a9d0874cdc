/*
 * Holds one Dailymotion video's id, title, description, duration and thumbnail URL.
 */
package com.lantenix.shows.daily.models.dailymotion;

public class DailymotionFeed {
    public String id;
    public String title;
    public String description;
    public int duration;
    public String thumbnail_url;
}
