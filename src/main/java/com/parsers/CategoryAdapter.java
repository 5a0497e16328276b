package com.parsers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalrotec.bnp.R;

import java.util.ArrayList;

/**
 * Lists a category tree for the marker filter: the root as "All", then each category followed by
 * its subcategories, indented by depth. Each row's checkbox (R.id.category_check) shows and sets
 * its category's checked flag; R.id.category_name shows the name.
 */
public class CategoryAdapter extends BaseAdapter {

	private final Context context;
	private final int resource;
	private final ArrayList<Category> rows = new ArrayList<Category>();
	private final ArrayList<Integer> depths = new ArrayList<Integer>();

	public CategoryAdapter(Category root, Context context, int resource) {
		this.context = context;
		this.resource = resource;
		addRows(root, 0);
	}

	private void addRows(Category category, int depth) {
		rows.add(category);
		depths.add(depth);
		if (category.childs != null) {
			for (Category child : category.childs.values()) {
				addRows(child, depth + 1);
			}
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
			// The layout's own left padding, to which the indent is added.
			convertView.setTag(convertView.getPaddingLeft());
		}
		final Category category = rows.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.category_name);
		name.setText(position == 0 ? "All" : category.name);
		int indent = Math.round(16 * depths.get(position) * context.getResources().getDisplayMetrics().density);
		convertView.setPadding((Integer) convertView.getTag() + indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());

		CheckBox check = (CheckBox) convertView.findViewById(R.id.category_check);
		// The listener is cleared first so restoring a recycled row's state does not touch the
		// category it showed before.
		check.setOnCheckedChangeListener(null);
		check.setChecked(category.checked);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				category.checked = isChecked;
			}
		});
		return convertView;
	}
}
