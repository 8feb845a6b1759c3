/*
 * Wraps the servers of one playlist in the order PlaylistParser read them; the list is returned as
 * given.
 */
package com.daldetia.foodt;

import java.util.List;

public class Playlist {

    private final List<Server> servers;

    public Playlist(List<Server> servers) {
        this.servers = servers;
    }

    public List<Server> getServers() {
        return servers;
    }
}
