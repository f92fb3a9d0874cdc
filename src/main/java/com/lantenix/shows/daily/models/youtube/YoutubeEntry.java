/*
 * Holds one feed entry: its title text and the media group carrying the video id and thumbnails.
 */
package com.lantenix.shows.daily.models.youtube;

public class YoutubeEntry {
    public YoutubeString title;
    public YoutubeMediaGroup media$group;

}
