package com.evnolin.uscgameday.feed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;
import com.jalrotec.bnp.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import stubs.backend.BackendServer;

/** For the player, roster and feed rule tests: data of their own beside the stand-in's, and a screen shown with given arguments. */
public final class SliceTestData {

    private SliceTestData() {
    }

    /** Serves a copy of the stand-in's data in folder, with these extra files (path, body, …) beside it. */
    public static void serveWith(File folder, String... pathsAndBodies) throws Exception {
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

    /** Shows the screen in the home screen as the app does, once the home screen's own first screen is there. */
    public static <T extends Fragment> T show(HomeScreenActivity2 home, T screen) throws Exception {
        Fragment before = AppTestSupport.shownAfter(home, null);
        TheApplication.global.changeFragment(screen, home, false, 1);
        AppTestSupport.shownAfter(home, before);
        return screen;
    }

    /** The message of the next dialog the screen shows (its loading spinner aside). */
    public static String dialogMessage() throws Exception {
        return AppTestSupport.waitFor(new Callable<String>() {
            @Override
            public String call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return latest == null || latest instanceof ProgressDialog || !latest.isShowing() ? null
                        : String.valueOf(Shadows.shadowOf(latest).getMessage());
            }
        });
    }

    /**
     * AppTestSupport.openMenuEntry once the side menu of this home screen is built (the menu list
     * kept from an earlier test would otherwise be read against a menu with no adapter yet).
     */
    public static Fragment openMenuEntry(final HomeScreenActivity2 home, String name) throws Exception {
        AppTestSupport.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return ((ExpandableListView) home.findViewById(R.id.explv_left_menu)).getExpandableListAdapter();
            }
        });
        return AppTestSupport.openMenuEntry(home, name);
    }
}
