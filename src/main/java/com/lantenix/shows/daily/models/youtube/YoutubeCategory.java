/*
 * Category record whose uri and user id wrap text in YoutubeString, while scheme is a plain
 * String.
 */
package com.lantenix.shows.daily.models.youtube;

public class YoutubeCategory {
    public YoutubeString uri;
    public String scheme;
    public YoutubeString yt$userId;
}
