package com.daldetia.foodt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a playlist: blocks separated by blank lines, one a server. A block's first line holds
 * name,userAgent,origin,referer,header1..header5; each further line is one stream, its URLs
 * separated by commas.
 */
public class PlaylistParser {

    public Playlist parse(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        List<Server> servers = new ArrayList<>();
        Server server = null;
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().isEmpty()) {
                server = null;
            } else if (server == null) {
                server = new Server(line.split(",", -1));
                servers.add(server);
            } else {
                server.getStreams().add(Arrays.asList(line.split(",")));
            }
        }
        return new Playlist(servers);
    }
}
