/*
 * Supplies the rows of an order-of-play list from a list of CustomOrderOfPlay items. Each row
 * shows a court, a match line and a start time, plus a date heading for items flagged to show one.
 * Rows are inflated once and then reused through a ViewHolder stored as the view's tag. Tapping a
 * row's calendar icon builds an ACTION_EDIT calendar-event intent from the item's dates and config
 * values and starts it through the adapter's context. That context must be an Activity, because
 * the time zone lookups cast it.
 */
package com.evnolin.uscgameday.Schedule.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorririx.Logs.Logger;
import com.dorririx.dateHelpers.TimeZoneUtil;
import com.evnolin.uscgameday.Schedule.CustomOrderOfPlay;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.OOPMatchDetailLabel;
import com.evnolin.uscgameday.css.OOPMatchTextLabel;
import com.evnolin.uscgameday.util.CommonMethod;
import com.jalrotec.bnp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OrderPlayAdapter extends BaseAdapter{

	/**
	 * May be null. getCount then reports zero rows, so getView, which indexes this list without a
	 * check, is not asked for any.
	 */
	private ArrayList<CustomOrderOfPlay> playData;
	private Context context;
	private LayoutInflater inflater;
	
	
	public OrderPlayAdapter(Context context, ArrayList<CustomOrderOfPlay> playData ){
		this.context = context;
		this.playData = playData;
		this.inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return (playData != null && playData.size() != 0) ? playData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list gives null instead of throwing, but a position past the end of a
		// non-empty list still throws from ArrayList.get.
		return (playData != null && playData.size() != 0) ? playData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the views of one row.
	 */
	private static class ViewHolder {
		OOPMatchTextLabel txtCourtName;
		OOPMatchDetailLabel txtStartTime;
		OOPMatchDetailLabel txtMatchLine;
		OOPMatchTextLabel txtDisplayDate;
		ImageView imgCalender;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
				
		// A recycled view already carries its holder in the tag, so the view lookups and the width
		// adjustment run only for newly inflated rows.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.order_of_play_items, parent, false);
			holder.txtCourtName = (OOPMatchTextLabel) view.findViewById(R.id.txt_court_name);
			holder.txtMatchLine = (OOPMatchDetailLabel) view.findViewById(R.id.txt_player_name);
			holder.txtStartTime = (OOPMatchDetailLabel) view.findViewById(R.id.txt_start_time);
			holder.txtDisplayDate = (OOPMatchTextLabel) view.findViewById(R.id.dayDate);
			holder.imgCalender = (ImageView) view.findViewById(R.id.img_calender);
			
			// This runs before any text is bound, so the widths it measures come from the layout's
			// own content, not from this item's values.
			manageHorizontalSpacing(holder.txtCourtName, holder.txtStartTime);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		final CustomOrderOfPlay courtItem = playData.get(position);
		
		//Display date which is group by According to date from ISO date.
					// if it is not visible then just hide
					if (courtItem.isDisplayT() == false) {
						// Items whose flag is false start no date group. GONE also drops the space
						// the heading would take in a recycled row.
						holder.txtDisplayDate.setVisibility(View.GONE);
					} else {
						// if visible then fill data in it.
						holder.txtDisplayDate.setVisibility(View.VISIBLE);
						
						// This is non-null only on a French device locale with a parseable ISO
						// date. Otherwise the item's preformatted display time is shown.
						String localisedString = getLocalisedDisplayDate(courtItem.getISODate());
						
						if(localisedString != null){
							holder.txtDisplayDate.setText(localisedString);
						}
						else{
							holder.txtDisplayDate.setText(courtItem.getDisplayTime());
						}
					}
		
		holder.txtCourtName.setText(CommonMethod.getLocalisedCourtName(context, courtItem.getCourtName()));
		holder.txtMatchLine.setText(courtItem.getMatchLine());		
		holder.txtStartTime.setText(CommonMethod.getLocalisedMatchTime(context, courtItem.getMatchTime()));
		
		// A new listener is set on every bind, so a recycled row's icon opens the calendar for its
		// current item and position.
		holder.imgCalender.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On API levels below ICE_CREAM_SANDWICH the tap does nothing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					
					// A ParseException from a malformed ISO date, or a runtime failure such as no
					// activity handling the intent, is only logged and the tap has no other
					// effect.
					try{
						Runtime.getRuntime().gc();
						openPlayerCalendar(courtItem,position);
						
					}
					catch(Exception e){
						Logger.logE("Exception ", "Exception is :  "+e.toString());
						
					}

				}
				
				
			}
		});
		
		return view;
		
	}
	
	
	
	/**
	 * Fills the calendar-insert extras. The location is the localised court name, followed by " |
	 * " and the oopOptions.eventName config value when present. The description is the
	 * oopOptions.eventUrl value when present, and the title is the match line.
	 */
	private void openPlayerCalendar(CustomOrderOfPlay courtItem,int position) throws ParseException {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("allDay", false);

		String oopOptionsEventLocation = TheApplication.global.root_config
				.get("oopOptions.eventName").data;
		String oopOptionsEventTitle = TheApplication.global.root_config
				.get("oopOptions.eventUrl").data;

		if (oopOptionsEventLocation != null) {
			intent.putExtra("eventLocation",
					CommonMethod.getLocalisedCourtName(context, courtItem.courtName)
							+ " | " + oopOptionsEventLocation);
		} else {
			intent.putExtra("eventLocation",
					CommonMethod.getLocalisedCourtName(context, courtItem.courtName));
		}

		if (oopOptionsEventTitle != null) {
			intent.putExtra("description", oopOptionsEventTitle);
		}

		intent.putExtra("title", courtItem.getMatchLine());
		// Both times come straight from the item. The fallbacks below apply only when one of them
		// is null.
		Date startTime = courtItem.getStartDate();
		Date endTime = courtItem.getEndDate();

		// The format is non-lenient yyyy-MM-dd in the zone from TimeZoneUtil, so a valid ISO date
		// parses to midnight of that day in that zone. An out-of-range month or day throws instead
		// of rolling over.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		df.setLenient(false);
		TimeZone timeZone = null;
		// The cast requires the adapter's context to be an Activity.
		timeZone = TimeZoneUtil.getTimeZone((Activity) context, null);
		df.setTimeZone(timeZone);
		// With no start date, the start becomes midnight of the ISO date or, if the ISO date is
		// null or empty, the current time.
		if (startTime == null) {
			if (courtItem.getStartDate() == null) {
				if (courtItem.getISODate() != null
						&& !courtItem.getISODate().equalsIgnoreCase("")) {
					startTime = df.parse(courtItem.getISODate());

				} else {
					startTime = new Date();
				}

			} else {
				// Offsets the item's start date by two hours per list position, so position 3 adds
				// 6 hours.
				Calendar calendar = Calendar.getInstance();
				startTime = courtItem.getStartDate();
				calendar.setTime(startTime);
				calendar.add(Calendar.HOUR_OF_DAY, (position) * 2);
				startTime = calendar.getTime();
			}
		}
		// A missing end date gets the same ISO-date or current-time fallback as the start when the
		// item has no start date.
		if (endTime == null) {
			if (courtItem.startDate == null) {
				if (courtItem.getISODate() != null
						&& !courtItem.getISODate().equalsIgnoreCase("")) {
					endTime = df.parse(courtItem.getISODate());

				} else {
					endTime = new Date();
				}

			} else {
				
				
				// With a start date but no end date, startTime becomes the start plus 2 × position
				// hours and the end is that value plus 2 more. For position 1, the start is moved
				// by 2 hours and the end lands 4 hours after the item's start date.
				Calendar calendar = Calendar.getInstance();
				startTime= courtItem.getStartDate();
				calendar.setTime(startTime);
				calendar.add(Calendar.HOUR_OF_DAY, (position) * 2);
				
				startTime = calendar.getTime();
				
				calendar.setTime(startTime);
				calendar.add(Calendar.HOUR_OF_DAY, 2);
				endTime = calendar.getTime();
				
				

			}
		}
		// Both extras are epoch milliseconds, the form calendar apps read for beginTime and
		// endTime.
		intent.putExtra("beginTime", startTime.getTime());
		intent.putExtra("endTime", endTime.getTime());
		context.startActivity(intent);
		
		
	}

	
	/**
	 * Returns the date formatted as EEEE MMMM dd yyyy in French when the device language is French, otherwise null.
	 * @param ISODate
	 * @return
	 */
	private String getLocalisedDisplayDate(String ISODate) {
		String localisedDisplayDate = null;
		
		if(ISODate != null){
			// Only the language code is compared, so any French regional locale qualifies.
			if (context.getResources().getConfiguration().locale
					.getLanguage().equals(Locale.FRENCH.getLanguage())) {
				try {
					SimpleDateFormat dateformatFr = new SimpleDateFormat(
							"EEEE MMMM dd yyyy", Locale.FRENCH);
					SimpleDateFormat dateformat = new SimpleDateFormat(
							"yyyy-MM-dd");
					// Non-lenient parsing makes impossible dates throw. The catch below then
					// leaves the result null, and getView falls back to the display time.
					dateformat.setLenient(false);
					TimeZone timeZone = TimeZoneUtil.getTimeZone(
							(Activity) context, null);
					dateformat.setTimeZone(timeZone);
					// Both formatters use the same zone, so the formatted day is the same day that
					// was parsed.
					dateformatFr.setTimeZone(timeZone);
					Date date = dateformat.parse(ISODate);

					localisedDisplayDate = dateformatFr.format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else{
			localisedDisplayDate = null;
		}

		return localisedDisplayDate;
	}
	
	/**
	 * This Method Descides the hrizontal lengh of textview.
	 * 
	 * @param txtCourtName
	 * @param txtStartTime
	 */

	private void manageHorizontalSpacing(TextView txtCourtName, TextView txtStartTime) {
		// measure(0, 0) passes UNSPECIFIED specs, giving each view its natural, unconstrained
		// width.
		txtCourtName.measure(0, 0);
		txtStartTime.measure(0, 0);

		float tv1Width = txtCourtName.getMeasuredWidth();
		float tv2Width = txtStartTime.getMeasuredWidth();

		// The cap is the screen width divided by 1.43. On a 1080-wide screen it is 755.2, so a
		// start time measuring 800 is fixed at 755 while one measuring 500 wraps its content.
		float toBeMeasuredWidth = (float) (NativeHelper.getInstance().getScreenWidth() / 1.43);
		if (tv2Width > toBeMeasuredWidth) {
			txtStartTime.getLayoutParams().width = (int) toBeMeasuredWidth;
		} else {

			txtStartTime.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}
}
