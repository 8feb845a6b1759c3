/*
 * Robolectric tests of MainActivitylkk served by StubServer. One checks the order of the channel
 * rows, and that tapping a row hands that channel to PlaybackManager and starts
 * PlayerActivity2lkk. The other points Config.configUrl at a config that asks for an update, then
 * checks that the update dialog appears and no channel list is set. Config.configUrl is a shared
 * static, so it is saved when the test object is created and restored after each test.
 */
package com.daldetia.foodt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldetia.foodt.plsddwfwdqs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivitylkkTest {

    private final String configUrl = Config.configUrl;

    @Before
    public void startStub() throws Exception {
        StubServer.start();
    }

    @After
    public void restoreConfig() {
        Config.configUrl = configUrl;
    }

    private static TextView row(MainActivitylkk activity, int position) {
        // Returns null until that position has been laid out, which is why the tests wait on it
        // before reading rows.
        return (TextView) activity.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listsTheChannelsNewestFirstAndATapOpensThePlayerWithThatChannel() throws Exception {
        MainActivitylkk activity = Robolectric.buildActivity(MainActivitylkk.class).setup().get();
        Waits.until(() -> activity.recyclerView.getAdapter() != null && row(activity, 1) != null);

        // The expected order is the one the stub produces when it sorts by the query's order
        // parameter.
        assertEquals("Sports", row(activity, 0).getText().toString());
        assertEquals("News", row(activity, 1).getText().toString());

        row(activity, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity2lkk.class.getName(), started.getComponent().getClassName());
        // assertSame requires the very object shown in row 1 to be the one handed over, not an
        // equal copy.
        assertSame(activity.channels.get(1), PlaybackManager.getInstance().getChannel());
        assertEquals("News", PlaybackManager.getInstance().getChannel().getName());
    }

    @Test
    public void anUpdateShowsTheDialogAndLoadsNoChannels() throws Exception {
        Config.configUrl = "http://127.0.0.1:8642/config-update.json";
        MainActivitylkk activity = Robolectric.buildActivity(MainActivitylkk.class).setup().get();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.updateMessage),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The sleep and idle give any late channel load time to reach the main looper before the
        // test checks that no adapter was set.
        Thread.sleep(1000);
        shadowOf(activity.getMainLooper()).idle();
        assertNull(activity.recyclerView.getAdapter());
    }
}
