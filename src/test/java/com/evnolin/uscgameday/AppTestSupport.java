package com.evnolin.uscgameday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evnolin.uscgameday.SliderDto.SildeMenuList;
import com.jalrotec.bnp.R;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import kankan.wheel.widget.WheelView;

import stubs.backend.BackendServer;

/**
 * Shared by the job tests: the backend stand-in with its data, the app started from its launcher
 * up to the home screen, and a side-menu entry tapped as the user taps it.
 */
public final class AppTestSupport {

    public static final String BASE = "http://127.0.0.1:" + BackendServer.PORT;

    /** The home screens that next started, closed when the backend rule ends its test. */
    private static final List<ActivityController<?>> homes = new ArrayList<ActivityController<?>>();

    private AppTestSupport() {
    }

    public static void startBackend() throws IOException {
        BackendServer.start(BackendServer.PORT, new File(BackendServer.DATA));
    }

    public static void stopBackend() {
        BackendServer.stop();
    }

    /** The backend stand-in with its data, started before each test of the class that holds it and stopped after. */
    public static TestRule backend() {
        return new ExternalResource() {
            @Override
            protected void before() throws IOException {
                startBackend();
            }

            @Override
            protected void after() {
                // a home left open would run its modification check in a later test
                for (ActivityController<?> home : homes)
                    home.close();
                homes.clear();
                stopBackend();
            }
        };
    }

    /** Serves a copy of the stand-in's data in folder, with these files (path, body, ...) added or replaced. */
    public static void serveWith(File folder, String... pathsAndBodies) throws IOException {
        Path from = new File(BackendServer.DATA).toPath();
        Path to = folder.toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f))
                    Files.createDirectories(target);
                else
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        for (int i = 0; i < pathsAndBodies.length; i += 2)
            Files.write(to.resolve(pathsAndBodies[i]), pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8));
        BackendServer.start(BackendServer.PORT, folder);
    }

    /** The text of the TextView with this id in view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (and its clock) while background work posts back, until probe gives non-null. */
    public static <T> T waitFor(Callable<T> probe) throws Exception {
        for (int i = 0; i < 100; i++) {
            T value = probe.call();
            if (value != null)
                return value;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        throw new AssertionError("nothing came");
    }

    /** Runs the main looper until the activity starts another one, and builds that one. */
    public static Activity next(final Activity from) throws Exception {
        Intent started = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(from).getNextStartedActivity();
            }
        });
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        if (controller.get() instanceof HomeScreenActivity2)
            homes.add(controller);
        return controller.get();
    }

    /**
     * From the launcher to the home screen with the config at configPath (under the stand-in's
     * data): splash, sponsor splash when it shows, the sport picker answered with the sport at
     * sportIndex.
     */
    public static HomeScreenActivity2 home(String configPath, int sportIndex) throws Exception {
        TheApplication.configUrl = BASE + "/" + configPath;
        Activity activity = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        if (activity instanceof SponsorSplash)
            activity = next(activity);
        if (!(activity instanceof HomeScreenActivity2)) {
            Dialog picker = ShadowDialog.getLatestDialog();
            if (picker instanceof AlertDialog) {
                wheelIn(picker.getWindow().getDecorView()).setCurrentItem(sportIndex);
                ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            activity = next(activity);
        }
        return (HomeScreenActivity2) activity;
    }

    private static WheelView wheelIn(View view) {
        if (view instanceof WheelView)
            return (WheelView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView wheel = wheelIn(((ViewGroup) view).getChildAt(i));
            if (wheel != null)
                return wheel;
        }
        return null;
    }

    /**
     * The home screen of the stand-in's config once it shows its first screen (a screen
     * opened before then would be replaced by the home tab's, or be the current activity whose
     * title bar the home tab's screen looks for).
     */
    public static HomeScreenActivity2 home() throws Exception {
        final HomeScreenActivity2 home = home("config/root_config.plist", 0);
        waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }
        });
        return home;
    }

    /** The fragment shown in the home screen's container once it is not the given one. */
    public static Fragment shownAfter(final FragmentActivity activity, final Fragment before) throws Exception {
        return waitFor(new Callable<Fragment>() {
            @Override
            public Fragment call() {
                activity.getSupportFragmentManager().executePendingTransactions();
                Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                return f != before ? f : null;
            }
        });
    }

    /**
     * Taps the side-menu entry with this name (a group without children, or a group's child) and
     * returns the fragment it shows.
     */
    public static Fragment openMenuEntry(HomeScreenActivity2 home, String name) throws Exception {
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        final ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.explv_left_menu);
        waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return BaseActivity.orderedTab != null ? menu.getExpandableListAdapter() : null;
            }
        });
        for (int g = 0; g < BaseActivity.orderedTab.size(); g++) {
            SildeMenuList group = BaseActivity.orderedTab.get(g);
            if (group.getTabValue().containsKey(100)) {
                if (group.getTabName().get(0).equalsIgnoreCase(name)) {
                    menu.performItemClick(null, menu.getFlatListPosition(
                            ExpandableListView.getPackedPositionForGroup(g)), g);
                    return shownAfter(home, before);
                }
                continue;
            }
            for (Integer c : group.getTabValue().keySet()) {
                if (name.equalsIgnoreCase(group.getTabValue().get(c).getQname())) {
                    menu.expandGroup(g);
                    menu.performItemClick(null, menu.getFlatListPosition(
                            ExpandableListView.getPackedPositionForChild(g, c)), c);
                    return shownAfter(home, before);
                }
            }
        }
        throw new AssertionError("no menu entry " + name);
    }
}
