/*
 * Holds a list of Channel objects in one public field and has no behaviour of its own.
 */
package com.lantenix.shows.daily.models;

import java.util.List;

public class ChannelApi {
    public List<Channel> channels;
}
