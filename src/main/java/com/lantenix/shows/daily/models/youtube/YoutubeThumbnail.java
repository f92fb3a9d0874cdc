/*
 * Describes one thumbnail image by its URL, height, width and a time string.
 */
package com.lantenix.shows.daily.models.youtube;

public class YoutubeThumbnail {
    public String url;
    public int height;
    public int width;
    public String time;
}
