/*
 * Wraps a single text value in a field named $t and is used across the YouTube models for text.
 */
package com.lantenix.shows.daily.models.youtube;

public class YoutubeString {
    public String $t;

}
