/*
 * Holds one page of Dailymotion video entries, together with the total, page and limit counters.
 */
package com.lantenix.shows.daily.models;

import com.lantenix.shows.daily.models.dailymotion.DailymotionFeed;

import java.util.List;

public class DailymotionAPI {
    public List<DailymotionFeed> list;
    public int total;
    public int page;
    public int limit;
}
