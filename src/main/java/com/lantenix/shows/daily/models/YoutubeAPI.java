/*
 * Top-level wrapper whose only field holds the YouTube feed object.
 */
package com.lantenix.shows.daily.models;

import com.lantenix.shows.daily.models.youtube.YoutubeFeed;

public class YoutubeAPI {
    public YoutubeFeed feed;

}
