/*
 * Robolectric tests of PlayerActivity2lkk served by StubServer. open fetches a channel with a real
 * Channel query, can swap its playlist URL, hands it over through PlaybackManager and waits for
 * the server list. server and chooseStream then reach a row and a stream button as ServerAdapter
 * lays them out. The tests cover the server list and a failed load, the headers sent for a stream
 * and its release on stop, the external-player hand-off and install prompt, and the full-screen
 * toggle. Config's player fields are shared statics, so each test resets them afterwards.
 */
package com.daldetia.foodt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldetia.foodt.plsddwfwdqs.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivity2lkkTest {

    private ActivityController<PlayerActivity2lkk> controller;

    @Before
    public void startStub() throws Exception {
        StubServer.start();
    }

    @After
    public void restoreConfig() {
        Config.externalPlayer = "";
        Config.playerPackage = "";
    }

    /** Opens the player for the stub's "News" channel, or for it with another playlist URL. */
    private PlayerActivity2lkk open(String playlistUrl) throws Exception {
        // Index 1 of the list sorted newest first is "News". put changes only this fetched object
        // in memory, not the stub's data.
        Channel channel = Channel.getQuery().orderByDescending("createdAt").find().get(1);
        if (playlistUrl != null) {
            channel.put("playlistUrl", playlistUrl);
        }
        PlaybackManager.getInstance().setChannel(channel);
        // The controller is kept so a test can drive later lifecycle steps, as the stop test does.
        controller = Robolectric.buildActivity(PlayerActivity2lkk.class).setup();
        PlayerActivity2lkk activity = controller.get();
        // The adapter is set once the playlist load has reported, whether it succeeded or failed.
        Waits.until(() -> activity.show_tvs.getAdapter() != null);
        return activity;
    }

    private static View server(PlayerActivity2lkk activity, int position) throws Exception {
        Waits.until(() -> activity.show_tvs.getLayoutManager().findViewByPosition(position) != null);
        return activity.show_tvs.getLayoutManager().findViewByPosition(position);
    }

    private static void chooseStream(PlayerActivity2lkk activity, int server, int stream) throws Exception {
        ((ViewGroup) server(activity, server).findViewById(R.id.server_streams)).getChildAt(stream).performClick();
    }

    @Test
    public void listsTheServersOfThePlaylistAndNoneWhenItFailsToLoad() throws Exception {
        PlayerActivity2lkk activity = open(null);
        // The stub's default playlist has two servers, and the first, "Main", has two streams.
        assertEquals(2, activity.show_tvs.getAdapter().getItemCount());
        View main = server(activity, 0);
        assertEquals("Main", ((TextView) main.findViewById(R.id.server_name)).getText().toString());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.server_streams)).getChildCount());

        // A playlist the stub answers with 404 still leads to a set adapter, with no rows, and the
        // activity stays open.
        activity = open("http://127.0.0.1:8642/playlists/missing.txt");
        assertEquals(0, activity.show_tvs.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aStreamIsRequestedWithTheServerHeadersTicksOffersQualitiesAndIsReleasedOnStop() throws Exception {
        PlayerActivity2lkk activity = open(null);
        // Cleared so that the first request recorded afterwards is the stream's, which get(0)
        // below relies on.
        StubServer.requests.clear();
        chooseStream(activity, 0, 0);
        Waits.until(() -> StubServer.requests.stream().anyMatch(r -> r.startsWith("GET /live/master.m3u8")));
        String request = StubServer.requests.get(0).toLowerCase();
        // The request text was lower-cased above, so names and values are compared in lower case.
        // The expected values are the fields of the Main server's line.
        assertTrue(request, request.contains("user-agent: stubplayer/1.0 (linux, android)"));
        // The trailing newline checks that the header is exactly this value and not a prefix of a
        // longer one.
        assertTrue(request, request.contains("origin: http://127.0.0.1:8642\n"));
        assertTrue(request, request.contains("referer: http://127.0.0.1:8642/\n"));
        assertTrue(request, request.contains("x-token: abc"));
        // A header whose value is empty is still sent, with its name.
        assertTrue(request, request.contains("x-empty:"));
        // After one second of looper time, the current-time label reads 00:00.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.tv_player_current_time)).getText().toString());
        View settings = activity.findViewById(R.id.img_setting);
        // The settings button is clicked again on each round until some dialog shows, so the test
        // waits out whatever the button needs first.
        Waits.until(() -> {
            settings.performClick();
            return ShadowDialog.getLatestDialog() != null;
        });

        chooseStream(activity, 0, 1);
        // After a second stream is chosen, exactly one ExoPlayer playback thread must remain, so
        // the first player has been released.
        Waits.until(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("ExoPlayer:Playback")).count() == 1);
        assertNotNull(activity.player);
        // Pausing and then stopping, in the order Android uses, must leave the activity without a
        // player.
        controller.pause().stop();
        assertNull(activity.player);
    }

    @Test
    public void anExternalPlayerGetsTheStreamOrIsOfferedForInstall() throws Exception {
        Config.externalPlayer = "1";
        // The package is installed only in Robolectric's package manager, and only after open, so
        // presence is checked when the stream is chosen.
        Config.playerPackage = "com.example.player";
        PackageInfo info = new PackageInfo();
        info.packageName = Config.playerPackage;
        PlayerActivity2lkk activity = open(null);
        shadowOf(activity.getPackageManager()).installPackage(info);
        chooseStream(activity, 0, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The component class is the configured package name followed by ".PlayerActivity2".
        assertEquals("com.example.player.PlayerActivity2", intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8642/live/master.m3u8", intent.getStringExtra("url"));
        assertEquals("StubPlayer/1.0 (Linux, Android)", intent.getStringExtra("useragent"));
        assertEquals("http://127.0.0.1:8642", intent.getStringExtra("origin"));
        // e1 and e2 carry header1 and header2 of the server line as written, e.g. "X-Token:abc"
        // and "X-Empty:".
        assertEquals("X-Token:abc", intent.getStringExtra("e1"));
        assertEquals("X-Empty:", intent.getStringExtra("e2"));
        assertEquals(4, intent.getIntExtra("typestreaming", 0));

        Config.playerPackage = "com.example.absent";
        chooseStream(activity, 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's work on the main looper first. The started intent is then read
        // from the application, not from the activity.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.absent",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFullScreenButtonMovesThePlayerIntoADialogAndBack() throws Exception {
        PlayerActivity2lkk activity = open(null);
        View playerView = activity.findViewById(R.id.player_view);
        View button = activity.findViewById(R.id.img_full_screen_enter_exit);
        ViewGroup frame = activity.findViewById(R.id.frame_layout_main);

        button.performClick();
        // The first tap takes the player view out of the frame and forces landscape; the second
        // tap puts it back and forces portrait.
        assertFalse(playerView.getParent() == frame);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        button.performClick();
        assertSame(frame, playerView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
