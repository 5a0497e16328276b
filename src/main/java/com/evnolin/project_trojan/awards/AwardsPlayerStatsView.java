/*
 * Builds a paged table of one player's award statistics with up to three sections: season totals,
 * per-game rows and past seasons. Each section has a header with a title, five column titles and
 * two arrows, over one row of five stat cells per entry in the matching PlayerStatsSessionData
 * list. The constructor picks one or two stat groups from the player's position. inItViews then
 * builds each section that has data, filling cells from per-section tables gathered by
 * getDataForPlayer, and hides rows left without values. Columns page five at a time: arrow clicks
 * and horizontal flings move a per-section offset, and update redraws that section's header and
 * cells from it. Sections are found by tag through sectionPosition, so the per-section lists must
 * stay in build order.
 */
package com.evnolin.project_trojan.awards;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnolin.uscgameday.TheApplication;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

/**
 * Instances hold all paging state themselves; the view returned by getAwardsStatsView stays empty
 * of sections until inItViews has run.
 */
public class AwardsPlayerStatsView {

    Activity activity;

    /**
     * Vertical container that receives, in order, each built section's header, its row block, and
     * finally the footer.
     */
    LinearLayout rootLayout;

    /**
     * Number of sections inItViews tries to build, in the order TOTALS, BY GAMES, PAST.
     */
    int TOTAL_HEADER_COUNT = 3;
    /**
     * Stat cells per row and columns per page; it matches the five header cell ids and five row
     * cell ids, and every scroll offset moves by this step.
     */
    int TOTAL_ELEMENT_COUNT = 5;

    /**
     * One entry per built section, holding its five column-title views, indexed the same way as
     * header_ScrollButtonList.
     */
    ArrayList<ArrayList<TextView>> header_TextViewList;
    /**
     * Per built section, the left arrow at 0 and the right arrow at 1; the left arrow's content
     * description carries the section tag that sectionPosition searches for.
     */
    ArrayList<ArrayList<Button>> header_ScrollButtonList;
    /**
     * Five stat cells for each row of the section, in row order; each list gets one entry per row,
     * filled or not, so it lines up with the session data list and rowViewList.
     */
    ArrayList<ArrayList<TextView>> row_TextViewList_TOTALS;
    ArrayList<ArrayList<TextView>> row_TextViewList_GAMES;
    ArrayList<ArrayList<TextView>> row_TextViewList_PAST;

    /**
     * Per built section, its row views, in the same order as headerViewList, so handleBlankRows
     * can hide a section's header when all its rows are gone.
     */
    ArrayList<ArrayList<View>> rowViewList;
    ArrayList<View> headerViewList;

    /**
     * Each section has its own detector wrapping its own MyGestureDetector, so a fling pages only
     * the section it starts on.
     */
    private GestureDetector gestureDetector_Total;
    private GestureDetector gestureDetector_Current;
    private GestureDetector gestureDetector_Past;

    View footerView;

    String playerName;

    /**
     * Tags identify a section in every branch and are stored as the arrows' content descriptions,
     * so the three strings must stay distinct.
     */
    String TAG_TOTAL = "TOTALS";
    String TAG_GAMES = "BY GAMES";
    String TAG_PAST = "PAST";

    /**
     * Column offset of the first visible stat per section; it moves in steps of
     * TOTAL_ELEMENT_COUNT between 0 and the start of the last page.
     */
    int scroll_Total_Count = 0;
    int scroll_Games_Count = 0;
    int scroll_Past_Count = 0;

    /**
     * Parallel lists, one entry per stat group chosen in inIt: the title shown in the header, the
     * ordered stat tags used as columns, and the key naming that group in a player's attribute
     * table.
     */
    ArrayList<String> mainHeaders = new ArrayList<String>();
    ArrayList<ArrayList<String>> mainHeaderTexts = new ArrayList<ArrayList<String>>();
    ArrayList<String> mainHeaderValues = new ArrayList<String>();
    /**
     * Row title, then group key, then stat tag, mapped to the shown value, for the section loaded
     * most recently; update swaps in the right section from totalValues before reading it.
     */
    private Hashtable<String, Hashtable<String, Hashtable<String, String>>> values;

    /**
     * Section tag to that section's values table, filled once per section by getDataForPlayer.
     */
    private Hashtable<String, Hashtable<String, Hashtable<String, Hashtable<String, String>>>> totalValues = new Hashtable<String, Hashtable<String, Hashtable<String, Hashtable<String, String>>>>();

    /**
     * Title views of the built sections, kept so update can switch the title between groups while
     * paging.
     */
    private TextView headerPast, headerGames, headerCurrent;

    /**
     * Only builds the empty root and resolves the stat groups; the sections are added later by
     * inItViews, which must run before any paging.
     */
    AwardsPlayerStatsView(Activity act, String playerName) {
        activity = act;
        this.playerName = playerName;

        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);

        header_TextViewList = new ArrayList<ArrayList<TextView>>();
        header_ScrollButtonList = new ArrayList<ArrayList<Button>>();
        row_TextViewList_TOTALS = new ArrayList<ArrayList<TextView>>();
        row_TextViewList_GAMES = new ArrayList<ArrayList<TextView>>();
        row_TextViewList_PAST = new ArrayList<ArrayList<TextView>>();

