/*
 * Author record of a YouTube feed, with each field's text wrapped in a YoutubeString.
 */
package com.lantenix.shows.daily.models.youtube;

public class YoutubeAuthor {
    public YoutubeString yt$userId;
    public YoutubeString uri;
    public YoutubeString name;
}
