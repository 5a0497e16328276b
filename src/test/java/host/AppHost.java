/*
 * Walks the app from SplashActivity through at most 12 steps. At each step it polls up to 40 times
 * for a started intent, sleeping 100 ms and idling the main looper 250 ms per poll, records the
 * screen with show, then builds the started activity with that intent. When nothing starts but an
 * alert dialog is showing, its positive button is clicked and the same activity is polled again,
 * using up a step. The walk ends when an activity starts nothing and shows no dialog.
 */
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolin.uscgameday.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the program: starts the backend stand-in, launches SplashActivity,
 * follows each activity the app starts, and for each screen prints its class and visible
 * texts and saves a PNG under target/screens. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        // Started before SplashActivity so the app's first requests find the server; the finally
        // stops it even when a step throws.
        BackendServer.start(BackendServer.PORT, new File(BackendServer.DATA));
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int step = 1; activity != null && step <= 12; step++) {
                Intent started = null;
                for (int i = 0; i < 40 && started == null; i++) {
                    // Real sleep between looper passes lets the server's threads and other
                    // background work answer. With 40 tries, an activity gets about 4 s of wall
                    // time plus 10 s of looper time to start the next one.
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                    started = shadowOf(activity).getNextStartedActivity();
                }
                show(activity, dir, step);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (started == null && dialog instanceof AlertDialog && dialog.isShowing()) {
                    // the user's plain answer to a dialog: its positive button
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    continue;
                }
                // The class is loaded from the intent's component name and built with the intent,
                // so the extras reach the new activity.
                activity = started == null ? null : Robolectric.buildActivity(Class.forName(
                        started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            }
        } finally {
            BackendServer.stop();
        }
    }

    private static void show(Activity activity, File dir, int step) throws Exception {
        // Runs pending main-thread work before the texts are read and the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            collect(dialog.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + step + ": " + activity.getClass().getName() + " " + texts);
        // The decor view is measured and laid out at a fixed 480x800 by hand, matching the bitmap,
        // because drawing needs a laid-out view.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named step-SimpleName.png, as in 3-HomeScreenActivity2.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir,
                step + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree; empty texts are
        // left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
