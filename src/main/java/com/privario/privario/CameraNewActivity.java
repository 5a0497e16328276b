package com.privario.privario;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the device's camera app and returns RESULT_OK with the photo's Uri as the
 * result's data, or RESULT_CANCELED. The photo is written to a new media store entry; where none
 * can be made, the camera's preview bitmap is saved in the app's files instead.
 */
public class CameraNewActivity extends Activity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final String KEY_PHOTO_URI = "photoUri";

    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera is already open; its result comes to onActivityResult.
            photoUri = savedInstanceState.getParcelable(KEY_PHOTO_URI);
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            photoUri = null;
        }
        if (photoUri != null) {
            capture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        try {
            startActivityForResult(capture, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera available", Toast.LENGTH_SHORT).show();
            finishWith(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PHOTO_URI, photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            finishWith(null);
        } else if (photoUri != null) {
            Uri result = photoUri;
            photoUri = null;
            finishWith(result);
        } else {
            finishWith(savePreview(data));
        }
    }

    /**
     * Saves the preview bitmap the camera returns when no output Uri was given.
     */
    private Uri savePreview(Intent data) {
        Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            return null;
        }
        File file = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    private void finishWith(Uri uri) {
        if (uri == null) {
            if (photoUri != null) {
                // The entry made for a photo that was not taken is removed.
                getContentResolver().delete(photoUri, null, null);
            }
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().setData(uri));
        }
        finish();
    }
}
