/*
 * An ImageView that downloads a bitmap from a URL on a background thread and shows it once it is
 * decoded. startThread first builds a Handler on the calling thread and then starts the download.
 * The worker decodes into the shared bitmapOrg field and posts an empty message, and the handler
 * sets that bitmap on the view. SanInputStream wraps the HTTP stream so that a skip request is
 * retried until it is fully served.
 */
package com.evnolin.uscgameday.Twitter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomImageview1 extends ImageView {
    /**
     * Written by the download thread and read by the handler after the message arrives; it stays
     * null if decoding yields no bitmap.
     */
    private Bitmap bitmapOrg;
    private Handler mMainHandler;

    public void startThread(String URL) {
        // The no-argument Handler binds to the calling thread's Looper, so startThread must be
        // called on a thread that has one. It is created before the worker starts because run()
        // posts to it.
        mMainHandler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    if (bitmapOrg != null) {
                        setImageBitmap(bitmapOrg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // GetThumbnail's constructor starts its own thread, so creating the object is enough to
        // begin the download.
        new GetThumbnail(URL, 0);


    }

    public CustomImageview1(Context context) {
        super(context);
    }

    public CustomImageview1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageview1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    class GetThumbnail implements Runnable {
        int pos;
        String url_picture;

        public GetThumbnail(String url, int pos) {
            this.url_picture = url;
            this.pos = pos;
            // The thread is named after the URL.
            new Thread(this, url).start();
        }

        public void run() {

            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                URL url = new URL(url_picture);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                bitmapOrg = BitmapFactory.decodeStream(new SanInputStream(input));
                // The message is sent even when decoding returned null; the handler's null check
                // covers that case.
                mMainHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    // Keeps skipping until the requested byte count is reached or the stream yields nothing
	public class SanInputStream extends FilterInputStream {
        public SanInputStream(InputStream in) {
            super(in);
        }

        /**
         * Returns the number of bytes actually skipped. For n = 100, underlying skips of 60 then
         * 40 return 100, while 60 then 0 stop the loop and return 60.
         */
        public long skip(long n) throws IOException {
            long m = 0L;
            while (m < n) {
                long _m = in.skip(n - m);
                if (_m == 0L)
                    break;
                m += _m;
            }
            return m;
        }
    }


}
