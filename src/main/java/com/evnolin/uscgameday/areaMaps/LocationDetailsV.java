/*
 * Shows the details of one map location in a fragment, taking every value from the argument
 * bundle: title, description, address, phone and website. Tapping the address opens a geo URI in a
 * map app. Tapping the phone checks the call permission and asks for confirmation before dialing.
 * Tapping the website opens it in an in-app web view fragment, and the share button sends a text
 * with a maps link. onCreateView stores the arguments in extras before setReferences fills the
 * views from them, then setData sets up the shared title bar and the home or back button through
 * NativeHelper; onStop undoes the title-text hiding.
 */
package com.evnolin.uscgameday.areaMaps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.ColiseumPOIDescriptionLabel;
import com.evnolin.uscgameday.css.ColiseumPOITitleLabel;
import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.jalrotec.bnp.R;

public class LocationDetailsV extends BaseFragment {
    /**
     * Argument bundle kept for the click listeners and for onRequestPermissionsResult, which read
     * location fields from it after onCreateView returns.
     */
    Bundle extras;
    private boolean isHome;
    private View parentView;
    private int order;
    private String titleimage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.map_loc_details, container, false);
        // Must be assigned before setReferences runs, because setReferences reads every field from
        // extras.
        extras = getArguments();

        NativeHelper.getInstance().setTitleBar();

        setReferences(parentView);
        // Passes the same arguments bundle that extras holds, so setData can read from either one.
        setData(getArguments());
        return parentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setData(Bundle argument) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isHome = argument.getBoolean("isHome", false);
        order = extras.getInt("order");
        titleimage = argument.getString("titleimage");
        // The drawer lock state is decided by NativeHelper from the arguments.
        NativeHelper.lockUnlockDrawer(getActivity(), argument);
        // With the carousel menu, the banner and the whole title bar are hidden; otherwise only
        // the title text is hidden, and onStop makes it visible again.
        if (GlobalConfig.isCarouselMenu) {
            NativeHelper.getTitle_banner().setVisibility(View.GONE);
            NativeHelper.getTitleBarView().setVisibility(View.GONE);
        } else {
            NativeHelper.getTitleText().setVisibility(View.GONE);
        }

        // isHome is read again from extras, with false when the key is absent; true wires the home
        // button, false wires the back button.
        if (isHome = extras.getBoolean("isHome", false)) {
            NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NativeHelper.handleHomeClick(LocationDetailsV.this.getArguments(), getActivity(), LocationDetailsV.this.parentView);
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
        // NativeHelper decides which of the home and back buttons is visible from the extras.
        NativeHelper.setHomeBackBtnVisibility(null, null, extras);
    }

    private void setReferences(View parentView) {

        ColiseumPOITitleLabel tv = (ColiseumPOITitleLabel) parentView.findViewById(R.id.loc_title);
        tv.setText(extras.getString("loc_title"));

        ColiseumPOIDescriptionLabel tv_des = (ColiseumPOIDescriptionLabel) parentView.findViewById(R.id.loc_snippet);
        final String str = extras.getString("loc_snippet");
        // isEmpty is true for both null and "", so the description view is removed in either case.
        if (!TextUtils.isEmpty(str)) {
            tv_des.setText(str);
        } else {
            tv_des.setVisibility(View.GONE);
        }

        // The separator takes the title's current text color so the two always match.
        parentView.findViewById(R.id.v_separator).setBackgroundColor(tv.getCurrentTextColor());

        // The share button is wired further down but made INVISIBLE when there is no address;
        // INVISIBLE keeps its space in the layout, unlike GONE.
        final ImageButton ibtn = (ImageButton) parentView.findViewById(R.id.button_findme);

        String address_str = extras.getString("loc_address");
        // The address row is shown only when the address is non-null and not empty; otherwise the
        // row is removed and the share button hidden.
        if (address_str != null && !address_str.equalsIgnoreCase("")) {
            ColiseumPOIDescriptionLabel tv_add = (ColiseumPOIDescriptionLabel) parentView.findViewById(R.id.loc_address);
            tv_add.setText(address_str);
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        // With a title the map app gets a labeled query: latitude "34.01",
                        // longitude "-118.28" and title "Coliseum" give
                        // "geo:0,0?q=34.01,-118.28(Coliseum)". Without a title it gets the plain
                        // position "geo:34.01,-118.28".
                        if (extras.getString("loc_title") != null) {
                            intent.setData(Uri.parse("geo:0,0?q=" + extras.getString("loc_latitude") + "," + extras.getString("loc_longitude")
                                    + "(" + extras.getString("loc_title") + ")"));
                        } else {
                            intent.setData(Uri.parse("geo:" + extras.getString("loc_latitude") + "," + extras.getString("loc_longitude")));
                        }
                        // If no installed app handles the intent, ActivityNotFoundException is
                        // thrown, and the catch only logs it.
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            parentView.findViewById(R.id.ll_address).setVisibility(View.GONE);
            ibtn.setVisibility(View.INVISIBLE);
        }
        LinearLayout llPhone = (LinearLayout) parentView.findViewById(R.id.ll_phone);
        ColiseumPOIDescriptionLabel tvPhone = (ColiseumPOIDescriptionLabel) llPhone.findViewById(R.id.loc_phone);
        final String phone_str = extras.getString("loc_phone");
        // Only a null phone removes the row; an empty string still shows it and stays clickable.
        if (phone_str != null) {
            tvPhone.setText(phone_str);
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // If the permission is already held, the confirmation dialog opens at
                        // once. Otherwise a permission request goes out, and
                        // onRequestPermissionsResult opens the dialog once it is granted.
                        if (NativeHelper.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
                            showCallPop(phone_str);
                        } else {
                            // Calling the fragment's own requestPermissions sends the result to
                            // this fragment's onRequestPermissionsResult, under
                            // Constants.PERMISSION_CALL_PHONE.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, Constants.PERMISSION_CALL_PHONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            llPhone.setVisibility(View.GONE);
        }

        LinearLayout llWebiste = (LinearLayout) parentView.findViewById(R.id.ll_website);
        ColiseumPOIDescriptionLabel tvWebsite = (ColiseumPOIDescriptionLabel) llWebiste.findViewById(R.id.loc_website);
        final String web_str = extras.getString("loc_website");
        if (web_str != null) {
            tvWebsite.setText(web_str);
            tvWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a web view fragment for web_str, and changeFragment then swaps it
                    // into the activity.
                    Fragment fragment = TheApplication.global.openWebView("", null, getActivity(), false, true, 0, "nobar", false, web_str);
                    TheApplication.global.changeFragment(fragment, getActivity(), false, 0);
                }
            });
        } else {
            llWebiste.setVisibility(View.GONE);
        }

        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Find my location at USC Gameday");
                    // The body holds a maps link built from the stored coordinate strings, then
                    // the Android app URL taken from the root config under "appurl.android".
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Find my location>>" +
                            "\nhttp://maps.google.com/maps?q=loc:" + extras.getString("loc_latitude") + "," + extras.getString("loc_longitude") +
                            "\nI'm using the USC Gameday App>>" +
                            "\n" + TheApplication.global.getRoot_config(getActivity()).getData("appurl.android"));
                    sharingIntent.setType("text/plain");
                    startActivityForResult(sharingIntent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the CALL_PHONE request code is handled. The number is read again from extras, because
     * the listener's local copy is out of scope here. A grant opens the call dialog; a denial or a
     * cancelled request (empty arrays) shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case Constants.PERMISSION_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCallPop(extras.getString("loc_phone"));
                } else {
                    Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * ACTION_CALL dials right away and needs CALL_PHONE. It is reached only from the dialog's Call
     * button, after the permission check.
     */
    private void makeCall(String phone_str) {
        Intent myIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_str));
        startActivityForResult(myIntent, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the title text that setData hid in the non-carousel layout, so the next screen
        // shows its title.
        if (NativeHelper.getTitleText().getVisibility() == View.GONE) {
            NativeHelper.getTitleText().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Confirmation dialog showing the number. It is not cancelable, so only Call (which dismisses
     * and then dials) or Cancel closes it.
     */
    private void showCallPop(final String phoneNumber) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.myDialog);

// set dialog message
        alertDialogBuilder
                .setMessage(phoneNumber)
                .setCancelable(false)
                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        makeCall(phoneNumber);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

// create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

// show it
        alertDialog.show();
    }
}
