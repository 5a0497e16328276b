/*
 * Lists the videos of a YouTube playlist, each row showing a title and a thumbnail. Each time the
 * fragment resumes, it builds a new adapter, requests every item's default thumbnail through the
 * activity's controller and redraws each one onto an 80 by 100 bitmap in image_cache. Rows treat a
 * cache entry as the sign that a thumbnail is ready and then load the URL through the Universal
 * Image Loader; until then they show a plain or rounded placeholder shape. Tapping a row opens the
 * video in a YouTube app, falling back to the web page. The first visible row is tracked while
 * scrolling and restored on resume.
 */
package org.welrivel.tabs.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.api.services.youtube.model.PlaylistItem;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.css.CellTextLabel;
import com.evnolin.uscgameday.css.PlaylistHeaderTextLabel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrotec.bnp.R;

import java.util.HashMap;
import java.util.List;

public class VideoListFragment extends Fragment {

	private ImageLoader loader;

	private ListView     listView;
	private VideoAdapter3    adapter;
	/**
	 * Kept from the constructor but not used in the code shown.
	 */
	private org.welrivel.tabs.VideoListFragment vActivity;

	/**
	 * Index of the first visible row, updated on scroll and reapplied in onResume after the
	 * adapter is replaced.
	 */
	private int selected = 0;

	/**
	 * Size in pixels of the bitmap each downloaded thumbnail is drawn onto.
	 */
	private final int HEIGHT_THUMB = 100; 
	private final int WIDTH_THUMB = 80;

	private String textLabel;

	/* The image_cache is a HashMap of all downloaded images - get passed to adapters, etc */
	private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();

	private List<PlaylistItem> videos;

	public VideoListFragment(org.welrivel.tabs.VideoListFragment vActivity, List<PlaylistItem> videos, String textLabel) {
		this.vActivity = vActivity;
		this.videos    = videos;
		this.textLabel = textLabel;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void  onPause() {
		super.onPause();
	}

	@Override
	public void  onResume() {
		super.onResume();
		// listUpdate installs a fresh adapter, which resets the scroll position, so the saved
		// selection must be applied after it.
		listUpdate();
		listView.setSelection(selected); 
	}

	private void listUpdate() {

		adapter = new VideoAdapter3(getActivity(), videos);
		listView.setAdapter(adapter);

		// With null videos the new adapter reports zero rows and no images are requested.
		if (videos == null) return;

		for (int i = 0; i < videos.size(); i ++) {
			PlaylistItem video = videos.get(i);

			final String key;
			String url = null;
			try {
				// Any missing link in the snippet chain throws and is caught here, leaving url
				// null so the item is skipped.
				url = video.getSnippet().getThumbnails().getDefault().getUrl();
			}
			catch (Exception e) { e.printStackTrace();}

			key = url;
			if (key == null) {
				continue;
			}

			if (adapter instanceof VideoAdapter3) {
				((TitleBarBaseActivity) getActivity()).controller.requestImage(url, false, new OnDrawableReadyListenerNew() {
					@Override
					public void onDrawableReady(final Drawable dr) {
						// The download can finish after the fragment has left its activity; in
						// that case the result is dropped.
						if (getActivity() == null)
							return;
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

								if (key != null && dr != null) {

									// Stays null when the source already has the thumbnail size
									Drawable theImage = null;

									int sourceWidth = dr.getIntrinsicWidth();   
									int sourceHeight = dr.getIntrinsicHeight(); 

									// Compute the scaling ratio to maintain aspect ratio.
									int destWidth = WIDTH_THUMB;
									int destHeight = HEIGHT_THUMB;

									// Example: a 120x90 source gives ratio 1.333, so destHeight =
									// 80 / 1.333 = 60 and destWidth stays 80. setBounds then gets
									// left 0, top (100-60)/2 = 20, right 80, bottom 60. A square
									// source matches neither branch and keeps 80 by 100.
									if ((sourceWidth != WIDTH_THUMB) || (sourceHeight != HEIGHT_THUMB)) {
										float ratio = (float) sourceWidth / (float) sourceHeight;
										if (sourceWidth > sourceHeight) {
											destHeight = (int) ((float) destWidth / ratio);
										}
										else if (sourceHeight > sourceWidth) {
											destWidth = (int) ((float) destHeight * ratio);
										}

										Bitmap thumb = Bitmap.createBitmap(WIDTH_THUMB, HEIGHT_THUMB, Bitmap.Config.ARGB_8888);
										Canvas canvas = new Canvas(thumb);
										dr.setBounds((WIDTH_THUMB-destWidth)/2,(HEIGHT_THUMB-destHeight)/2, destWidth, destHeight);
										dr.draw(canvas);
										theImage = new BitmapDrawable(getResources(), thumb);
									}

									// The entry is stored even when theImage is null, keyed by the
									// thumbnail URL that getView looks up.
									image_cache.put(key, theImage);

									adapter.notifyDataSetChanged();
								}
							}
						});
					}
				}, new StopSpinnerListener() {

					@Override
					public void stopSpinner() {
					}
				});
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_fragment_layout, container, false);
		
		listView = (ListView) view.findViewById(R.id.listView_Videos);

