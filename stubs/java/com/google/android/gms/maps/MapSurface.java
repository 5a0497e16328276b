/*
 * Part of the stand-in for Google Maps (com.google.android.gms.maps), which needs the Play services
 * app and Google's servers: the view of a SupportMapFragment. It draws no tiles, only a plain
 * ground coloured by map type, the ground overlays' boxes and the visible markers with their
 * titles, around the camera target (256 px per 360 degrees at zoom 0). A tap on a marker clicks it;
 * a tap on the open info window clicks that.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * GoogleMap attaches this view and invalidates it after each change; drawing and touch handling
 * read the camera, markers and overlays back from the map.
 */
final class MapSurface extends FrameLayout {
    private final GoogleMap map;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        setWillNotDraw(false);
    }

    private float x(LatLng p, CameraPosition camera) {
        return getWidth() / 2f + (float) ((p.longitude - camera.target.longitude) * scale(camera));
    }

    /**
     * Latitude maps to y linearly here, unlike Google Maps, whose Mercator projection stretches
     * distances away from the equator.
     */
    private float y(LatLng p, CameraPosition camera) {
        return getHeight() / 2f - (float) ((p.latitude - camera.target.latitude) * scale(camera));
    }

    private double scale(CameraPosition camera) {
        return 256 * Math.pow(2, camera.zoom) / 360.0 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean normal = map.getMapType() == GoogleMap.MAP_TYPE_NORMAL;
        canvas.drawColor(normal ? Color.rgb(237, 232, 220) : Color.rgb(58, 74, 58));
        CameraPosition camera = map.getCameraPosition();
        paint.setColor(Color.argb(90, 51, 102, 204));
        for (GroundOverlayOptions overlay : map.getGroundOverlays()) {
            if (overlay.getBounds() == null)
                continue;
            canvas.drawRect(x(overlay.getBounds().southwest, camera), y(overlay.getBounds().northeast, camera),
                    x(overlay.getBounds().northeast, camera), y(overlay.getBounds().southwest, camera), paint);
        }
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible() || marker.getPosition() == null)
                continue;
            float mx = x(marker.getPosition(), camera), my = y(marker.getPosition(), camera);
            paint.setColor(Color.rgb(208, 52, 44));
            // Each marker is a plain circle: its icon is ignored, while Google Maps draws the
            // icon.
            canvas.drawCircle(mx, my, 6 * density, paint);
            if (marker.getTitle() != null) {
                paint.setColor(normal ? Color.rgb(34, 34, 34) : Color.WHITE);
                canvas.drawText(marker.getTitle(), mx + 9 * density, my + 4 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        CameraPosition camera = map.getCameraPosition();
        Marker nearest = null;
        float best = 24 * density;
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible() || marker.getPosition() == null)
                continue;
            float d = (float) Math.hypot(x(marker.getPosition(), camera) - event.getX(),
                    y(marker.getPosition(), camera) - event.getY());
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        if (nearest != null)
            map.performMarkerClick(nearest);
        else
            hideInfoWindow();
        return true;
    }

    /**
     * Opens the marker's info window above the centre: the adapter's whole window, else its
     * contents in a plain frame, else the title and snippet.
     */
    void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View window = adapter != null ? adapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = adapter != null ? adapter.getInfoContents(marker) : null;
            if (contents == null) {
                TextView text = new TextView(getContext());
                text.setTextColor(Color.BLACK);
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                contents = text;
            }
            detach(contents);
            FrameLayout frame = new FrameLayout(getContext());
            frame.setBackgroundColor(Color.WHITE);
            int pad = (int) (8 * density);
            frame.setPadding(pad, pad, pad, pad);
            frame.addView(contents);
            window = frame;
        }
        detach(window);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The window sits a fixed distance above the view's centre, where the marker click has
        // just moved the camera, instead of staying with the marker as in Google Maps.
        lp.bottomMargin = getHeight() / 2 + (int) (12 * density);
        window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.performInfoWindowClick(marker);
            }
        });
        addView(window, lp);
    }

    void hideInfoWindow() {
        removeAllViews();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
