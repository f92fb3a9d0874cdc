/*
 * Root of the YouTube feed data, holding the total result count, the title, and the author and
 * entry lists.
 */
package com.lantenix.shows.daily.models.youtube;

import java.util.List;

public class YoutubeFeed {
    /**
     * The count is kept as text in $t rather than as an int, so callers must parse it.
     */
    public YoutubeString openSearch$totalResults;
    public YoutubeString title;
    public List<YoutubeAuthor> author;
    public List<YoutubeEntry> entry;
}