		if (TheApplication.global.root_config != null) {
			// The subtitle header with textLabel shows only when showSubtitleHeader is "YES", in
			// any case. Any other value or a missing key hides it, and with no root_config the
			// layout's default visibility stays.
			if (TheApplication.global.root_config.getMap().containsKey("playlistOptions.showSubtitleHeader")) {;
			if (TheApplication.global.root_config.get("playlistOptions.showSubtitleHeader").data.equalsIgnoreCase("YES")) {
				view.findViewById(R.id.view_title2).setVisibility(View.VISIBLE);
				PlaylistHeaderTextLabel text = (PlaylistHeaderTextLabel) view.findViewById(R.id.text_label);
				text.setText(textLabel);
			}
			else {
				view.findViewById(R.id.view_title2).setVisibility(View.GONE);
			}
			}
			else {
				view.findViewById(R.id.view_title2).setVisibility(View.GONE);
			}
		}

		loader = ImageLoader.getInstance();

		// When scrolling starts or stops, rows are rebound so they pick up thumbnails cached since
		// they were last drawn.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override public void onScrollStateChanged (AbsListView view, int scrollState) {
				if (adapter != null) adapter.notifyDataSetChanged();
			}
			@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				selected = firstVisibleItem;
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public class VideoAdapter3 extends BaseAdapter {
		private Context context;
		private List <PlaylistItem> videos;
		private ShapeDrawable footerBackground;

		public VideoAdapter3(Context _context, List<PlaylistItem> _videos) {
			context = _context;
			videos = _videos;
			footerBackground = new ShapeDrawable(); 
			// Uses 12 pixel radii for all four corners, x and y.
			float[] radii = { 12, 12, 12, 12, 12, 12, 12, 12 };
			// A roundedThumb of "NO", or no such key, gives square placeholders; any other value
			// gives rounded ones. With no root_config, no shape is set.
			if (TheApplication.global.root_config != null) {
				if (TheApplication.global.root_config.getMap().containsKey("playlistOptions.roundedThumb")) {
					if (TheApplication.global.root_config.get("playlistOptions.roundedThumb").data.equalsIgnoreCase("NO")) {
						footerBackground.setShape(new RectShape());
					}
					else {
						footerBackground.setShape(new RoundRectShape(radii, null, null));		
					}
				}
				else {
					footerBackground.setShape(new RectShape());  
				}
			}
		}

		public int getCount() {
			return videos == null ? 0 : videos.size();
		}
		/**
		 * Rows read items from videos directly, so getItem and getItemId carry no data.
		 */
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;
			// Row views are reused. The ViewHolder stored as the tag saves repeating the
			// findViewById lookups when a row is recycled.
			if (convertView == null) {
				vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_list_row, null);

				holder = new ViewHolder();

				holder.text = (CellTextLabel) vi.findViewById(R.id.textView);
				holder.icon = (ImageView) vi.findViewById(R.id.imageView);
				holder.clip = (ImageView) vi.findViewById(R.id.imageclipicon);

				vi.setTag(holder);
			} else
				holder = (ViewHolder)vi.getTag();

			final PlaylistItem al = videos.get(position);

			String title  = "";
			String thumb_url = "";
			try {
				title = al.getSnippet().getTitle();
				thumb_url = al.getSnippet().getThumbnails().getDefault().getUrl();
			} catch (Exception e) {e.printStackTrace();}

			// Setting all values in listview
			holder.text.setText(title);
			holder.position = position;

			Drawable dr = image_cache.get(thumb_url);
			// A URL with no entry, or one whose stored value is null, counts as not ready.
			if (dr == null) {
				holder.icon.setTag(R.id.busy_flag, this);
				// A recycled row drops the thumbnail of the video it showed before.
				loader.cancelDisplayTask(holder.icon);
				holder.icon.setImageDrawable(null);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					holder.icon.setBackgroundDrawable(footerBackground);
				}
				else {
					holder.icon.setBackground(footerBackground);					
				}
			}
			else {
				// The cached drawable only marks the thumbnail as ready; the image shown is loaded
				// from thumb_url by the loader.
				holder.icon.setTag(R.id.busy_flag, null);
				loader.displayImage(thumb_url, holder.icon);
			}
			holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

			holder.clip.setVisibility(View.VISIBLE);

			final ViewHolder holder1 = holder;
			
			vi.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Hides the clip icon on this recycled row view, but getView makes it
						// visible again the next time the row is bound.
						holder1.clip.setVisibility(View.GONE);
						String videoID = al.getContentDetails().getVideoId();

						try {
							// The vnd.youtube scheme targets an installed YouTube app. When no
							// activity handles it, the ActivityNotFoundException sends the user to
							// the watch page in a browser instead.
							Intent intent = new Intent(Intent.ACTION_VIEW,	Uri.parse("vnd.youtube:" + videoID));
							startActivity(intent);			
						}
						catch (ActivityNotFoundException ex) {
							Intent intent = new Intent(Intent.ACTION_VIEW,	Uri.parse("http://www.youtube.com/watch?v=" + videoID));
							startActivity(intent);							
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "No application found for playing video.", Toast.LENGTH_SHORT).show();
					}
				}
			});

			return vi;
		}
	}

	/**
	 * Holds one row's views; position is recorded on each bind but not read in the code shown.
	 */
	static class ViewHolder   {
		ImageView icon, clip;
		CellTextLabel text;
		int position;	
	}
}
