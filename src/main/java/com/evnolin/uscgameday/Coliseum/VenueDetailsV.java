/*
 * Fragment that shows the details of one venue location from its argument bundle: title, optional
 * snippet, address and phone number. onCreateView inflates the layout and stores the arguments in
 * extras. setReferences then fills the labels, and setData configures the shared title bar and the
 * home or back button through NativeHelper. Tapping the phone number checks the CALL_PHONE
 * permission and either shows a confirm dialog or requests the permission;
 * onRequestPermissionsResult reopens the dialog with the stored number once it is granted. onStop
 * makes the title text visible again if setData hid it.
 */
package com.evnolin.uscgameday.Coliseum;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.ColiseumPOIDescriptionLabel;
import com.evnolin.uscgameday.css.ColiseumPOITitleLabel;
import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

public class VenueDetailsV extends BaseFragment {
    private View parentView;
    /**
     * Set in onCreateView before setReferences runs, because setReferences and
     * onRequestPermissionsResult read every value from it.
     */
    private Bundle extras;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.venue_loc_details, container, false);
        // Must come before setReferences, which reads extras rather than taking the bundle as a
        // parameter.
        extras = getArguments();
        NativeHelper.getInstance().setTitleBar();
        setReferences(parentView);
        setData(getArguments());

        return parentView;
    }

    private void setData(Bundle argument) {

		int detail_color = PListParser.stringToColor ( TheApplication.global.getRoot_config ( getActivity() ).get("colors.detail").data);
		int order = extras.getInt("order");
        boolean isHome = argument.getBoolean("isHome", false);
        NativeHelper.lockUnlockDrawer(getActivity(), argument);
        // In carousel mode the whole banner and title bar are hidden; otherwise only the title
        // text is hidden, and onStop restores that text.
        if (GlobalConfig.isCarouselMenu) {
            NativeHelper.getTitle_banner().setVisibility(View.GONE);
            NativeHelper.getTitleBarView().setVisibility(View.GONE);
        } else {
            NativeHelper.getTitleText().setVisibility(View.GONE);
        }
        // Screens opened as home get a home-button handler, all others a back handler; the
        // visibility of both buttons is then set from the same bundle.
        if (extras.getBoolean("isHome", false)) {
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
        NativeHelper.setHomeBackBtnVisibility(null, null, extras);
    }

    private void setReferences(View parentView) {

        //TITLE
        ColiseumPOITitleLabel tv = (ColiseumPOITitleLabel) parentView.findViewById(R.id.loc_title);
        tv.setText(extras.getString("loc_title"));
        // The separator takes the title label's current text colour, so it always matches whatever
        // colour that label style applies.
        parentView.findViewById(R.id.v_separator).setBackgroundColor(tv.getCurrentTextColor());

//SNIPPET
        ColiseumPOIDescriptionLabel tv_des = (ColiseumPOIDescriptionLabel) parentView.findViewById(R.id.loc_snippet);
        String snippet = extras.getString("loc_snippet");
        // Only a missing key hides the snippet; an empty string is still set and leaves the label
        // visible.
        if (snippet != null) {

            tv_des.setText(snippet);

        } else {
            tv_des.setVisibility(View.GONE);
        }

//ADDRESS
        final String address_str = extras.getString("loc_address");

        // A null or empty address hides the whole address row, not just the label.
        if (address_str != null && !address_str.equalsIgnoreCase("")) {
            ColiseumPOIDescriptionLabel tv_add = (ColiseumPOIDescriptionLabel) parentView.findViewById(R.id.loc_address);
            tv_add.setText(address_str);
        } else {
            parentView.findViewById(R.id.ll_address).setVisibility(View.GONE);
        }


        int title_color = PListParser.stringToColor(TheApplication.global.getRoot_config(getActivity()).get("colors.title").data);

        LinearLayout llPhone = (LinearLayout) parentView.findViewById(R.id.ll_phone);

        ColiseumPOIDescriptionLabel tvPhone = (ColiseumPOIDescriptionLabel) llPhone.findViewById(R.id.tv_phone);
        // Only a null number hides the phone row; an empty string is still shown and stays
        // tappable.
        final String phone_str = extras.getString("loc_phone");
        if (phone_str != null) {
            tvPhone.setText(phone_str);
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // With permission already held the confirm dialog opens at once; otherwise
                        // the dialog opens later from onRequestPermissionsResult when the request
                        // is granted.
                        if (NativeHelper.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
                            showCallPop(phone_str);
                        } else {
                            // Uses the fragment's requestPermissions, so the answer is delivered
                            // to this fragment's onRequestPermissionsResult under the same request
                            // code.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, Constants.PERMISSION_CALL_PHONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else
            llPhone.setVisibility(View.GONE);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.PERMISSION_CALL_PHONE: {
                // An empty grantResults array, which Android returns when the request is
                // interrupted, falls into the denied branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The number is read again from extras, since the click listener's local copy
                    // is not reachable here.
                    showCallPop(extras.getString("loc_phone"));
                } else {
                    Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void makeCall(String phone_str) {
        // ACTION_CALL dials immediately without a dialer screen, which is why CALL_PHONE is
        // required; the number is appended unencoded after "tel:".
        Intent myIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + phone_str));
        startActivityForResult(myIntent, 0);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Undoes the title-text hiding done in setData for the non-carousel case, so the next
        // screen shows its title.
        if (NativeHelper.getTitleText().getVisibility() == View.GONE) {
            NativeHelper.getTitleText().setVisibility(View.VISIBLE);
        }
    }

    private void showCallPop(final String phoneNumber)

    {
        // The dialog is not cancelable, so only Call or Cancel can close it; Call dismisses it
        // first and then dials.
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
