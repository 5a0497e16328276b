/*
 * Shows an RSS or Atom feed as a tappable list and opens the chosen item in another screen.
 * onActivityCreated reads the fragment arguments and, unless a parsed result is already held,
 * starts a fetch through XmlParserController with this fragment as the receiver. The result comes
 * back through setScreenData, is posted to handler, and reaches updateUI on the handler's thread.
 * updateUI hands a parsed PList to setData, which fills both searchList (the full list) and the
 * adapter fa (the shown list). A tap goes to getData, which routes the item by its content to a
 * video list, a nested feed, a video app or a web view. When the arguments carry "feed_search", a
 * search bar filters fa by title through SearchFilter, which always reads from searchList.
 */
package com.evnolin.uscgameday.feed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.Twitter.CustomImageview1;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.css.CellDetailLabel;
import com.evnolin.uscgameday.css.CellMenuLabel;
import com.evnolin.uscgameday.css.DefaultCellSeparatorLabel;
import com.evnolin.uscgameday.css.SearchBarTextField;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.evnolin.uscgameday.util.CommonMethod;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.welrivel.tabs.VideoListFragment;

/**
 * Fragment for one feed screen. The overridden setScreenData, updateUI and getMyActivityReference
 * come from the two implemented interfaces, and XmlParserController is given this instance so that
 * it can deliver its result.
 */
