/*
 * Feeds an ExpandableListView side menu from a list of SildeMenuList entries, each copied with
 * clone(). Each group header shows the first tab name. Children are the entries of the group's
 * tab-value map, looked up by child position. A group whose map contains key 100 has no children,
 * hides its arrow, and gets a different background selector. onGroupExpanded keeps at most one
 * group open. The separator color is read once from the "css" config. notifiyDataSet replaces the
 * contents.
 */
package com.evnolin.uscgameday;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.evnolin.uscgameday.SliderDto.SildeMenuList;
import com.evnolin.uscgameday.SliderDto.SlideMenuValue;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.DefaultCellSeparatorLabel;
import com.evnolin.uscgameday.css.SideSliderHeaderSeparatorLabel;
import com.evnolin.uscgameday.css.SideSliderMenuLabel;
import com.evnolin.uscgameday.css.SideSliderMenuTableViewCell;
import com.evnolin.uscgameday.css.SideSliderMenuTableViewSection;
import com.evnolin.uscgameday.css.SideSliderSectionHeaderLabel;
import com.evnolin.uscgameday.css.SideSliderTableRevealArrow;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.ArrayList;

public class ResideMenuAdapter extends BaseExpandableListAdapter{

	private Activity activity;
	private ArrayList<SildeMenuList> orderedTab;
	/**
	 * -1 means no group has been expanded yet.
	 */
	private int lastExpandedPosition = -1;
	private ExpandableListView expandableListView;
	/**
	 * An empty string means the separator keeps its layout background.
	 */
	private String seperatorColor;

