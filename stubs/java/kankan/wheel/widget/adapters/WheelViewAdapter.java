/*
 * Stands in for the android-wheel library's WheelViewAdapter (kankan.wheel.widget.adapters), which
 * is not served: the items a WheelView shows.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of the item at index, or null when there is no such item. */
    View getItem(int index, View convertView, ViewGroup parent);
}
