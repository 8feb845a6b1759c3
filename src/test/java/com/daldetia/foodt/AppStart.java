/*
 * Drives the app under Robolectric as a text session. show builds an activity from an intent, and
 * settle pumps the main looper until the rendered screen stops changing. screen renders the
 * visible texts and clickable ids of the activity and of any showing dialog. Each tap label is
 * resolved by find, climbed to the nearest clickable ancestor and clicked. A following intent for
 * this package replaces the current activity; any other intent is only printed.
 */
package com.daldetia.foodt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, the host's part: starts StubServer, lets Robolectric create Appslkk and the launcher
 * activity from the manifest, and prints the screen; -Dtaps="label;label" taps the view showing
 * each label (or with that id) in turn and prints the screen again.
 * Run only as: mvn -B -ntp test -Dtest=AppStart -Dtaps="News;1"
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Test
    public void start() throws Exception {
        StubServer.start();
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String taps = System.getProperty("taps", "");
        // An empty property gives no taps, because "".split(";") would yield one empty label.
        for (String label : taps.isEmpty() ? new String[0] : taps.split(";")) {
            System.out.println("=== tap " + label);
            View view = find(label);
            if (view == null) {
                System.out.println("nothing shows " + label);
                continue;
            }
            // A label often sits on an inner TextView, such as a server name inside its row.
            // Walking up reaches the view that holds the click listener and stops at the root.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only intents naming a component in this app's package can be built here; anything
            // else, such as a market link, is printed instead.
            if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                show(next);
            } else {
                if (next != null) {
                    System.out.println("intent for another app: " + next + " extras " + next.getExtras());
                }
                print();
            }
        }
    }

    private void show(Intent intent) throws Exception {
        // Needs an explicit component, which both the launch intent and intents passing the
        // package check above carry.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        print();
    }

    /** Runs the main looper until the screen has not changed for a second (30 s at most). */
    private void settle() throws InterruptedException {
        String last = "";
        // Stops after ten identical snapshots in a row (about a second at 100 ms each) or after
        // 300 rounds. The real sleep lets replies on background threads arrive before the next
        // idle.
        for (int i = 0, same = 0; i < 300 && same < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            String now = screen();
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing keeps it out of the screen
        // and out of searches.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private String screen() {
        StringBuilder out = new StringBuilder("--- " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), out);
        if (dialog() != null) {
            out.append("--- dialog\n");
            describe(dialog().getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private void print() {
        System.out.print(screen());
    }

    private void describe(View view, StringBuilder out) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view.isClickable() && view.getId() > 0) {
            out.append('[').append(name(view)).append("]\n");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private String name(View view) {
        try {
            // An id made at runtime has no resource entry, so getResourceEntryName throws and the
            // number is printed instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    private View find(String label) {
        View found = dialog() == null ? null : find(dialog().getWindow().getDecorView(), label);
        return found != null ? found : find(activity.getWindow().getDecorView(), label);
    }

    private View find(View view, String label) {
        // A view matches on exact text or on its id's entry name. The search is depth-first, so
        // the first match in child order wins.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())
                || view.getId() > 0 && label.equals(name(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
