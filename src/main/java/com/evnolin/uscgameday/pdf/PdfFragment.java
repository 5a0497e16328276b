/*
 * Shows a downloaded PDF inside a fragment and sets up the shared title bar around it.
 * onCreateView runs setDefaults first: it may drop a WebViewFragment entry from the back stack,
 * binds the PDFView, sets the title, and hooks the home and back buttons through NativeHelper.
 * Only then does setData load the file. The file is found by a case-insensitive name match in a
 * pdfDownloads folder, either in external storage or in app-private files, as the arguments
 * choose. onClickBack steps back inside the document before it pops fragments.
 */
package com.evnolin.uscgameday.pdf;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorririx.Logs.Logger;
import com.joanzapata.pdfview.PDFView;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.jalrotec.bnp.R;

import java.io.File;

public class PdfFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = PdfFragment.class.getSimpleName();
    private PDFView pdfView;

    public static PdfFragment newInstance(final Bundle bundle) {
	PdfFragment pdfFragment = new PdfFragment();
	pdfFragment.setArguments(bundle);
	return pdfFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.activity_pdfactivity, container, false);
	// setDefaults must run before setData because it assigns pdfView, which setPdf uses as soon as
	// a file is found.
	setDefaults(view);
	setData();
	return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
    }

    private void setData() {
	setPdf();
    }

    private void setNavigationButtons(final Bundle extras, final View parentView) {

	parentView.findViewById(R.id.view_header).setVisibility(View.GONE);
	NativeHelper.getInstance().setTitleBar();
	NativeHelper.lockUnlockDrawer(getActivity(), extras);
	// A carousel menu hides both the banner and the title bar, so no title is set. Otherwise a
	// non-empty titleimage replaces the title.
	if (getArguments().getBoolean("hasCarouselMenu")) {
	    NativeHelper.getTitle_banner().setVisibility(View.GONE);
	    NativeHelper.getTitleBarView().setVisibility(View.GONE);
	} else if (!TextUtils.isEmpty(getArguments().getString("titleimage"))) {
	    ((TitleBarBaseActivity) getActivity()).setTitleName(getArguments().getString("titleimage"));
	}
	NativeHelper.setHomeBackBtnVisibility(null, null, getArguments());
	((TitleBarBaseActivity) getActivity()).className = getClass().getName();
	//Set home button's onClick method
	NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
	    }

	});

	// Set back button's onClick method
	NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		getActivity().onBackPressed();
	    }

	});

    }

    /**
     * Looks up a downloaded pdf by name, ignoring case, in internal or external storage.
     */
    private File getFileFromFileName(final String fileName, final boolean externalLocation) {
	final String path;
	if (externalLocation) {
	    path = Environment.getExternalStorageDirectory().toString() + "/pdfDownloads";
	} else {
	    path = getActivity().getApplicationContext().getFileStreamPath("pdfDownloads").getPath();
	}
	Log.d("Log pdf File path", "Path: " + path);
	File f = new File(path);
	// listFiles returns null when the folder is missing or is not a directory, so an absent
	// download folder yields null rather than an exception.
	final File[] file = f.listFiles();
	if (file == null) {
	    return null;
	}
	for (File file1 : file) {
	    // Both names are lower-cased, so a request for Guide.PDF matches guide.pdf. Directories
	    // are skipped, and the first match in listing order wins.
	    if (file1.isFile() && file1.getName().toLowerCase().equals(fileName.toLowerCase())) {
		return file1;
	    }
	}

	return null;
    }

    private void setPdf() {
	final String name = getArguments().getString("android.pdf");
	// Bundle.getBoolean gives false for an absent key, so app-private storage is the default.
	final boolean externalLocation = getArguments().getBoolean("storageLocationExternal");
	final File file = getFileFromFileName(name, externalLocation);
	if (file != null && file.isFile()) {
	    pdfView.fromFile(file)
		    .enableSwipe(true)
		    .load();
	} else {
	    // A missing file leaves the view empty and is only logged.
	    Logger.logE("Log pdf file", " pdf file not found or null");
	}
    }

    private void setDefaults(View parentView) {
	int totolaStack = getActivity().getSupportFragmentManager().getBackStackEntryCount();
	// Looks at the entry just below the top. With three entries [Home, WebViewFragment, X], index
	// 1 matches, and POP_BACK_STACK_INCLUSIVE removes WebViewFragment and everything above it.
	// With fewer than two entries the index check skips this.
	if (totolaStack - 2 >= 0 && WebViewFragment.class.getSimpleName().equalsIgnoreCase(getActivity().getSupportFragmentManager().getBackStackEntryAt(totolaStack - 2).getName())) {
	    getActivity().getSupportFragmentManager().popBackStack(WebViewFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	pdfView = (PDFView) parentView.findViewById(R.id.pdfview);
	String titleName = getArguments().getString("titleimage");
	// Falls back to the fixed title when titleimage is missing or empty.
	if (!TextUtils.isEmpty(titleName))
	    ((TitleBarBaseActivity) getActivity()).setTitleName(getArguments().getString("titleimage"));
	else
	    ((TitleBarBaseActivity) getActivity()).setTitleName("Pdf Viewer");
	setNavigationButtons(getArguments(), parentView);
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	    case R.id.button_back:
		onClickBack();
		break;
	    default:
		break;
	}
    }

    /**
     * Returns true only when the activity is usable, the PDF is on its first page and the back
     * stack is empty, which means nothing was popped here. Every other path returns false.
     */
    public boolean onClickBack() {
	boolean result = false;
	if (getActivity() == null) {
	    Logger.logE(TAG, "getactivity() null onClickBack");
	} else if (getActivity().isFinishing()) {
	    Logger.logE(TAG, "getactivity() finishing recovered onClickBack");
	} else {
	    // Activity.isDestroyed exists only from API 17, which is above JELLY_BEAN, hence the
	    // version guard.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
		Logger.logE(TAG, "getactivity() destroyed recovered onClickBack");
		if (getActivity().isDestroyed()) {
		    return result;
		}
	    }
	    pdfView.resetZoomWithAnimation();
	    // On a later page, back resets the zoom and jumps to page 1 instead of leaving the screen.
	    if (pdfView.getCurrentPage() > 0) {
		pdfView.jumpTo(1);
	    } else {
		int totalStack = getActivity().getSupportFragmentManager().getBackStackEntryCount();
		if (totalStack > 0) {
		    // Same rule as in setDefaults: a WebViewFragment directly below the top is popped
		    // along with everything above it. Otherwise only the top entry is removed.
		    if (totalStack >= 2 && WebViewFragment.class.getSimpleName().equalsIgnoreCase(getActivity().getSupportFragmentManager().getBackStackEntryAt(totalStack - 2).getName())) {
			getActivity().getSupportFragmentManager().popBackStack(WebViewFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		    } else {
			getActivity().getSupportFragmentManager().popBackStack();
		    }
		} else {
		    result = true;
		}
	    }
	}
	return result;
    }
}