public class FeedFragmentV extends BaseFragment implements IActionController, IScreen {
    /**
     * Set in onCreate, so it points at the most recently created instance, including nested feeds
     * opened from getData. It is null until the first onCreate.
     */
    private static FeedFragmentV INSTANCE;
    /**
     * Only read in setData, where it is passed as isFromHome when a single-item feed opens itself;
     * nothing in this class sets it to true.
     */
    Boolean isHome = false;
    ListView lv;
    /**
     * Taken from the "url" argument and passed twice to XmlParserController by FeedDataHit.
     */
    String TabURL;
    PList feed;
    /**
     * Created in onActivityCreated and used as both the ListView adapter and the filter target.
     * SearchFilter clears and refills it, so its count and positions always match the visible
     * rows, not the whole feed.
     */
    FeedAdapter fa;
    private static final String TAG = FeedFragmentV.class.getSimpleName();
    private Bundle extras;
    private View parentView;
    private SearchBarTextField txtSearch;
    /**
     * Holds the last PList received in updateUI. If onActivityCreated runs again on the same
     * instance, it rebuilds the list from this value instead of fetching again.
     */
    private PList resultData;
    /**
     * The "order" argument, copied into every child fragment's bundle and passed to
     * changeFragment.
     */
    private int order;
    /**
     * Full, unfiltered copy of the feed items. setData clears it before refilling, and
     * SearchFilter searches only this list, so narrowing the search never loses items.
     */
    private ArrayList<FeedItem> searchList = new ArrayList<FeedItem>();
    /**
     * Filled with each drawable returned by the image request in getViewForImageFeed, keyed by the
     * image URL.
     */
    private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
    private String title;
    /**
     * Makes the single-item auto-open in setData happen once per instance, so returning to this
     * screen shows the one-row list.
     */
    private boolean isItemOpened;
    /**
     * Kept so onResume can remove the listener it added earlier before it registers a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener searchLayoutListener;

    @Override
    public void onDestroy() {
        // Runtime.gc is only a request to the VM; the calls throughout this class do not change
        // what the screen shows.
        Runtime.getRuntime().gc();
        Log.e(FeedFragmentV.class.getSimpleName(), "ONDestroy");
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static field holds this instance after the fragment is gone, until another
        // FeedFragmentV is created.
        INSTANCE = this;
        Log.e(FeedFragmentV.class.getSimpleName(), "ONCreate");
    }

    public static FeedFragmentV getInstance() {
        return INSTANCE;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // parentView must be set here because onActivityCreated and onResume find all their views
        // through it, and the framework calls onCreateView before both.
        parentView = inflater.inflate(R.layout.listscreen21, container, false);
        NativeHelper.getInstance().setTitleBar();
        Logger.logE(TAG, "OnCreateView");
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logE(TAG, "OnActivityCreated");
        // Arguments are required. A null bundle makes the next line throw NullPointerException.
        extras = getArguments();

        order = extras.getInt("order");
        lv = (ListView) parentView.findViewById(R.id.listView);

        title = extras.getString("titleimage");
        // titleName is not declared in this class, so it is the BaseFragment field. It gets the
        // same "titleimage" value that setNavigationButton shows.
        titleName = title;
        // Must come after extras is assigned, because setNavigationButton passes extras to
        // NativeHelper.
        setNavigationButton();

        parentView.setBackgroundColor(PListParser.stringToColor(TheApplication.global.root_config.get("css.BaseViewController.backgroundColor").data));

        Runtime.getRuntime().gc();

        // Any non-null "feed_search" value turns on the search bar. Without it, the search views
        // keep the visibility they have in the layout and no listeners are attached.
        if (extras.getString("feed_search") != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            parentView.findViewById(R.id.lyt_search).setVisibility(View.VISIBLE);
            txtSearch = (SearchBarTextField) parentView.findViewById(R.id.txt_search);
            // The search key only hides the keyboard and returns true to consume the action.
            // Filtering already happens on every keystroke in the TextWatcher below.
            txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        CommonMethod.hideKeyBoard(getActivity());
                        return true;
                    }
                    return false;
                }
            });

            final TextView tvCancel = (TextView) parentView.findViewById(R.id.tvCancel);
            // Returns false so the touch still reaches the text field to focus it and place the
            // cursor. This listener only reveals the Cancel label.
            txtSearch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tvCancel.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });


            // Clearing the text fires onTextChanged with an empty string, which restores the full
            // list through the filter.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonMethod.hideKeyBoard(getActivity());
                    tvCancel.setVisibility(View.GONE);
                    txtSearch.setText("");
                }
            });


            if (((TitleBarBaseActivity) getActivity()).mainTypeface != null) {
                txtSearch.setTypeface(((TitleBarBaseActivity) getActivity()).mainTypeface);
            }

            // Tapping the hint area focuses the field and asks for the keyboard. SHOW_IMPLICIT
            // lets the system decline.
            parentView.findViewById(R.id.lytSearchHint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
                }
            });


            txtSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    // With text, the left search icon is removed; when the field is empty, the
                    // icon comes back. Gravity is LEFT in both cases.
                    if (txtSearch.length() != 0) {
                        txtSearch.setGravity(Gravity.LEFT);
                        txtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                0);
                    } else {
                        txtSearch.setGravity(Gravity.LEFT);
                        txtSearch.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.search_icon, 0, 0, 0);
                    }
                    // Whitespace-only input counts as empty, so "  " shows the whole feed. fa is
                    // assigned later in onActivityCreated, but typing can only happen after that
                    // method returns, so fa is set by then.
                    if (s.toString().trim().length() > 0) {
                        fa.getFilter().filter(s.toString().trim());
                    } else {
                        fa.getFilter().filter("");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        }


        TabURL = extras.getString("url");

        // Resource id 0 is never used to build a row, because FeedAdapter overrides getView and
        // inflates its own layouts.
        fa = new FeedAdapter(getActivity(), 0);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // position indexes fa, which holds the filtered rows, so a tap always opens the
                // item that is shown in that row.
                getData(position, false);

            }
        });

        // When a parsed result is held, it is reused. Otherwise the feed is fetched only if the
        // application config is loaded; with no config, the list stays empty and no request is
        // made.
        if (resultData != null) {
            setData(resultData);
        } else {
            if (TheApplication.global.root_config != null) {
                FeedDataHit();
            }
        }
    }

    /**
     * Registers this class name on the host activity, sets up the title bar, and wires the back
     * and home buttons. It casts the activity to TitleBarBaseActivity, so the fragment must be
     * hosted by one.
     */
    private void setNavigationButton() {
        Logger.logE(TAG, "setNavigationButton() called");
        ((TitleBarBaseActivity) getActivity()).className = this.getClass().getName();
        // A missing "hasCarouselMenu" key reads as false, which leads to setting the title from
        // "titleimage".
        if (getArguments().getBoolean("hasCarouselMenu")) {
            NativeHelper.getTitleBarView().setVisibility(View.GONE);
        } else {
            ((TitleBarBaseActivity) getActivity()).setTitleName(getArguments().getString("titleimage"));
        }

        NativeHelper.lockUnlockDrawer(getActivity(), extras);
        NativeHelper.setHomeBackBtnVisibility(null, null, extras);
        NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeHelper.handleBackClick(getActivity());
            }
        });
        NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
            }
        });
    }   //setNavigationButton


    /**
     * Classifies the tapped item by the plain text of its content. HTML is stripped with
     * Html.fromHtml and the result is trimmed. The tests run in order and the first match wins: a
     * "gdata" video feed, "picasa", "twitter", a youtube.com link, anything with "feed", any other
     * "http" text, and finally non-URL text. Every branch that builds a URL starts again from
     * feeddict.content, not from the trimmed text. Any exception is caught and printed, so a
     * malformed item just does nothing on tap.
     */
    void getData(int position, boolean isFromHome) {
        try {
            FeedItem feeddict = fa.getItem(position);
            String content_feed = feeddict.content;
            // FeedItem constructors turn null into "", so content is never null here. An item with
            // no content falls back to its link.
            if (content_feed == null || content_feed.equals("")) {
                if (feeddict.link != null && !feeddict.link.equals("")) {
                    // Writes the link back into the item, so the branches below that reread
                    // feeddict.content also see the link.
                    feeddict.content = feeddict.link;
                    content_feed = feeddict.link;
                }
            }
            Spanned content_feed1 = Html.fromHtml(content_feed);

            // This trimmed plain text is used only to choose a branch.
            content_feed = content_feed1.toString().trim();

            boolean showWebView = false;

            Bundle arg;

            if (content_feed.startsWith("http://gdata.youtube.com")) {

                String temp = feeddict.content;
                // The non-breaking space entities are removed before Html.fromHtml. After
                // conversion they would become U+00A0 characters, which the later replaceAll(" ",
                // "") does not match.
                temp = temp.replaceAll("&nbsp;", "");
                temp = temp.replaceAll("&#160;", "");

                Spanned content = Html.fromHtml(temp);
                String url = content.toString().trim();
                url = url.replaceAll(" ", "");

                // Only removes CR LF pairs; a lone "\n" or "\r" stays in the URL.
                url = url.replaceAll("\r\n", "");

                VideoListFragment video = new VideoListFragment();

                Bundle arg1 = new Bundle();
                arg1.putString("url", url);
                arg1.putString("titleimage", getArguments().getString("titleimage"));
                // The video list gets its own fixed arguments plus this screen's title and order.
                arg1.putInt("pageno", 2);
                arg1.putBoolean("isHome", false);
                arg1.putBoolean("hasSlideMenu", false);
                arg1.putInt("order", order);
                video.setArguments(arg1);
                TheApplication.global.changeFragment(video, getActivity(), false, order);

            } else if (content_feed.contains("picasa")) {
                showWebView = true;
            } else if (content_feed.contains("twitter")) {
                // twitter links are not opened from here
            } else if (content_feed.startsWith("http://youtube.com")) {

                String url = content_feed;

                url = url.replaceAll(" ", "");

                url = url.replaceAll("\r\n", "");

                try {

                    int start = url.indexOf("=");
                    String strurl = url.substring(start + 1, url.length());
                    startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("vnd.youtube:" + strurl)), 0);

                } catch (java.lang.StringIndexOutOfBoundsException e) {
                    Toast.makeText(getActivity(), "Something went wrong to this screen, Please try later!", Toast.LENGTH_SHORT).show();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "No application found for playing video.", Toast.LENGTH_SHORT).show();
                }

            } else if (content_feed.contains("feed")) {
                if (content_feed.contains("feed|")) {
                    String url = content_feed.substring(content_feed.indexOf("http"));
                    FeedFragmentV feedActivity = new FeedFragmentV();

                    // The nested screen gets no "feed_search" or "hasCarouselMenu" keys, so it has
                    // no search bar and it sets its own title.
                    Bundle arg1 = new Bundle();
                    arg1.putString("titleimage", getArguments().getString("titleimage"));
                    arg1.putInt("pageno", 2);
                    arg1.putString("url", url);
                    arg1.putString("Title", feeddict.title);
                    arg1.putBoolean("isHome", false);
                    arg1.putBoolean("hasSlideMenu", false);
                    arg1.putInt("order", order);
                    feedActivity.setArguments(arg1);
                    TheApplication.global.changeFragment(feedActivity, getActivity(), false, order);

                } else {
                    showWebView = true;
                }
            } else if (content_feed.startsWith("http")) {
                showWebView = true;

            } else {

                // Non-URL content is shown as text. "contentweb" carries the raw HTML of the item,
                // not the stripped text.
                String content = feeddict.content;
                String webtitle = feeddict.title;
                WebViewFragment webViewActivity = new WebViewFragment();
                arg = new Bundle();
                arg.putString("contentweb", content);
                arg.putBoolean("key_isTextWebview", true);
                // With several items, the web screen is titled by the item. With a single item, it
                // keeps this screen's title and carries the item title separately as "Title".
                if (fa.getCount() > 1) {
                    arg.putString("titleimage", feeddict.title);
                } else {
                    arg.putString("Title", webtitle);
                    arg.putString("titleimage", getArguments().getString("titleimage"));
                }
                arg.putBoolean("isHome", isFromHome);
                arg.putBoolean("isNobar", true);
                arg.putInt("order", order);
                arg.putString("title", feeddict.title);
                webViewActivity.setArguments(arg);
                TheApplication.global.changeFragment(webViewActivity, getActivity(), isFromHome, order);

            }
            if (showWebView) {

                // Rebuilds the URL the same way as the gdata branch: entities removed, HTML
                // stripped, spaces and CR LF removed.
                String temp = feeddict.content;
                temp = temp.replaceAll("&nbsp;", "");
                temp = temp.replaceAll("&#160;", "");

                Spanned content = Html.fromHtml(temp);
                String url = content.toString().trim();
                url = url.replaceAll(" ", "");

                url = url.replaceAll("\r\n", "");

                if (!url.startsWith("nobar" + "|")) {
                    url = "nobar" + "|" + url;
                }

                WebViewFragment webViewActivity = new WebViewFragment();
                arg = new Bundle();
                arg.putBoolean("isHome", isFromHome);
                arg.putBoolean("key_isTextWebview", true);
                arg.putString("url", url);
                arg.putString("isNobar", "NO");
                if (fa.getCount() > 1) {
                    // Several feed items: the web screen is titled with the item's title
                    arg.putString("titleimage", feeddict.title);
                } else {
                    // Single feed item: keep the title of this feed screen
                    arg.putString("titleimage", getArguments().getString("titleimage"));
                }

                arg.putString("Title", feeddict.title);
                arg.putBoolean("hasSlideMenu", false);
                arg.putInt("order", order);
                webViewActivity.setArguments(arg);
                TheApplication.global.changeFragment(webViewActivity, getActivity(), isFromHome, order);

            }

        } catch (Exception e) {
            // Covers every failure in the routing above, including failures in building the URL.
            e.printStackTrace();
        }

    }    //getData


    @Override
    public void onStop() {
        super.onStop();

        Log.e(FeedFragmentV.class.getSimpleName(), "ONStop");

        Runtime.getRuntime().gc();

        Runtime.getRuntime().gc();
    }


    @Override
    public void onResume() {
        super.onResume();

        Log.e(FeedFragmentV.class.getSimpleName(), "OnResume");

        Runtime.getRuntime().gc();

        // Only search screens watch layout changes. Other screens add no listener.
        if (getArguments().getString("feed_search") != null) {
            final RelativeLayout view = (RelativeLayout) parentView.findViewById(R.id.relativelayout);
            if (view != null && view.getViewTreeObserver() != null) {
                if (searchLayoutListener != null) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(searchLayoutListener);
                }
                searchLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Treats the soft keyboard as hidden when the layout is missing no more
                        // than a third of the root height. For example, with a root of 1920 and a
                        // view of 1700 the gap is 220, which is at most 640, so the search area
                        // takes focus. Each onResume replaces the previous listener while the
                        // search bar is enabled.
                        if ((view.getRootView().getHeight() - view.getHeight()) <= view.getRootView().getHeight() / 3) {
                            parentView.findViewById(R.id.lyt_search).requestFocus();
                        }
                    }
                };
                view.getViewTreeObserver().addOnGlobalLayoutListener(searchLayoutListener);
            }
        }
    }

    /**
     * Returns 0 before onActivityCreated creates the adapter. After a search, it returns the
     * number of filtered rows, not the feed size.
     */
    public int getNoOfFeedsItems() {
        return fa != null ? fa.getCount() : 0;
    }

    /**
     * Returns the width the date label would need in the newfeedlist2 row. measure(0, 0) passes
     * UNSPECIFIED for both dimensions, so the width is the text's natural, unwrapped width.
     */
    private int maxSize(String date) {
        Paint p = new Paint();
        p.setTextSize(13);
        p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View convertView = vi.inflate(R.layout.newfeedlist2, null);

        TextView t = (TextView) convertView.findViewById(R.id.tv_date);
        t.setText(date);

        // The arrow tint only applies when a primary colour is configured. An empty or null value
        // leaves the layout's own colour.
        if (!TextUtils.isEmpty(PlistHelper.primaryColor)) {
            ImageView imageArrow = (ImageView) convertView.findViewById(R.id.arrow);
            imageArrow.setColorFilter(PListParser.stringToColor(PlistHelper.primaryColor));
        }

        t.measure(0, 0);

        return t.getMeasuredWidth();
    }

    /**
     * Handler returns data to the screen that it has requested
     */
    @Override
    public void setScreenData(Object screenData, int event, long time, boolean isFromCache) {
        Message msg = new Message();
        msg.obj = screenData;
        msg.arg1 = event;
        handler.sendMessage(msg);
    }

    /**
     * Built with the no-argument constructor during field initialisation, so it binds to the
     * Looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            updateUI(message);
        }
    };

    /**
     * Does nothing but log when the fragment has no activity or the activity is finishing, which
     * drops results that arrive late. Otherwise it stops the spinner and clears the progress
     * dialog before handling the result. Any object other than PList or MyError is ignored.
     */
    @Override
    public void updateUI(Message message) {

        if (((TitleBarBaseActivity) getActivity() != null) && (!((TitleBarBaseActivity) getActivity()).isFinishing())) {

            ((TitleBarBaseActivity) getActivity()).stopSppiner();

            Runtime.getRuntime().gc();

            Runtime.getRuntime().gc();

            ((TitleBarBaseActivity) getActivity())._progressDialog = null;

            if (message.obj instanceof PList) {
                PList result = (PList) message.obj;
                resultData = result;
                setData(result);

            } else if (message.obj instanceof MyError) {
                Runtime.getRuntime().gc();
                // Error code 1 shows the configured no-matches text with type 2. Every other code
                // is handed to NativeHelper as is.
                if (((MyError) message.obj).getErrorcode() == 1) {
                    String msg = null;
                    if (TheApplication.global.root_config.get("videostream.no-matches") != null) {
                        msg = TheApplication.global.root_config.get("videostream.no-matches").data;
                        // The string resource is used only when the key exists with empty text. If
                        // the key is missing, msg stays null.
                        if (TextUtils.isEmpty(msg)) {
                            msg = getResources().getString(R.string.problem_error_msg);
                        }
                    }
                    NativeHelper.showError(msg, 2, getActivity());
                } else {
                    NativeHelper.showError(((MyError) message.obj).getErrorcode(), getActivity());
                }
            }
        } else {
            Logger.logE(TAG, "getactivity is null");
        }
    }

    /**
     * Chooses the keys by the root element. "rss" means RSS items from rss.channel.item; "feed"
     * means Atom entries from feed.entry. Any other root returns with the list left empty and no
     * message shown. _link is only set for RSS, so Atom items never get a link.
     */
    private void setData(PList result) {
        String _descritpion, _published, _title, _content, _link = null;
        // Only searchList is cleared here. fa is the adapter built in the same onActivityCreated
        // call that led to this fetch or reuse.
        searchList.clear();

        PList list;
        if (result.get("rss") != null) {
            list = result.get("rss.channel.item");
            _descritpion = "description";
            _published = "pubDate";
            _title = "title";
            _content = "content:encoded";
            _link = "link";
        } else if (result.get("feed") != null) {
            list = result.get("feed.entry");
            _descritpion = "summary";
            _published = "published";
            _title = "title";
            _content = "content";
        } else {
            return;
        }

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.getAt(i).getData(_descritpion);

                PList pp = list.getAt(i);
                // Items with content use the four-field constructor, which leaves link null. Items
                // without content also keep their link, so getData can fall back to it.
                if (pp.getData(_content) != null) {
                    FeedItem item = new FeedItem(
                            pp.getData(_title),
                            pp.getData(_descritpion),
                            pp.getData(_published),
                            pp.getData(_content));


                    // Each item goes into both lists: searchList keeps the full set for searching,
                    // and fa holds what the list shows.
                    searchList.add(item);

                    fa.add(item);
                } else {
                    FeedItem item2 = new FeedItem(
                            pp.getData(_title),
                            pp.getData(_descritpion),
                            pp.getData(_published),
                            pp.getData(_content),
                            pp.getData(_link));

                    searchList.add(item2);


                    fa.add(item2);
                }
            }
        }


        // A feed with exactly one item skips the list and opens that item straight away, once:
        // back from the item, the list shows it. isHome starts false. An empty feed shows the
        // configured no-matches message; if that key is missing, msg stays null.
        if (fa.getCount() == 1 && !isItemOpened) {
            isItemOpened = true;
            getData(0, isHome);
        } else {
            Runtime.getRuntime().gc();

            if (fa.getCount() > 0) {
                // The adapter is attached only when there are items. An empty feed leaves the
                // ListView without an adapter.
                lv.setAdapter(fa);

            } else {
                String msg = null;
                if (TheApplication.global.root_config.get("videostream.no-matches") != null) {
                    msg = TheApplication.global.root_config.get("videostream.no-matches").data;
                }
                NativeHelper.showError(msg, 2, getActivity());
            }
        }


    }    //setData


    @Override
    public Activity getMyActivityReference() {
        Runtime.getRuntime().gc();
        Runtime.getRuntime().gc();
        return null;
    }


    @Override
    public void onPause() {
        super.onPause();

        Runtime.getRuntime().gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Shows the spinner and starts the request. The result arrives later in setScreenData, and
     * updateUI stops the spinner. Because the spinner is started through a cast, the host must be
     * a TitleBarBaseActivity.
     */
    private void FeedDataHit() {

        Runtime.getRuntime().gc();
        ((TitleBarBaseActivity) getActivity()).startSppiner();

        // Passes this fragment as the receiver of the result, and TabURL in two argument
        // positions.
        new XmlParserController(this, 1, getActivity(),
                "get", TabURL, true, TabURL).requestService(null);

        Runtime.getRuntime().gc();
    }

    /**
     * Filters by a case-insensitive substring of the title. For example, "game" matches "Gameday
     * Recap". Android's Filter runs performFiltering on a worker thread and publishResults on the
     * UI thread.
     */
    public class SearchFilter extends Filter {
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Callers in this class pass a trimmed string or "", never null.
            constraint = constraint.toString().toLowerCase();
            FilterResults newFilterResults = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<FeedItem> auxData = new ArrayList<FeedItem>();
                for (int i = 0; i < searchList.size(); i++) {
                    String str = searchList.get(i).title;
                    if (str.toLowerCase().contains(constraint)) {
                        auxData.add(searchList.get(i));
                    }
                }
                newFilterResults.count = auxData.size();
                newFilterResults.values = auxData;
            } else {
                // An empty query returns searchList itself. count is set from fa, but
                // publishResults reads only values.
                newFilterResults.count = fa.getCount();
                newFilterResults.values = searchList;
            }
            return newFilterResults;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            Runtime.getRuntime().gc();
            ArrayList<FeedItem> resultData = new ArrayList<FeedItem>();
            resultData = (ArrayList<FeedItem>) results.values;
            // fa and searchList are separate lists, because an ArrayAdapter built without a list
            // keeps its own. Clearing fa therefore leaves searchList intact even when
            // results.values is searchList.
            fa.clear();

            for (FeedItem fi : resultData) {
                fa.add(fi);
            }
            fa.notifyDataSetChanged();
        }
    }

    /**
     * Builds one of five row styles per item from markers in its description. Each call inflates a
     * new row; convertView is passed along but never reused.
     */
    class FeedAdapter extends ArrayAdapter<FeedItem> implements Filterable, Serializable {
        LayoutInflater lf;

        FeedAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            lf = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Each call returns a new SearchFilter. All of them read searchList and refill the same
         * fa.
         */
        public Filter getFilter() {
            SearchFilter filter = null;
            if (filter == null)
                filter = new SearchFilter();
            return filter;
        }

        /**
         * Type 1 (2nd Column will contains the date and time in month, year)
         */
        private View getViewForDate2Feed(View convertView, FeedItem fi) {
            Logger.logE(TAG, "getViewForDate2Feed");
            View view = lf.inflate(R.layout.newfeedlist2, null);

            TextView tv_title = (TextView) view.findViewById(R.id.listitem);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

            NativeHelper.getInstance().setDefaultSeparatorHeight((DefaultCellSeparatorLabel) view.findViewById(R.id.dividing_line), getActivity());

            // Title, date and time all use the "colors.main" colour, and the lookup assumes that
            // key exists.
            int title_color = PListParser.stringToColor(TheApplication.global.root_config.get("colors.main").data);
            tv_title.setTextColor(title_color);
            tv_date.setTextColor(title_color);
            tv_time.setTextColor(title_color);

            if (((TitleBarBaseActivity) getActivity()).mainTypeface != null) {
                tv_title.setTypeface(((TitleBarBaseActivity) getActivity()).mainTypeface);
            }

            String datestr = fi.desc.substring(fi.desc.indexOf("|") + 1);

            datestr = datestr.trim();
            String[] updated = datestr.split(" ");
            String date = null;
            String time = null;

            if (!datestr.contains(":")) {
                date = datestr;
                time = "";
            } else if (datestr.contains(":")) {
                datestr.substring(0, Math.max(0, datestr.indexOf(":") - 2));
                date = datestr.substring(0, Math.max(0, datestr.indexOf(":") - 2));
                time = datestr.substring(Math.max(0, datestr.indexOf(":") - 2));
            }


            tv_date.setText(date);

            if (time.equals("")) {
                tv_time.setVisibility(View.GONE);
            } else {
                tv_time.setText(time.trim());
            }

            String title = fi.title;

            tv_title.setText(title);

            return view;
        }

        /**
         * Type 2 (2nd Column will contain day and its int value)
         */
        private View getViewForDateFeed(View convertView, FeedItem fi) {
            Logger.logE(TAG, "getViewForDateFeed");
            View view = lf.inflate(R.layout.newfeedlist2, null);

            CellMenuLabel tv_title = (CellMenuLabel) view.findViewById(R.id.listitem);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

            NativeHelper.getInstance().setDefaultSeparatorHeight((DefaultCellSeparatorLabel) view.findViewById(R.id.dividing_line), getActivity());

            int title_color = PListParser.stringToColor(TheApplication.global.root_config.get("colors.main").data);
            if (((TitleBarBaseActivity) getActivity()).mainTypeface != null) {
                tv_title.setTypeface(((TitleBarBaseActivity) getActivity()).mainTypeface);
            }
            tv_date.setTextColor(title_color);
            tv_time.setTextColor(title_color);
            tv_title.setText(fi.title);
            String pubdate = fi.pub_date;

            String date = null;
            String time = null;
            // Requiring the colon at index 3 or later keeps index - 3 at 0 or more. A pubDate
            // without such a colon leaves the date and time labels with the layout's text.
            if (pubdate != null && pubdate.indexOf(":") >= 3) {
                int index = pubdate.indexOf(":");

                // Expects an RSS pubDate such as "Sat, 12 Oct 2013 19:30:00 +0000". The first
                // colon is at 19, so the date is characters 0 to 15, "Sat, 12 Oct 2013", which
                // becomes "Sat,12Oct2013" once its spaces are removed. The time is the digits and
                // colons from 17 on, giving "19:30:00" whatever zone follows ("+0000", "GMT", "Z").
                date = pubdate.substring(0, index - 3);
                time = pubdate.substring(index - 2).replaceAll("[^0-9:].*", "");

                date = date.trim();
                if (date.contains(" "))
                    date = date.replaceAll(" ", "");
                tv_date.setText(date);
                tv_time.setText(time.trim());
            }
            return view;
        }

        /**
         * Type 3 (2nd Column will contain Image)
         */
        private View getViewForImageFeed(View convertView, FeedItem fi) {
            Logger.logE(TAG, "getViewForImageFeed");
            View view = lf.inflate(R.layout.list2, null);
            CellMenuLabel tv_title = (CellMenuLabel) view.findViewById(R.id.listitem);
            final ImageView imageview = (ImageView) view.findViewById(R.id.image);
            View divider = view.findViewById(R.id.dividing_line);
            divider.setVisibility(View.VISIBLE);
            if (((TitleBarBaseActivity) getActivity()).mainTypeface != null) {
                tv_title.setTypeface(((TitleBarBaseActivity) getActivity()).mainTypeface);
            }

            String title = fi.title;

            tv_title.setText(title);

            final ImageView tv_image = (ImageView) view.findViewById(R.id.image);
            String imagedata = fi.desc;

            int index = 0;
            if (imagedata.contains(".png")) {
                index = imagedata.indexOf(".png");
            } else if (imagedata.contains(".gif")) {
                index = imagedata.indexOf(".gif");
            } else if (imagedata.contains(".jpg")) {
                index = imagedata.indexOf(".jpg");
            } else if (imagedata.contains(".jpeg")) {
                // one extra character for the four-letter extension
                index = imagedata.indexOf(".jpeg") + 1;
            }

            // If no extension matches, index stays 0 and the URL is the first four characters.
            // getView sends only descriptions that contain ".png", ".jpg" or ".jpeg" here.
            final String imageurl = imagedata.substring(0, index + 4);

            ((TitleBarBaseActivity) getActivity()).controller.requestImage(imageurl, true,
                    new OnDrawableReadyListenerNew() {
                        @Override
                        public void onDrawableReady(final Drawable dr) {
                            // Drops the drawable once the fragment has lost its activity. The
                            // ImageView is then set on the UI thread through runOnUiThread.
                            if (getActivity() == null)
                                return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (imageurl != null && dr != null) {
                                        image_cache.put(imageurl, dr);
                                        tv_image.setImageDrawable(dr);
                                    }
                                }
                            });
                        }
                    }, new StopSpinnerListener() {
                        @Override
                        public void stopSpinner() {
                            ((TitleBarBaseActivity) getActivity()).stopSppiner();
                        }
                    });

            return view;
        }

        /**
         * Type 4 (Title only, description hidden)
         */
        private View getViewForNone(View convertView, FeedItem fi) {
            Logger.logE(TAG, "getViewForNone");
            View view = lf.inflate(R.layout.feedlist2, null);
            CellMenuLabel tv_title = (CellMenuLabel) view.findViewById(R.id.title);
            CellDetailLabel tv_description = (CellDetailLabel) view.findViewById(R.id.description);
            tv_description.setVisibility(View.GONE);

            String title = fi.title;
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(NativeHelper.getInstance().filterAphaNumeric(title));
            NativeHelper.getInstance().setDefaultSeparatorHeight((DefaultCellSeparatorLabel) view.findViewById(R.id.dividing_line), getActivity());
            return view;
        }

        /**
         * Normal Type (Title and Description)
         */
        private View getViewForNormal(View convertView, FeedItem fi) {
            Logger.logE(TAG, "getViewForNormal");
            View view = lf.inflate(R.layout.feedlist2, null);
            CellMenuLabel tv_title = (CellMenuLabel) view.findViewById(R.id.title);
            CellDetailLabel tv_description = (CellDetailLabel) view.findViewById(R.id.description);

            NativeHelper.getInstance().setDefaultSeparatorHeight((DefaultCellSeparatorLabel) view.findViewById(R.id.dividing_line), getActivity());

            tv_description.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);

            String description = fi.desc;

            String title = fi.title;

            tv_title.setText(NativeHelper.getInstance().filterAphaNumeric(title));
            // Collapses runs of '#' longest first, because a single pass of "##" would leave
            // "####" as "##". For example, "#####" becomes "##" after the "####" pass and then "#"
            // after the "##" pass.
            tv_description.setText(Html.fromHtml(description.replaceAll("####", "#").replaceAll("###", "#").replaceAll("##", "#")));
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Runtime.getRuntime().gc();
            FeedItem fi = this.getItem(position);
            View view;
            String type = "none";

            // Entity-encoded pipes are turned into "|" before the type tests, so "DATE&#124;"
            // counts as "DATE|". The order of the tests matters: "NONE" wins over everything, and
            // "DATE|" or "LEFT|" must be tested before plain "DATE" because any "DATE|" text also
            // contains "DATE". The image type needs a description that starts with "http" and
            // holds ".png", ".jpg" or ".jpeg". Anything else gets the title-and-description row.
            String desc = fi.desc.replaceAll("&#124;", "|").replaceAll("Continue reading", "");

            if (desc.contains("NONE")) {
                type = "hasNONE";
            } else if (desc.contains("DATE|") || desc.contains("LEFT|")) {
                type = "hasDATE2";
            } else if (desc.contains("DATE")) {
                type = "hasDATE";
            } else if (desc.startsWith("http") && (desc.contains(".png") || desc.contains(".jpg") || desc.contains(".jpeg"))) {
                type = "hasImage";
            }

            // type stays "none" when no marker matched, and that falls to the default
            // title-and-description row.
            switch (type) {
                case "hasNONE":
                    view = getViewForNone(convertView, fi);
                    break;
                case "hasDATE":
                    view = getViewForDateFeed(convertView, fi);
                    break;
                case "hasImage":
                    view = getViewForImageFeed(convertView, fi);
                    break;
                case "hasDATE2":
                    view = getViewForDate2Feed(convertView, fi);
                    break;
                default:
                    view = getViewForNormal(convertView, fi);
                    break;
            }
            return view;
        }
    }

    /**
     * The constructors store "" for any null value, so every field but link is non-null. With the
     * four-argument constructor, link stays null, which getData checks before using it.
     */
    private static class FeedItem implements Serializable {
        private String title;
        private String desc;
        private String pub_date;
        private String content;
        private String link;

        FeedItem(String title, String desc, String pubDate, String content) {
            this.title = title == null ? "" : title;
            this.desc = desc == null ? "" : desc;
            this.pub_date = pubDate == null ? "" : pubDate;
            this.content = content == null ? "" : content;
        }

        FeedItem(String title, String desc, String pubDate, String content, String link) {
            this.title = title == null ? "" : title;
            this.desc = desc == null ? "" : desc;
            this.pub_date = pubDate == null ? "" : pubDate;
            this.content = content == null ? "" : content;
            this.link = link == null ? "" : link;
        }

        @Override
        public String toString() {
            super.toString();
            return title;
        }
    }

}
