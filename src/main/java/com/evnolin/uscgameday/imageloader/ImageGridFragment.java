/*
 * Shows a photo album as a thumbnail grid. `onActivityCreated` reads user, album, auth key and
 * title from the fragment arguments, builds an RSS feed URL, shows a spinner and hands the request
 * to `XmlParserController` with this fragment as the receiver. The result arrives in
 * `setScreenData`, which posts it through `handler2` to `updateUI`. `updateUI` stops the spinner,
 * stores the feed's item list both in `images` and in `TheApplication.global.plistPicasa`, and
 * installs `ImageAdapter`. Tapping a cell opens `ImagePagerNewView` with only the position; that
 * activity reads the same shared list.
 */
package com.evnolin.uscgameday.imageloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.HitBuilders;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.OnDrawableReadyListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.TitleBarText;
import com.evnolin.uscgameday.WidthImageView;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class ImageGridFragment extends AbsListViewBaseActivity implements IActionController, DialogInterface.OnKeyListener, IScreen {


	DisplayImageOptions options;
	protected ProgressDialog _progressDialog;
	/**
	 * Placeholder text only. `onActivityCreated` replaces it with the localized loading string
	 * before the first spinner is built.
	 */
	protected String _progressDialogBodyText = "Loading...";
	static ProgressDialog progressDialog = null;
	static String buttonImage;
	String username, albumid, authkey;
	public PList images;
	private View parentView;
	Bundle extras;
	String[] imageUrls;
	/**
	 * Created by the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment. Every message it receives goes to `updateUI`.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateUI(msg);
		}
	};
	/**
	 * Title-bar drawables keyed by "titlebar_" plus the title. A null result is stored as well,
	 * since `HashMap` accepts null values.
	 */
	private HashMap<String, Drawable> image_cache = new HashMap<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.ac_image_grid, container, false);
		NativeHelper.getInstance().setTitleBar();
		return parentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Utils.initImageLoader(getActivity());

		// Clears the shared list left by a previously opened album. It is set again only in
		// `updateUI`, before the grid gets an adapter.
		TheApplication.global.plistPicasa = null;
		_progressDialogBodyText = getResources().getString(R.string.LOADING_INDICATOR_MESSAGE);
		extras = getArguments();
		setNavigationButtons(parentView);
		// The arguments bundle must be present; these reads dereference it directly.
		username = extras.getString("username");
		albumid = extras.getString("albumid");
		authkey = extras.getString("authkey");
		titleName = extras.getString("titleimage");

		// Thumbnails show the app icon while loading and use memory and disk caching. RGB_565
		// stores 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Assigns the inherited `listView` here, before `onResume`, where the base class attaches
		// the pause-on-scroll listener to it.
		listView = ((GridView) parentView.findViewById(R.id.gridview));
		((GridView) listView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});

		// Started last, so the grid and its click listener already exist when the result reaches
		// `updateUI`.
		ImagesGridDataHit();
	}

	/**
	 * Hides this layout's own header. When "hasCarouselMenu" is true it also hides the shared
	 * banner and title bar; otherwise it sets the host activity's title, which requires the host
	 * to be a `TitleBarBaseActivity`. It also records this class name on the activity and wires
	 * the shared home and back buttons.
	 */
	private void setNavigationButtons(View parentView) {
		Bundle extras = getArguments();
		parentView.findViewById(R.id.view_header).setVisibility(View.GONE);
		NativeHelper.getInstance().setTitleBar();
		NativeHelper.lockUnlockDrawer(getActivity(), extras);
		if (getArguments().getBoolean("hasCarouselMenu")) {
			NativeHelper.getTitle_banner().setVisibility(View.GONE);
			NativeHelper.getTitleBarView().setVisibility(View.GONE);
		} else {
			((TitleBarBaseActivity) getActivity()).setTitleName(getArguments().getString("titleimage"));
		}

		NativeHelper.setHomeBackBtnVisibility(null, null, getArguments());
		((TitleBarBaseActivity) getActivity()).className = ImageGridFragment.this.getClass().getName();

		NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
			}
		});
		NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NativeHelper.handleBackClick(getActivity());
			}
		});
	}

	/**
	 * Only the index travels in the intent. The pager looks up the photo in
	 * `TheApplication.global.plistPicasa`, which is filled before the adapter exists, so every
	 * clickable cell has a matching entry.
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), ImagePagerNewView.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/**
	 * `super.onStart` runs first and already sends a hit under the base name. This method then
	 * renames the screen to "title: game name", or to the class name when there is no title, and
	 * sends a second hit.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (titleName != null) {
			TheApplication.tracker.setScreenName(titleName + ": " + TheApplication.global.game_name);
		} else {
			TheApplication.tracker.setScreenName(getClass().getName());
		}
		TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onStop() {
		TheApplication.tracker.setScreenName("");
		super.onStop();
	}

	/**
	 * Only when the layout has a title view: `assignDrawable` resolves the image for this title. A
	 * drawable is shown directly. A null result puts the title text into `text_title`, when
	 * present, and draws `titlebar_default` behind it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (parentView.findViewById(R.id.view_title) != null) {
			final String key = "titlebar_" + titleName;
			TheApplication.global.assignDrawable(image_cache, key, new OnDrawableReadyListener() {
				@Override
				public void onDrawableReady(Drawable dr) {
					image_cache.put(key, dr);
					if (dr != null) {
						((WidthImageView) parentView.findViewById(R.id.view_title)).setDrawable(dr);
					} else {
						if (parentView.findViewById(R.id.text_title) != null) {
							TitleBarText text = ((TitleBarText) parentView.findViewById(R.id.text_title));
							text.setText(titleName);
						}
						((WidthImageView) parentView.findViewById(R.id.view_title)).setDrawable(getResources().getDrawable(R.drawable.titlebar_default));
					}
				}
			});
		}
	}

	/**
	 * Returning false leaves every key, including back, to the dialog's default handling.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		return false;
	}

	/**
	 * `_progressDialog` is nulled after stopping, so the next `startSppiner` builds a fresh
	 * dialog. A `PList` result fills the grid, a `MyError` shows its error code, and any other
	 * payload only stops the spinner.
	 */
	@Override
	public void updateUI(Message message) {

		stopSppiner();
		_progressDialog = null;
		MyError error = null;
		System.out.println("inside set screen............");
		if (message.obj instanceof PList) {
			PList result = (PList) message.obj;
			if (result != null) {
				images = result;
				// The dotted path selects the RSS channel's item list. When the feed has no such
				// list, the result is null and a generic error is shown instead of a grid.
				images = images.get("rss.channel.item");
				TheApplication.global.plistPicasa = images;
				if (images != null)
					((GridView) listView).setAdapter(new ImageAdapter());
				else
					NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0, getActivity());
			}
		} else if (message.obj instanceof MyError) {
			error = (MyError) message.obj;
			NativeHelper.showError(error.getErrorcode(), getActivity());
		}

	}

	/**
	 * The cell count is the size of `images`. `getItem` returns null and `getItemId` returns the
	 * position, so callers get only indexes from this adapter.
	 */
	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles `convertView` and caches its image and progress views in a `ViewHolder` stored
		 * as the view's tag, so `findViewById` runs only for newly inflated cells.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			try {
				final ViewHolder holderCopy = holder;
				// The thumbnail URL is the "url" attribute of the second entry (index 1) in the
				// item's "media:group.media:thumbnail" list. An exception from this lookup is
				// caught below and the cell is returned unchanged, keeping whatever a recycled
				// view showed.
				imageLoader.displayImage(images.getAt(position).get("media:group.media:thumbnail").getAt(1).attrs.get("url"), holder.imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								holderCopy.progressBar.setProgress(0);
								holderCopy.progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								holderCopy.progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								holderCopy.progressBar.setVisibility(View.GONE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view, int current, int total) {
								// Scales the downloaded byte count to 0–100. For example, 512 of
								// 2048 gives round(25.0) = 25.
								holderCopy.progressBar.setProgress(Math.round(100.0f * current / total));
							}
						});
			} catch (Exception e) {

			}
			return view;
		}

		class ViewHolder {

			ImageView imageView;
			ProgressBar progressBar;

		}
	}

	@Override
	public Activity getMyActivityReference() {
		return null;
	}

	/**
	 * A dialog is built only when none exists and the activity is not finishing. The show check
	 * tests `isFinishing` first, so a finishing activity never reaches the still-null dialog.
	 */
	public void startSppiner(View v, String titleTxt, String bodyText, boolean isCancelable) {
		if (_progressDialog == null && !getActivity().isFinishing()) {
			_progressDialog = new ProgressDialog(getActivity(), 3);
			_progressDialog.setTitle(titleTxt);
			_progressDialog.setMessage(bodyText);
			_progressDialog.setIndeterminate(true);
			_progressDialog.setOnKeyListener(this);
			_progressDialog.setCancelable(isCancelable);
			_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (v != null) {
				_progressDialog.setView(v);
			}
		}
		if (!getActivity().isFinishing() && !_progressDialog.isShowing()) _progressDialog.show();

	}

	/**
	 * These overloads fill in defaults step by step: no custom view, an empty title, the current
	 * body text, and finally not cancelable.
	 */
	public void startSppiner(String titleTxt, String bodyText, boolean isCancelable) {
		startSppiner(null, titleTxt, bodyText, isCancelable);
	}

	public void startSppiner(boolean isCancelable) {
		startSppiner("", _progressDialogBodyText, isCancelable);
	}

	public void startSppiner() {
		startSppiner(false);
	}

	/**
	 * Dismisses but keeps the reference; `updateUI` is what nulls it.
	 */
	public void stopSppiner() {
		if (!getActivity().isFinishing() && _progressDialog != null && _progressDialog.isShowing())
			_progressDialog.dismiss();
	}

	/**
	 * `hide` keeps the dialog object, so `showSppiner` can show the same instance again.
	 */
	public void hideSppiner() {
		if (_progressDialog != null && _progressDialog.isShowing()) {
			_progressDialog.hide();
		}
	}

	/**
	 * Reshows an existing dialog, or builds a cancelable one when there is none.
	 */
	public void showSppiner() {
		if (_progressDialog != null) {
			_progressDialog.show();
		} else if (_progressDialog == null) {
			startSppiner(true);
		}
	}

	/**
	 * Affects only dialogs built afterwards; an existing dialog keeps its message.
	 */
	public void setProgressDialogBodyText(String progressDialogBodyText) {
		_progressDialogBodyText = progressDialogBodyText;
	}

	private void ImagesGridDataHit() {

		// For example, user "u", album "a" and key "k" give host +
		// "/data/feed/base/user/u/albumid/a?alt=rss&kind=photo&authkey=k&hl=en_US". A missing
		// argument is formatted as "null".
		String url = String.format(getString(R.string.album_feed_host) + "/data/feed/base/user/%s/albumid/%s?alt=rss&kind=photo&authkey=%s&hl=en_US", username, albumid, authkey);
		startSppiner();
		// This fragment is passed as the controller's screen, so the parsed feed or an error comes
		// back through `setScreenData`.
		XmlParserController controller = new XmlParserController(ImageGridFragment.this, 1, getActivity(),
				"get", url, false, "imagegriddata");
		controller.requestService(null);

	}

	/** Hands the screen data over to the UI thread. */
	@Override
	public void setScreenData(Object screenData, int event, long time, boolean isFromCache) {
		// `arg1` carries the event code, but `updateUI` reads only `obj`.
		Message msg = new Message();
		msg.obj = screenData;
		msg.arg1 = event;
		handler2.sendMessage(msg);

	}

}
