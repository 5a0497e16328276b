/*
 * Decodes the photo in two passes, first its bounds and then a reduced copy, and shows it on
 * black. When there is no data, reading fails or nothing decodes, it shows a message and finishes.
 */
package com.privario.privario;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo whose Uri is the intent's data (taken with the camera, or picked from the
 * library), scaled down to the screen.
 */
public class PrivaRioNewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setBackgroundColor(Color.BLACK);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photo);

        Bitmap bitmap = null;
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                bitmap = decode(uri, Math.max(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels));
            } catch (IOException e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        photo.setImageBitmap(bitmap);
    }

    /**
     * Decodes the image at uri, halving its size until its longer side is at most maxSide.
     */
    private Bitmap decode(Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions; no pixels are allocated.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        // Take a 4000x3000 photo and a 1920-pixel screen side: 4000 > 1920 gives 2, 2000 > 1920
        // gives 4, and 1000 fits, so about 1000x750 is decoded. If the bounds could not be read,
        // outWidth is -1 and sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        // Fresh options turn bounds-only decoding off. The stream is reopened because the first
        // one was consumed and closed.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
