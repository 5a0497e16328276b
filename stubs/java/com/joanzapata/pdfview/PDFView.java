/*
 * Stands in for the PDF viewer view com.joanzapata.pdfview.PDFView, a renderer that is not served.
 * A plain view: load() reads the file and counts its pages by their "/Type /Page" objects; it
 * draws no page content, only a sheet with the page number and the file name. A horizontal swipe
 * turns the page when swiping is on, a double tap zooms the sheet. Pages are numbered from 0 by
 * getCurrentPage and from 1 by jumpTo, as the callers use them.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private File file;
    private int pageCount;
    private int currentPage;
    private boolean swipeEnabled;
    private float zoom = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || Math.abs(velocityX) <= Math.abs(velocityY))
                    return false;
                showPage(velocityX < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom = zoom > 1f ? 1f : 2f;
                invalidate();
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private boolean enableSwipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public void load() {
            PDFView.this.load(file, enableSwipe);
        }
    }

    private void load(File file, boolean swipe) {
        this.file = file;
        swipeEnabled = swipe;
        currentPage = 0;
        zoom = 1f;
        try {
            pageCount = countPages(file);
        } catch (IOException e) {
            Log.e("PDFView", "cannot read " + file, e);
            pageCount = 0;
        }
        invalidate();
    }

    /** A readable file has at least one page, even when its page objects are compressed. */
    private static int countPages(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        Matcher m = PAGE_OBJECT.matcher(new String(out.toByteArray(), "ISO-8859-1"));
        int count = 0;
        while (m.find())
            count++;
        return Math.max(count, 1);
    }

    private void showPage(int page) {
        if (page < 0 || page >= pageCount)
            return;
        currentPage = page;
        invalidate();
    }

    /** The page shown, counted from 0. */
    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Shows the given page, counted from 1. */
    public void jumpTo(int page) {
        showPage(page - 1);
    }

    public void resetZoomWithAnimation() {
        zoom = 1f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.GRAY);
        if (file == null)
            return;
        float w = getWidth() * 0.8f * zoom, h = Math.min(w * 1.414f, getHeight() * 0.9f * zoom);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawRect(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2, paint);
        paint.setColor(Color.BLACK);
        String label = pageCount == 0 ? "Cannot open" : "Page " + (currentPage + 1) + " of " + pageCount;
        canvas.drawText(label, cx, cy, paint);
        canvas.drawText(file.getName(), cx, cy + paint.getTextSize() * 1.5f, paint);
    }
}
