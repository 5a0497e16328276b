/*
 * Stands in for the android-wheel library's OnWheelScrollListener (kankan.wheel.widget), which is
 * not served: told when a drag of the wheel starts and when it ends.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
