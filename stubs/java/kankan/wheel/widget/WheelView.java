/*
 * Stands in for the android-wheel library's WheelView (kankan.wheel.widget), which is not served.
 * A small working picker: it shows the adapter's current item in its centre band with the
 * neighbouring items above and below (setVisibleItems rows tall). A vertical drag moves through the
 * items, telling the scroll listeners when it starts and ends; a tap on a neighbour selects it.
 * Every change of the current item is told to the changed listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private Drawable centerDrawable;
    private boolean drawShadows = true;
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x66000000, 0x00000000});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0x66000000, 0x00000000});
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /** The items from one above the top row to one below the bottom row, drawn by this view. */
    private final LinearLayout itemsLayout;
    private int itemHeight;
    private final int touchSlop;
    private boolean scrolling;
    private float downY, lastY, offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The stub keeps no watch on the adapter's data, unlike the android-wheel WheelView, which
     * registers a data set observer on the adapter and rebuilds its items when that data changes;
     * here a changed adapter shows only after the next setViewAdapter, setCurrentItem or
     * setVisibleItems call.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (currentItem >= count)
            currentItem = Math.max(count - 1, 0);
        buildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index outside the adapter's items is ignored. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem)
            return;
        int old = currentItem;
        currentItem = index;
        buildItems();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
            listener.onChanged(this, old, index);
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(count, 1);
        buildItems();
    }

    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void buildItems() {
        itemsLayout.removeAllViews();
        int half = visibleItems / 2;
        for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
            boolean inRange = viewAdapter != null && i >= 0 && i < viewAdapter.getItemsCount();
            View item = inRange ? viewAdapter.getItem(i, null, itemsLayout) : null;
            itemsLayout.addView(item != null ? item : new View(getContext()));
        }
        requestLayout();
        invalidate();
    }

    /** Gives every row the height of the tallest item and lays the rows out at the given width. */
    private void layoutItems(int width) {
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemHeight = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            child.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            child.measure(widthSpec, unspecified);
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        if (itemHeight == 0)
            itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < itemsLayout.getChildCount(); i++)
            itemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
        itemsLayout.measure(widthSpec, unspecified);
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(unspecified, unspecified);
        int width = resolveSize(Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth()), widthMeasureSpec);
        layoutItems(width);
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutItems(right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerTop = (getHeight() - itemHeight) / 2;
        int half = visibleItems / 2;
        canvas.save();
        canvas.translate(0, centerTop - (half + 1) * itemHeight + offset);
        itemsLayout.draw(canvas);
        canvas.restore();
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
            centerDrawable.draw(canvas);
        }
        if (drawShadows) {
            topShadow.setBounds(0, 0, getWidth(), centerTop);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, centerTop + itemHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || itemHeight == 0)
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
                        listener.onScrollingStarted(this);
                }
                if (scrolling)
                    dragBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    finishScrolling();
                } else {
                    float fromCenter = event.getY() - (getHeight() - itemHeight) / 2f;
                    setCurrentItem(currentItem + (int) Math.floor(fromCenter / itemHeight));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (scrolling)
                    finishScrolling();
                break;
        }
        return true;
    }

    /** Dragging down brings earlier items to the centre, dragging up later ones. */
    private void dragBy(float dy) {
        offset += dy;
        int count = viewAdapter.getItemsCount();
        while (offset > itemHeight / 2f && currentItem > 0) {
            offset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (offset < -itemHeight / 2f && currentItem < count - 1) {
            offset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        if ((currentItem == 0 && offset > 0) || (currentItem >= count - 1 && offset < 0))
            offset = 0;
        invalidate();
    }

    /**
     * Release stops the wheel at once, with the offset set straight back to zero. The
     * android-wheel WheelView instead flings on a fast release and animates the wheel to rest on
     * an item before it tells listeners that scrolling finished.
     */
    private void finishScrolling() {
        scrolling = false;
        offset = 0;
        invalidate();
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
            listener.onScrollingFinished(this);
    }
}
