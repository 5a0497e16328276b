/*
 * Returns a bitmap for an image URL and keeps a copy as a file named by img_name in a Temp folder
 * beside the app's files directory. If that file exists it is decoded at once. Otherwise a worker
 * thread streams the URL into the file, the caller blocks on join, and the file is then decoded. A
 * failed download deletes the partial file, so a later call with the same name downloads again.
 */
package com.evnolin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
	

	  
	   String image_URL;
		String StorageDirectory;
		Bitmap bm;

	
		   public  Bitmap load_image(String ImageUrl, Context context, String img_name) {
		      
			 Bitmap myBitmap=null;     
			   // getParent() of the files directory is the app's private data directory; the
			   // trailing slash lets the path be joined by plain concatenation.
			   String dirPath = context.getFilesDir().getParent() + "/";
		      
			   File dir = new File(dirPath);
			   if(dir!=null && !dir.exists())
			   {
			   dir.mkdir();
			   }
		      
			   File Imagedirectory = new File(dirPath, "Temp");
			   if(Imagedirectory!=null && !Imagedirectory.exists())
			   {
			   Imagedirectory.mkdir();
			   }
		   
			   // The cached file is found by img_name alone, so two URLs passed with the same name
			   // share one file, and the second call returns the first image.
			   File file = new File(Imagedirectory.getPath() + "/" + img_name);
		   if (file.exists()) {

		   try {
		   FileInputStream fileinputstream = new FileInputStream(file);
			    // These decode options apply only to cached reads; a fresh download is decoded
			    // with default options further down.
			    BitmapFactory.Options bfOptions=new BitmapFactory.Options();
			    bfOptions.inDither=false;                 
			    bfOptions.inPurgeable=true;               
			    bfOptions.inInputShareable=true;          
			    // A 32 KB scratch buffer for the decoder instead of one it would allocate itself.
			    bfOptions.inTempStorage=new byte[32 * 1024]; 

		   myBitmap = BitmapFactory.decodeStream(fileinputstream, null, bfOptions);
		   fileinputstream.close();

		} catch (Exception e) {
		e.printStackTrace();
		}

		   } else {
		    // The download runs on a thread of its own, since Android refuses network use on the
		    // main thread, where the lists call this; the caller still waits for the file.
		    Thread download = new Thread(new Runnable() {
		    public void run() {
		    InputStream is = null;
		    FileOutputStream fos = null;
		    try {
		              URL url = new URL(ImageUrl);

	            HttpURLConnection conn= (HttpURLConnection)url.openConnection();
	            is = conn.getInputStream();

	            fos = new FileOutputStream(file);
		              int totalSize = 0;
		              byte[] buffer = new byte[1024];
		              int bufferLength = 0;

		              // read returns -1 at end of stream, which ends the loop; each chunk of up to
		              // 1024 bytes is appended to the cache file.
		              while ((bufferLength = is.read(buffer)) > 0) {
		              fos.write(buffer, 0, bufferLength);
		              totalSize += bufferLength;
		              }

		   } catch (Exception e) {
		   e.printStackTrace();
		   // The stream is closed before the delete, and fos is nulled so the finally block does
		   // not close it a second time.
		   if (fos != null) try { fos.close(); fos = null; } catch (Exception ce) {}
		   file.delete();
		   } finally {
		   if (fos != null) try { fos.close(); } catch (Exception ce) {}
		   if (is != null) try { is.close(); } catch (Exception ce) {}
		   }
		    }
		    });
		    download.start();
		    // An interrupted wait only prints a trace; the decode below still runs on whatever is
		    // on disk.
		    try { download.join(); } catch (InterruptedException e) { e.printStackTrace(); }
		   try {
		    FileInputStream fileinputstream = new FileInputStream(file);
		    // If the download failed and the file was deleted, opening it throws, the catch prints
		    // it, and null is returned.
		    myBitmap = BitmapFactory.decodeStream(fileinputstream);
		    fileinputstream.close();
		   } catch (Exception e) {
				  
			   
			   e.printStackTrace();
		   }

		   }

		   return myBitmap;
		   }
	
	
}
