/*
 * Loads the photos of one online album into a grid and opens a full-screen gallery when one is
 * tapped. onCreate measures the display, reads the album identifiers and a title name from the
 * launching intent, and builds the title bar. It then starts GetImages, which downloads the
 * album's RSS feed off the main thread and parses it with PicasaHandler. That handler fills the
 * application-wide picasaimageurl list, and both the grid's adapter and the click listener read
 * from that same list. The grid gets its adapter only after parsing ends, so taps cannot reach the
 * list before it is filled.
 */
package com.evnolin.project_trojan.Picasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.util.ByteArrayBuilder;
import com.google.android.gms.analytics.HitBuilders;
import com.evnolin.project_trojan.awards.ImageFilter;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.jalrotec.bnp.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PicasaActivity extends Activity {
	Handler handler;
	GridView gridview;
	ImageAdapter imageadapter;
	RelativeLayout relativelayout;
	private RelativeLayout.LayoutParams paramsHome_text;
	int pageno;
	String username, picasaURL,albumid,authkey;
	/**
	 * Static so the GetImages task can show it in onPreExecute and dismiss it in onPostExecute.
	 */
	static ProgressDialog progressDialog;
	int width,height;
	static Thread thread;
	/**
	 * Set in onCreate by exact pixel sizes, checked in the order height 800, height 854, width
	 * 320, height 960, and only the first match is set; a 480x800 screen sets only hdpi. They are
	 * never reset to false here, so a flag set by an earlier instance stays set.
	 */
	public static boolean hdpi = false,mdpi = false,hdpilarge = false,hdpi960 = false;
	static boolean gridpopulated = false;
	/**
	 * titleimage is read later by the download thread and the grid click listener, both of which
	 * run after onCreate has set it.
	 */
	static String buttonImage,titleimage;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
			//For 4.0 and above. Get dimensions of the device
			int version = Build.VERSION.SDK_INT;
			// Both branches give the default display's size in pixels; the else branch uses the
			// older getters for earlier platform versions.
			if(version>=14)
			{
				Display display = this.getWindowManager().getDefaultDisplay();  
				Point size = new Point();
				display.getSize(size);
				width = size.x;
				height = size.y;
			}
			else
			{
				Display display = ((WindowManager) this.getSystemService(
				          Context.WINDOW_SERVICE)).getDefaultDisplay();
				width = display.getWidth();
				height = display.getHeight();
			}
			
			//get the density for low,medium and high resolution devices. 
			if(height==800)
				hdpi=true;
			else if(height==854)
				hdpilarge = true;
			else if(width==320)
				mdpi=true;
			else if(height==960)
				hdpi960 = true;
			setContentView(R.layout.picasa);
			imageadapter = new ImageAdapter(this,this);
			
			// The launching intent must carry extras with a non-null titleimage, because it is
			// lowercased below; missing username, albumid or authkey end up in the feed URL as the
			// text "null".
			Bundle extras = this.getIntent().getExtras();
			titleimage = extras.getString("titleimage");
			pageno = extras.getInt("pageno");
			username = extras.getString("username");
			albumid = extras.getString("albumid");
			authkey = extras.getString("authkey");
			// title bar image
			relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
			RelativeLayout.LayoutParams paramsHome = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// These margins are in pixels and apply only when the title is shown as an image.
			paramsHome.topMargin = 21;
			paramsHome.leftMargin= 14;
									
    		// A title of "Football" gives the resource name "titlebar_football", which is looked
    		// up among the app's drawables; getIdentifier returns 0 when none exists.
    		buttonImage = String.format("titlebar_%s", titleimage.toLowerCase());
	  		int resID = getResources().getIdentifier(buttonImage, "drawable", getPackageName() );
	  		
	  		// A title view is added to the bar only in this branch, when no bundled drawable
	  		// matched.
	  		if(resID == 0)
	  		{
	  			if(resID == 0)
	  			{
	  				// Without a bundled drawable, the image is fetched remotely, on a thread of its
	  				// own since Android refuses network use on the main thread. A null result
	  				// falls back to a single-line, ellipsized text title.
	  				final Bitmap[] title = new Bitmap[1];
	  				Thread download = new Thread(new Runnable() {
	  					public void run() {
	  						title[0] = downloadTitleBarImage2(PicasaActivity.this, titleimage);
	  					}
	  				});
	  				download.start();
	  				// join makes onCreate wait until the download finishes, so title[0] is read
	  				// only after the thread has written it; if the wait is interrupted, the slot
	  				// may still be null and the text title is used.
	  				try { download.join(); } catch (InterruptedException e) { e.printStackTrace(); }
	  				Bitmap bmp_normal = title[0];
	  				if(bmp_normal == null)
	  				{
	  					TextView title_text = new TextView(this);
	  					title_text.setTextAppearance(this, R.style.style_titlebartext);
	  					// The colour comes from the shared application settings instead of the
	  					// text style, so each app configuration can set its own.
	  					title_text.setTextColor(TheApplication.global.title_bar_color);
	  					title_text.setEllipsize(TextUtils.TruncateAt.END);
	  					title_text.setMaxLines(1);
	  					title_text.setText(""+titleimage);
	  					relativelayout.addView(title_text);
					}
	  				else
	  				{
	  					ImageView title_image = new ImageView(this);
	  					title_image.setImageBitmap(bmp_normal);
	  					relativelayout.addView(title_image, paramsHome);
	  				}
	  			}
	  		}
			gridview = (GridView) findViewById(R.id.gridview);
			// The task runs asynchronously; the listener set below only receives taps after
			// onPostExecute has attached the adapter.
			new GetImages().execute();
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
            {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
                {
                    // The grid position indexes the same shared list the adapter shows, and the
                    // stored number, assigned in feed order by the handler, is what the gallery
                    // receives.
                    int number = TheApplication.global.picasaimageurl.get(position).getNumber();
                    Intent intent = new Intent();
                    intent.setClass(PicasaActivity.this, GalleryViewActivity.class); 
                    intent.putExtra("number", number);
                    intent.putExtra("titleimage", titleimage);
                    startActivityForResult(intent, 0); 
                }       
            });
	   }
	
	@Override
	protected void onStart() {
		 // Replacing null with "" keeps the screen name from ending in the text "null".
		 if (TheApplication.global.game_name == null)
			 TheApplication.global.game_name = "";
				  TheApplication.tracker.setScreenName("PicasaActivity: " + TheApplication.global.game_name);
				  TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
			super.onStart();
		 }


	@Override
	protected void onStop() {
		  // Clears the screen name so hits sent after this screen stops are not credited to it.
		  TheApplication.tracker.setScreenName("");		 
		super.onStop();
	}
	
	
	@Override 
	protected void onDestroy()
	{
		super.onDestroy();
	    // Walks the title bar's view tree and releases it, so its drawables do not keep references
	    // to views of a destroyed activity.
	    unbindDrawables(findViewById(R.id.relativelayout));
		System.gc();
		Runtime.getRuntime().gc();
	}
	private void unbindDrawables(View view) 
	{	
	    // Clearing the drawable callback removes the drawable's reference back to its view.
	    if (view.getBackground() != null) 
	    {
	    	view.getBackground().setCallback(null);
	    	
	    }
	    // Children are handled depth first, and the child count is read before anything is
	    // removed, so every child is visited.
	    if (view instanceof ViewGroup) 
	    {
	      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
	      {
	        unbindDrawables(((ViewGroup) view).getChildAt(i));
	      }
	      // removeAllViews is not supported by AdapterView subclasses and throws there; the
	      // exception is swallowed so the walk can still finish.
	      try
	      {
	    	  ((ViewGroup) view).removeAllViews();
	      }
	      catch(Exception e)
	      {
	    	  
	      }
	    }
	  }
	 
	 /**
	  * Downloads and parses the album feed on a worker thread, then attaches the adapter on the UI
	  * thread.
	  */
	 private class GetImages extends AsyncTask<String, Void, String> {
		 protected void onPreExecute() 
		    {
			 	progressDialog = ProgressDialog.show(PicasaActivity.this, "", getResources().getString(R.string.LOADING_INDICATOR_MESSAGE));
		    }
		 
		 protected String doInBackground(String... values) {
			 // With username "u", albumid "a" and authkey "k", this gives the configured host
			 // followed by /data/feed/base/user/u/albumid/a?alt=rss&kind=photo&authkey=k&hl=en_US.
			 String Rssfeed = String.format(getString(R.string.album_feed_host) + "/data/feed/base/user/%s/albumid/%s?alt=rss&kind=photo&authkey=%s&hl=en_US",username,albumid,authkey);
				
			 try 
			 {
				 URL myURL = new URL(Rssfeed);
				 HttpURLConnection http;
				 // HttpsURLConnection extends HttpURLConnection, so both branches leave http
				 // usable in the same way below.
				 if(myURL.getProtocol().toLowerCase().equals("https"))
			        {
				 			HttpsURLConnection https = (HttpsURLConnection) myURL.openConnection(); 
			            	http = https;
			        }
			        else
			        {
			        	http = (HttpURLConnection) myURL.openConnection();
			        }	
				 	SAXParserFactory mySAXParserFactory =  SAXParserFactory.newInstance();
					SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
					// do not resolve external entities from the feed
					myXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					myXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					PicasaHandler myRSSHandler = new PicasaHandler();
					myXMLReader.setContentHandler(myRSSHandler);
					// parse blocks until the whole stream is read, and the handler adds each item
					// to the shared list as it goes.
					InputSource myInputSource = new InputSource(http.getInputStream());
					myXMLReader.parse(myInputSource);
				} 
			 	catch (MalformedURLException e) 
				{
					e.printStackTrace();
				}
				catch (ParserConfigurationException e) 
				{
					e.printStackTrace();
				}
			 	catch (SAXException e) 
				{
					e.printStackTrace();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			// The result is always null, and failures are only printed, so onPostExecute cannot
			// tell success from failure.
			return null;
	    }

		protected void onProgressUpdate(Void... values) 
		{
			
		}
	
		protected void onPostExecute(String result) 
		{
			// The adapter is attached even after a failure; if parsing never began, the list still
			// holds what an earlier parse left, since it is cleared only when a document starts.
			progressDialog.dismiss();
			gridview.setAdapter(imageadapter);
		}	
	 }
	 
	 
	 private class PopulateArray extends AsyncTask<String, Void, String> {
		 protected void onPreExecute() 
		    {
			 	
		    }
		 
		 protected String doInBackground(String... values) {
			 
			URL aURL = null;
			for(int i=0;i<TheApplication.global.picasaimageurl.size();i++)
			{
				try 
				{
					String picasaurl = TheApplication.global.picasaimageurl.get(i).getThumbnailurl();
					aURL = new URL(picasaurl);
					BitmapFactory.decodeStream(aURL.openConnection().getInputStream());
					String picasaurlj = TheApplication.global.picasaimageurl.get(i).getFullsizeurl();
					URL bURL = new URL(picasaurlj);
					BitmapFactory.decodeStream(bURL.openConnection().getInputStream());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
	    }

		protected void onProgressUpdate(Void... values) 
		{
			
		}
	
		protected void onPostExecute(String result) 
		{
			progressDialog.dismiss();
			gridview.setAdapter(imageadapter);
		}	
	 
	 
	 }
	 
	    
	    private static void trustAllHosts() {
		    // Create a trust manager that does not validate certificate chains
		    TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
		            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
		                    return new java.security.cert.X509Certificate[] {};
		            }
		 
		            public void checkClientTrusted(X509Certificate[] chain,
		                            String authType) throws CertificateException {
		            }
		 
		            public void checkServerTrusted(X509Certificate[] chain,
		                            String authType) throws CertificateException {
		            }
		    } };
		 
		    // Install the all-trusting trust manager
		    try {
		            SSLContext sc = SSLContext.getInstance("TLS");
		            sc.init(null, trustAllCerts, new java.security.SecureRandom());
		            HttpsURLConnection
		                            .setDefaultSSLSocketFactory(sc.getSocketFactory());
		    } catch (Exception e) {
		            e.printStackTrace();
		    }
    }
		static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
    	    public boolean verify(String hostname, SSLSession session) {
    	      return true;
    	    }
		};
	    
	    /**
	     * Runs on the worker thread started in onCreate and returns null when any step fails,
	     * which makes the caller show a text title.
	     */
	    public Bitmap downloadTitleBarImage2(Context ctx, String titleimage){
			Bitmap bmp_normal=null;
			try {
				// A configured image base of "B" and a title of "Football" give
				// B/titlebar_football.png.
				String urlstring = String.format("%s/titlebar_%s.png", GlobalConfig.urlforimages, titleimage.toLowerCase());
				System.out.println("urlstring >>"+urlstring);
				
				// With external storage mounted, the image is stored there and decoded from that
				// file; otherwise it is decoded directly from the network stream.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    			{
					// For the example above, the file name is titlebar_football.png, the text
					// after the last slash.
					String fileName = urlstring.substring(urlstring.lastIndexOf("/")+1);
    				if(!isFileExist(fileName))
    				{
    					DownloadFromUrl(urlstring, fileName);
    					// The file is read from a folder named after the file itself, inside the
    					// storage root, because that is where DownloadFromUrl writes it.
    					urlstring = Environment.getExternalStorageDirectory()+"/"+fileName+"/"+fileName;
    				}
    				else
    				{
    					urlstring = Environment.getExternalStorageDirectory()+"/"+fileName+"/"+fileName;
    				}
    				// decodeFile returns null when the file is absent or unreadable, which again
    				// leads to the text title.
    				bmp_normal = BitmapFactory.decodeFile(urlstring);
    			}
				else
				{
					URL aURL = new URL(urlstring);
					bmp_normal  = BitmapFactory.decodeStream(aURL.openConnection().getInputStream());
				}
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bmp_normal;		
		}
	    
	    /**
	     * Names the storage folder that isFileExist searches. The fileName parameter of
	     * DownloadFromUrl hides this field inside that method.
	     */
	    private String fileName = "PTGameday";

	
	 /**
	  * Returns true when the folder holds at least one file accepted by ImageFilter for the given
	  * name. If the folder is missing, listFiles returns null, and the resulting exception is
	  * caught and turned into false.
	  */
	 public boolean isFileExist(String name)
	  {
		  String[] mFiles;
		  int i;
		  try{
			  File attachments = new File(Environment.getExternalStorageDirectory() + "/"+fileName);
			  File[] imagelist = attachments.listFiles( new ImageFilter(name));
			  mFiles = new String[imagelist.length];
			  for(i = 0; i < imagelist.length; i++)
			  {
				mFiles[i] = imagelist[i].getAbsolutePath();
			  }
		  }
		  catch(Exception e)
		  {
			  e.getMessage();
			  mFiles = new String[0];
		  }	  
		  return(mFiles.length > 0) ? true: false;
	}
	  
	 
	 /**
	  * Creates the folder storage-root/fileName, reads the whole response into memory byte by
	  * byte, and only then writes it to a file of the same name inside that folder.
	  */
	 public void DownloadFromUrl(String DownloadUrl,String fileName) {
		 
         try {
                 File root = android.os.Environment.getExternalStorageDirectory();                
                 File dir = new File (root.getAbsolutePath() + "/"+fileName);
                 if(!dir.exists() && dir != null)
                 {
                         dir.mkdirs();
                 }
                
                 URL url = new URL(DownloadUrl);
                 File file = new File(dir, fileName);

				/* Open a connection to that URL. */
                 URLConnection ucon = url.openConnection();

                 /*
                  * Define InputStreams to read from the URLConnection.
                  */
                 InputStream is = ucon.getInputStream();
                 BufferedInputStream bis = new BufferedInputStream(is);
                 ByteArrayBuilder bao = new ByteArrayBuilder();
                
                 // read bytes (and store them) until there is nothing more to read(-1)
                 int current = 0;
                 // read returns -1 only at the end of the stream, so the loop collects the whole
                 // body.
                 while ((current = bis.read()) != -1)
                 {
                         bao.append((byte) current);
                 }
               
                 // The output file is created only after the full read, so an IOException during
                 // the download leaves no new file, while one during the write can leave a partial
                 // file.
                 FileOutputStream fos = new FileOutputStream(file);
                 fos.write(bao.toByteArray());
                 fos.flush();
                 fos.close();
         } catch (IOException e) {
                 e.printStackTrace();
         }

 }

}
