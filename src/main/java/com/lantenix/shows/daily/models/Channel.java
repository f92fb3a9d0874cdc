package com.lantenix.shows.daily.models;

import java.util.List;

/**
 * One channel of channel.json: icon is a file name under assets/images/.
 */
public class Channel {
    public String name;
    public String icon;
    public List<Show> shows;
}
