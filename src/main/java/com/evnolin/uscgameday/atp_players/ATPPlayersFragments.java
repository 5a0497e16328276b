/*
 * Shows a searchable list of one tournament draw's players, with an optional web ad under it. On
 * activity creation it reads everything from the fragment arguments, sets up the title bar, search
 * box and header, and requests the player feed through XmlParserController if the app's root
 * config is loaded. A result passed to setScreenData is posted to a Handler, and updateUI turns
 * the parsed PList into AtpPlayerDraws entries, sorts them if asked and binds the first one to an
 * AtpPlayerAdp. Typing in the search box swaps the adapter's contents for a name-filtered copy of
 * that first draw. A local broadcast stores a player's subscription flag in UserPref and refreshes
 * the rows, and keyboard callbacks hide the ad while the soft keyboard is up.
 */
package com.evnolin.uscgameday.atp_players;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dorririx.Logs.Logger;
import com.dorririx.sharedpref.UserPref;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.UniversalActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.css.CellDetailLabel;
import com.evnolin.uscgameday.css.SearchBarTextField;
import com.evnolin.uscgameday.dto.AtpPlayerDraws;
import com.evnolin.uscgameday.dto.AtpPlayersData;
import com.evnolin.uscgameday.listeners.KeyboadListener;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ATPPlayersFragments extends BaseFragment implements IActionController, IScreen, KeyboadListener {

    private static final String TAG = ATPPlayersFragments.class.getSimpleName();
    /**
     * List that shows the players; its adapter is pagerAdapter even though the ViewPager below
     * stays hidden.
     */
    private ListView lv;
    private SearchBarTextField txtSearch;
    /**
     * Root view inflated in onCreateView; every later view lookup goes through it, so it must be
     * set before onActivityCreated runs.
     */
    private View parentView;

    private WebView wbview;
    /**
     * Set only when setUpAdView made the ad visible, so onHideKeyboard brings back only an ad that
     * was actually shown.
     */
    private boolean adShown;
    /**
     * Created in setAdapter only when at least one draw matched; the search watcher, the sort step
     * and the broadcast receiver all call it afterwards.
     */
    private AtpPlayerAdp pagerAdapter;
    /**
     * One entry per event that matched the requested draw type and doubles flag, rebuilt on every
     * updateUI; index 0 is the draw that is shown and searched.
     */
    private ArrayList<AtpPlayerDraws> playerData;

    /**
     * Looked up and hidden in onActivityCreated, so players appear only in the list view.
     */
    private ViewPager pager;
    private PagerSlidingTabStrip indicator;
    private int selectedPage;
    private int tabBgColor = Color.RED;
    private int selectedTabBgColor = Color.BLACK;

    // Stores a player's subscription state and refreshes the list
    BroadcastReceiver mBroacastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Empty or absent channel names are ignored; isSwitchOn defaults to false, so a
            // broadcast without it stores the player as unsubscribed.
            String channelName = intent.getStringExtra("channelName");
            boolean isChecked = intent.getBooleanExtra("isSwitchOn", false);
            if (!TextUtils.isEmpty(channelName)) {
                // Stored under the lowercased name, the same case preparePlayerList gives each
                // player id.
                UserPref.getInstance().setPlayerSubscrube(channelName.toLowerCase(), isChecked);
                // Rebinds the visible rows after the preference has changed.
                pagerAdapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    public void onStart() {
        super.onStart();
        Runtime.getRuntime().gc();
        // The sender's intent must use the action "filter" to reach this receiver.
        IntentFilter intentFilter = new IntentFilter("filter");
        // Registered on every onStart, once: an earlier registration is dropped first. It stays
        // while stopped, since the player page that sends it covers this screen; the matching
        // unregister is in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroacastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroacastReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in parentView because the rest of the set-up runs later, in onActivityCreated.
        parentView = inflater.inflate(R.layout.order_play_layout, container, false);
        NativeHelper.getInstance().setTitleBar();
        return parentView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeScreenActivity2) getActivity()).keyboadListener = ATPPlayersFragments.this;
        ((HomeScreenActivity2) getActivity()).attachKeyboardListeners();
        // The arguments carry all configuration (title, url, sort, namecase, ad settings and so
        // on) and are read with direct calls, so they must be present.
        Bundle extras = getArguments();
        Runtime.getRuntime().gc();
        titleName = extras.getString("titleimage");
        ((TitleBarBaseActivity) getActivity()).setTitleName(extras.getString("titleimage"));
        lv = (ListView) parentView.findViewById(R.id.listView);
        lv.setVisibility(View.VISIBLE);
        ((TitleBarBaseActivity) getActivity()).className = "ATP Players";
        parentView.findViewById(R.id.lyt_search).setVisibility(View.VISIBLE);
        txtSearch = (SearchBarTextField) parentView.findViewById(R.id.txt_search);
        NativeHelper.lockUnlockDrawer(getActivity(), extras);
        handleClick();
        // Runs before the list has data, since it only sets up the header labels.
        setView();
        pager = (ViewPager) parentView.findViewById(R.id.pager);
        pager.setVisibility(View.GONE);
        indicator = (PagerSlidingTabStrip) parentView.findViewById(R.id.pager_tab);
        indicator.setVisibility(View.GONE);

        // The search key only hides the keyboard; filtering already happens on every text change
        // in searchText.
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethod.hideKeyBoard(getActivity());
                    flag = true;
                }
                return flag;
            }
        });

        NativeHelper.setHomeBackBtnVisibility(null, null,
                getArguments());
        // setAdapter reads the list background from root_config, so the feed is requested only
        // when that config exists; otherwise the list stays empty.
        if (TheApplication.global.root_config != null)
            atpPlayerHit();
        searchText();
        setUpAdView();
    }

    private void setUpAdView() {
        String displayad = getArguments().getString("displayad");
        String adcode = getArguments().getString("adcode");
        wbview = (WebView) parentView.findViewById(R.id.adView);
        // Both displayad and adcode must be present, and displayad must be "true" or "yes" in any
        // case; anything else hides the ad view.
        if (displayad != null && adcode != null && (displayad.equalsIgnoreCase("true") || displayad.equalsIgnoreCase("YES"))) {
            wbview.setVisibility(View.VISIBLE);
            adShown = true;
            wbview.setBackgroundColor(Color.TRANSPARENT);
            // Above KitKat the page is laid out in a wide viewport and zoomed out to fit the view.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                wbview.getSettings().setLoadWithOverviewMode(true);
                wbview.getSettings().setUseWideViewPort(true);
                wbview.setInitialScale(1);
            }
            wbview.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wbview.getSettings().setJavaScriptEnabled(true);
            wbview.getSettings()
                    .setJavaScriptCanOpenWindowsAutomatically(true);
            wbview.getSettings().setDomStorageEnabled(true);

            String height = getArguments().getString("adheight");
            String widht = getArguments().getString("adwidth");

            // Both size arguments must be non-empty integer strings; Integer.parseInt throws on
            // anything else.
            if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(widht)) {
                // The returned view replaces wbview, so every later setting applies to it.
                wbview = NativeHelper.getInstance().setAdViewResolution(
                                Integer.parseInt(height),
                                Integer.parseInt(widht), wbview, getActivity());
            }
            // Wrap the ad snippet in a centered HTML page
            adcode = "<html>" +
                    "<body>" +
                    "<head><style type='text/css'>body{margin:auto auto;text-align:center;}</style></head>"
                    + adcode + "</body></html>";
            // The snippet is loaded as inline HTML; links it opens go through MyAdViewClient, set
            // just below.
            wbview.loadData(adcode, "text/html", "UTF-8");
            final WebSettings webSettings = wbview.getSettings();
            webSettings.setDomStorageEnabled(true);

            wbview.setWebViewClient(new MyAdViewClient(this
                    .getActivity()));

            wbview.setBackgroundColor(Color.parseColor("#00ffffff"));
            wbview.setBackgroundResource(R.drawable.back_rss);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // The ad is fetched fresh each time: no cache, and history, form data and memory cache
            // are cleared.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            wbview.clearHistory();
            wbview.clearFormData();
            wbview.clearCache(false);
        } else
            wbview.setVisibility(View.GONE);
    }

    private void searchText() {
        // Cancel appears when the field is first touched and hides again when tapped.
        final TextView tvCancel = (TextView) parentView.findViewById(R.id.tvCancel);
        // Tapping the hint area focuses the field and opens the soft keyboard for it.
        parentView.findViewById(R.id.lytSearchHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) ATPPlayersFragments.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtSearch, 0);
            }
        });
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
                // The search icon shows only while the field is empty; gravity stays left either
                // way.
                if (txtSearch.length() != 0) {
                    txtSearch.setGravity(Gravity.LEFT);
                    txtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                } else {
                    txtSearch.setGravity(Gravity.LEFT);
                    txtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Does nothing before data has loaded. Non-empty text shows a filtered copy of the
                // first draw; empty text puts the full first draw back, for example after Cancel
                // clears the field.
                if (playerData != null && playerData.size() > 0) {
                    if (!TextUtils.isEmpty(editable) && editable.length() > 0 && playerData.get(0) != null)
                        pagerAdapter.notifyUpdate(getFilterData(editable));

                    else
                        pagerAdapter.notifyUpdate(playerData.get(0));
                }
            }
        });

        txtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch still reach the text field for focus and cursor
                // placement.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvCancel.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.hideKeyBoard(getActivity());
                tvCancel.setVisibility(View.GONE);
                // Clearing the text fires afterTextChanged, which restores the unfiltered list.
                txtSearch.setText("");
            }
        });
    }

    private void atpPlayerHit() {
        // The feed address comes from the "url" argument; the spinner started here is stopped in
        // updateUI.
        String url = getArguments().getString("url");
        Runtime.getRuntime().gc();
        ((TitleBarBaseActivity) getActivity()).startSppiner();
        // Passes this fragment, which implements IActionController and IScreen, with event id 1
        // and the tag "atpPlayer".
        new XmlParserController(this, 1, getActivity(),
                "get", url, false, "atpPlayer").requestService(null);
    }

    private void handleClick() {
        // The home button hides the keyboard before leaving, so it does not stay open over the
        // next screen.
        NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.hideKeyBoard(getActivity());
                NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
            }
        });

        NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeHelper.handleBackClick(getActivity());
            }
        });

    }

    /**
     * Runs on the handler's thread. It does nothing but log when the activity is gone or
     * finishing. A PList result builds the draws, a MyError shows its error code, and a PList
     * without the event list shows error 99999.
     */
    @Override
    public void updateUI(Message msg) {

        if (getActivity() != null && !getActivity().isFinishing()) {


            ((TitleBarBaseActivity) getActivity()).stopSppiner();
            Runtime.getRuntime().gc();
            ((TitleBarBaseActivity) getActivity())._progressDialog = null;
            if (msg.obj instanceof PList) {
                PList result = (PList) msg.obj;
                // A fresh list on each result, so a repeated response does not add its events
                // twice.
                playerData = new ArrayList<>();

                String nameOrder = getArguments().getString("nameOrder");
                // The value at this path holds one PList per event in its array, each with
                // attributes and a nested array of players.
                PList value = result.get("TournamentPlayerList.Event");
                if (value != null) {
                    ArrayList<PList> array = result.get("TournamentPlayerList.Event").array;

                    String drawType = getArguments().getString("mainqualydrawtype");
                    String isDouble = getArguments().getString("isdoubles");
                    setPlayerList(nameOrder, array, drawType, isDouble);
                    // If no event matched, the "noplayersmessage" text is shown and no adapter is
                    // created.
                    if (playerData != null && playerData.size() > 0) {
                        setAdapter();
                    } else {
                        String playerMessg = getArguments().getString("noplayersmessage");
                        NativeHelper.showError(playerMessg, 0, getActivity());
                    }
                    // Sorting reorders the draws, comparing each draw by its first player only. The
                    // list then shows the draw sorted first, the one the search filters.
                    if (playerData.size() > 0) {
                        // Rank order parses RankRoll as an integer, so ranks sort numerically ("9"
                        // before "10", not after as in string order); every first player's
                        // RankRoll must then be an integer string.
                        if ("rank".equalsIgnoreCase(getArguments().getString(
                                "sort"))) {
                            Collections.sort(playerData,
                                    new Comparator<AtpPlayerDraws>() {
                                        @Override
                                        public int compare(
                                                AtpPlayerDraws s1,
                                                AtpPlayerDraws s2) {
                                            int result = 0;
                                            // A null draw, or one with no player list, compares
                                            // equal to anything.
                                            if (s1 != null && s2 != null && s1.getPlayerData() != null && s2.getPlayerData() != null) {
                                                Integer i1 = Integer
                                                        .valueOf(s1.getPlayerData().get(0)
                                                                .getRankRoll());
                                                Integer i2 = Integer
                                                        .valueOf(s2.getPlayerData().get(0)
                                                                .getRankRoll());

                                                result = i1
                                                        .compareTo(i2);
                                            }
                                            return result;
                                        }
                                    });
                        } else if ("first_name"
                                .equalsIgnoreCase(getArguments().getString("sort"))) {
                            Collections.sort(playerData,
                                    new Comparator<AtpPlayerDraws>() {
                                        @Override
                                        public int compare(
                                                AtpPlayerDraws s1,
                                                AtpPlayerDraws s2) {
                                            int result = 0;
                                            if (s1 != null && s2 != null && s1.getPlayerData() != null && s2.getPlayerData() != null) {
                                                // String.compareTo is case-sensitive, so capitals
                                                // sort before lowercase ("Zed" before "adam") unless
                                                // namecase made the names uniform.
                                                String i1 = s1.getPlayerData().get(0)
                                                        .getFirstName();
                                                String i2 = s2.getPlayerData().get(0)
                                                        .getFirstName();

                                                result = i1
                                                        .compareTo(i2);
                                            }
                                            return result;
                                        }
                                    });
                        } else if ("last_name"
                                .equalsIgnoreCase(getArguments().getString("sort"))) {
                            Collections.sort(playerData,
                                    new Comparator<AtpPlayerDraws>() {
                                        @Override
                                        public int compare(
                                                AtpPlayerDraws s1,
                                                AtpPlayerDraws s2) {
                                            int result = 0;
                                            if (s1 != null && s2 != null && s1.getPlayerData() != null && s2.getPlayerData() != null) {
                                                String i1 = s1.getPlayerData().get(0)
                                                        .getLastName();
                                                String i2 = s2.getPlayerData().get(0)
                                                        .getLastName();

                                                result = i1
                                                        .compareTo(i2);
                                            }
                                            return result;
                                        }
                                    });
                        }
                        // setAdapter bound the first draw from before sorting, so the adapter is
                        // pointed at the new first draw here.
                        pagerAdapter.notifyUpdate(playerData.get(0));
                    }

                } else
                    NativeHelper.showError(99999, getActivity());
            } else if (msg.obj instanceof MyError) {
                NativeHelper.showError(((MyError) msg.obj).getErrorcode(), getActivity());
            }
        } else {
            Logger.logE(TAG, "getactivity is null");
        }
    }

    /**
     * Keeps only events whose MainQualyDrawType and IsDoubles attributes equal the arguments,
     * ignoring case. For example, arguments "M" and "0" keep an event with attributes "m" and "0".
     * An absent attribute never matches, but the two arguments themselves must be non-null.
     */
    private void setPlayerList(String nameOrder, ArrayList<PList> array,
                               String drawType, String isDouble) {
        for (int i = 0; i < array.size(); i++) {
            AtpPlayerDraws draws = new AtpPlayerDraws();
            ArrayList<AtpPlayersData> dataLst = new ArrayList<>();

            String mainQualyDrawType = array.get(i).attrs
                    .get("MainQualyDrawType");

            String doubles = array.get(i).attrs.get("IsDoubles");
            if (drawType.equalsIgnoreCase(mainQualyDrawType)
                    && isDouble.equalsIgnoreCase(doubles)) {
                ArrayList<PList> nestedArray = array.get(i).array;
                // The requested draw type is stored on each player as its draw label.
                preparePlayerList(nameOrder, draws, dataLst, drawType, nestedArray);
                playerData.add(draws);
            }
        }
    }

    private void setEventWiseData(String nameOrder, ArrayList<PList> array) {

        for (int i = 0; i < array.size(); i++) {
            AtpPlayerDraws draws = new AtpPlayerDraws();
            ArrayList<AtpPlayersData> dataLst = new ArrayList<>();

            String mainQualyDrawType = array.get(i).attrs
                    .get("mainqualydrawtype");
            String str = "";

            if (mainQualyDrawType.equalsIgnoreCase("M"))
                str = "Men's";
            else
                if (mainQualyDrawType.equalsIgnoreCase("Q"))
                    str = "Qualifiers";
                else
                    if (mainQualyDrawType.equalsIgnoreCase("W"))
                        str = "Women's";

            if (array.get(i).attrs.get("IsDoubles").equalsIgnoreCase("0"))
                str = str.concat(" Singles");
            else
                str = str.concat(" Doubles");

            ArrayList<PList> nestedArray = array.get(i).array;

            draws.setDrawType(str);
            preparePlayerList(nameOrder, draws, dataLst, str, nestedArray);
            playerData.add(draws);

        }
    }

    /**
     * Builds one AtpPlayersData per nested player entry and attaches the list to draws. FirstName,
     * LastName and PlayerId are read without checks, so each entry must have them; the other
     * fields are copied only when present.
     */
    private void preparePlayerList(String nameOrder, AtpPlayerDraws draws,
                                   ArrayList<AtpPlayersData> dataLst, String str,
                                   ArrayList<PList> nestedArray) {
        for (int j = 0; j < nestedArray.size(); j++) {
            AtpPlayersData data = new AtpPlayersData();
            if (nestedArray.get(j).get("ImageUrl") != null)
                data.setImageUrl(nestedArray.get(j).get("ImageUrl").data);
            String firstName = nestedArray.get(j).get("FirstName").data;
            String lastName = nestedArray.get(j).get("LastName").data;
            // "upper" capitalises whole names, "start" capitalises only the first letter, and any
            // other value, or none, keeps them as sent.
            String namecase = getArguments().getString("namecase");
            if (!TextUtils.isEmpty(namecase))
                switch (namecase.toLowerCase()) {
                    case "upper":
                        firstName = firstName.toUpperCase();
                        lastName = lastName.toUpperCase();
                        break;
                    case "start":
                        // The first letter is capitalised and the rest lowercased, for example
                        // "sMITH" becomes "Smith".
                        firstName = firstName.substring(0, 1).toUpperCase()
                                + firstName.substring(1).toLowerCase();
                        lastName = lastName.substring(0, 1).toUpperCase()
                                + lastName.substring(1).toLowerCase();
                        break;
                    case "original":
                    default:
                        break;
                }

            // With both names, "lf" gives "Last First" and any other order gives "First Last" (for
            // example "Ana" and "Lee" become "Lee Ana" under "lf"). With one name, that name is
            // used alone; with neither, the display name stays unset.
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                if (nameOrder.equalsIgnoreCase("lf"))
                    data.setName(lastName + " " + firstName);
                else
                    data.setName(firstName + " " + lastName);
            } else
                 if (!TextUtils.isEmpty(firstName))
                    data.setName(firstName);
                else
                    if (!TextUtils.isEmpty(lastName))
                        data.setName(lastName);


            data.setFirstName(firstName);
            data.setLastName(lastName);
            PList rankRoll = nestedArray.get(j).get("RankRoll");
            PList proYear = nestedArray.get(j).get("ProYear");
            PList weight = nestedArray.get(j).get("WeightLbs");
            PList height = nestedArray.get(j).get("HeightInches");
            PList playHand = nestedArray.get(j).get("PlayHand");
            PList careerPrizeMoney = nestedArray.get(j).get(
                    "CareerPrizeMoney");

            PList birhtdate = nestedArray.get(j).get("BirthDate");
            PList city = nestedArray.get(j).get("BirthCity");
            PList seed = nestedArray.get(j).get("Seed");
            PList careerWin = nestedArray.get(j).get("CareerWins");
            PList careerLoss = nestedArray.get(j).get("CareerLosses");
            PList careerTiltes = nestedArray.get(j)
                    .get("CareerTitles");
            PList residence = nestedArray.get(j)
                    .get("Residence");
            PList age = nestedArray.get(j)
                    .get("Age");
            if (rankRoll != null)
                data.setRankRoll(rankRoll.data);
            if (proYear != null)
                data.setProYear(proYear.data);
            if (weight != null)
                data.setWeight(weight.data);
            if (height != null)
                data.setHeight(height.data);
            if (playHand != null)
                data.setPlayHand(playHand.data);

            if (careerLoss != null)
                data.setCareerLoss(careerLoss.data);

            // Stored as a dollar string with US digit grouping.
            if (careerPrizeMoney != null) {
                getPriceMoney(careerPrizeMoney.data);
                data.setCareerPrizeMoney(getPriceMoney(careerPrizeMoney.data));
            }
            if (city != null)
                data.setBirthdayPlace(city.data);

            if (seed != null)
                data.setSeed(seed.data);

            if (careerWin != null)
                data.setCareerWins(careerWin.data);

            if (birhtdate != null)
                data.setBirthday(birhtdate.data);

            if (careerTiltes != null)
                data.setCarrierTitles(careerTiltes.data);

            if (age != null)
                data.setAge(age.data);

            if (residence != null)
                data.setResidence(residence.data);

            // Lowercased to match the lowercased channel names that the broadcast receiver stores.
            data.setPlayerId(nestedArray.get(j)
                    .get("PlayerId").data.toLowerCase());
            data.setMainQualyDrawType(str);
            dataLst.add(data);

            // The same list is set on every pass, so after the loop the draw holds every player;
            // an event with no players never gets a list set, which the sort comparators treat as
            // equal to anything.
            draws.setPlayerData(dataLst);
        }
    }

    /**
     * Parses through float and formats with US grouping, for example "1234567" becomes
     * "$1,234,567". A float keeps only about seven significant digits, so "12345678.9" becomes
     * "$12,345,679", and a non-numeric string throws NumberFormatException.
     */
    private String getPriceMoney(String data) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        String formatMoney = formatter.format(Float.valueOf(data));
        Logger.logE("Price money ", formatMoney);
        return "$" + formatMoney;

    }

    private void subscribePlayerAutomatically(AtpPlayerDraws atpPlayerDraws) {
    }

    /**
     * The header row appears if either "showranks" or "allowsubscription" is "true" (in any case);
     * each flag then fills its own label, the notification label taking "subscriptiontext".
     */
    private void setView() {

        String showRanks = getArguments().getString("showranks");
        String allowSubriction = getArguments().getString("allowsubscription");
        if ("true".equalsIgnoreCase(showRanks) || "true".equalsIgnoreCase(allowSubriction))
            ((LinearLayout) parentView.findViewById(R.id.header)).setVisibility(View.VISIBLE);
        if ("true".equalsIgnoreCase(showRanks)) {
            CellDetailLabel txt_rank = (CellDetailLabel) parentView.findViewById(R.id.txt_rank);
            txt_rank.setText("Rank");
        }
        if ("true".equalsIgnoreCase(allowSubriction)) {
            CellDetailLabel txt_notify = (CellDetailLabel) parentView.findViewById(R.id.txt_notification);
            txt_notify.setText(getArguments().getString("subscriptiontext"));
        }
    }

    /**
     * Binds only the first draw, with the arguments, and colours the list from the root config
     * key; the feed is requested only when that config exists.
     */
    private void setAdapter() {
        pagerAdapter = new AtpPlayerAdp(getActivity(), playerData.get(0), getArguments());
        lv.setAdapter(pagerAdapter);
        lv.setBackgroundColor(PListParser
                .stringToColor(TheApplication.global.root_config
                        .get("css.BaseViewController.backgroundColor").data));
    }

    @Override
    public void setScreenData(Object screenData, int event, long time, boolean isFromCache) {
        Runtime.getRuntime().gc();
        Message msg = new Message();
        msg.obj = screenData;
        msg.arg1 = event;
        handler.sendMessage(msg);
    }

    @Override
    public Activity getMyActivityReference() {
        return null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onStart.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroacastReceiver);
    }

    // Delivers service results to updateUI on the main thread
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            updateUI(msg);
        }
    };

    @Override
    public void onShowKeyboard(int keyboardHeight) {
        // The ad is hidden while the keyboard is up; adShown decides whether onHideKeyboard shows
        // it again.
        wbview.setVisibility(View.GONE);
    }

    @Override
    public void onHideKeyboard() {
        if (adShown)
            wbview.setVisibility(View.VISIBLE);
    }


    /**
     * Opens every non-null URL the ad requests in UniversalActivity, with "isFromHome" set to
     * false, and returns true so the ad's own WebView never navigates away.
     */
    private class MyAdViewClient extends WebViewClient {
        public MyAdViewClient(Activity activity) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url != null) {
                Intent intent = new Intent(getActivity(), UniversalActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isFromHome", false);
                getActivity().startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }


    /**
     * Builds a new draw with the first draw's type and only the players whose trimmed, lowercased
     * name contains the lowercased query; the original draw is never changed, so clearing the
     * search can restore it. For example, "ana" matches "Lee Ana". If the first draw has no
     * players it returns null.
     */
    private AtpPlayerDraws getFilterData(CharSequence charSequence) {


        AtpPlayerDraws atpPlayerDraws = playerData.get(0);
        AtpPlayerDraws atpPlayerDraws1 = new AtpPlayerDraws();

        atpPlayerDraws1.setPlayerData(atpPlayerDraws.getPlayerData());
        atpPlayerDraws1.setDrawType(atpPlayerDraws.getDrawType());
        ArrayList<AtpPlayersData> playersDataArrayList = new ArrayList<>();
        if (playerData != null&& atpPlayerDraws1.getPlayerData().size() > 0) {
            for (AtpPlayersData playersData : atpPlayerDraws1.getPlayerData()) {
                if (playersData.getName().toLowerCase().trim().contains(charSequence.toString().toLowerCase())) {
                    playersDataArrayList.add(playersData);
                }
            }
            atpPlayerDraws1.setPlayerData(playersDataArrayList);
        } else {
            atpPlayerDraws1 = null;
        }
        return atpPlayerDraws1;
    }
}
