/*
 * Custom View that draws a venue map image with markers and supports pinch zoom, dragging, and
 * tapping a marker to show an info window above it. A map point becomes a screen point through
 * img_dx/img_dy, scale and offset_x/offset_y; mapToScreen, screenToMap, onDraw and onSingleTapUp
 * all share that formula. setDrawableImage supplies the image, and zoom_to_fit makes the next
 * onDraw choose a starting scale from the physical screen diagonal or from a scale saved in
 * preferences. onScale saves every new scale under the same key. Markers come from PList entries
 * through addMarker, which loads their icons; a "Sections" marker uses the user pin and recentres
 * the view on itself.
 */
package com.evnolin.uscgameday.Coliseum;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.evnolin.uscgameday.OnDrawableReadyListener;
import com.evnolin.uscgameday.TheApplication;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VenueViewV extends View implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {
    /**
     * Static, so these are shared by every instance; addMarker keeps the most recent "Sections"
     * marker in oldPin.
     */
    public static MarkerV pinCircle, oldIcon,oldPin;
    Drawable img;
    /**
     * Map coordinate extent. They are ints, so img_dx / 2 with the value 1 is integer division and
     * yields 0.
     */
    int img_dx = 1, img_dy = 1;
    /**
     * onScale clamps scale to min_scale..max_scale; onDraw overwrites min_scale (and usually
     * scale) whenever update_scale is set.
     */
    float scale = 1.0f, min_scale = 0.11f, max_scale = 8.0f;
    boolean update_scale = false;
    private boolean mIsPlaying = false;
    private boolean mStartPlaying = false;
    private int play_frame = 0;
    private long last_tick = 0;
    InfoWindowAdapterV info_wnd_adapter, default_info_wnd_adapter;
    OnInfoWindowClickListenerV info_click_listener;
    OnMarkerClickListenerV marker_click_listener;
    View info_view;
    MarkerV info_marker;
    boolean info_visible;
    GestureDetector gd;
    ScaleGestureDetector sgd;
    /**
     * Screen position of the image's top-left corner; check_offsets keeps it within bounds after
     * each pan, zoom or recentre.
     */
    float offset_x, offset_y;
    public ArrayList<MarkerV> markers;
    /**
     * Filled by addDlownloadCompletionListener with every non-"Sections" entry of the given list.
     */
    public ArrayList<PList> downloadedMarkers;
    private DownloadFinishListener downloadFinishListener;
    int widthD, heightD;
    private boolean isLocate;

    private static final int DELAY = 300;

    private Context context = null;
    private SharedPreferences settings;
    /**
     * Prefix of the preferences key for the saved scale, combined with the game name; an empty
     * prefix means all screens share one key per game.
     */
    private String screenName = "";


    /**
     * Icons by marker name, so markers of the same category reuse one Drawable.
     */
    private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();

    public VenueViewV(Context context) {

        super(context);
        this.context = context;
        init(context, null, 0);
    }

    public VenueViewV(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        init(context, attrs, 0);
    }

    public VenueViewV(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs, defStyle);
    }

    public void setInfoWindowAdapter(InfoWindowAdapterV adapter) {
        this.info_wnd_adapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListenerV listener) {
        this.marker_click_listener = listener;
    }

    public void setOnInfoWindowClickListener(
            OnInfoWindowClickListenerV listener) {
        this.info_click_listener = listener;
    }

    /**
     * Each call appends again, so calling it twice with the same list adds each entry twice.
     * equalsIgnoreCase on the literal means an entry with no category name is still added.
     */
    public void addDlownloadCompletionListener(
            DownloadFinishListener listener, PList plist) {
        downloadFinishListener = listener;

        for (int i = 0; i < plist.size(); i++) {
            PList l = plist.getAt(i);
            String siid = l.getData("categories.category.name");
            if (!"Sections".equalsIgnoreCase(siid)) {
                downloadedMarkers.add(l);

            }
        }
    }

    /**
     * The marker constructor already loads the icon, and for "Sections" recentres the view. Once
     * the current oldPin is in markers, every later call returns oldPin and stores nothing. For
     * example, after a "Sections" marker is added, a following "Gate" marker is dropped and oldPin
     * comes back instead. A new "Sections" marker replaces oldPin and is added.
     */
    public MarkerV addMarker(PList p) {
        MarkerV m = new MarkerV(p);
        if (p.getData("categories.category.name").equals("Sections"))
            oldPin = m;
        if (markers.contains(oldPin))
            m = oldPin;
        else
            markers.add(m);

        return m;
    }

    /**
     * Installs defaults so taps work without any setters: the marker listener returns true,
     * consuming the tap, and the info adapter inflates one view and reuses it for every marker.
     */
    void init(Context context, AttributeSet attrs, int defStyle) {
        markers = new ArrayList<MarkerV>();
        downloadedMarkers = new ArrayList<PList>();
        this.context = context;
        sgd = new ScaleGestureDetector(context, this);
        gd = new GestureDetector(context, this);
        marker_click_listener = new OnMarkerClickListenerV() {
            @Override
            public boolean onMarkerClick(MarkerV marker) {
                return true;
            }
        };

        info_wnd_adapter = new InfoWindowAdapterV() {
            View default_view = ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.venue_info_window, null);

            @Override
            public View getInfoWindow(MarkerV marker) {

                // For the user's seat, the title is built from seat values saved per game (keys
                // suffixed with the game name); values not stored yet appear as empty text after
                // "Section ".
                if (marker.pl.getData("categories.category.name").equals(
                        "Sections")) {

                    SharedPreferences settings = getContext()
                            .getSharedPreferences("usc_gameday_coli", Context.MODE_PRIVATE);
                    String head = "Section " + settings.getString("sectionNo" + TheApplication.global.game_name, "");
                    String s = "Row "
                            + settings.getString("rowNo" + TheApplication.global.game_name, "") + ", Seat "
                            + settings.getString("seatNo" + TheApplication.global.game_name, "");
                    ((TextView) default_view.findViewById(R.id.textView_title))
                            .setText(head);
                } else {
                    ((TextView) default_view.findViewById(R.id.textView_title))
                            .setText(marker.pl.getData("name"));
                }
                return default_view;
            }
        };

    }

    public void setDrawableImage(Drawable dr) {

        img = dr;
        invalidate();

    }

    /**
     * Only sets a flag, because the view's size is needed and onDraw is where it is read; the
     * scale is chosen there.
     */
    public void zoom_to_fit() {

        if (img == null)
            return;
        update_scale = true;
        invalidate();

    }

    /**
     * Given img_dx of 1, this reduces to sp.x = offset_x + scale*w/2 + mp.x*scale*w. For example,
     * offset 10, scale 2 and width 100 put mp.x 0.25 at 10 + 100 + 50 = 160. screenToMap is the
     * exact inverse.
     */
    void mapToScreen(PointF mp, PointF sp) {
        float w = img.getIntrinsicWidth(), h = img.getIntrinsicHeight();
        sp.x = offset_x + scale * w / 2 + (mp.x - img_dx / 2) * scale * w
                / img_dx;
        sp.y = offset_y + scale * h / 2 + (mp.y - img_dy / 2) * scale * h
                / img_dy;
    }

    void screenToMap(PointF sp, PointF mp) {
        float w = img.getIntrinsicWidth(), h = img.getIntrinsicHeight();
        mp.x = (sp.x - offset_x - scale * w / 2) * img_dx / (scale * w)
                + img_dx / 2;
        mp.y = (sp.y - offset_y - scale * h / 2) * img_dy / (scale * h)
                + img_dy / 2;
    }

    /**
     * Scratch points reused by onDraw, onSingleTapUp and pointAtPinLoc to avoid allocating on
     * every frame; each caller overwrites both before use.
     */
    PointF mp = new PointF(), sp = new PointF();

    @Override
    protected void onDraw(Canvas canvas) {


        if (img == null)
            Log.d("img", "Empty");
        else {

            float w = img.getIntrinsicWidth(), h = img.getIntrinsicHeight();
            int dx = getWidth(), dy = getHeight();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The diagonal in inches is derived from pixels over dpi. For example, 1080/420 ≈ 2.57
            // and 1920/420 ≈ 4.57 give about 5.24, so scale is 4 and min_scale 0.8. Exactly 5
            // takes the 4.5–5 branch, and exactly 6 takes the 5–6 branch. Below 2 inches only
            // min_scale changes.
            if (update_scale) {

                double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
                double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
                double screenInches = Math.sqrt(x + y);


                if (screenInches >= 2 && screenInches < 4) {

                    scale = 0.80f;
                    min_scale = 0.80f;
                } else if (screenInches >= 4 && screenInches < 4.5) {

                    scale = 2f;
                    min_scale = 0.80f;

                } else if (screenInches >= 4.5 && screenInches <= 5) {

                    scale = 3.5f;
                    min_scale = 0.80f;
                } else if (screenInches >= 5 && screenInches <= 6) {

                    scale = 4f;
                    min_scale = 0.80f;
                } else if (screenInches > 6 && screenInches < 7) {

                    scale = 0.8f;
                    min_scale = 0.20f;
                } else if (screenInches >= 7 && screenInches <= 10) {

                    scale = 0.8f;
                    min_scale = 0.20f;
                } else if (screenInches > 10) {

                    scale = 0.8f;
                    min_scale = 0.20f;
                } else {
                    min_scale = 0.80f;
                }

                settings = context.getSharedPreferences(TheApplication.prefName, Context.MODE_PRIVATE);
                // A saved scale replaces the size-based one; 0, the default, means nothing has
                // been saved for this screen and game.
                if (settings.getFloat(screenName + TheApplication.global.game_name, 0) != 0) {
                    scale = settings.getFloat(screenName + TheApplication.global.game_name, 0);
                }

                // Centres the scaled image in the view; this runs only on the zoom_to_fit pass,
                // and panning keeps the offsets afterwards.
                offset_x = (dx - scale * w) / 2;
                offset_y = (dy - scale * h) / 2;
                update_scale = false;
            }
            img.setBounds((int) (0 + offset_x), (int) (0 + offset_y),
                    (int) (0 + offset_x + scale * w),
                    (int) (0 + offset_y + scale * h));
            img.draw(canvas);


            for (MarkerV m : markers) {
                if (m.visible && m.icon != null) {
                    int ddx = m.icon.getIntrinsicWidth(), ddy = m.icon
                            .getIntrinsicHeight();
                    // Same formula as mapToScreen, then shifted so the icon's bottom-centre sits
                    // on the map point: half the width left, the full height up.
                    int x = (int) (offset_x + scale * w / 2 + (m.x - img_dx / 2)
                            * scale * w / img_dx)
                            - ddx / 2;
                    int y = (int) (offset_y + scale * h / 2 + (m.y - img_dy / 2)
                            * scale * h / img_dy)
                            - ddy;
                    m.icon.setBounds(x, y, x + ddx, y + ddy);
                    m.icon.draw(canvas);
                }
            }
            if (info_visible && info_view != null && info_marker != null) {
                canvas.save();
                // OR-ing AT_MOST with the size builds an at-most measure spec, so the info view is
                // measured no larger than this view.
                info_view.measure(MeasureSpec.AT_MOST | getWidth(),
                        MeasureSpec.AT_MOST | getHeight());
                info_view.layout(0, 0, info_view.getMeasuredWidth(),
                        info_view.getMeasuredHeight());
                int if_dx = info_view.getWidth(), if_dy = info_view.getHeight();

                mp.x = info_marker.x;
                mp.y = info_marker.y;
                mapToScreen(mp, sp);
                // Places the info view centred horizontally over the marker and just above the top
                // of its icon; onSingleTapUp hit-tests the same rectangle.
                canvas.translate(sp.x - if_dx / 2, sp.y - if_dy
                        - info_marker.icon.getIntrinsicHeight());
                info_view.draw(canvas);
                canvas.restore();
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any touch clears the locate state. Both detectors always receive the event, and the
        // result is true if either handled it.
        delocate();
        boolean rv = false;
        rv |= sgd.onTouchEvent(event);
        rv |= gd.onTouchEvent(event);
        return rv;

    }


    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (img == null)
            return false;
        // Keeps the image point under the pinch focus fixed. For example, offset 0, focus 100 and
        // scale 1→2 give offset 100 − 100·2 = −100; the image pixel at 100 then draws at −100 +
        // 100·2 = 100 again.
        float new_scale = scale * scaleGestureDetector.getScaleFactor();
        if (new_scale < min_scale)
            new_scale = min_scale;
        else if (new_scale > max_scale)
            new_scale = max_scale;
        float focus_x = scaleGestureDetector.getFocusX(), focus_y = scaleGestureDetector
                .getFocusY();
        offset_x = focus_x - (focus_x - offset_x) * new_scale / scale;
        offset_y = focus_y - (focus_y - offset_y) * new_scale / scale;
        scale = new_scale;
        check_offsets();
        invalidate();
        // Saved on every scale step, with a synchronous commit, under the key onDraw reads back on
        // the next zoom_to_fit.
        settings = context.getSharedPreferences(TheApplication.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(screenName + TheApplication.global.game_name, scale);
        editor.commit();

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Without an image the gesture is declined, so onScale is not called for it.
        if (img == null)
            return false;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    /**
     * An open info window is hit-tested first, then markers in list order; the first hit wins. A
     * tap that hits nothing closes the info window. Exceptions are printed and the tap reports
     * unhandled.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        int w = getWidth(), h = getHeight();
        if (info_visible && info_view != null) {
            int if_dx = info_view.getWidth(), if_dy = info_view.getHeight();
            mp.x = info_marker.x;
            mp.y = info_marker.y;
            mapToScreen(mp, sp);
            sp.y -= info_marker.icon.getIntrinsicHeight();
            RectF rf = new RectF(sp.x - if_dx / 2, sp.y - if_dy, sp.x + if_dx
                    / 2, sp.y);
            if (rf.contains(motionEvent.getX(), motionEvent.getY())) {
                if (info_click_listener != null)
                    info_click_listener.onInfoWindowClick(info_marker);
                return true;
            }
        }

        try {
            for (MarkerV m : markers) {
                if (m.visible) {
                    mp.x = m.x;
                    mp.y = m.y;
                    mapToScreen(mp, sp);
                    if (m.icon != null) {
                        float dx = m.icon.getIntrinsicWidth(), dy = m.icon
                                .getIntrinsicHeight();
                        RectF rf = new RectF(sp.x - dx / 2, sp.y - dy, sp.x
                                + dx / 2, sp.y);

                        if (rf.contains(motionEvent.getX(),
                                motionEvent.getY())) {

                            invalidate();
                            info_visible = true;
                            info_marker = m;
                            info_view = info_wnd_adapter.getInfoWindow(m);
                            // Recentres on the tapped marker: its anchor is moved to the view
                            // centre, then check_offsets may pull it back near the image edges.
                            offset_x -= (sp.x - w / 2);
                            offset_y -= (sp.y - h / 2);

                            check_offsets();

                            return marker_click_listener.onMarkerClick(m);
                        }
                    }
                }
            }
            info_visible = false;
            invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Shifts the offsets so the given map point lands at the view centre, clamped by
     * check_offsets.
     */
    void pointAtPinLoc(float x, float y) {
        int w = getWidth(), h = getHeight();


        mp.x = x;
        mp.y = y;
        mapToScreen(mp, sp);

        offset_x -= (sp.x - w / 2);
        offset_y -= (sp.y - h / 2);

        check_offsets();
        invalidate();
    }

    public void locate(int x, int y) {


        widthD = x;
        heightD = y;
        isLocate = true;
        invalidate();
    }

    public void delocate() {
        isLocate = false;
    }


    /**
     * Keeps the view centre covered by the image: the left edge is at most dx/2, and the right
     * edge at least dx/2. For example, dx 1000 and a scaled width 400 allow offset_x from 100 to
     * 500.
     */
    void check_offsets() {
        if (img == null)
            return;
        int dx = getWidth(), dy = getHeight();
        float w = img.getIntrinsicWidth(), h = img.getIntrinsicHeight();
        if (offset_x > dx / 2)
            offset_x = dx / 2;
        else if (offset_x + scale * w < dx / 2)
            offset_x = dx / 2 - scale * w;
        if (offset_y > dy / 2)
            offset_y = dy / 2;
        else if (offset_y + scale * h < dy / 2)
            offset_y = dy / 2 - scale * h;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2,
                            float distanceX, float distanceY) {

        if (img == null)
            return false;

        // Scroll distances are the previous position minus the current one, so subtracting them
        // moves the image with the finger.
        offset_x -= distanceX;
        offset_y -= distanceY;
        check_offsets();
        invalidate();
        return true;
    }

    public void setScreenName(String s) {
        screenName = s;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2,
                           float velocityX, float velocityY) {

        return false;
    }

    public interface InfoWindowAdapterV {
        View getInfoWindow(MarkerV m);
    }

    public interface OnInfoWindowClickListenerV {
        void onInfoWindowClick(MarkerV m);
    }

    public interface OnMarkerClickListenerV {
        boolean onMarkerClick(MarkerV m);
    }

    public void playAnimation() {
        mStartPlaying = true;
        postInvalidate();
    }

    /**
     * Inner class, so each marker is bound to a view instance and can call its drawing and
     * recentring methods. Missing or non-numeric coordinates make the constructor throw
     * NumberFormatException.
     */
    public class MarkerV {
        public PList pl;
        public float x, y;
        public Drawable icon;
        public boolean visible = true;
        public String name;

        public boolean checked;

        MarkerV(PList plist) {

            pl = plist;
            x = Float.parseFloat(pl.getData("x-coordinate"));
            y = Float.parseFloat(pl.getData("y-coordinate"));

            // Icon key, for example category "Food Court" gives "pin_foodcourt".
            name = "pin_"
                    + pl.getData("categories.category.name").toLowerCase()
                    .replaceAll(" ", "");

            // The user's seat gets the bundled pin and recentres the view at construction; other
            // categories get icons through assignDrawable, and until the callback fires the icon
            // is null, so onDraw and tap tests skip the marker.
            if (pl.getData("categories.category.name").equals("Sections")) {

                PList img_attrs = pl.get("categories.category.name");
                if (img_attrs.attrs.size() >= 0) {
                    icon = getResources().getDrawable(R.drawable.usr_pin);
                }
                pointAtPinLoc(x, y);
                invalidate();
            } else {
                TheApplication.global.assignDrawable(image_cache, name, new OnDrawableReadyListener() {
                    public void onDrawableReady(Drawable dr) {
                        icon = dr;
                        image_cache.put(name, dr);
                    }
                });

            }
        }

        public void callPointAtPin(float x, float y) {

            pointAtPinLoc(x, y);
        }


    }

}
