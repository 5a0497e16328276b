/*
 * Shows a YouTube playlist as a tab screen. onActivityCreated reads the fragment arguments to set
 * up the title bar, drawer, home or back button and header views, then, once the app config is
 * loaded, videoDataHit either reshows the last fragment kept for the "VIDEOS" tab or starts a
 * worker thread running fetchplayListItems. That method pages through the playlist with the
 * YouTube Data API and hands the full item list, or the exception it hit, to setScreenData, which
 * posts it through the handler so updateUI runs on the handler's thread. updateUI stops the
 * spinner and either swaps in the fragment package's VideoListFragment built from the items or
 * shows an error.
 */
package org.welrivel.tabs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.dorririx.Logs.Logger;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.SearchBar;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.evnolin.uscgameday.util.Auth;
import com.jalrotec.bnp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListFragment extends BaseFragment implements
        IActionController, IScreen, DialogInterface.OnKeyListener {

    private static final String TAG = VideoListFragment.class.getSimpleName();
    private Typeface typefaceReg;

    private String url;

    private String textLabel;


    /**
     * Items from the last fetch, written by updateUI and read later by the runnable in
     * setFirstFragment.
     */
    private List<PlaylistItem> result = null;
    private View parentView;
    private static final String TABTAG = "VIDEOS";
    /**
     * Per-tab fragment history keyed by tab tag. A tag needs a list from createStackForTab before
     * addFragmentToStack or getLastFragment touches it, since both use the map entry without a
     * null check.
     */
    private Map<String, List<Fragment>> fragmentsStack = new HashMap<String, List<Fragment>>();

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Kept in parentView because onActivityCreated and the home click handler look up views
        // from it later.
        parentView = inflater.inflate(R.layout.videolistlayout, container, false);
        NativeHelper.getInstance().setTitleBar();

        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Arguments must be present. "url" names the playlist: a playlist address or its bare id,
        // from which fetchplayListItems takes the id.
        Bundle extras = getArguments();
        url = extras.getString("url");
        textLabel = (extras.getString("titleimage"));
        // Also stored in titleName, which is inherited since this class does not declare it.
        titleName = textLabel;

        // Under a carousel menu the shared title bar is hidden; otherwise the activity title is
        // set from the same "titleimage" argument.
        if (getArguments().getBoolean("hasCarouselMenu")) {
            NativeHelper.getTitleBarView().setVisibility(View.GONE);


        } else {
            ((TitleBarBaseActivity) getActivity()).setTitleName(getArguments().getString("titleimage"));


        }
        ((TitleBarBaseActivity) getActivity()).className = this.getClass().getName();
        NativeHelper.lockUnlockDrawer(getActivity(), extras);
        // isHome defaults to false, so without that argument only the back button gets a listener,
        // which delegates to handleBackClick.
        if (extras.getBoolean("isHome", false))
            NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
                }
            });
        else {
            NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleBackClick(getActivity());
                }
            });

        }

        // The search bar is hidden, yet its top margin is still set to -18 pixels with the other
        // margins kept, and it gets 2-pixel padding on each side.
        parentView.findViewById(R.id.lyt_search).setVisibility(View.GONE);
        SearchBar lytSearch = (SearchBar) parentView.findViewById(R.id.lyt_search);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lytSearch.getLayoutParams();
        lp.setMargins(lp.leftMargin, -18, lp.rightMargin, lp.bottomMargin);
        lytSearch.setPadding(2, 2, 2, 2);
        lytSearch.setLayoutParams(lp);

        parentView.findViewById(R.id.lytSearchHint).setVisibility(View.GONE);

        parentView.findViewById(R.id.txtYouTube).setVisibility(View.VISIBLE);
        ((TextView) parentView.findViewById(R.id.txtYouTube)).setText((extras.getString("subtitleimage")));
        ((TextView) parentView.findViewById(R.id.txtYouTube)).setTypeface(typefaceReg);

        // Without root_config nothing is fetched and no spinner starts; updateUI also reads
        // root_config for the empty-result message.
        if (TheApplication.global.root_config != null) {
            videoDataHit();
        }
        NativeHelper.setHomeBackBtnVisibility(null, null, extras);
    }

    /**
     * Reuses a kept fragment when the tab already has a stack; otherwise fetches on a new thread,
     * because execute() in fetchplayListItems makes blocking network calls. The spinner started
     * here is stopped by updateUI and again at the end of fetchplayListItems.
     */
    private void videoDataHit() {

        // showFragment also pushes the fragment it shows, so reshowing the last fragment appends
        // it to the stack a second time. An existing but empty stack makes getLastFragment throw.
        if (fragmentsStack.get(TABTAG) != null) {
            Fragment tabFirstFragment = getLastFragment(TABTAG);
            if (!getActivity().isFinishing())
                showFragment(tabFirstFragment, TABTAG);
        } else {
            ((TitleBarBaseActivity) getActivity()).startSppiner();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    fetchplayListItems();
                }
            }).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((TitleBarBaseActivity) getActivity()).controller
                .refreshImageUrlQueue();
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after the activity saved its state;
     * the stack record is skipped while the activity is finishing.
     */
    public void showFragment(Fragment nextFragment, String tabTag) {

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragementParent, nextFragment).commitAllowingStateLoss();
        addFragmentToStack(nextFragment, tabTag);
    }

    /**
     * Starts an empty history for tabTag, replacing any list already kept for that tag.
     */
    public void createStackForTab(String tabTag) {
        List<Fragment> tabFragments = new ArrayList<Fragment>();
        fragmentsStack.put(tabTag, tabFragments);
    }

    /**
     * Requires createStackForTab for this tag first; otherwise get returns null and add throws
     * NullPointerException.
     */
    public void addFragmentToStack(Fragment fragment, String currentSelectedTabTag) {
        if (!getActivity().isFinishing())
            fragmentsStack.get(currentSelectedTabTag).add(fragment);
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment; this moves results from the fetch thread to that thread before
     * updateUI touches views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg);
        }
    };

    /**
     * With an empty list size() - 1 is -1 and get throws IndexOutOfBoundsException; an unknown tag
     * throws NullPointerException.
     */
    public Fragment getLastFragment(String currentSelectedTabTag) {
        List<Fragment> fragments = fragmentsStack.get(currentSelectedTabTag);
        return fragments.get(fragments.size() - 1);
    }


    @Override
    public void setScreenData(Object screenData, int event, long time,
                              boolean isFromCache) {
        // Only the payload and event code travel in the message; time and isFromCache are dropped.
        // fetchplayListItems passes either a List of PlaylistItem or the caught exception.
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
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }


    @Override
    public void updateUI(Message o) {
        // When the fragment is detached or the activity is finishing it only logs, so a result
        // arriving after leaving the screen shows nothing.
        if (((TitleBarBaseActivity) getActivity()) != null && !((TitleBarBaseActivity) getActivity()).isFinishing()) {
            ((TitleBarBaseActivity) getActivity()).stopSppiner();
            // Dispatch by payload type: a non-empty list shows the videos, an empty list or any
            // payload that is neither list nor exception shows the configured no-matches text with
            // code 2, and exceptions show a resource message with code 0.
            if (o.obj instanceof List) {
                result = (List<PlaylistItem>) o.obj;
                if (result != null && result.size() > 0) {

                    setFirstFragment();
                } else {
                    // msg stays null when the config has no "videostream.no-matches" entry and is
                    // passed on as null.
                    String msg = null;
                    if (TheApplication.global.root_config.get("videostream.no-matches") != null)
                        msg = TheApplication.global.root_config.get("videostream.no-matches").data;
                    if (!getActivity().isFinishing())
                        NativeHelper.showError(msg, 2, getActivity());
                }
            } else if (o.obj instanceof Exception) {
                // In the Google API client GoogleJsonResponseException is an IOException, so after
                // being logged it also takes the IOException branch and shows problem_error_msg;
                // only exceptions outside IOException get server_response_error_msg.
                if (o.obj instanceof GoogleJsonResponseException) {
                    Log.e(VideoListFragment.class.getSimpleName(), "" + ((GoogleJsonResponseException) o.obj).getMessage());
                }
                if (o.obj instanceof IOException) {
                    NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0, getActivity());
                } else {
                    NativeHelper.showError(getResources().getString(R.string.server_response_error_msg), 0, getActivity());
                }
            } else {
                String msg = null;
                if (TheApplication.global.root_config.get("videostream.no-matches") != null)
                    msg = TheApplication.global.root_config.get("videostream.no-matches").data;
                if (!getActivity().isFinishing())
                    NativeHelper.showError(msg, 2, getActivity());
            }
        } else {
            Logger.logE(TAG, "getactivity is null");

        }
    }

    private void setFirstFragment() {
        // Usually already on the main thread via the handler, so this runs at once.
        // commitAllowingStateLoss does not throw if state has already been saved.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The inner fragment gets this fragment, the fetched items and the title label.
                Fragment videoListFragment = new org.welrivel.tabs.fragment.VideoListFragment(VideoListFragment.this, result, textLabel);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragementParent, videoListFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

    }

    /* Fetches all items of the playlist through the YouTube Data API, page by page */
    private void fetchplayListItems() {
        try {
            // The playlistId parameter of the address, else its last path segment (a bare id is
            // that segment itself).
            Uri playlistUrl = Uri.parse(url);
            String plistid = playlistUrl.getQueryParameter("playlistId") != null ? playlistUrl.getQueryParameter("playlistId") : playlistUrl.getLastPathSegment();

            // This object is used to make YouTube Data API requests. The last
            // argument is required, but since we don't need anything
            // initialized when the HttpRequest is initialized, we override
            // the interface and provide a no-op function.
            YouTube youtube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                public void initialize(HttpRequest request) throws IOException {
                }
            }).setRootUrl(getString(R.string.youtube_root_url)).setApplicationName("PlaylistClientTest").build();

            List<PlaylistItem> playlistItemList = new ArrayList<PlaylistItem>();

            YouTube.PlaylistItems.List playlistItemRequest = youtube.playlistItems().list("id,contentDetails,snippet");
            playlistItemRequest.setPlaylistId(plistid);

            playlistItemRequest.setKey(TheApplication.youtube_api_key);
            // The field mask cuts each response down to video ids, titles, thumbnails, the next
            // page token and page info, although the part string asks for id, contentDetails and
            // snippet.
            playlistItemRequest.setFields("items(contentDetails/videoId,snippet/title,snippet/thumbnails),nextPageToken,pageInfo");
            // An empty token requests the first page. Each pass appends one page and reads the
            // next token, and the loop ends on the first response without nextPageToken, so a
            // playlist spread over three pages costs three execute calls.
            String nextToken = "";
            PlaylistItemListResponse playlistItemResult = null;
            do {
                playlistItemRequest.setPageToken(nextToken);
                playlistItemResult = playlistItemRequest.execute();
                playlistItemList.addAll(playlistItemResult.getItems());
                nextToken = playlistItemResult.getNextPageToken();
            } while (nextToken != null);

            // Reached only after every page succeeded; an exception on any page drops the items
            // gathered so far and the exception is posted instead.
            setScreenData(playlistItemList, 0, 0, false);

        } catch (Exception e) {
            e.printStackTrace();
            setScreenData(e, 0, 0, false);
        }
        // Runs on the worker thread after either outcome; updateUI stops the spinner again once
        // the posted message is handled.
        if (((TitleBarBaseActivity) getActivity()) != null && !((TitleBarBaseActivity) getActivity()).isFinishing()) {
            ((TitleBarBaseActivity) getActivity()).stopSppiner();
        } else {
            Logger.logE(TAG, "getactivity is null");
        }
    }
}
