/*
 * Holds the media details of a YouTube entry, namely its video id and a list of thumbnails.
 */
package com.lantenix.shows.daily.models.youtube;

import java.util.List;

public class YoutubeMediaGroup {
    public YoutubeString yt$videoid;
    public List<YoutubeThumbnail> media$thumbnail;
}
