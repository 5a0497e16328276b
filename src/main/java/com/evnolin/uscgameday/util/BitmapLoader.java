/*
 * Loads images from a content Uri or a drawable resource and redraws them at a requested size
 * under one of five ScaleType rules. Each loader decodes twice: first for the bounds only, then at
 * a power-of-two sample size that calculateInSampleSize picks to stay near the target. The decoded
 * bitmap is then drawn through a Matrix into a new ARGB_8888 bitmap, or copied. The bitmap handed
 * to the drawing step is recycled, so callers keep only the returned one.
 */
package com.evnolin.uscgameday.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	public static Bitmap getBitmap(Context context, Uri uri,int reqWidth,
			int reqHeight, ScaleType scaleType) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		// The stream is opened a second time below because the bounds pass consumes and closes
		// this one.
		decodeAndClose(
				getBitmapInputStream(context.getContentResolver(), uri),
				options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		Bitmap original_bitmap = decodeAndClose(
				getBitmapInputStream(context.getContentResolver(), uri),
				options);
		// A failed decode returns null before any scaling.
		if (original_bitmap == null)
			return null;
		Bitmap bitmap = getBitmap(original_bitmap, reqWidth, reqHeight,
				scaleType);
		// The decoded source is recycled once its scaled version exists.
		original_bitmap.recycle();

		return bitmap;
	}

	/**
	 * Closes the stream in finally, so it is released whether decoding returns or throws.
	 */
	private static Bitmap decodeAndClose(InputStream is,
			BitmapFactory.Options options) {
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The target box is reqWidth by reqHeight. FIT, FILL and STRECH always draw into a new bitmap.
	 * NONE and CENTER return an unscaled copy when the image already fits. Either way, the input
	 * bitmap must not be used afterwards.
	 */
	public static Bitmap getBitmap(Bitmap bitmap, int reqWidth,
			int reqHeight, ScaleType scaleType) {


		Bitmap result_bitmap = null;
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int newWidth = reqWidth;
		int newHeight = reqHeight;
		Matrix matrix = new Matrix();
		switch (scaleType) {
		case FIT:
			// The box is relatively wider than the image, so width is the limit. For example, a
			// 400x200 image in a 100x100 box gives a 100x50 result at scale 0.25.
			if (((float) newWidth / newHeight) < ((float) imageWidth /
					imageHeight)) {
				newHeight = (int) (((float) imageHeight / imageWidth) *
						newWidth);
				result_bitmap = Bitmap.createBitmap(newWidth, newHeight,
						Bitmap.Config.ARGB_8888);
				float scale = (float) newWidth / bitmap.getWidth();
				matrix.setScale(scale, scale);
			} else {
				newWidth = (int) (((float) imageWidth / imageHeight) *
						newHeight);
				result_bitmap = Bitmap.createBitmap(newWidth, newHeight,
						Bitmap.Config.ARGB_8888);
				float scale = (float) newHeight / bitmap.getHeight();
				matrix.setScale(scale, scale);
			}
			break;
		case FILL:
			// FILL always yields exactly the requested size, cropping whatever overflows.
			result_bitmap = Bitmap.createBitmap(newWidth, newHeight,
					Bitmap.Config.ARGB_8888);

			if (((float) newWidth / newHeight) < ((float) imageWidth /
					imageHeight)) {
				// Scaling by the tighter-fitting side makes the image cover the box. The
				// translation then moves the source centre onto the result's centre. For example,
				// a 400x200 image in a 100x100 box scales by 0.5 to 200x100 and shifts by (-150,
				// -50), cropping 50 px from each side.
				float scale = (float) newHeight / bitmap.getHeight();
				matrix.setScale(scale, scale, bitmap.getWidth() / 2,
						bitmap.getHeight() / 2);
				matrix.postTranslate(
						(result_bitmap.getWidth() / 2 - bitmap.getWidth() / 2),
						(result_bitmap.getHeight() / 2 - bitmap.getHeight() /
								2));
			} else {
				float scale = (float) newWidth / bitmap.getWidth();
				matrix.setScale(scale, scale, bitmap.getWidth() / 2,
						bitmap.getHeight() / 2);
				matrix.postTranslate(
						(result_bitmap.getWidth() / 2 - bitmap.getWidth() / 2),
						(result_bitmap.getHeight() / 2 - bitmap.getHeight() /
								2));
			}
			break;
		case STRECH:
			result_bitmap = Bitmap.createBitmap(newWidth, newHeight,
					Bitmap.Config.ARGB_8888);
			// Independent x and y factors fill the box exactly, at the cost of the aspect ratio.
			float scaleX = (float) newWidth / (float) imageWidth;
			float scaleY = (float) newHeight / (float) imageHeight;
			matrix.setScale(scaleX, scaleY);

			break;
		case NONE:
			// If either side exceeds the box, the result is half the source size regardless of the
			// box. For example, 600x300 against 500x500 gives 300x150.
			if (imageWidth > newWidth || imageHeight > newHeight) {
				result_bitmap = Bitmap.createBitmap((int) (imageWidth / 2.0f),
						(int) (imageHeight / 2.0f), Bitmap.Config.ARGB_8888);
				float scale = (float) result_bitmap.getWidth() /
						bitmap.getWidth();
				matrix.setScale(scale, scale);
			} else {
				result_bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				return result_bitmap;
			}

			break;
		case CENTER:
			// Same aspect-fit as FIT, but applied only when the image exceeds the box; smaller
			// images are never enlarged.
			if (imageWidth > newWidth || imageHeight > newHeight) {
				if (((float) newWidth / newHeight) < ((float) imageWidth /
						imageHeight)) {
					newHeight = (int) (((float) imageHeight / imageWidth) *
							newWidth);
					result_bitmap = Bitmap.createBitmap(newWidth, newHeight,
							Bitmap.Config.ARGB_8888);
					float scale = (float) result_bitmap.getWidth() /
							bitmap.getWidth();
					matrix.setScale(scale, scale);
				} else {
					newWidth = (int) (((float) imageWidth / imageHeight) *
							newHeight);
					result_bitmap = Bitmap.createBitmap(newWidth, newHeight,
							Bitmap.Config.ARGB_8888);
					float scale = (float) result_bitmap.getHeight() /
							bitmap.getHeight();
					matrix.setScale(scale, scale);
				}
			} else {
				result_bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				return result_bitmap;
			}

			break;
		default:
			break;
		}
		// Bitmap filtering, anti-aliasing and dithering smooth the resampled pixels.
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		p.setAntiAlias(true);
		p.setDither(true);
		Canvas c = new Canvas(result_bitmap);

		c.drawBitmap(bitmap, matrix, p);
		// The source is recycled here on every path that draws, so only the returned bitmap stays
		// usable.
		bitmap.recycle();
		return result_bitmap;
	}
	/**
	 * Doubles the sample size until both sides drop below the request, then steps back once. The
	 * result is the largest power of two that keeps at least one side at or above the request. For
	 * example, 800x1000 with a 300x300 request stops at 4 (200x250) and returns 2 (400x500). An
	 * image already smaller than the request gets 1. reqWidth and reqHeight must be positive for
	 * the loop to end.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		while (height / inSampleSize >= reqHeight ||
				width / inSampleSize >= reqWidth) {
			inSampleSize = inSampleSize << 1;
		}
		if (inSampleSize > 1)
			inSampleSize = inSampleSize >> 1;// inSampleSize/2;
		return inSampleSize;
	}
	
	/**
	 * Returns null, after printing the stack trace, when the Uri cannot be opened.
	 */
	public static InputStream getBitmapInputStream(ContentResolver resolver,
			Uri uri) {
		InputStream is = null;
		try {
			is = resolver.openInputStream(uri);

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		}
		return is;
	}
	

	/**
	 * Resource counterpart of the Uri loader, with the same two decode passes and the same
	 * recycling of the decoded source.
	 */
	public static Bitmap getBitmap(Context context, int resId, int reqWidth,
			int reqHeight, ScaleType scaleType) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		Bitmap original_bitmap = BitmapFactory.decodeResource(
				context.getResources(), resId, options);
		Bitmap bitmap = getBitmap(original_bitmap, reqWidth, reqHeight,
				scaleType);
		original_bitmap.recycle();

		return bitmap;
	}
	/**
	 * Sizing rules applied by getBitmap(Bitmap, int, int, ScaleType); the default branch there
	 * leaves the result null.
	 */
	public enum ScaleType {
		NONE, CENTER, FIT, FILL, STRECH;
	}
}
