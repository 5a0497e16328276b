/*
 * Conversions between streams, byte arrays, Base64 text and bitmaps for the HTTP helpers.
 * getByteArray reads a whole response stream into memory. bitMapToString and
 * convertStringIntoBitmap are a pair: PNG bytes are encoded as Base64 text and decoded back into a
 * bitmap. Read or encode failures give null instead of an exception.
 */
package com.telbelia.httpconnection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtility {

	public static final String TAG = StreamUtility.class.getName();

	private static final String DATE_FORMAT = "yy-MM-dd";

	/** Convert stream to string. */
	public static String convertStreamToString(final InputStream inputStream) {

		// Stays null if reading fails; the stream is closed in finally whether or not reading
		// succeeded.
		String string = null;
		final StringBuilder stringBuilder = new StringBuilder();

		try {

			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line ends with "\n", so CRLF becomes LF and a final newline is added:
				// "a\r\nb" becomes "a\nb\n".
				stringBuilder.append(line + "\n");
			}

		} catch (final IOException e) {
			return string;
		} catch (final IllegalStateException e) {
			return string;
		} finally {

			try {
				inputStream.close();
			} catch (final IOException e) {
			}
		}

		string = stringBuilder.toString();

		return string;
	}

	/** Convert byte array into base 64 string. */
	public static String convertByteArrayIntoBase64(final byte[] bytes) {

		String base64String = null;

		// Null or empty input returns null rather than an empty string.
		if ((bytes != null) && ((bytes.length != 0))) {
			base64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
		}

		return base64String;
	}

	public static Bitmap convertStringIntoBitmap(final String encodedString) {

		// DEFAULT accepts the line breaks that bitMapToString inserts. decodeByteArray returns
		// null if the bytes are not an image.
		final byte[] decodedString = Base64.decode(encodedString, Base64.DEFAULT);
		final Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,
				0, decodedString.length);

		return decodedByte;
	}

	public static String bitMapToString(Bitmap bitmap) {

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		final byte[] arr = baos.toByteArray();
		// DEFAULT wraps the output with line breaks, unlike the NO_WRAP encoding above.
		String result = Base64.encodeToString(arr, Base64.DEFAULT);

		return result;

	}

	public static byte[] getByteArray(InputStream is) {

		int len = 0;
		byte[] by = null;

		try {
			ByteArrayOutputStream fos = new ByteArrayOutputStream();
			// Each call allocates a 1 MB read buffer.
			byte[] buf = new byte[1024 * 1024];
			// The loop stops when read returns -1 at end of stream. On any exception the error is
			// logged and null is returned, and bytes read so far are lost.
			while ((len = is.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
			by = fos.toByteArray();
			fos.close();

		} catch (Exception e) {
			Log.d("MyHttpClient",
					"Error in getting byte array" + e.toString());
		}

		return by;
	}	
}
