/*
 * Drives the Fan Cam screen, opened from the home activity's side menu, by checking the intents it
 * fires instead of running a chooser or a camera app. Robolectric's shadows capture each started
 * intent, and receiveResult answers it the way the gallery or camera would. photoShown then builds
 * the activity the final intent names and reads its first content view as the photo. The camera
 * test runs CameraNewActivity itself and registers the photo's bytes under the capture's output
 * URI, so reading that URI yields the image.
 */
package com.privario.privario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.jalrotec.bnp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.Supplier;

import stubs.backend.BackendServer;

/** The photo screen from its menu entry: a photo picked or taken, then shown in the next screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /** A small image of the stand-in's data, as the library or the camera gives it. */
    private static final File PHOTO = new File(BackendServer.DATA, "images/pin_parking.png");

    private HomeScreenActivity2 home;
    /**
     * The menu entry's fragment view, whose buttons the tests click.
     */
    private View screen;

    @Before
    public void setUp() throws Exception {
        home = AppTestSupport.home();
        screen = AppTestSupport.openMenuEntry(home, "Fan Cam").getView();
    }

    /** The next screen built from the intent the photo screen started; its photo shown. */
    private static ImageView photoShown(Intent next) {
        // The intent must name PrivaRioNewActivity. The activity is built with that intent so that
        // the intent's extras reach it.
        assertEquals(PrivaRioNewActivity.class.getName(), next.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(PrivaRioNewActivity.class, next).setup().get();
        // The photo is expected as the content frame's first child, with no layout wrapped around
        // it.
        return (ImageView) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void photoPickedFromTheLibraryIsShown() throws Exception {
        screen.findViewById(R.id.btnPhotoLibrary).performClick();
        // The library button starts a chooser; the pick intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Answers the chooser as a gallery would: RESULT_OK with the photo file's URI as data.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PHOTO)));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The library path must send change_action 1002; the camera path below must send 1001.
        assertEquals(1002, next.getIntExtra("change_action", 0));
        ImageView photo = photoShown(next);
        assertEquals(24, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void photoTakenWithTheCameraIsShown() throws Exception {
        // The camera permission is granted before the click, so the run takes the path where it is
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.btnTakePhoto).performClick();
        Intent cameraScreen = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraNewActivity.class.getName(), cameraScreen.getComponent().getClassName());

        // the device's camera app: it writes the photo where it is asked to and answers OK
        CameraNewActivity camera = Robolectric.buildActivity(CameraNewActivity.class, cameraScreen).setup().get();
        // CameraNewActivity starts the capture intent during setup, carrying in EXTRA_OUTPUT the
        // URI the photo must be written to.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        final byte[] bytes = Files.readAllBytes(PHOTO.toPath());
        // Each read of the output URI through the content resolver gets a fresh stream over the
        // same bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(output,
                new Supplier<InputStream>() {
                    @Override
                    public InputStream get() {
                        return new ByteArrayInputStream(bytes);
                    }
                });
        // The answer carries no intent. The activity must still finish and return the output URI
        // itself as its result data.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        assertEquals(output, shadowOf(camera).getResultIntent().getData());

        // Hands the camera activity's own result code and intent back to home, the way a finished
        // activity's result returns to its caller.
        shadowOf(home).receiveResult(cameraScreen, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(1001, next.getIntExtra("change_action", 0));
        assertTrue(next.getBooleanExtra("take", false));
        assertNotNull(photoShown(next).getDrawable());
    }
}
