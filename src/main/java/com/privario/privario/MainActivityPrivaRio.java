/*
 * The fragment inflates its layout, sets up the shared title bar from its arguments, and keeps its
 * hosting activity in an application-wide list until the fragment is destroyed. The camera button
 * checks the camera permission first. If the permission is missing it asks for it, and
 * onRequestPermissionsResult resumes the capture once it is granted. The library button opens a
 * chooser for picking an image. Both routes come back through onActivityResult, where request code
 * 1001 or 1002 decides which extras go with the returned Uri to PrivaRioNewActivity.
 */
package com.privario.privario;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.jalrotec.bnp.R;

/**
 * Photo booth entry screen. It offers camera capture or a gallery pick and forwards the chosen
 * image to PrivaRioNewActivity.
 */
public class MainActivityPrivaRio extends BaseFragment {

    private View parentView;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult. It is
     * separate from the activity-result codes 1001 and 1002, which arrive through a different
     * callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Read from the arguments, and decides whether the title bar's home button or back button gets
     * a listener.
     */
    private boolean isHome;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field so the home-click handler and the button lookups in onActivityCreated
        // can reach the root view.
        parentView = inflater.inflate(R.layout.activity_main, container, false);
        NativeHelper.getInstance().setTitleBar();
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every argument read in this method needs getArguments() to be non-null. With a carousel
        // menu the title bar is hidden; otherwise its title comes from the "titleimage" argument.
        if (getArguments().getBoolean("hasCarouselMenu")) {
            NativeHelper.getTitleBarView().setVisibility(View.GONE);
        } else {
            ((TitleBarBaseActivity) getActivity()).setTitleName(getArguments().getString("titleimage"));
        }
        titleName = getArguments().getString("titleimage");
        // The contains check stops the same activity from being added twice if onActivityCreated
        // runs again.
        if (!TheApplication.global.privarioActivityList.contains(getActivity())) {
            TheApplication.global.privarioActivityList.add(getActivity());
        }
        // Defaults to false when the argument is missing, so in that case the back button is the
        // one wired.
        isHome = getArguments().getBoolean("isHome", false);
        NativeHelper.lockUnlockDrawer(getActivity(), getArguments());
        if (isHome) {
            NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
                }
            });
        } else {
            NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleBackClick(getActivity());


                }
            });
        }
        // Runs after the listeners are attached, and visibility here depends only on the
        // arguments.
        NativeHelper.setHomeBackBtnVisibility(null, null, getArguments());


        parentView.findViewById(R.id.btnPhotoLibrary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoLibraryClick(v);
            }
        });


        parentView.findViewById(R.id.btnTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture starts straight away only when the permission is already held; otherwise
                // the permission callback carries the flow on.
                if (!checkPermission()) {
                    requestPermission();
                } else {
                    takePhotoClick();
                }
            }
        });


    }

    private void requestPermission() {

        // Calling the fragment's requestPermissions sends the answer to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as after a cancelled prompt, counts as denied.
                boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted) {
                    takePhotoClick();
                } else {
                    Toast.makeText(getActivity(), "Permission Denied , You cannot access camera", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        return result == PackageManager.PERMISSION_GRANTED;

    }

    public void takePhotoClick() {
        // Capture is handled by CameraNewActivity, and its result comes back to onActivityResult
        // under code 1001.
        Intent imageTaker = new Intent(getActivity(),CameraNewActivity.class);
        imageTaker.putExtra("isHome",false);
        startActivityForResult(imageTaker,1001);
    }





    private void photoLibraryClick(View v) {
        // Picks from the shared external image store, limited to image MIME types. The chooser
        // lets the user choose the app, and the result returns under code 1002.
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), 1002);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list holds the hosting activity, added in onActivityCreated
        if (TheApplication.global.privarioActivityList.contains(getActivity())) {
            TheApplication.global.privarioActivityList.remove(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent privaRioIntent;
        switch (requestCode) {
            case 1001: // Take photo request code
                // A cancelled or failed result falls through without navigating anywhere.
                if (getActivity().RESULT_OK == resultCode) {
                    privaRioIntent = new Intent(getActivity(), PrivaRioNewActivity.class);
                    privaRioIntent.setData(data.getData());
                    // "change_action" tells PrivaRioNewActivity which source the image came from;
                    // only the camera route also sets "take" to true.
                    privaRioIntent.putExtra("change_action", 1001);
                    privaRioIntent.putExtra("take", true);
                    privaRioIntent.putExtra("isHome", false);
                    startActivity(privaRioIntent);

                }
                break;
            case 1002: // Photo library request code
                if (getActivity().RESULT_OK == resultCode) {
                    // The picked image's content Uri is passed on unchanged as the intent data.
                    Uri dataUri = data.getData();
                    privaRioIntent = new Intent(getActivity(), PrivaRioNewActivity.class);
                    privaRioIntent.setData(dataUri);
                    privaRioIntent.putExtra("change_action", 1002);
                    privaRioIntent.putExtra("isHome", false);
                    startActivity(privaRioIntent);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