	public ResideMenuAdapter(Activity activity, ArrayList<SildeMenuList> orderedTab, ExpandableListView expListView) {
		this.activity = activity;
		// A null or empty list leaves orderedTab null, so getGroupCount reports 0. If clone()
		// throws, copying stops and the entries already copied stay.
		if (orderedTab != null && orderedTab.size() > 0) {
			this.orderedTab = new ArrayList<>();
			try {
				for (SildeMenuList menuList : orderedTab) {
					this.orderedTab.add(menuList.clone());
				}
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		this.expandableListView = expListView;
		seperatorColor = getSepartorColor();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getGroupCount() {
		return orderedTab == null ? 0 : orderedTab.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Logger.logE("Group position"," "+groupPosition);
		// A group whose map holds three entries and no key 100 has 3 children. With key 100
		// present it has 0 children.
		return !orderedTab.get(groupPosition).getTabValue().containsKey(100)?orderedTab.get(groupPosition).getTabValue().size():0;
	}

	/**
	 * No item objects or ids are exposed; the view methods read orderedTab directly by position.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only newly inflated views are sized and colored here. Recycled views keep those settings
		// and get back their holder from the tag.
		if (convertView == null) {
			LayoutInflater infaltor = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infaltor.inflate(R.layout.expandble_header_layout,parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ll = (SideSliderMenuTableViewSection) convertView.findViewById(R.id.ll_header);
			ViewGroup.LayoutParams layoutParams = viewHolder.ll.getLayoutParams();
			// The view's minimum height is treated as a dp value. For example, 44 at density 2.0
			// becomes 88 px.
			layoutParams.height = (int)TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, viewHolder.ll.getMinimumHeight(),
					activity.getResources().getDisplayMetrics());
			viewHolder.ll.setLayoutParams(layoutParams);
			viewHolder.textView = (SideSliderSectionHeaderLabel) convertView.findViewById(R.id.tv_title_name);
			viewHolder.imgarrow = (SideSliderTableRevealArrow) convertView.findViewById(R.id.iv_arrow);
			viewHolder.view = (SideSliderHeaderSeparatorLabel)convertView.findViewById(R.id.header_view);
			if(!TextUtils.isEmpty(seperatorColor)) {
				viewHolder.view.setBackgroundColor(PListParser.stringToColor(seperatorColor));
			}
			viewHolder.view.getLayoutParams().height = viewHolder.view.getSeparatorHeight();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Groups with key 100 pass the selected section color first; other groups pass the normal
		// section color in both places.
		if(orderedTab.get(groupPosition).getTabValue().containsKey(100)){
			viewHolder.imgarrow.setVisibility(View.INVISIBLE);
			viewHolder.ll.setBackground(NativeHelper.getInstance().setDrawableSelector(PListParser.stringToColor(PlistHelper.SideSliderMenuTableViewSectionBgSelectedColor),PListParser.stringToColor(PlistHelper.SideSliderMenuTableViewSectionBgColor), PListParser.stringToColor("0,255,255,255"), PListParser.stringToColor("0,255,255,255"), 0));
		}else{
			viewHolder.ll.setBackground(NativeHelper.getInstance().setDrawableSelector(PListParser.stringToColor(PlistHelper.SideSliderMenuTableViewSectionBgColor),PListParser.stringToColor(PlistHelper.SideSliderMenuTableViewSectionBgColor), PListParser.stringToColor("0,255,255,255"), PListParser.stringToColor("0,255,255,255"), 0));
			viewHolder.imgarrow.setVisibility(View.VISIBLE);
			// The arrow image is set on every bind because a recycled header may come from a group
			// in the other state.
			if(isExpanded){
				viewHolder.imgarrow.setImageResource(R.drawable.sidearrow_top);
			}else{
				viewHolder.imgarrow.setImageResource(R.drawable.sidearrow_down);
			}

		}
		// The header text is the first element of getTabName(), so that list must not be empty.
		String tabName = orderedTab.get(groupPosition).getTabName().get(0);
		viewHolder.textView.setText(tabName);
		return convertView;		
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.expandble_item_layout, parent, false);
			holder = new ViewHolder();
			holder.item_ll = (SideSliderMenuTableViewCell) convertView.findViewById(R.id.item_ll);
			holder.itemtv  = (SideSliderMenuLabel) convertView.findViewById(R.id.item_text);
			ViewGroup.LayoutParams layoutParams = holder.item_ll.getLayoutParams();
			layoutParams.height = (int)TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, holder.item_ll.getMinimumHeight(),
					activity.getResources().getDisplayMetrics());
			holder.item_ll.setLayoutParams(layoutParams);
			holder.childSeparator = (DefaultCellSeparatorLabel)convertView.findViewById(R.id.separator_line);
			NativeHelper.getInstance().setDefaultSeparatorHeight(holder.childSeparator, activity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getTabValue is keyed by childPosition, so its keys must run from 0 to count-1 for every
		// child to find a name.
		if(orderedTab.get(groupPosition).getTabValue()!=null && !orderedTab.get(groupPosition).getTabValue().containsKey(100)){
			String name = orderedTab.get(groupPosition).getTabValue().get(childPosition).getQname();
			holder.itemtv.setText(name);
		}

		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * One holder type serves both view kinds. Group views fill only the header fields, and child
	 * views fill only item_ll, itemtv and childSeparator.
	 */
	private class ViewHolder {
		SideSliderSectionHeaderLabel textView;
		SideSliderTableRevealArrow  imgarrow;
		SideSliderMenuTableViewSection ll;
		SideSliderHeaderSeparatorLabel view;
		SideSliderMenuTableViewCell item_ll;
		DefaultCellSeparatorLabel childSeparator;
		SideSliderMenuLabel itemtv;
	}

	/**
	 * Expanding group 5 after group 2 collapses 2 and records 5. Re-expanding the recorded group
	 * collapses nothing. onGroupCollapsed does not reset the record, so a later expansion may
	 * collapse a group that is already closed.
	 */
	public void onGroupExpanded(int groupPosition) {
		if (groupPosition != lastExpandedPosition) {
			if (lastExpandedPosition != -1) {
				expandableListView.collapseGroup(lastExpandedPosition);
			}
		}
		lastExpandedPosition = groupPosition;
	}

	public void onGroupCollapsed(int groupPosition) {
	}


	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}

	private String getSepartorColor() {
		// A missing css entry, an empty color, or "clear" (any case) all yield "", which leaves
		// the separator uncolored.
		PList labelPlist = TheApplication.global.root_config.get("css").get("SideSliderHeaderSeparatorLabel");
		if(labelPlist != null){
			String data = labelPlist.get("backgroundColor").data;
			if(!TextUtils.isEmpty(data) && !data.equalsIgnoreCase("clear")){
				return data;
			}else{
				return "";
			}
		}
		return "";
	}

	/**
	 * A non-empty list replaces the current contents with clones, clearing the old list in place
	 * when it has entries. A null or empty list keeps the current contents, but the data-changed
	 * notification still fires.
	 */
	public void notifiyDataSet(ArrayList<SildeMenuList> orderedTab){
		if (orderedTab != null && orderedTab.size() > 0) {

			if(this.orderedTab != null && this.orderedTab.size() >0){
				this.orderedTab.clear();
			}else{
				this.orderedTab = new ArrayList<>();
			}

			try {
				for (SildeMenuList menuList : orderedTab) {
					this.orderedTab.add(menuList.clone());
				}
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		notifyDataSetChanged();
	}
}
