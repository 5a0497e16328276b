/*
 * A pinned-header FrameLayout is stacked over a ListView. On every scroll callback, the code works
 * out which section holds the first visible position and asks the adapter for that section's
 * header, passing the current pinned view for reuse. It then slides the header up by the overlap
 * once the next section's first item reaches it. The pinned container is hidden when there is no
 * adapter, the position lies past the end, the section has no header, or the list has no children.
 * setAdapter clears the cached view, so a header from an earlier adapter is never reused.
 */
package com.evnolin.uscgameday;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView for a SectionAdapter whose section header stays pinned at the top while the rows of
 * its section scroll under it; the next section's header pushes it up and takes its place. Item
 * clicks go to the adapter.
 */
public class HeaderListView extends FrameLayout {

    private ListView listView;
    private SectionAdapter adapter;
    private FrameLayout pinnedHeader;
    private View pinnedView;

    public HeaderListView(Context context) {
        super(context);
        init(context);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pinnedHeader = new FrameLayout(context);
        pinnedHeader.setVisibility(View.GONE);
        // It is added after the list so it draws on top, and it stays GONE until a scroll finds a
        // section that has a header.
        addView(pinnedHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedHeader(firstVisibleItem);
            }
        });
    }

    public void setAdapter(SectionAdapter adapter) {
        this.adapter = adapter;
        // Clearing the cached header makes the next update add a fresh view built by the new
        // adapter.
        pinnedView = null;
        pinnedHeader.removeAllViews();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    private void updatePinnedHeader(int firstVisibleItem) {
        int section = adapter == null ? -1 : adapter.getSection(firstVisibleItem);
        if (section < 0 || !adapter.hasSectionHeaderView(section) || listView.getChildCount() == 0) {
            pinnedHeader.setVisibility(View.GONE);
            return;
        }
        // Passing pinnedView as convertView lets the adapter rebind that same view; only when a
        // different view comes back is the container's content replaced.
        View header = adapter.getSectionHeaderView(section, pinnedView, pinnedHeader);
        if (header != pinnedView) {
            pinnedHeader.removeAllViews();
            pinnedHeader.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            pinnedView = header;
        }
        pinnedHeader.setVisibility(View.VISIBLE);

        // The next section's header row, once it reaches the pinned one, pushes it up.
        float offset = 0;
        // The scan starts at child 1 because child 0 is the first visible position and is in the
        // current section. The first child found in another section sets the push. For example,
        // with a pinned height of 40 and that child's top at 25, the offset is -15, so the header
        // moves up 15 px.
        for (int i = 1; i < listView.getChildCount(); i++) {
            int position = firstVisibleItem + i;
            if (adapter.getSection(position) != section) {
                int top = listView.getChildAt(i).getTop();
                if (top < pinnedHeader.getHeight()) {
                    offset = top - pinnedHeader.getHeight();
                }
                break;
            }
        }
        pinnedHeader.setTranslationY(offset);
    }
}
