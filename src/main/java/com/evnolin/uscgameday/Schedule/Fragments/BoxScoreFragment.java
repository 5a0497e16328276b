/*
 * Builds a football box-score screen from a map of parsed game data keyed by "venue", "team" and
 * "plays". Once the activity exists, onActivityCreated looks up the views and then fills in the
 * team logos, the team names, a per-period line score, a column of side-by-side stat panels and
 * the possession ball icons, all read from that map. Six small inner helper classes build the stat
 * panels and share the map. Each one stores the first team's value for one stat, then writes both
 * teams' values and a label into its own inflated panel once a later team is reached. Pulling to
 * refresh hands the swipe view back to the listener given at construction.
 */
package com.evnolin.uscgameday.Schedule.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorririx.Logs.Logger;
import com.evnolin.uscgameday.Schedule.Iterface.BoxRefreshListner;
import com.evnolin.uscgameday.Schedule.StatTeamDto;
import com.evnolin.uscgameday.Schedule.StatsConstant;
import com.evnolin.uscgameday.Schedule.StatsPlaysDto;
import com.evnolin.uscgameday.TheApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class BoxScoreFragment extends Fragment implements StatsConstant
{
	/**
	 * Game data read throughout: the first "venue" entry names both teams, "team" index 0 feeds
	 * the left-hand columns and later indices the right-hand ones, and "plays" holds
	 * down-and-distance entries used for the ball icons.
	 */
	private HashMap<String, ArrayList<Object>> map;
	private View parentView;
	private DisplayImageOptions options;
	private String imageUrl;
	private BoxRefreshListner listner;
	/**
	 * Screen width in pixels, captured in onCreateView and reduced by one cell width in
	 * setViewForSet.
	 */
	private int deviceWidth;
	private TextView tvSTScore, tvSTName, tvOTScore, tvOTName, tvSTDName,
			tvOTDName;
	private ImageView ivSTBall, ivSTLogo, ivOTBall, ivOTLogo;
	private LinearLayout llSnapShot, llSet, llSelfScr,
			llOppScr;
	private static final String TAG = BoxScoreFragment.class.getSimpleName();
	private TextView tvS1Score, tvS2Score, tvS3Score, tvS4Score, tvO1Score, tvO2Score,
			tvO3Score, tvO4Score;
	private SwipeRefreshLayout refreshView;
	private ScrollView scrollView;

	/**
	 * Only stores its arguments; nothing is read until onActivityCreated, so the map must be fully
	 * populated before the fragment's view is created.
	 */
	public BoxScoreFragment(HashMap<String, ArrayList<Object>> map,
			String imageUrl, BoxRefreshListner listner)
	{
		this.map = map;
		this.imageUrl = imageUrl;
		this.listner = listner;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.logE(TAG, "onCreate view");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		parentView = inflater.inflate(R.layout.box_score_item, container, false);
		// Captured here because setViewForSet runs later and needs the width after the activity is
		// attached.
		deviceWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
		return parentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// findViews must run first, because every later step writes into the views it looks up;
		// options must also be built before setTeamLogo, which passes it to the image loader.
		findViews();
		setUpViews();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// The logo file extension falls back to png when none is supplied.
		String imgExt = null;
		// ////////////// Setting up the Team Logo/////////////////
		if (imgExt == null)
		{
			imgExt = "png";
		}
		setTeamLogo(imgExt);

		setUpText();
		setViewForSet();
		setBallForTeam();
		refreshView.setColorSchemeColors(getActivity().getResources().getColor(
				R.color.stats_title_bar_bg));

		// The refresh listener is attached only when the final top bar is visible in the inflated
		// layout; otherwise no listener is set on the swipe view.
		if (parentView.findViewById(R.id.final_topBar).getVisibility() == View.VISIBLE)
		{
			refreshView
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
					{
						@Override
						public void onRefresh()
						{
							// Passes the swipe view along with the fixed arguments 0 and false.
							listner.refreshScore(0, false, refreshView);
						}
					});
		}
	}

	/**
	 * Walks every play and every down-and-distance entry within it, lighting a ball icon according
	 * to each entry's hasball flag. Icons are only ever switched on, never reset, so if entries
	 * for both sides are present, both icons end up showing the ball.
	 */
	private void setBallForTeam()
	{
		int size = map.get("plays").size();
		for (int i = 0; i < size; i++)
		{
			// The null check in the loop condition skips plays that carry no "downtogo" list, so
			// size() is never called on null.
			for (int j = 0; ((StatsPlaysDto) map.get("plays").get(i)).getOuterHashMap()
					.get("downtogo") != null && j < ((ArrayList<?>) ((StatsPlaysDto) map
					.get("plays").get(i)).getOuterHashMap().get("downtogo")).size(); j++)
			{
				if (((StatsPlaysDto) map.get("plays").get(i)).getOuterHashMap()
						.get("downtogo") != null)
				{
					// "H", compared case-insensitively, lights the right-hand icon, which sits
					// next to the home-name logo; any other value lights the left-hand icon.
					if (((StatsPlaysDto) map
							.get("plays").get(i)).getOuterHashMap().get("downtogo").get(j)
							.getHasball().equalsIgnoreCase("H"))
					{
						ivOTBall.setImageResource(R.drawable.ball_on);
					}
					else
					{
						ivSTBall.setImageResource(R.drawable.ball_on);
					}
				}
			}
		}
	}

	/**
	 * Builds each logo URL from a team name: lowercased, spaces turned into underscores, then
	 * URL-encoded. For example, a visitor name of "Ohio State" becomes "ohio_state", giving
	 * imageUrl + "/ohio_state.png" when imgExt is png. The visitor fills the left logo and the
	 * home team the right one.
	 */
	private void setTeamLogo( String imgExt)
	{
		String urlEncodedSelfTeamName = ((StatTeamDto) map.get("venue").get(0))
				.getVisname().toLowerCase().replace(" ", "_");
		String urlEncodedOppTeamName = ((StatTeamDto) map.get("venue").get(0))
				.getHomeName().toLowerCase().replace(" ", "_");
		try
		{
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run; if it did, the lowercased and underscored names would be used unencoded.
			urlEncodedSelfTeamName = URLEncoder.encode(urlEncodedSelfTeamName,
					"utf-8");
			urlEncodedOppTeamName = URLEncoder.encode(urlEncodedOppTeamName,
					"utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		String selfTeam_imgURL = imageUrl + "/" + urlEncodedSelfTeamName + "."
				+ imgExt;

		String oppTeam_imgURL = imageUrl + "/" + urlEncodedOppTeamName + "."
				+ imgExt;
		// Both loads use the in-memory and on-disk caching set up in options.
		ImageLoader.getInstance().displayImage(selfTeam_imgURL, ivSTLogo, options);
		ImageLoader.getInstance()
				.displayImage(oppTeam_imgURL, ivOTLogo, options);
	}



	private void setUpText()
	{
		// The left side shows the venue's visitor id and the right side the home id, in both the
		// header labels and the detail labels.
		String selfTeam = ((StatTeamDto) map.get("venue").get(0)).getVisId();
		String oppTeam = ((StatTeamDto) map.get("venue").get(0)).getHomeId();
		String headerColor = TheApplication.global.root_config
				.getData("scheduleOptions.headerTextColor");
		// When a header text color is configured, the detail name labels are drawn in black.
		if (headerColor != null)
		{
			PListParser.stringToColor(headerColor);
			tvSTDName.setTextColor(Color.BLACK);
			tvOTDName.setTextColor(Color.BLACK);
		}
		tvSTName.setText(selfTeam);
		tvOTName.setText(oppTeam);
		tvSTDName.setText(selfTeam);
		tvOTDName.setText(oppTeam);
	}

	/**
	 * Fills the line score and the stat snapshot column in one pass over every team and each of
	 * its entries. The team at index 0 must come first: the six stat helpers are created during
	 * its pass and store its values, and a later team's pass writes both values into the panels.
	 * Example: if the first team has firstdowns "12" and the second has "9", the first-down panel
	 * shows 12, the first-down label and 9.
	 */
	private void setViewForSet()
	{
		View fdView = null, netView = null, timeView = null, penaltyView = null, ryView = null, passView = null, toView = null;
		TextView tvSTScr = null, tvScrArea = null, tvOTScr = null;
		// Room left on screen after one cell width; it is passed to each line-score cell builder.
		int width = deviceWidth
				- (int) getActivity().getResources().getDimension(R.dimen.play_set_width);
		String headerColor = TheApplication.global.root_config
				.getData("scheduleOptions.headerTextColor");
		SetFirstDown setFirstDown=null;
		SetTurnOver setTurnOver=null;
		SetPenalties setPenalties=null;
		SetRushYard setRushYard=null;
		SetPassYard setPassYard=null;
		SetTimeOfPoss setTimeOfPoss=null;
		// Makes sure the helpers are built only once, on the first stat entry of the first team,
		// so later teams reuse the same objects and the values they stored.
		boolean isChecked=false;
		for (int i = 0; i < map.get("team").size(); i++)
		{
			for (int j = 0; j < ((StatTeamDto) map.get("team").get(i)).getOuterArray()
					.size(); j++)
			{
				// Line-score rows are built for every entry, whether or not it carries stat
				// totals.
				setLineScore(width, i, j);
				// Only entries with total offense yards feed the snapshot panels.
				if (((StatTeamDto) map.get("team").get(i))
						.getOuterArray().get(j).getToffoYards() != null)
				{

					String netOffence = ((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getToffoYards();
					// The net offense panel is inflated once, and the text views found here are
					// reused on later entries.
					if (netView == null)
					{
						LayoutInflater inflater = (LayoutInflater) getActivity()
								.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
						netView = inflater.inflate(R.layout.snapshot_item_layout, null);
						tvSTScr = (TextView) netView.findViewById(R.id.self_team_score);
						tvScrArea = (TextView) netView.findViewById(R.id.tv_socre_area);
						tvOTScr = (TextView) netView.findViewById(R.id.opp_team_score);
					}
					setHeaderColor(headerColor, netView);
					int scorecolr = getScoreColor();
					tvOTScr.setTextColor(scorecolr);
					tvSTScr.setTextColor(scorecolr);

					// The first team's total fills the left column; a later team fills the right
					// column and sets the row label.
					if (i == 0)
					{
						tvSTScr.setText(netOffence);
					}
					if (i > 0)
					{
						tvOTScr.setText(netOffence);
						tvScrArea.setText(getActivity().getResources().getString(
								R.string.total_offence));
					}

					int size = ((StatTeamDto) map.get("team")
							.get(i)).getOuterArray().get(j).getInnerArray().size();

					// Each inner entry is offered to all six helpers; each helper checks for its
					// own key and ignores entries that lack it.
					for (int k = 0; k < size; k++)
					{
						if (i == 0)
						{
							if (!isChecked)
							{
								 // The view arguments are still null at this point, so each helper
								 // inflates its own panel and finds its own text views; it does
								 // not write into the net offense views passed in.
								 setFirstDown = new SetFirstDown(fdView, tvSTScr, tvScrArea,
										tvOTScr, headerColor);
								 setTurnOver = new SetTurnOver(toView, tvSTScr, tvScrArea,
										tvOTScr, headerColor);
								 setPenalties = new SetPenalties(penaltyView, tvSTScr,
										tvScrArea, tvOTScr, headerColor);
								 setRushYard = new SetRushYard(ryView, tvSTScr, tvScrArea,
										tvOTScr, headerColor);
								 setPassYard = new SetPassYard(passView, tvSTScr, tvScrArea,
										tvOTScr, headerColor);
								 setTimeOfPoss = new SetTimeOfPoss(timeView, tvSTScr,
										tvScrArea, tvOTScr, headerColor);
								isChecked=true;
							}

							// For the first team, each helper only stores its value in temp;
							// nothing is displayed yet.
							setFirstDown.invoke(i, j, k);
							setTurnOver.invoke(i, j, k);
							setPenalties.invoke(i, j, k);
							setRushYard.invoke(i, j, k);
							setPassYard.invoke(i, j, k);
							setTimeOfPoss.invoke(i, j, k);
						}
						if (i > 0)
						{
							// These calls depend on the helpers built during the first team's
							// pass; if the first team had no entry with offense yards, they would
							// not exist.
							setFirstDown.invoke(i, j, k);
							setTurnOver.invoke(i, j, k);
							setPenalties.invoke(i, j, k);
							setRushYard.invoke(i, j, k);
							setPassYard.invoke(i, j, k);
							setTimeOfPoss.invoke(i, j, k);
							 // Panels are taken from the helpers only here, so a stat panel
							 // appears only after a later team has been processed.
							 fdView=setFirstDown.getV();
							 toView=setTurnOver.getV();
							 penaltyView=setPenalties.getV();
							 ryView=setRushYard.getV();
							 passView=setPassYard.getV();
							 timeView=setTimeOfPoss.getV();
						}
					}

				}
			}
		}

		// The order of these adds sets the on-screen order: first downs, turnovers, penalties,
		// rushing, passing, net offense, then time of possession. A panel that was never created
		// is skipped.
		if (fdView != null) llSnapShot.addView(fdView);
		if (toView != null) llSnapShot.addView(toView);
		if (penaltyView != null) llSnapShot.addView(penaltyView);
		if (ryView != null) llSnapShot.addView(ryView);
		if (passView != null) llSnapShot.addView(passView);
		if (netView != null) llSnapShot.addView(netView);
		if (timeView != null) llSnapShot.addView(timeView);
	}

	/**
	 * Paints a panel's background with the configured header color, parsed by PListParser; when no
	 * color is configured, the layout's background is kept.
	 */
	private void setHeaderColor(String headerColor, View netView)
	{
		if (headerColor != null)
		{
			int header_color = PListParser.stringToColor(headerColor);
			netView.setBackgroundColor(header_color);
		}
	}

	/**
	 * For an entry that has line data, builds one row of cells per team: the period scores
	 * followed by one total cell. Example: with four periods, size is 5; cells k=0..3 hold each
	 * period's score and k=4 holds the entry's overall score, while the label row shows the four
	 * period names and then "T".
	 */
	private void setLineScore(int width, int i, int j)
	{
		if (((StatTeamDto) map.get("team").get(i)).getOuterArray()
				.get(j).getLine() != null)
		{
			String score = ((StatTeamDto) map.get("team").get(i))
					.getOuterArray().get(j).getScore();
			// The extra slot is the total column that follows the per-period cells.
			int size = ((StatTeamDto) map.get("team").get(i))
					.getOuterArray().get(j).getInnerArray().size() + 1;
			LinearLayout ll = new LinearLayout(getActivity());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout ll1 = new LinearLayout(getActivity());
			ll1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout ll2 = new LinearLayout(getActivity());
			ll2.setOrientation(LinearLayout.HORIZONTAL);
			for (int k = 0; k < size; k++)
			{
				// A later team fills only the opponent row; the first team fills both its own
				// score row and the period label row.
				if (i > 0)
				{
					ll2.addView(makeOppScoreCell(width, i, j, size, k, score));
				}
				else if (i == 0)
				{
					ll1.addView(makeSelfScoreCell(width, i, j, size, k, score));
					ll.addView(makePeriodLabelCell(width, i, j, size, k));

				}

			}
			// All three rows are added every time this runs, so the rows a given team does not
			// fill are added empty.
			llSet.addView(ll);
			llOppScr.addView(ll2);
			llSelfScr.addView(ll1);
		}
	}

	/**
	 * Returns one right-hand cell: the period score at index k, or the entry's total score in the
	 * last slot.
	 */
	private TextView makeOppScoreCell(int width, int i, int j, int size, int k,
			String score)
	{
		TextView tv = getTextView(width, size);
		if (k != size - 1)
		{
			tv.setText(((StatTeamDto) map
					.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
					.get("lineprd").getScore());
		}
		else
		{
			tv.setText(score);
		}
		return tv;
	}

	/**
	 * Same as makeOppScoreCell, but for the left-hand team's row.
	 */
	private TextView makeSelfScoreCell(int width, int i, int j, int size, int k,
			String score)
	{
		TextView tv = getTextView(width, size);
		if (k != size - 1)
		{
			tv.setText(
					((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
					.get("lineprd").getScore());
		}
		else
		{
			tv.setText(score);
		}
		return tv;
	}

	@NonNull
	private TextView makePeriodLabelCell(int width, int i, int j, int size, int k)
	{
		TextView tv = getTextView(width, size);
		if (i == 0)
		{
			if (k != size - 1)
			{
				tv.setText(((StatTeamDto) map
						.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
						.get("lineprd").getPrds());
			}
			else
			{
				tv.setText("T");
			}

		}
		return tv;
	}

	@NonNull
	private TextView getTextView(int width, int size)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		TextView tv = new TextView(getActivity());
		tv.setWidth((int) getActivity().getResources().getDimension(R.dimen.play_set_width));
		tv.setPadding(5, 5, 5, 5);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setLayoutParams(params);
		return tv;
	}

	private void setUpViews()
	{
		String headerColor = TheApplication.global.root_config
				.getData("scheduleOptions.headerColor");
		if (headerColor != null)
		{
			PListParser.stringToColor(headerColor);
		}
	}

	/**
	 * Needs parentView from onCreateView; every id looked up here must exist in the box_score_item
	 * layout, or the later setup calls would hit null views.
	 */
	private void findViews()
	{
		scrollView = (ScrollView) parentView.findViewById(R.id.scroll_view);
		llSnapShot = (LinearLayout) parentView.findViewById(R.id.ll_snap_shot);
		llSet = (LinearLayout) parentView.findViewById(R.id.ll_set);
		llSelfScr = (LinearLayout) parentView.findViewById(R.id.ll_self_score);
		llOppScr = (LinearLayout) parentView.findViewById(R.id.ll_opp_score);
		ivSTLogo = (ImageView) parentView.findViewById(R.id.iv_team_logo);
		tvSTName = (TextView) parentView.findViewById(R.id.tv_team_name);
		ivSTBall = (ImageView) parentView.findViewById(R.id.iv_team_ball);
		refreshView = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_view);
		ivOTLogo = (ImageView) parentView.findViewById(R.id.iv_opp_team_logo);
		tvOTName = (TextView) parentView.findViewById(R.id.tv_opp_team_name);
		ivOTBall = (ImageView) parentView.findViewById(R.id.iv_opp_team_ball);
		tvSTDName = (TextView) parentView.findViewById(R.id.self_team);
		tvOTDName = (TextView) parentView.findViewById(R.id.opp_team);
	}

	/**
	 * Uses the configured main app color when both the entry and its data are present; otherwise
	 * it falls back to a fixed color string parsed the same way.
	 */
	private int getScoreColor()
	{
		if (TheApplication.global.root_config.get("colors.app_color_main") != null)
		{
			String scoreColorString = TheApplication.global.root_config
					.get("colors.app_color_main").data;
			if (scoreColorString != null)
			{
				return PListParser.stringToColor(scoreColorString);
			}
		}
		return PListParser.stringToColor("141,14,23");
	}
	/**
	 * Builds the first-downs panel. Its invoke stores the first team's count in temp, then writes
	 * both counts and the first-down label when a later team comes through, so calls must be made
	 * in team order.
	 */
	private class SetFirstDown
	{
		private View v;
		public String temp;
		private TextView tvSTScr,tvScrArea,tvOTScr;
		public SetFirstDown(View v, TextView tvSTScr, TextView tvScrArea,
							TextView tvOTScr, String h) {
			this.v=v;
			this.tvSTScr = tvSTScr;
			this.tvScrArea = tvScrArea;
			this.tvOTScr = tvOTScr;

			// When no panel is passed in, inflates a fresh snapshot row, finds its three text
			// views and applies the header background.
			if(this.v==null)
			{
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
				this.v = inflater.inflate(R.layout.snapshot_item_layout, null);
				this.tvSTScr = (TextView) this.v.findViewById(R.id.self_team_score);
				this.tvScrArea = (TextView) this.v.findViewById(R.id.tv_socre_area);
				this.tvOTScr = (TextView) this.v.findViewById(R.id.opp_team_score);
				setHeaderColor(h, this.v);
			}
		}

		private View getV() {
			return v;
		}

		public TextView getTvSTScr() {
			return tvSTScr;
		}

		public TextView getTvScrArea() {
			return tvScrArea;
		}

		public TextView getTvOTScr() {
			return tvOTScr;
		}

		/**
		 * Reads the "firstdowns" entry at team i, entry j, inner index k. For team 0 it stores the
		 * number; for a later team it puts the stored number on the left, that team's number on
		 * the right, sets the label and colors both numbers. Entries without the key are ignored.
		 */
		public void invoke(int i, int j, int k)
		{
			if (((StatTeamDto) map.get("team")
					.get(i)).getOuterArray().get(j).getInnerArray().get(k)
					.get("firstdowns") != null)
			{
				if (i == 0)
				{
					// Each later first-team entry with this key overwrites temp, so the value
					// shown is the last one seen.
					temp = (((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
							.get("firstdowns").getNo());
					Log.i("Robin ", " I  Zero" + temp);
				}

				if (i > 0)
				{
					int scorecolr = getScoreColor();
					tvOTScr.setTextColor(scorecolr);
					tvSTScr.setTextColor(scorecolr);
					// temp stays null if the first team never supplied this stat, leaving the left
					// cell blank.
					tvSTScr.setText(temp);
					tvOTScr.setText((((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
							.get("firstdowns").getNo()));
					tvScrArea.setText(getActivity().getResources().getString(
							R.string.first_down));
					Log.i("Robin ", "I Greater then Zero" + temp + i + j + k);
				}

			}
		}
	}
	/**
	 * Turnover panel: works like SetFirstDown, but uses the lost count from each side's "fumbles"
	 * entry.
	 */
	private class SetTurnOver
	{
		private View v;
		private String temp;
		private TextView tvSTScr,tvScrArea,tvOTScr;
		public SetTurnOver(View v, TextView tvSTScr, TextView tvScrArea,
						   TextView tvOTScr, String h) {
			this.v=v;
			this.tvSTScr = tvSTScr;
			this.tvScrArea = tvScrArea;
			this.tvOTScr = tvOTScr;
			if(this.v==null)
			{
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
				this.v = inflater.inflate(R.layout.snapshot_item_layout, null);
				this.tvSTScr = (TextView) this.v.findViewById(R.id.self_team_score);
				this.tvScrArea = (TextView) this.v.findViewById(R.id.tv_socre_area);
				this.tvOTScr = (TextView) this.v.findViewById(R.id.opp_team_score);
				setHeaderColor(h, this.v);
			}
		}

		public View getV() {
			return v;
		}

		public TextView getTvSTScr() {
			return tvSTScr;
		}

		public TextView getTvScrArea() {
			return tvScrArea;
		}

		public TextView getTvOTScr() {
			return tvOTScr;
		}

		/**
		 * Stores team 0's lost fumbles in temp, then writes both values and the turnover label for
		 * a later team.
		 */
		public void invoke(int i,int j,int k)
		{
			if (((StatTeamDto) map.get("team")
					.get(i)).getOuterArray().get(j).getInnerArray().get(k)
					.get("fumbles") != null)
			{
				if (i == 0)
				{
					temp = (((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
							.get("fumbles").getLost());

					Log.i("Robin ", " I  Zero" + temp);
				}

				if (i > 0)
				{
					int scorecolr = getScoreColor();
					tvOTScr.setTextColor(scorecolr);
					tvSTScr.setTextColor(scorecolr);
					tvSTScr.setText(temp);
					tvOTScr.setText((((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
							.get("fumbles").getLost()));
					tvScrArea.setText(getActivity().getResources().getString(
							R.string.turn_over));
					Log.i("Robin ", " I  Zero ffffffff" + temp);
				}

			}
		}

	}
	/**
	 * Rushing panel: works like SetFirstDown, using yards from each side's "rush" entry.
	 */
	private class SetRushYard
	{
		private View v;
		private String temp;
		private TextView tvSTScr,tvScrArea,tvOTScr;
		public SetRushYard(View v, TextView tvSTScr, TextView tvScrArea,
						   TextView tvOTScr, String h) {
			this.v=v;
			this.tvSTScr = tvSTScr;
			this.tvScrArea = tvScrArea;
			this.tvOTScr = tvOTScr;
			if(this.v==null)
			{
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
				this.v = inflater.inflate(R.layout.snapshot_item_layout, null);
				this.tvSTScr = (TextView) this.v.findViewById(R.id.self_team_score);
				this.tvScrArea = (TextView) this.v.findViewById(R.id.tv_socre_area);
				this.tvOTScr = (TextView) this.v.findViewById(R.id.opp_team_score);
				setHeaderColor(h, this.v);
			}
		}

		public View getV() {
			return v;
		}

		public TextView getTvSTScr() {
			return tvSTScr;
		}

		public TextView getTvScrArea() {
			return tvScrArea;
		}

		public TextView getTvOTScr() {
			return tvOTScr;
		}

		public void invoke(int i, int j, int k)
		{

			if (((StatTeamDto) map.get("team")
					.get(i)).getOuterArray().get(j).getInnerArray().get(k)
					.get("rush") != null)
			{
				if (i == 0)
				{
					temp = (((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
							.get("rush").getYds());
				}

				// Here the left text is set before the colors are applied; the end result is the
				// same as in the other helpers.
				if (i > 0)
				{
					tvSTScr.setText(temp);
					int scorecolr = getScoreColor();
					tvOTScr.setTextColor(scorecolr);
					tvSTScr.setTextColor(scorecolr);
					tvOTScr.setText((((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
							.get("rush").getYds()));
					tvScrArea.setText(getActivity().getResources().getString(
							R.string.rush_yard));
				}

			}
		}
	}
	/**
	 * Penalties panel: works like SetFirstDown, using the value from each side's "penalties"
	 * entry. Its constructor does not apply the header background.
	 */
	private class SetPenalties
	{
		private View v;
		private String temp;
		private  TextView tvSTScr,tvScrArea,tvOTScr;
		public SetPenalties(View v, TextView tvSTScr, TextView tvScrArea,
							TextView tvOTScr, String h) {
			this.v=v;
			this.tvSTScr = tvSTScr;
			this.tvScrArea = tvScrArea;
			this.tvOTScr = tvOTScr;

			if(this.v==null)
			{
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
				this.v = inflater.inflate(R.layout.snapshot_item_layout, null);
				this.tvSTScr = (TextView) this.v.findViewById(R.id.self_team_score);
				this.tvScrArea = (TextView) this.v.findViewById(R.id.tv_socre_area);
				this.tvOTScr = (TextView) this.v.findViewById(R.id.opp_team_score);
			}
		}

		public View getV() {
			return v;
		}

		public TextView getTvSTScr() {
			return tvSTScr;
		}

		public TextView getTvScrArea() {
			return tvScrArea;
		}

		public TextView getTvOTScr() {
			return tvOTScr;
		}

		/**
		 * Stores team 0's penalty value in temp, then writes both values and the penalty label for
		 * a later team.
		 */
		public void invoke(int i, int j, int k)
		{
			if (((StatTeamDto) map.get("team")
					.get(i)).getOuterArray().get(j).getInnerArray().get(k)
					.get("penalties") != null)
			{
				if (i == 0)
				{
					temp = (((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
							.get("penalties").getPalenties());
				}
				if (i > 0)
				{
					int scorecolr = getScoreColor();
					tvOTScr.setTextColor(scorecolr);
					tvSTScr.setTextColor(scorecolr);
					tvSTScr.setText(temp);
					tvOTScr.setText((((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
							.get("penalties").getPalenties()));
					tvScrArea.setText(getActivity().getResources().getString(
							R.string.penalties_yards));
				}

			}
		}
	}
	/**
	 * Passing panel: works like SetFirstDown, using yards from each side's "pass" entry.
	 */
	private class SetPassYard
	{
		private View v;
		private String temp;
		private TextView tvSTScr,tvScrArea,tvOTScr;
		public SetPassYard(View v, TextView tvSTScr, TextView tvScrArea,
						   TextView tvOTScr, String h) {
			this.v=v;
			this.tvSTScr = tvSTScr;
			this.tvScrArea = tvScrArea;
			this.tvOTScr = tvOTScr;
			if(this.v==null)
			{
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
				this.v = inflater.inflate(R.layout.snapshot_item_layout, null);
				this.tvSTScr = (TextView) this.v.findViewById(R.id.self_team_score);
				this.tvScrArea = (TextView) this.v.findViewById(R.id.tv_socre_area);
				this.tvOTScr = (TextView) this.v.findViewById(R.id.opp_team_score);
				setHeaderColor(h, this.v);
			}
		}

		public View getV() {
			return v;
		}

		public TextView getTvSTScr() {
			return tvSTScr;
		}

		public TextView getTvScrArea() {
			return tvScrArea;
		}

		public TextView getTvOTScr() {
			return tvOTScr;
		}

		/**
		 * Stores team 0's passing yards in temp, then writes both values and the pass-yards label
		 * for a later team.
		 */
		public void invoke(int i, int j, int k)
		{

			if (((StatTeamDto) map.get("team")
					.get(i)).getOuterArray().get(j).getInnerArray().get(k)
					.get("pass") != null)
			{
				if (i == 0)
				{
					temp = (((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
							.get("pass").getYds());
				}
				if (i > 0)
				{
					int scorecolr = getScoreColor();
					tvOTScr.setTextColor(scorecolr);
					tvSTScr.setTextColor(scorecolr);
					tvSTScr.setText(temp);
					tvOTScr.setText((((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j).getInnerArray().get(k)
							.get("pass").getYds()));
					tvScrArea.setText(getActivity().getResources().getString(
							R.string.pass_yards));
				}
			}
		}
	}
	/**
	 * Time-of-possession panel: works like SetFirstDown, using the top value from each side's
	 * "misc" entry.
	 */
	private class SetTimeOfPoss
	{
		private View v;
		private  TextView tvSTScr,tvScrArea,tvOTScr;
		private String temp;

		public SetTimeOfPoss(View v, TextView tvSTScr, TextView tvScrArea, TextView tvOTScr, String h) {
			this.v=v;
			this.tvSTScr = tvSTScr;
			this.tvScrArea = tvScrArea;
			this.tvOTScr = tvOTScr;
			if(this.v==null)
			{
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
				this.v= inflater
						.inflate(R.layout.snapshot_item_layout, null);

				this.tvSTScr = (TextView) this.v.findViewById(R.id.self_team_score);
				this.tvScrArea = (TextView) this.v.findViewById(R.id.tv_socre_area);
				this.tvOTScr = (TextView) this.v.findViewById(R.id.opp_team_score);
				setHeaderColor(h,this.v);
			}
			
		}

		public View getV() {
			return v;
		}

		public TextView getTvSTScr() {
			return tvSTScr;
		}

		public TextView getTvScrArea() {
			return tvScrArea;
		}

		public TextView getTvOTScr() {
			return tvOTScr;
		}

		/**
		 * Entries without "misc" are ignored; otherwise team 0's value is stored and a later
		 * team's pass writes both values and the possession-time label.
		 */
		public void invoke(int i, int j, int k) {
			if (((StatTeamDto) map
					.get("team").get(i)).getOuterArray().get(j).getInnerArray()
					.get(k).get("misc") != null)
			{
				if (i == 0)
				{
					temp = (((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j)
							.getInnerArray()
							.get(k).get("misc").getTop());
				}
				if (i > 0)
				{
					int scorecolr = getScoreColor();
					tvOTScr.setTextColor(scorecolr);
					tvSTScr.setTextColor(scorecolr);
					tvSTScr.setText(temp);
					tvOTScr.setText((((StatTeamDto) map
							.get("team").get(i)).getOuterArray().get(j)
							.getInnerArray()
							.get(k).get("misc").getTop()));
					tvScrArea
							.setText(getActivity().getResources().getString(R.string.possession_time));
				}
			}
		}
	}


}
