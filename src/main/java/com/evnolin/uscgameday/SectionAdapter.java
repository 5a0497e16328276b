package com.evnolin.uscgameday;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list adapter built from sections: each section is a header row, when hasSectionHeaderView
 * says so, followed by its rows. Subclasses give the sections and rows; positions, views and item
 * clicks are mapped to (section, row) here. Headers and rows are separate view types, so a
 * recycled view handed to getSectionHeaderView or getRowView was made by the same method.
 * Clicking a row calls onRowItemClick; clicks on headers are ignored.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ROW = 1;

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    /**
     * The section of a list position, or -1 past the end.
     */
    final int getSection(int position) {
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            int size = sectionSize(section);
            if (position < size) {
                return section;
            }
            position -= size;
        }
        return -1;
    }

    /**
     * The row of a list position within its section, or -1 for a section header.
     */
    final int getRowInSection(int position) {
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            int size = sectionSize(section);
            if (position < size) {
                return hasSectionHeaderView(section) ? position - 1 : position;
            }
            position -= size;
        }
        return -1;
    }

    private int sectionSize(int section) {
        return numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
    }

    @Override
    public int getCount() {
        int count = 0;
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            count += sectionSize(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int row = getRowInSection(position);
        return row < 0 ? null : getRowItem(getSection(position), row);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getRowInSection(position) < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ROW;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getRowInSection(position) >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSection(position);
        int row = getRowInSection(position);
        if (row < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getRowView(section, row, convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int row = getRowInSection(position);
        if (row >= 0) {
            onRowItemClick(parent, view, getSection(position), row, id);
        }
    }
}
