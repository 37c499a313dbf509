/*
 * Gson target for the channel list; content stays null when the answer omits it.
 */
package com.example.jswcrm.json.channel;

import com.example.base_library.sql.ChannelContent;

import java.util.ArrayList;

/**
 * The company's sales channels (api/channels).
 */
public class Channel {
    private ArrayList<ChannelContent> content;

    public ArrayList<ChannelContent> getContent() {
        return content;
    }
}
