/*
 * Plain JUnit tests of PlaylistParser fed from in-memory UTF-8 text. One test checks that blank
 * lines separate servers, that a block's first line keeps its nine fields verbatim, and that each
 * later line becomes a stream. The other checks that a first line with too few fields fails.
 */
package com.daldetia.foodt;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class PlaylistParserTest {

    private static InputStream text(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void readsEachBlockAsAServerWithRawFieldsAndItsStreams() throws Exception {
        List<Server> servers = new PlaylistParser().parse(text(
                "News,UA (X11$$$ Linux),toto,http://b/,X-Token:abc,no2,no3,no4,\n"
                        + "http://s/1.m3u8\nhttp://s/2.m3u8,http://s/2b.m3u8\n\n\nBackup,,,,,,,,\n")).getServers();

        assertEquals(2, servers.size());
        Server news = servers.get(0);
        // Fields are neither trimmed nor decoded, and the first line's trailing comma yields an
        // empty header5.
        assertEquals(asList("News", "UA (X11$$$ Linux)", "toto", "http://b/", "X-Token:abc", "no2", "no3", "no4", ""),
                asList(news.getName(), news.getUserAgent(), news.getOrigin(), news.getReferer(), news.getHeader1(),
                        news.getHeader2(), news.getHeader3(), news.getHeader4(), news.getHeader5()));
        assertEquals(asList(asList("http://s/1.m3u8"), asList("http://s/2.m3u8", "http://s/2b.m3u8")), news.getStreams());
        assertEquals("Backup", servers.get(1).getName());
        assertEquals("", servers.get(1).getHeader5());
        assertEquals(0, servers.get(1).getStreams().size());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void aServerLineWithTooFewFieldsFails() throws Exception {
        // Only three fields reach Server's constructor, which reads past index 2 and throws.
        new PlaylistParser().parse(text("News,UA,http://a/\nhttp://s/1.m3u8\n"));
    }
}