        rowViewList = new ArrayList<ArrayList<View>>();
        headerViewList = new ArrayList<View>();

        mainHeaders = new ArrayList<String>();

        // inIt runs last because it reads playerName, and the gesture detectors it creates take
        // getMaxBond from mainHeaderTexts at that moment.
        inIt();
    }

    /**
     * Finds the player's position code, turns it into the stat groups, and only then creates the
     * three gesture detectors.
     */
    private void inIt() {
        String playerPositionCode = "";
        // Names are compared as "last,first" with no space, ignoring case. With no match, or a
        // code none of the branches lists, no group is added; sections read the first group, so
        // building them needs a matched player with a listed position.
        for (int i = 0; i < TheApplication.global.awardsPlayersList.size(); i++) {
            String awardsPlayerName = TheApplication.global.awardsPlayersList.get(i).last_name
                    + ","
                    + TheApplication.global.awardsPlayersList.get(i).first_name;
            if (awardsPlayerName.toLowerCase().equals(playerName.toLowerCase())) {
                playerPositionCode = TheApplication.global.awardsPlayersList.get(i).position;
                break;
            } else
                playerPositionCode = "";
        }
        // The first group added becomes the first pages; receivers start on receiving and backs on
        // rushing, each with the other group on the pages after it.
        if (!playerPositionCode.equals("")) {
            if (playerPositionCode.equals("WR") || playerPositionCode.equals("TE")) {
                mainHeaders.add("RECEIVING");
                mainHeaders.add("RUSHING");
                mainHeaderTexts.add(TheApplication.global.awardsPlayerStatsTagValueListFor_RECEIVING);
                mainHeaderTexts.add(TheApplication.global.awardsPlayerStatsTagValueListFor_RUSHING);
                mainHeaderValues.add("rcv");
                mainHeaderValues.add("rush");
            } else if (playerPositionCode.equals("RB") || playerPositionCode.equals("TB") || playerPositionCode.equals("FB")) {
                mainHeaders.add("RUSHING");
                mainHeaders.add("RECEIVING");
                mainHeaderTexts.add(TheApplication.global.awardsPlayerStatsTagValueListFor_RUSHING);
                mainHeaderTexts.add(TheApplication.global.awardsPlayerStatsTagValueListFor_RECEIVING);
                mainHeaderValues.add("rush");
                mainHeaderValues.add("rcv");
            } else if (playerPositionCode.equals("QB")) {
                mainHeaders.add("PASSING");
                mainHeaderTexts.add(TheApplication.global.awardsPlayerStatsTagValueListFor_PASSING);
                mainHeaderValues.add("pass");
            } else if (playerPositionCode.equals("DB") || playerPositionCode.equals("DL") || playerPositionCode.equals("IL") || playerPositionCode.equals("OL") || playerPositionCode.equals("S") || playerPositionCode.equals("LB") || playerPositionCode.equals("CB") || playerPositionCode.equals("DE")) {
                mainHeaders.add("DEFENSE");
                mainHeaderTexts.add(TheApplication.global.awardsPlayerStatsTagValueListFor_DEFENSE);
                mainHeaderValues.add("defense");
            } else if (playerPositionCode.equals("PK")) {
                mainHeaders.add("KICKING");
                // Field-goal tags are copied into a new list before the extra-point tags are
                // appended, so the list held in TheApplication.global is not extended; kicking is
                // one group spanning both.
                ArrayList<String> kicking_fg = new ArrayList<String>(
                        TheApplication.global.awardsPlayerStatsTagValueListFor_KICKING_FG);
                ArrayList<String> kicking_pat = TheApplication.global.awardsPlayerStatsTagValueListFor_KICKING_PAT;
                for (int i = 0; i < kicking_pat.size(); i++) {
                    kicking_fg.add(kicking_pat.get(i));
                }
                mainHeaderTexts.add(kicking_fg);
                mainHeaderValues.add("kicking");
            } else if (playerPositionCode.equals("P")) {
                mainHeaders.add("PUNTING");
                mainHeaderTexts.add(TheApplication.global.awardsPlayerStatsTagValueListFor_PUNTING);
                mainHeaderValues.add("punt");
            }
        }

        // Created after the groups are set so each MyGestureDetector sees the final column range;
        // the BY GAMES detector is the one stored as gestureDetector_Current.
        gestureDetector_Current = new GestureDetector(activity,
                new MyGestureDetector(TAG_GAMES));
        gestureDetector_Total = new GestureDetector(activity,
                new MyGestureDetector(TAG_TOTAL));
        gestureDetector_Past = new GestureDetector(activity,
                new MyGestureDetector(TAG_PAST));
    }

    /**
     * Collects, for one section, the player's attribute table under each row title and stores the
     * result in totalValues under the tag.
     */
    private void getDataForPlayer(
            ArrayList<ArrayList<PlayerStatsData>> selectedPlayerStatsDataList, String tag) {
        values = new Hashtable<String, Hashtable<String, Hashtable<String, String>>>();
        // Index i is a row of the session list and also indexes the matching URL list, whose entry
        // name becomes the row title, so both lists must line up.
        for (int i = 0; i < selectedPlayerStatsDataList.size(); i++) {
            ArrayList<PlayerStatsData> statDataForARow = selectedPlayerStatsDataList.get(i);
            for (int j = 0; j < statDataForARow.size(); j++) {
                PlayerStatsData playerData = statDataForARow.get(j);
                // Here the name must match exactly once spaces are removed from playerName, case
                // included, unlike the lookup in inIt. If the player appears twice in one row, the
                // later entry wins.
                if (playerData.playerName.equals(playerName.replaceAll(" ", ""))) {
                    String rowTitle = "";
                    // An unknown tag returns without storing anything in totalValues, though
                    // values has already been replaced by an empty table.
                    if (tag.equals(TAG_TOTAL))
                        rowTitle = PlayerStatsSessionData.player_stats_data_url.current_season_totals_List
                                .get(i).getName();
                    else if (tag.equals(TAG_GAMES))
                        rowTitle = PlayerStatsSessionData.player_stats_data_url.current_season_games_List
                                .get(i).getName();
                    else if (tag.equals(TAG_PAST))
                        rowTitle = PlayerStatsSessionData.player_stats_data_url.past_season_List.get(
                                i).getName();
                    else
                        return;

                    values.put(rowTitle, playerData.singlePlayerAttributeValue);
                }
            }
        }
        // Even an empty table is stored, so update finds an entry for every built section.
        totalValues.put(tag, values);
    }

    /**
     * Switch cases 0, 1 and 2 stand for TOTALS, BY GAMES and PAST, while i is that section's
     * position in rowViewList, whichever sections were added. Re-running this gives the same
     * result, so calling it after each section is harmless.
     */
    void handleBlankRows() {

        // i is a built section. Its row lists are chosen by comparing i with each tag's position,
        // and any position that is neither TOTALS nor BY GAMES is treated as PAST.
        for (int i = 0; i < rowViewList.size(); i++) {
            int gone_views = 0;

            switch (i == sectionPosition(TAG_TOTAL) ? 0 : i == sectionPosition(TAG_GAMES) ? 1 : 2) {
                case 0:
                    // Cells get a value or "-" only when the row title has an entry in values, so
                    // a row with no entry keeps the text its layout gives the cells; it is hidden
                    // when that text is empty in all five.
                    for (int j = 0; j < row_TextViewList_TOTALS.size(); j++) {
                        int position = 0;
                        for (int k = 0; k < row_TextViewList_TOTALS.get(j).size(); k++) {
                            if (row_TextViewList_TOTALS.get(j).get(k).getText().equals(""))
                                position++;
                        }
                        if (position == TOTAL_ELEMENT_COUNT) {
                            rowViewList.get(i).get(j).setVisibility(View.GONE);
                            gone_views++;
                        }
                    }
                    // When every row of the section is hidden, its header goes too; rowViewList
                    // and headerViewList grow together, so i indexes both.
                    if (gone_views == rowViewList.get(i).size())
                        headerViewList.get(i).setVisibility(View.GONE);
                    break;
                case 1:
                    for (int j = 0; j < row_TextViewList_GAMES.size(); j++) {
                        int position = 0;
                        for (int k = 0; k < row_TextViewList_GAMES.get(j).size(); k++) {
                            if (row_TextViewList_GAMES.get(j).get(k).getText().equals(""))
                                position++;
                        }
                        if (position == TOTAL_ELEMENT_COUNT) {
                            rowViewList.get(i).get(j).setVisibility(View.GONE);
                            gone_views++;
                        }
                    }
                    if (gone_views == rowViewList.get(i).size())
                        headerViewList.get(i).setVisibility(View.GONE);
                    break;
                case 2:
                    for (int j = 0; j < row_TextViewList_PAST.size(); j++) {
                        int position = 0;
                        for (int k = 0; k < row_TextViewList_PAST.get(j).size(); k++) {
                            if (row_TextViewList_PAST.get(j).get(k).getText().equals(""))
                                position++;
                        }
                        if (position == TOTAL_ELEMENT_COUNT) {
                            rowViewList.get(i).get(j).setVisibility(View.GONE);
                            gone_views++;
                        }
                    }
                    if (gone_views == rowViewList.get(i).size())
                        headerViewList.get(i).setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Returns the root at once; it holds no sections until inItViews has run.
     */
    View getAwardsStatsView() {
        return rootLayout;
    }

    /**
     * Returns the index of playerName, ignoring case, in the player list at urlPosition of the
     * section named by tag, or -1 when the name is absent or the tag unknown. urlPosition must be
     * a valid index of that list.
     */
    int fetchPlayerPosition(String playerName, String tag, int urlPosition) {

        int playerPosition = -1;

        if (tag.equals(TAG_TOTAL)) {
            for (int j = 0; j < PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.get(urlPosition).size(); j++) {
                if (playerName.toLowerCase().equals(
                        PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.get(urlPosition)
                                .get(j).playerName.toLowerCase())) {
                    playerPosition = j;
                    break;
                }
            }
        }
        if (tag.equals(TAG_GAMES)) {
            for (int j = 0; j < PlayerStatsSessionData.playerCurrentSeasonList_GAMES.get(urlPosition).size(); j++) {
                if (playerName.toLowerCase().equals(
                        PlayerStatsSessionData.playerCurrentSeasonList_GAMES.get(urlPosition)
                                .get(j).playerName.toLowerCase())) {
                    playerPosition = j;
                    break;
                }
            }
        }
        if (tag.equals(TAG_PAST)) {
            for (int j = 0; j < PlayerStatsSessionData.playertSeasonList_PAST.get(urlPosition).size(); j++) {
                if (playerName.toLowerCase().equals(
                        PlayerStatsSessionData.playertSeasonList_PAST.get(urlPosition).get(j).playerName.toLowerCase())) {
                    playerPosition = j;
                    break;
                }
            }
        }
        return playerPosition;
    }

    /**
     * Builds the sections in fixed order, skipping any whose session list is empty, so a section's
     * index in the per-section lists depends on which data arrived; the footer always goes last.
     */
    public void inItViews() {

        for (int i = 0; i < TOTAL_HEADER_COUNT; i++) {
            switch (i) {
                case 0:
                    if (PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.size() > 0)
                        updateAwardsStatsView1(TAG_TOTAL);
                    break;
                case 1:
                    if (PlayerStatsSessionData.playerCurrentSeasonList_GAMES.size() > 0)
                        updateAwardsStatsView1(TAG_GAMES);
                    break;
                case 2:
                    if (PlayerStatsSessionData.playertSeasonList_PAST.size() > 0)
                        updateAwardsStatsView1(TAG_PAST);
                    break;
            }
        }
        footerView = LayoutInflater.from(activity).inflate(
                R.layout.awards_player_stats_footer_layout,
                null);
        rootLayout.addView(footerView);
    }

    /**
     * Adds one section: its header, then a block of rows, one per entry in the section's session
     * list, showing the first page of the first group.
     */
    private void updateAwardsStatsView1(final String tag) {

        int rowCount = 0;
        LayoutInflater layout_inflater = LayoutInflater.from(activity);
        View headerView = layout_inflater.inflate(
                R.layout.awards_player_stats_header, null);
        rootLayout.addView(headerView);
        headerViewList.add(headerView);

        TextView headerTitle = (TextView) headerView
                .findViewById(R.id.header_title_textview);
        headerTitle.setText(mainHeaders.get(0));
        String rowTitle = "";
        // For an unknown tag the list stays null and rowCount zero, leaving a header with no rows
        // and values untouched.
        ArrayList<ArrayList<PlayerStatsData>> selectedPlayerStatsDataList = null;

        if (tag.equals(TAG_TOTAL)) {
            headerCurrent = headerTitle;
            selectedPlayerStatsDataList = PlayerStatsSessionData.playerCurrentSeasonList_TOTALS;
            rowCount = PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.size();
        } else if (tag.equals(TAG_GAMES)) {
            headerGames = headerTitle;
            selectedPlayerStatsDataList = PlayerStatsSessionData.playerCurrentSeasonList_GAMES;
            rowCount = PlayerStatsSessionData.playerCurrentSeasonList_GAMES.size();
        } else if (tag.equals(TAG_PAST)) {
            headerPast = headerTitle;
            selectedPlayerStatsDataList = PlayerStatsSessionData.playertSeasonList_PAST;
            rowCount = PlayerStatsSessionData.playertSeasonList_PAST.size();
        }

        if (selectedPlayerStatsDataList != null)
            getDataForPlayer(selectedPlayerStatsDataList, tag);

        ArrayList<TextView> tempHeaderTextViewList = new ArrayList<TextView>();

        tempHeaderTextViewList.add((TextView) headerView
                .findViewById(R.id.player_stats_header_1));
        tempHeaderTextViewList.add((TextView) headerView
                .findViewById(R.id.player_stats_header_2));
        tempHeaderTextViewList.add((TextView) headerView
                .findViewById(R.id.player_stats_header_3));
        tempHeaderTextViewList.add((TextView) headerView
                .findViewById(R.id.player_stats_header_4));
        tempHeaderTextViewList.add((TextView) headerView
                .findViewById(R.id.player_stats_header_5));

        // The first five tags of the first group fill the header, so that group needs at least
        // five tags.
        ArrayList<String> hearerTexts = mainHeaderTexts.get(0);
        for (int i = 0; i < tempHeaderTextViewList.size(); i++) {
            tempHeaderTextViewList.get(i).setText(hearerTexts.get(i));
        }

        header_TextViewList.add(tempHeaderTextViewList);
        // The tag goes into the content description so the shared click code knows which section
        // it belongs to; the left arrow starts hidden because every section opens on page zero.
        final Button leftScroll = (Button) headerView
                .findViewById(R.id.left_arrow_button);
        leftScroll.setContentDescription(tag);
        leftScroll.setVisibility(View.INVISIBLE);
        leftScroll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tagValue = v.getContentDescription().toString();
                if (tagValue.equals(TAG_TOTAL)) {
                    // Page zero has no earlier page; otherwise step back one page and redraw.
                    if (scroll_Total_Count == 0)
                        return;
                    scroll_Total_Count = scroll_Total_Count - TOTAL_ELEMENT_COUNT;
                    updateVClick(tagValue, true);
                } else if (tagValue.equals(TAG_GAMES)) {
                    if (scroll_Games_Count == 0)
                        return;
                    scroll_Games_Count = scroll_Games_Count - TOTAL_ELEMENT_COUNT;
                    updateVClick(tagValue, true);
                } else if (tagValue.equals(TAG_PAST)) {
                    if (scroll_Past_Count == 0)
                        return;
                    scroll_Past_Count = scroll_Past_Count - TOTAL_ELEMENT_COUNT;
                    updateVClick(tagValue, true);
                }
            }
        });

        Button rightScroll = (Button) headerView
                .findViewById(R.id.right_scroll_button);
        rightScroll.setContentDescription(tag);
        // getMaxBond counts all columns across groups rounded up to whole pages; one page or less
        // leaves nothing to scroll to.
        if (getMaxBond() <= TOTAL_ELEMENT_COUNT)
            rightScroll.setVisibility(View.INVISIBLE);
        rightScroll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String tagValue = v.getContentDescription().toString();
                // No bound check here: update hides this arrow on the last page, so it can't be
                // clicked past it.
                if (tagValue.equals(TAG_TOTAL)) {
                    scroll_Total_Count = scroll_Total_Count + TOTAL_ELEMENT_COUNT;
                    updateVClick(tagValue, false);
                } else if (tagValue.equals(TAG_GAMES)) {
                    scroll_Games_Count = scroll_Games_Count + TOTAL_ELEMENT_COUNT;
                    updateVClick(tagValue, false);
                } else if (tagValue.equals(TAG_PAST)) {
                    scroll_Past_Count = scroll_Past_Count + TOTAL_ELEMENT_COUNT;
                    updateVClick(tagValue, false);
                }
            }
        });

        // Left then right, the order update and sectionPosition expect.
        ArrayList<Button> tempHeaderButtonList = new ArrayList<Button>();
        tempHeaderButtonList.add(leftScroll);
        tempHeaderButtonList.add(rightScroll);
        header_ScrollButtonList.add(tempHeaderButtonList);

        ArrayList<View> viewList = new ArrayList<View>();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Row j takes its title from the URL list at j, so the session list and the URL list must
        // have the same length.
        for (int j = 0; j < rowCount; j++) {
            View rowView = layout_inflater.inflate(
                    R.layout.awards_player_stats_row, null);
            viewList.add(rowView);
            layout.addView(rowView);
            if (tag.equals(TAG_TOTAL))
                rowTitle = PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.get(
                        j).getName();
            else if (tag.equals(TAG_GAMES))
                rowTitle = PlayerStatsSessionData.player_stats_data_url.current_season_games_List.get(
                        j).getName();
            else if (tag.equals(TAG_PAST))
                rowTitle = PlayerStatsSessionData.player_stats_data_url.past_season_List.get(
                        j).getName();

            TextView playerStatsRowTitle = (TextView) rowView.findViewById(R.id.player_stats_row_title);
            playerStatsRowTitle.setText(rowTitle);

            ArrayList<TextView> tempTextViewList = new ArrayList<TextView>();

            tempTextViewList.add((TextView) rowView.findViewById(R.id.player_stats_row1));
            tempTextViewList.add((TextView) rowView.findViewById(R.id.player_stats_row2));
            tempTextViewList.add((TextView) rowView.findViewById(R.id.player_stats_row3));
            tempTextViewList.add((TextView) rowView.findViewById(R.id.player_stats_row4));
            tempTextViewList.add((TextView) rowView.findViewById(R.id.player_stats_row5));

            // Becomes true once any cell of this row is written; a row with no entry in values
            // gets no divider below it.
            boolean textFieldPresent = false;

            loop:
            for (String key : values.keySet()) {
                if (key.equals(rowTitle)) {
                    Hashtable<String, Hashtable<String, String>> requiredAttribute = values
                            .get(key);
                    Set<String> keySetForSingleProperty = requiredAttribute.keySet();
                    for (String keyGuide : keySetForSingleProperty) {
                        // Only the first group's table is read, because a section opens on page
                        // zero.
                        if (keyGuide.equals(mainHeaderValues.get(0))) {
                            Hashtable<String, String> valueTable = requiredAttribute
                                    .get(keyGuide);
                            Set<String> keys = valueTable.keySet();
                            int count = 0;
                            // Walks the first group's tags in order, one cell per tag, until five
                            // cells are done; a tag absent from the table, or with a zero value,
                            // shows "-".
                            for (int m = 0; m < mainHeaderTexts.get(0).size(); m++) {
                                boolean isSet = false;
                                String htextKey = mainHeaderTexts.get(0).get(m);
                                tableLoop:
                                for (String v : keys) {
                                    if (v.equals(htextKey)) {
                                        // The part before any slash must parse as a number;
                                        // otherwise Float.parseFloat throws and this section is
                                        // left half built.
                                        String val = valueTable.get(v);
                                        // A made/attempted value ("40/41") counts by its made
                                        // part. A zero value falls through and shows as "-".
                                        if (Float.parseFloat(val.split("/")[0]) != 0) {
                                            tempTextViewList.get(m).setText(val);
                                            textFieldPresent = true;
                                            isSet = true;
                                        }
                                        break tableLoop;
                                    }
                                }
                                if (!isSet) {
                                    tempTextViewList.get(m).setText("-");
                                    textFieldPresent = true;
                                }
                                count++;
                                if (count == TOTAL_ELEMENT_COUNT)
                                    break;
                            }
                            break loop;
                        }
                    }
                }

            }

            // A divider follows each filled row except the last; it goes into the layout only, not
            // into viewList.
            if (textFieldPresent && j != rowCount - 1) {
                LinearLayout divider = new LinearLayout(activity);
                divider.setOrientation(LinearLayout.VERTICAL);
                divider.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                divider.setBackgroundResource(R.drawable.dividing_line);
                layout.addView(divider);
            }

            if (tag.equals(TAG_TOTAL))
                row_TextViewList_TOTALS.add(tempTextViewList);
            else if (tag.equals(TAG_GAMES))
                row_TextViewList_GAMES.add(tempTextViewList);
            else if (tag.equals(TAG_PAST))
                row_TextViewList_PAST.add(tempTextViewList);
        }

        // Touches on the row block go to this section's detector; returning its result matters
        // because a true onDown keeps later events of the gesture coming, which onFling needs.
        if (tag.equals(TAG_TOTAL))
            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector_Total.onTouchEvent(event);
                }
            });
        else if (tag.equals(TAG_GAMES))
            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector_Current.onTouchEvent(event);
                }
            });
        else if (tag.equals(TAG_PAST))
            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector_Past.onTouchEvent(event);
                }
            });
        rootLayout.addView(layout);
        // Added after header_ScrollButtonList but within the same call, so both hold this section
        // at the same index by the time handleBlankRows runs.
        rowViewList.add(viewList);

        handleBlankRows();
    }

    /**
     * Each section's index into header_ScrollButtonList and header_TextViewList is looked up from
     * its tag, so sections that were not built don't shift the others.
     */
    private void updateVClick(String tag, boolean isLeftClick) {
        // A section that was not built gives -1; only built sections have arrows or a row block
        // with a touch listener that can reach this call.
        int TOTAL = sectionPosition(TAG_TOTAL), GAMES = sectionPosition(TAG_GAMES), PAST = sectionPosition(TAG_PAST);
        if (tag.equals(TAG_TOTAL))
            update(tag, TOTAL, scroll_Total_Count);
        else if (tag.equals(TAG_GAMES))
            update(tag, GAMES, scroll_Games_Count);
        else if (tag.equals(TAG_PAST))
            update(tag, PAST, scroll_Past_Count);
    }

    /**
     * Linear search on the left arrow's content description; returns -1 for a section that was not
     * built.
     */
    private int sectionPosition(String tag) {
        for (int i = 0; i < header_ScrollButtonList.size(); i++) {
            if (header_ScrollButtonList.get(i).get(0).getContentDescription().toString().equals(tag))
                return i;
        }
        return -1;
    }

    /**
     * Redraws one section for a column offset: finds the group and the offset inside it, rewrites
     * the five header titles, then each row's five cells and the two arrows.
     */
    private void update(String tag, int indexHeader, int scrollLowerIndex) {

        int index;
        int inwardIndex = 0;

        ArrayList<Button> tempHeaderButtonList = header_ScrollButtonList
                .get(indexHeader);
        ArrayList<TextView> tempHeaderTextViewlist = header_TextViewList
                .get(indexHeader);
        String rowTitle = "";
        int upperLimitBond = getMaxBond();

        {
            // Find the header group and the offset inside it for the current scroll position
            index = 0;
            // Each group occupies its tag count rounded up to whole pages. With groups of 12 and 7
            // tags the bounds are 15 and 25: offset 10 gives group 0 at inward 10, offset 15 gives
            // group 1 at inward 0, and offset 20 gives group 1 at inward 5.
            int upperBond = 0;
            for (int i = 0; i < mainHeaderTexts.size(); i++) {
                int upperBondLast = upperBond;
                upperBond = upperBondLast
                        + mainHeaderTexts.get(i).size()
                        + TOTAL_ELEMENT_COUNT
                        - (mainHeaderTexts.get(i).size() % TOTAL_ELEMENT_COUNT == 0 ? TOTAL_ELEMENT_COUNT
                        : mainHeaderTexts.get(i).size() % TOTAL_ELEMENT_COUNT);

                // An offset exactly on a bound starts the next group; the arrow and fling limits
                // keep the offset below the last bound, so index stays within mainHeaderTexts.
                if (upperBond < scrollLowerIndex)
                    index++;
                else {
                    if (upperBond == scrollLowerIndex) {
                        inwardIndex = 0;
                        index = index + 1;
                    } else
                        inwardIndex = scrollLowerIndex - upperBondLast;
                    break;
                }
            }
        }

        // Inward offsets are multiples of five, so i modulo five equals c and titles start at the
        // first header cell; cells past the group's last tag are cleared. A 12-tag group at inward
        // 10 shows two titles and three blank cells.
        int c = 0;
        for (int i = inwardIndex; i < mainHeaderTexts.get(index).size()
                && c != TOTAL_ELEMENT_COUNT; i++, c++) {
            tempHeaderTextViewlist.get(i % TOTAL_ELEMENT_COUNT).setText(
                    mainHeaderTexts.get(index).get(i));
        }
        if (c != TOTAL_ELEMENT_COUNT) {
            for (int i = c; i < TOTAL_ELEMENT_COUNT; i++) {
                tempHeaderTextViewlist.get(i).setText("");
            }
        }

        TextView headerTitle;
        ArrayList<ArrayList<TextView>> tempRowTextView;
        // Anything other than TOTALS or BY GAMES is treated as PAST.
        if (tag.equals(TAG_TOTAL)) {
            headerTitle = headerCurrent;
            tempRowTextView = row_TextViewList_TOTALS;
        } else if (tag.equals(TAG_GAMES)) {
            headerTitle = headerGames;
            tempRowTextView = row_TextViewList_GAMES;
        } else {
            headerTitle = headerPast;
            tempRowTextView = row_TextViewList_PAST;
        }

        // values holds the section built last, so this reloads the table of the section being
        // paged; an unknown tag leaves values as it was.
        for (String k : totalValues.keySet()) {
            if (k.equals(tag))
                values = totalValues.get(k);
        }

        // Row visibility is never changed here, so rows hidden at build time stay hidden while
        // paging.
        int rowCount = tempRowTextView.size();

        for (int i = 0; i < rowCount; i++) {

            if (tag.equals(TAG_TOTAL))
                rowTitle = PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.get(
                        i).getName();
            else if (tag.equals(TAG_GAMES))
                rowTitle = PlayerStatsSessionData.player_stats_data_url.current_season_games_List.get(
                        i).getName();
            else if (tag.equals(TAG_PAST))
                rowTitle = PlayerStatsSessionData.player_stats_data_url.past_season_List.get(
                        i).getName();

            ArrayList<TextView> tempTextViewList = tempRowTextView.get(i);

            // Offset zero redraws as the section was built: first group title and the left arrow
            // hidden.
            if (scrollLowerIndex == 0) {

                headerTitle.setText(mainHeaders.get(0));
                tempHeaderButtonList.get(0).setVisibility(View.INVISIBLE);
                // back on the first page the right arrow shows again (a last page had hidden it)
                tempHeaderButtonList.get(1).setVisibility(View.VISIBLE);

                for (String key : values.keySet()) {
                    if (key.equals(rowTitle)) {
                        Hashtable<String, Hashtable<String, String>> requiredAttribute = values.get(key);

                        Set<String> keySetForSingleProperty = requiredAttribute.keySet();

                        for (String keyGuide : keySetForSingleProperty) {
                            if (keyGuide.equals(mainHeaderValues.get(0))) {
                                Hashtable<String, String> valueTable = requiredAttribute.get(keyGuide);
                                Set<String> keys = valueTable.keySet();
                                int count = 0;
                                // As at build time: up to five of the first group's tags, one cell
                                // each, "-" for a missing or zero value.
                                for (int m = 0; m < mainHeaderTexts.get(0).size(); m++) {
                                    boolean isSet = false;
                                    String htextKey = mainHeaderTexts.get(0).get(m);
                                    tableLoop:
                                    for (String v : keys) {
                                        if (v.equals(htextKey)) {
                                            String val = valueTable.get(v);
                                            if (Float.parseFloat(val.split("/")[0]) != 0) {
                                                tempTextViewList.get(m).setText(val);
                                                isSet = true;
                                            }
                                            break tableLoop;
                                        }
                                    }
                                    if (!isSet)
                                        tempTextViewList.get(m).setText("-");
                                    count++;
                                    if (count == TOTAL_ELEMENT_COUNT)
                                        break;
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            } else {
                // Past the first page the left arrow shows, also on the last page; there the right
                // arrow is hidden.
                tempHeaderButtonList.get(0).setVisibility(View.VISIBLE);
                // The last page is the one whose end reaches getMaxBond; with a bound of 25 that
                // is offset 20.
                if (scrollLowerIndex + TOTAL_ELEMENT_COUNT >= upperLimitBond) {
                    tempHeaderButtonList.get(1).setVisibility(View.INVISIBLE);
                } else {
                    tempHeaderButtonList.get(1).setVisibility(View.VISIBLE);
                }
                headerTitle.setText(mainHeaders.get(index));
                for (String key : values.keySet()) {
                    if (key.equals(rowTitle)) {
                        Hashtable<String, Hashtable<String, String>> requiredAttribute = values.get(key);

                        Set<String> keySetForSingleProperty = requiredAttribute.keySet();

                        for (String keyGuide : keySetForSingleProperty) {
                            // Only the current group's table fills cells; m starts at the inward
                            // offset and m modulo five maps it onto cells 0 to 4.
                            if (keyGuide.equals(mainHeaderValues.get(index))) {
                                Hashtable<String, String> valueTable = requiredAttribute.get(keyGuide);
                                Set<String> keys = valueTable.keySet();
                                int count = 0;
                                for (int m = inwardIndex; m < mainHeaderTexts.get(index).size(); m++) {
                                    boolean isSet = false;
                                    String htextKey = mainHeaderTexts.get(index).get(m);
                                    tableLoop:
                                    for (String v : keys) {
                                        if (v.equals(htextKey)) {
                                            String val = valueTable.get(v);
                                            if (Float.parseFloat(val.split("/")[0]) != 0) {
                                                tempTextViewList.get(m % TOTAL_ELEMENT_COUNT).setText(val);
                                                isSet = true;
                                            }
                                            break tableLoop;
                                        }
                                    }
                                    if (!isSet)
                                        tempTextViewList.get(m % TOTAL_ELEMENT_COUNT).setText("-");
                                    count++;
                                    if (count == TOTAL_ELEMENT_COUNT)
                                        break;
                                }
                                // Cells after the group's last tag are cleared; a 12-tag group at
                                // inward 10 fills cells 0 and 1 and empties 2 to 4.
                                if (count != TOTAL_ELEMENT_COUNT) {
                                    for (int j = count; j < TOTAL_ELEMENT_COUNT; j++) {
                                        tempTextViewList.get(j).setText("");
                                    }
                                }
                                break;
                            } else {
                                int count = 0;
                                for (int j = inwardIndex; j < mainHeaderTexts.get(index).size(); j++) {
                                    tempTextViewList.get(j % 5).setText("-");
                                    count++;
                                }
                                for (int j = count; j < TOTAL_ELEMENT_COUNT; j++)
                                    tempTextViewList.get(j % 5).setText("");
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sums each group's tag count rounded up to a multiple of five, the whole column range paging
     * can reach: 12 and 7 tags give 15 plus 10, so 25.
     */
    private int getMaxBond() {
        int upperLimitBond = 0;
        for (int i = 0; i < mainHeaderTexts.size(); i++) {
            upperLimitBond = upperLimitBond
                    + mainHeaderTexts.get(i).size()
                    + TOTAL_ELEMENT_COUNT
                    - (mainHeaderTexts.get(i).size() % TOTAL_ELEMENT_COUNT == 0 ? TOTAL_ELEMENT_COUNT
                    : mainHeaderTexts.get(i).size() % TOTAL_ELEMENT_COUNT);
        }
        return upperLimitBond;
    }

    /**
     * Turns horizontal flings on one section's rows into page steps, sharing the scroll counters
     * and updateVClick with the arrow buttons.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Taken from getMaxBond once at construction, which is why inIt creates the detectors
         * after choosing the groups.
         */
        private int upperLimitBond;
        private String tagValue;
        /**
         * Distances are in pixels and velocity in pixels per second, as MotionEvent and
         * GestureDetector report them.
         */
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        public MyGestureDetector(String tag) {
            this.tagValue = tag;
            upperLimitBond = getMaxBond();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Everything inside is wrapped so any exception, from the events or from the redraw,
            // is swallowed and the method still returns false.
            try {
                // A fling that drifts too far vertically is not treated as a swipe.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;

                // A leftward swipe shows the next page, unless the offset already starts the last
                // page; with a bound of 25 it stops at 20.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    if (tagValue.equals(TAG_TOTAL)) {
                        if (scroll_Total_Count >= upperLimitBond
                                - TOTAL_ELEMENT_COUNT)
                            return false;
                        scroll_Total_Count = scroll_Total_Count + TOTAL_ELEMENT_COUNT;
                        updateVClick(tagValue, false);
                    } else if (tagValue.equals(TAG_GAMES)) {
                        if (scroll_Games_Count >= upperLimitBond
                                - TOTAL_ELEMENT_COUNT)
                            return false;
                        scroll_Games_Count = scroll_Games_Count + TOTAL_ELEMENT_COUNT;
                        updateVClick(tagValue, false);
                    } else if (tagValue.equals(TAG_PAST)) {
                        if (scroll_Past_Count >= upperLimitBond
                                - TOTAL_ELEMENT_COUNT)
                            return false;
                        scroll_Past_Count = scroll_Past_Count + TOTAL_ELEMENT_COUNT;
                        updateVClick(tagValue, false);
                    }

                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    if (tagValue.equals(TAG_TOTAL)) {
                        if (scroll_Total_Count == 0)
                            return false;
                        scroll_Total_Count = scroll_Total_Count - TOTAL_ELEMENT_COUNT;
                        updateVClick(tagValue, true);
                    } else if (tagValue.equals(TAG_GAMES)) {
                        if (scroll_Games_Count == 0)
                            return false;
                        scroll_Games_Count = scroll_Games_Count - TOTAL_ELEMENT_COUNT;
                        updateVClick(tagValue, true);
                    } else if (tagValue.equals(TAG_PAST)) {
                        if (scroll_Past_Count == 0)
                            return false;
                        scroll_Past_Count = scroll_Past_Count - TOTAL_ELEMENT_COUNT;
                        updateVClick(tagValue, true);
                    }
                }
            } catch (Exception e) {
            }
            // Always false: whether or not a fling paged, it is not reported as consumed.
            return false;
        }

        /**
         * Returning true claims the down event; without that the detector would not receive the
         * rest of the gesture and onFling would not fire.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }
}
