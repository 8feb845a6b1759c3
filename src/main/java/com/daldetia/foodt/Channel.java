/*
 * Maps the Parse class "Channel". The getters read its "name" and "playlistUrl" fields, and
 * getQuery starts a typed query over these objects.
 */
package com.daldetia.foodt;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Channel")
public class Channel extends ParseObject {

    public static ParseQuery<Channel> getQuery() {
        return ParseQuery.getQuery(Channel.class);
    }

    public String getName() {
        return getString("name");
    }

    public String getPlaylistUrl() {
        return getString("playlistUrl");
    }
}
