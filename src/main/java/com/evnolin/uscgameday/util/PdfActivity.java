/*
 * Full-screen activity that shows a PDF saved by CommonMethod.getPdfFragment. It reads the file
 * name and storage flag from the intent, finds the file in pdfDownloads on external storage or in
 * the app's files folder, and loads it with swiping enabled. The title bar takes its font from the
 * config. Back returns to the first page before leaving, and on leaving it notifies the running
 * HomeScreenActivity2.
 */
package com.evnolin.uscgameday.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.joanzapata.pdfview.PDFView;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarText;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.HomeButton;
import com.jalrotec.bnp.R;

import java.io.File;

public class PdfActivity extends Activity implements View.OnClickListener {

    private PDFView pdfView;
    private HomeButton hbBackButton;
    private TitleBarText text_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String nameOfPdfFile = getIntent().getStringExtra("android.pdf");
        // Without the extra, the app's private files folder is searched.
        boolean storageLocationExternal = getIntent().getBooleanExtra("storageLocationExternal", false);
        setContentView(R.layout.activity_pdfactivity);
        pdfView = (PDFView) findViewById(R.id.pdfview);
        // Runs after setContentView because it looks up views in that layout.
        setDefaults();
        setPdf(nameOfPdfFile, pdfView, storageLocationExternal);

    }

    private void setDefaults() {
        NativeHelper.getInstance().setStatusBarColor(this, PlistHelper.primaryColor);
        hbBackButton = (HomeButton) findViewById(R.id.button_back);
        text_title = (TitleBarText) findViewById(R.id.text_title);
        hbBackButton.setOnClickListener(this);
        text_title.setText("Pdf Viewer");
        if (text_title != null) {
            if (TheApplication.global != null) {
                if (TheApplication.global.root_config != null) {
                    if (TheApplication.global.root_config.get("fonts.titlebar.font-bold") != null) {
                        String fontMenu = TheApplication.global.root_config.get("fonts.titlebar.font-bold").data;
                        text_title.setTypeface(CommonMethod.getTypeFace(this, fontMenu));
                    }
                }
            }
        }
    }

    /**
     * When no matching file is found, nothing is loaded and only an error is logged.
     */
    private void setPdf(String nameOfPdfFile, PDFView pdfView, boolean storageLocationExternal) {
        File file = getFileFromFileName(nameOfPdfFile, storageLocationExternal);
        if (file != null && file.isFile()) {
            pdfView.fromFile(file)
                    .enableSwipe(true)
                    .load();
        } else

        {
            Logger.logE("Log pdf file", " pdf file not found or null");
        }

    }

    /**
     * Lists the folder and compares names ignoring case, so a request for "ANDROID.PDF" matches
     * "android.pdf". Returns null when the folder does not exist, because listFiles then gives
     * null.
     */
    private File getFileFromFileName(String nameOfPdfFile, boolean storageLocationExternal) {
        String path = "";
        if (storageLocationExternal) {
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            path = extStorageDirectory + "/" + "pdfDownloads";
        } else {
            path = getApplicationContext().getFileStreamPath("pdfDownloads").getPath();
        }

        Log.d("Log pdf File path", "Path: " + path);
        File f = new File(path);
        File file[] = f.listFiles();
        if (file == null) return null;
        for (File aFile : file) {
            if (aFile.isFile()) {
                if (aFile.getName().toLowerCase().equals(nameOfPdfFile.toLowerCase())) {
                    return aFile;
                }
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the title-bar back button both end up here.
        onClickBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    private void onClickBack() {
        pdfView.resetZoomWithAnimation();
        // When getCurrentPage is above zero, back calls jumpTo(1) and stays on this screen; only
        // at page index 0 does it leave.
        if (pdfView.getCurrentPage() > 0) {
            pdfView.jumpTo(1);
        } else {
            // The home screen is notified only when its instance exists and is not finishing.
            if (HomeScreenActivity2.getInstance() != null && !HomeScreenActivity2.getInstance().isFinishing()) {
                HomeScreenActivity2.getInstance().whileReturingFromPdfScreen();
            }
            finish();
        }
    }
}
