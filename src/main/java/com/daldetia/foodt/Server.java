/*
 * PlaylistParser builds each Server from one split header line. It then appends one stream per
 * following line through getStreams, which hands out the live list itself. The other fields never
 * change after construction.
 */
package com.daldetia.foodt;

import java.util.ArrayList;
import java.util.List;

/**
 * One server of a playlist: the nine fields of its first line, kept raw, and its streams, each a
 * list of URLs.
 */
public class Server {

    private final String name;
    private final String userAgent;
    private final String origin;
    private final String referer;
    private final String header1;
    private final String header2;
    private final String header3;
    private final String header4;
    private final String header5;
    /**
     * Kept mutable and exposed directly so the parser can add streams after the constructor has
     * run.
     */
    private final List<List<String>> streams = new ArrayList<>();

    /**
     * fields needs at least nine entries, or an ArrayIndexOutOfBoundsException ends construction;
     * entries after the ninth are ignored. Empty entries stay empty strings: "Backup,,,,,,,," has
     * eight commas, so it gives name "Backup" and eight empty values.
     */
    public Server(String[] fields) {
        name = fields[0];
        userAgent = fields[1];
        origin = fields[2];
        referer = fields[3];
        header1 = fields[4];
        header2 = fields[5];
        header3 = fields[6];
        header4 = fields[7];
        header5 = fields[8];
    }

    public String getName() {
        return name;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getOrigin() {
        return origin;
    }

    public String getReferer() {
        return referer;
    }

    public String getHeader1() {
        return header1;
    }

    public String getHeader2() {
        return header2;
    }

    public String getHeader3() {
        return header3;
    }

    public String getHeader4() {
        return header4;
    }

    public String getHeader5() {
        return header5;
    }

    public List<List<String>> getStreams() {
        return streams;
    }
}
