/*
 * Crops a bitmap to its centred square and paints it through a shader into a pooled or new bitmap
 * of that size, as a circle or a full square, then strokes the border along the edge; getId puts
 * all three settings into Glide's cache key.
 */
package com.evnolin.uscgameday.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation for player thumbnails: the image is centre-cropped to a square. Rounded,
 * it is clipped to a circle ringed by a border of the given width (px) and colour; not rounded,
 * the square gets the border along its edges. A width of 0 draws no border.
 */
public class CircleTransformWdBorder extends BitmapTransformation {

    private final int borderWidth;
    private final int borderColor;
    private final boolean isRounded;

    public CircleTransformWdBorder(Context context, int borderWidth, int borderColor, boolean isRounded) {
        super(context);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.isRounded = isRounded;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output side is the shorter input side; outWidth and outHeight are not used.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // A 300x200 image gives size 200 and a shift of (-50, 0), so columns 50 to 250 are shown.
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(borderColor);
        border.setStrokeWidth(borderWidth);

        Canvas canvas = new Canvas(result);
        float half = borderWidth / 2f;
        if (isRounded) {
            float r = size / 2f;
            // With size 200 and width 4, r is 100, the picture has radius 96, and the stroke
            // centred on 98 covers 96 to 100, just outside the picture.
            canvas.drawCircle(r, r, r - borderWidth, paint);
            if (borderWidth > 0) {
                canvas.drawCircle(r, r, r - half, border);
            }
        } else {
            canvas.drawRect(0, 0, size, size, paint);
            if (borderWidth > 0) {
                // The half-width inset puts the stroke's outer edge on the bitmap edge: width 4
                // strokes 0-4 and 196-200 of 200.
                canvas.drawRect(half, half, size - half, size - half, border);
            }
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + borderWidth + "," + borderColor + "," + isRounded;
    }
}
