/*
 * Builds a sign-up form from the "loginScreen.profileForm" configuration and either creates an
 * email and password account with Firebase Auth or, with the "isProfileEdit" extra, fills the form
 * from user_profiles/<uid> and saves edits back. setupview lays out one EditText per configured
 * field, tagged with its config entry and required flag and kept in editTextArr in display order,
 * which both validators walk. Saving runs checkForm and account creation for new users, then
 * updateProfile, which writes the field map, uploads the shown picture and, once its URL is set,
 * re-authenticates. Camera and gallery picks only change the shown picture until the next save.
 */
package com.evnolin.uscgameday.login;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.TwitterAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dorririx.Logs.Logger;
import com.dorririx.sharedpref.UserPref;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.TitleBarText;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.ImageDownloaderControllerNew;
import com.evnolin.uscgameday.css.DefaultBoldLabel;
import com.evnolin.uscgameday.css.SchedulesSectionLabel;
import com.evnolin.uscgameday.util.CommonMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.parsers.PList;
import com.jalrotec.bnp.R;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @brief Sign up screen for email users, also used to update the profile of a logged in user
 */
public class EmailSignup extends TitleBarBaseActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    //The top level profileOptions for profileForm view
    private Map<String, PList> profileOptions;
    //To adjust views according to signUps
    private LinearLayout scrollViewChild;
    //Hold all edit text view for saving
    private ArrayList<EditText> editTextArr;
    //Image Downloader object to download and save image in cache
    public ImageDownloaderControllerNew controller = new ImageDownloaderControllerNew(this, 6, this, "", false, "");
    //Image view for displaying profile image
    private ImageView btn_profileImage;
    /**
     * Provider of the signed-in account as returned by getUserType: one of the three constants
     * below, or 0 when nobody is signed in. It is refreshed for every form row and again in
     * updateProfile, and read by getRowView, updateEmail and the password cases of updateProfile.
     */
    private int userType;
    // Types of current user
    private final static int USER_TYPE_EMAIL = 1;
    private final static int USER_TYPE_TWITTER = 2;
    private final static int USER_TYPE_FACEBOOK = 3;
    //Getting instance for Firebase database
    private FirebaseDatabase fbRef = FirebaseDatabase.getInstance();
    //for adding information about user to firebase
    private DatabaseReference dbRef;
    //Save button
    private Button submitButton;
    /**
     * Auth instance used to create the account and to read the email fallback; the remaining auth
     * calls in this class go through FirebaseAuth.getInstance() directly.
     */
    private FirebaseAuth mAuth;
    /**
     * Password typed in the "password" row during updateProfile, held so the later
     * "confirm_password" row can be compared with it. This relies on rows being walked in config
     * order with the password row first, and it is written only for email users.
     */
    private String tempPassword;
    //Handler
    private Handler handler;
    /**
     * Polls once a second after a field fetch finishes: while isDataFetching is true it reposts
     * itself 1000 ms later, otherwise it hides the spinner. Every field listener posts it, so
     * several copies may be queued at once; each copy ends when it finds the flag cleared.
     */
    private Runnable closeSpinner = new Runnable() {
        @Override
        public void run() {
            if (isDataFetching) {
                handler.postDelayed(closeSpinner, 1000);
            } else {
                stopSppiner();
            }
        }
    };
    /**
     * Set true when a field read from the database starts and false when its listener fires, with
     * data or cancelled. One flag is shared by all rows, so it reflects the last listener to write
     * it.
     */
    private boolean isDataFetching;
    //Edit mode true;
    private boolean isProfileEdit;
    /**
     * Log tag for the Logger calls in this class.
     */
    private String TAG = EmailSignup.class.getSimpleName();
    //Once sign up successfull, self destruct
    private boolean isUserCreated;
    //Selecting profile photo mode
    private boolean isSelectingProfile;
    /**
     * Email of the account created in this session, set only after createUserWithEmailAndPassword
     * succeeds; onBackClicked needs it non-empty to sign that account back in.
     */
    private String userName;
    /**
     * Screen title chosen by setTitleName; onStart also uses it as the analytics screen name,
     * falling back to className while it is null.
     */
    private String titleName;
    /**
     * Built by checkForm from the first_name and last_name rows, e.g. "Ann" and "Lee" give "Ann
     * Lee", and set as the new account's display name in userSignup.
     */
    private String displayName;
    private boolean isProfileUpdated;
    private String emailEntered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_email_signup);
        // The auth instance and handler are created before anything that can reach setupview,
        // since row fetches post closeSpinner on this handler.
        mAuth = FirebaseAuth.getInstance();
        handler = new Handler();
        super.onBaseCreate(savedInstanceState);
        //tracker
        className = getClass().getName();
        //isProfileEdit is true when it is used in update profile
        isProfileEdit = getIntent().getBooleanExtra("isProfileEdit", false);
        // Relies on isProfileEdit having just been read from the intent; setupview and every form
        // row branch on it too.
        setTitleName();
        shouldRecoverUser();

    }

    /**
     * Writes the messaging token kept in UserPref to user_profiles/<uid>/fb_token for the
     * signed-in user, and does nothing when nobody is signed in.
     */
    private void temp() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseDatabase.getInstance().getReference().child("user_profiles").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("fb_token").setValue(UserPref.getInstance().getKeyFbMessageToken());
        }
    }


    /**
     * Chooses "SIGN UP" or "UPDATE PROFILE" from isProfileEdit and shows it in the title bar; the
     * same string names the screen for analytics in onStart.
     */
    private void setTitleName() {
        if (!isProfileEdit)
            titleName = "SIGN UP";
        else
            titleName = "UPDATE PROFILE";
        ((TitleBarText) findViewById(R.id.text_title)).setText(titleName);
    }

    //Once password changed, loging automatically
    private void shouldRecoverUser() {
        // Builds the screen unless a photo pick is in progress. When UserPref asks for an
        // automatic login, the flag is cleared first so it happens once, then the stored email and
        // password are used and setupview runs in the completion callback whether or not sign-in
        // succeeded; in edit mode a failed sign-in leads setupview to its log-in prompt.
        if (!isSelectingProfile) {
            if (UserPref.getInstance().getSetShouldLoginAutomatically()) {
                UserPref.getInstance().setShouldLoginAutomatically(false);
                FirebaseAuth.getInstance().signInWithEmailAndPassword(UserPref.getInstance().getEmail(), UserPref.getInstance().getPassword()).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        setupview();
                    }
                });
            } else {
                setupview();
            }
        }

    }

    //Check user if is there any user Loged in
    private boolean checkUserLogin() {
        boolean isLogged = FirebaseAuth.getInstance().getCurrentUser() != null;
        return isLogged;
    }

    //Returns the database reference of the current user's profile
    private DatabaseReference getFirbaseRef() {
        // Resolves user_profiles/<uid> for the signed-in user, caching it in dbRef, and returns
        // null when nobody is signed in, e.g. right after signOut. Callers that use the result
        // check for null before reading or writing.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            if (fbRef != null) {
                dbRef = fbRef.getReference().child("user_profiles");
                dbRef = dbRef.child(firebaseUser.getUid());
                return dbRef;
            }
        }
        return null;
    }

    //Loads the profile form configuration
    private void setupData() {
        // Loads the form description from the global config; setupForm expects its map to hold a
        // "Required" and an "Optional" entry, each with an array of field entries.
        PList signupPList = TheApplication.global.root_config.get("loginScreen.profileForm");
        profileOptions = signupPList.getMap();
    }


    //Setup all views
    private void setupview() {

        // Edit mode without a signed-in user shows a dialog that cannot be dismissed without
        // choosing a button: OK opens LoginActivity with request code 111, handled in
        // onActivityResult, and Cancel closes this screen. Otherwise the screen and form are
        // built.
        if (isProfileEdit && !checkUserLogin()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.myDialog)
                    .setMessage("You are not logged in, please log in first")
                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(EmailSignup.this, LoginActivity.class);
                                    intent.putExtra("isFromProfile", true);
                                    startActivityForResult(intent, 111);
                                }
                            }
                    ).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            alert.setCancelable(false);
            alert.create().show();
        } else {
            // setupData has to run before setupForm, which reads profileOptions.
            setupData();

            scrollViewChild = (LinearLayout) findViewById(R.id.scrollViewFormChild);
            btn_profileImage = (ImageView) findViewById(R.id.iv_profile_1);
            ImageView btn_photoSetting = (ImageView) findViewById(R.id.iv_profile_2);
            btn_photoSetting.setOnClickListener(this);
            View btn = findViewById(R.id.button_back);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
            submitButton = (Button) findViewById(R.id.btnSave);
            Button btnLogOut = (Button) findViewById(R.id.button_logout);
            // Needs btn_profileImage, assigned just above; the placeholder is shown first and
            // replaced if the account has a photo URL.
            downloadProfilePic();
            // Edit mode shows the update label and the log-out button; sign-up mode uses the save
            // label and hides log-out.
            if (isProfileEdit) {
                submitButton.setText(R.string.update_profile);
                btnLogOut.setVisibility(View.VISIBLE);
                btnLogOut.setOnClickListener(this);
            } else {
                submitButton.setText(R.string.save);
                btnLogOut.setVisibility(View.GONE);
            }
            findViewById(R.id.parentView).setBackgroundColor(CommonMethod.getColor("form_bg"));
            submitButton.setBackgroundColor(CommonMethod.getColor("app_color_main"));
            submitButton.setTextColor(CommonMethod.getColor("app_color_contrast"));
            submitButton.setTypeface(mainTypeface);
            submitButton.setOnClickListener(this);
            // setupForm starts the spinner and rebuilds the rows; each row then loads its value or
            // stops the spinner.
            setupForm();
            // Keeps the soft keyboard closed when the screen opens, even though the form is made
            // of text fields.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Shows the placeholder first, so it stays when there is no user, no photo URL, or the image
     * load fails or is cancelled, since those callbacks do nothing. Only a completed load replaces
     * it with the downloaded bitmap, using the controller's profile display options.
     */
    private void downloadProfilePic() {
        btn_profileImage.setImageResource(R.drawable.unknown);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            Logger.logE(TAG, " current user uid " + user.getUid());
            Uri uri = user.getPhotoUrl();
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                String image_url = uri.toString();
                ImageLoader.getInstance().loadImage(image_url, controller.optionsForProfile, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                        btn_profileImage.setImageBitmap(bmp);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    /**
     * Clears editTextArr and every child view before adding rows, so calling setupview again, as
     * onActivityResult does after a login, rebuilds the form without duplicates. Rows go in as:
     * "Required" header, required fields, "Optional" header, optional fields, each group in config
     * order; checkForm and updateProfile walk editTextArr in that same order.
     */
    private void setupForm() {
        // Started here and stopped per row in sign-up mode, or through the database reads and
        // closeSpinner in edit mode.
        startSppiner();
        PList required = profileOptions.get("Required");
        PList optional = profileOptions.get("Optional");
        editTextArr = new ArrayList<EditText>();
        scrollViewChild.removeAllViews();
        //ADDED REQUIRED DATA
        scrollViewChild.addView(getSectionHeaderView(0));
        for (PList plist : required.array) {
            View rowView = getRowView(plist, true);
            scrollViewChild.addView(rowView);
        }
        //ADDED OPTIONAL DATA
        scrollViewChild.addView(getSectionHeaderView(1));
        for (PList plist : optional.array) {
            View rowView = getRowView(plist, false);
            scrollViewChild.addView(rowView);
        }
    }

    //Get Row view for section
    private View getRowView(PList plist, boolean required) {
        //this will set user type to find out which is which
        userType = getUserType();
        // Each row refreshes userType first, then inflates signup_row and styles its EditText from
        // the entry's placeholder, secure and keyboardType values. The empty defaults below apply
        // only when plist is null.
        View parentView = getLayoutInflater().inflate(R.layout.signup_row, null);
        String title;
        String placeHolder = "", secure = "", keyboardType = "";
        if (plist != null) {
            title = plist.get("title").data;
            placeHolder = plist.get("placeholder").data;
            secure = plist.get("secure").data;
            keyboardType = plist.get("keyboardType").data;
        }
        EditText tv = (EditText) parentView.findViewById(R.id.edit_text);
        tv.setHint(placeHolder);
        tv.setHintTextColor(getResources().getColor(R.color.tv_placeHolder));
        tv.setBackgroundColor(Color.WHITE);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(15f);
        // keyboardType maps "email", "number", "phone" and "default" case-insensitively to input
        // types; any other value keeps the layout's own input type.
        if ("email".equalsIgnoreCase(keyboardType)) {
            tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("number".equalsIgnoreCase(keyboardType)) {
            tv.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("phone".equalsIgnoreCase(keyboardType)) {
            tv.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("default".equalsIgnoreCase(keyboardType)) {
            tv.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // A "yes" in secure ORs the password variation into the current type, e.g. "default"
        // becomes TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, which masks the text.
        if (secure.equalsIgnoreCase("yes")) {
            tv.setInputType(tv.getInputType() | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        tv.setTypeface(mainTypeface);
        //setting tags to get informations later
        tv.setTag(R.integer.signup_data, plist);
        tv.setTag(R.integer.is_required, required);
        // In edit mode the row is filled by its db_field name. Password rows are hidden for social
        // accounts, but they stay in editTextArr and so are still walked on save.
        if (isProfileEdit) {
            String key = plist.get("db_field").data;
            if (userType != USER_TYPE_EMAIL) {
                if (key.equalsIgnoreCase("password") || key.equalsIgnoreCase("confirm_password")) {
                    tv.setVisibility(View.GONE);
                }
            }
            setValueFromFirebaseDb(key, tv);
        } else {
            // With no record to load in sign-up mode, the spinner is stopped as each row is built.
            stopSppiner();
        }
        // List order is display order, which the validators depend on.
        editTextArr.add(tv);
        return parentView;
    }

    //If a user use social account then first and last name will be set accourding their social account
    private String[] getFirstLastName() {
        // Splits the account's display name at spaces and returns the first two pieces as first
        // and last name. Examples: "Ann Lee" gives {"Ann", "Lee"}, "Cher" gives {"Cher", ""}, and
        // no user or an empty name gives {"", ""}.
        String firstName = "", lastName = "";


        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String username = user.getDisplayName();
            if (!TextUtils.isEmpty(username)) {
                if (username.contains(" ")) {
                    //TODO:will break if xyz pqr rst is given
                    String[] nameParts = username.split(" ");
                    firstName = nameParts.length > 0 ? nameParts[0] : "";
                    lastName = nameParts.length > 1 ? nameParts[1] : "";
                } else {
                    firstName = username;
                }
            }
        }

        return new String[]{firstName, lastName};
    }

    //Since social provider is returning data different way we have to set different data provider name
    private int getUserType() {
        // Facebook is chosen whenever the Facebook SDK holds a current access token, checked
        // before the provider list. Otherwise the user's first provider id decides: one containing
        // "twitter" gives USER_TYPE_TWITTER and anything else USER_TYPE_EMAIL, so a non-empty
        // provider list is expected. With no signed-in user it returns 0, which matches none of
        // the three constants.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            if (AccessToken.getCurrentAccessToken() != null) {
                return USER_TYPE_FACEBOOK;
            } else {
                String provider = user.getProviders().get(0);
                if (provider.contains("twitter")) {
                    return USER_TYPE_TWITTER;
                } else {
                    return USER_TYPE_EMAIL;
                }
            }
        }
        return 0;
    }


    //set the record to given textview
    private void setValueFromFirebaseDb(final String key, final TextView tv) {
        // Fills tv only when someone is signed in; otherwise there is nothing to load and the
        // spinner is stopped at once.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            setTVWithFirebaseData(key, tv);
        } else {
            stopSppiner();
        }
    }

    //This will call on setValueFromFirebaseDb if user id already exists
    //This will get the fresh value from the firebase for that particular user
    private void setTVWithFirebaseData(final String key, final TextView tv) {
        // Password rows are filled from the password stored in UserPref rather than from the
        // database. Every other key is read once from user_profiles/<uid>/<key>; the value is cast
        // to String, so fields are expected to be stored as strings.
        if (key.equalsIgnoreCase("password") || key.equalsIgnoreCase("confirm_password")) {
            tv.setText(UserPref.getInstance().getPassword());
        } else {
            DatabaseReference ref = getFirbaseRef();
            if (ref != null) {
                isDataFetching = true;
                ref = ref.child(key);
                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String value = (String) dataSnapshot.getValue();
                        // An empty or missing value falls back to the auth account: first and last
                        // name from getFirstLastName and email from the current user; other empty
                        // keys leave the field blank.
                        if (!TextUtils.isEmpty(value)) {
                            tv.setText(value);
                        } else {
                            if (key.equalsIgnoreCase("first_name")) {
                                tv.setText(getFirstLastName()[0]);
                            }
                            if (key.equalsIgnoreCase("last_name")) {
                                tv.setText(getFirstLastName()[1]);
                            }
                            if (key.equalsIgnoreCase("email")) {
                                tv.setText(mAuth.getCurrentUser().getEmail());
                            }
                        }
                        // Both outcomes clear the flag and schedule closeSpinner, so a failed read
                        // does not leave the spinner running.
                        isDataFetching = false;
                        handler.postDelayed(closeSpinner, 1000);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        isDataFetching = false;
                        handler.postDelayed(closeSpinner, 1000);
                    }
                });
            }
        }

    }

    //Getting Header view for separating section
    private View getSectionHeaderView(int section) {

        // Reuses the notification list header layout: its schedule label is hidden and the bold
        // label reads "Required" for section 0 and "Optional" for any other value.
        View header = getLayoutInflater().inflate(R.layout.notification_list_header, null);
        DefaultBoldLabel textView = (DefaultBoldLabel) header.findViewById(R.id.tv_bold_title);
        //The schedule header label of this layout is not used here
        SchedulesSectionLabel scheduleLabel = (SchedulesSectionLabel) header.findViewById(R.id.scheduleHeaderText);
        scheduleLabel.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        if (section == 0) {
            textView.setText("Required");
        } else {
            textView.setText("Optional");
        }

        return header;
    }

    @Override
    public void onClick(View v) {
        // Routes the four clickable views set up in setupview: back, log out, save and the
        // photo-setting image.
        switch (v.getId()) {
            case R.id.button_back:
                onBackClicked();
                break;
            case R.id.button_logout:
                onClickLogout();
                break;
            case R.id.btnSave:
                saveProfile();
                break;
            case R.id.iv_profile_2:
                showImagePoup();
                break;
        }
    }

    //os back press call
    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the on-screen back button.
        this.onBackClicked();
    }

    //back button action
    private void onBackClicked() {
        //Show user that your password had been changed
        if (UserPref.getInstance().getPasswordReset()) {
            // After a password reset the flag is cleared and automatic login is requested, so the
            // next shouldRecoverUser signs in with the stored credentials, and the user is signed
            // out before the screen closes.
            UserPref.getInstance().setPassword_reset(false);
            UserPref.getInstance().setShouldLoginAutomatically(true);
            FirebaseAuth.getInstance().signOut();
            finish();
        } else if (isUserCreated && !TextUtils.isEmpty(userName)) {
            // A new account created here is signed in again with its email and stored password in
            // sign-up mode; edit mode just closes.
            if (isProfileEdit) {
                finish();
            } else {
                // The sign-in is started but not awaited, so updateFinishes runs straight away.
                FirebaseAuth.getInstance().signInWithEmailAndPassword(userName, UserPref.getInstance().getPassword());
                updateFinishes();
            }
        }
        // This check runs after either branch above too. Example: after a password reset the user
        // is signed out, so the result becomes 2; a signed-in user instead gets the result chosen
        // by updateFinishes.
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            updateFinishes();
        else {
            setResult(2);
            finish();
        }

    }

    //Signs out and signs back in with the credentials of the current provider
    private void tweakForSavingUserUpdation() {
        // Signs the current user out and, 1000 ms later, back in through the same provider.
        // Facebook reuses the SDK's access token, captured before sign-out; email accounts use
        // NativeHelper's userEmail with the stored password and are skipped when userEmail is
        // empty; Twitter needs an active session with both token and secret. Type 0 does nothing,
        // and the outcome of the new sign-in is not observed here.
        final int type = getUserType();

        if (type == USER_TYPE_FACEBOOK) {

            final AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null && accessToken.getToken() != null) {
                FirebaseAuth.getInstance().signOut();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (accessToken != null && accessToken.getToken() != null) {
                        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
                        FirebaseAuth.getInstance().signInWithCredential(credential);
                    }

                }
            }, 1000);
        } else if (type == USER_TYPE_EMAIL) {
            if (!TextUtils.isEmpty(NativeHelper.getInstance().userEmail)) {
                FirebaseAuth.getInstance().signOut();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FirebaseAuth.getInstance().signInWithEmailAndPassword(NativeHelper.getInstance().userEmail, UserPref.getInstance().getPassword());
                    }
                }, 1000);
            }
        } else if (type == USER_TYPE_TWITTER) {
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            if (session != null && !TextUtils.isEmpty(session.getAuthToken().token) && !TextUtils.isEmpty(session.getAuthToken().secret)) {
                final AuthCredential credential = TwitterAuthProvider.getCredential(session.getAuthToken().token, session.getAuthToken().secret);
                FirebaseAuth.getInstance().signOut();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FirebaseAuth.getInstance().signInWithCredential(credential);
                    }
                }, 1000);
            }
        }
    }

    //Logout Action
    private void onClickLogout() {
        // When the first provider is Facebook, the Facebook SDK is logged out too, which clears
        // its current access token so getUserType no longer sees it. The form is then cleared, so
        // no previous user's data stays visible.
        startSppiner();
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            String provider = firebaseUser.getProviders().get(0).toLowerCase();
            if (provider.contains("facebook")) {
                LoginManager.getInstance().logOut();
            } else if (provider.contains("twitter")) {
                //TODO handle twitter
            }
        }
        FirebaseAuth.getInstance().signOut();
        clearEVs();
        stopSppiner();
        // When the "isFromLogin" extra is set the screen just closes; otherwise LoginActivity is
        // opened with request code 111 and its result handled in onActivityResult.
        if(!getIntent().getBooleanExtra("isFromLogin", false)) {
            Intent intent = new Intent(EmailSignup.this, LoginActivity.class);
            intent.putExtra("isFromProfile", true);
            startActivityForResult(intent, 111);
        }
        else {
            finish();
        }
    }

    //Clear all edit text field
    private void clearEVs() {
        // Requires editTextArr, which is assigned only once setupForm has built the form.
        for (EditText editText : editTextArr) {
            editText.setText("");
        }
    }

    //Show image photos actions
    private void showImagePoup() {
        // Item 0 takes a photo and item 1 opens the gallery; the cancel button only dismisses.
        new AlertDialog.Builder(this, R.style.myDialog)
                .setItems(new CharSequence[]{getString(R.string.take_photo), getString(R.string.photo_library)}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0:
                                takePhotoClick();
                                break;

                            case 1:
                                photoLibraryClick();
                                break;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .setCancelable(true)
                .create()
                .show();
    }

    //Update email
    private void updateEmail(final String email) {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (userType != USER_TYPE_FACEBOOK) {
            if ((user.getEmail() == null || !user.getEmail().equalsIgnoreCase(email)) && (userType != USER_TYPE_TWITTER || user.getEmail() == null)) {
                FirebaseAuth.getInstance().getCurrentUser().updateEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Logger.logE(TAG, "user email updated");
                        } else {
                            DatabaseReference ref = getFirbaseRef();
                            if (ref != null) {
                                ref.child("email").setValue(user.getEmail());
                            }
                            Toast.makeText(EmailSignup.this, "Email update failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    //Update password
    private void updatePassword(final String password) {
        // The password kept in UserPref is replaced only after auth accepts the new one, so the
        // stored password changes only when auth's does.
        FirebaseAuth.getInstance().getCurrentUser().updatePassword(password).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    UserPref.getInstance().setPassword(password);
                    Logger.logE(TAG, "user email updated");
                }
            }
        });
    }


    //Update User profile
    private FirebaseUser updateProfile() {

        // Walks editTextArr in display order, building a map from each row's db_field to its
        // trimmed text, and returns null at the first invalid field after showing that field's
        // null_message and stopping the spinner. A signed-in user is expected. Empty required
        // fields are rejected only in sign-up mode and never for password rows. Passwords stay out
        // of the map: email users get updatePassword when both password rows agree. On success the
        // map is saved by addInfo and the user returned.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        getFirbaseRef();
        userType = getUserType();
        firebaseUser.getUid();
        HashMap<String, String> filledData = new HashMap<>();

        for (EditText editText : editTextArr) {
            boolean isRequired = (boolean) editText.getTag(R.integer.is_required);
            PList signUpData = (PList) editText.getTag(R.integer.signup_data);
            String text = editText.getText().toString().trim();
            String key = signUpData.get("db_field").data;
            if (isRequired && TextUtils.isEmpty(text) && !isProfileEdit
                    && !key.equalsIgnoreCase("password") && !key.equalsIgnoreCase("confirm_password")) {
                NativeHelper.showError(signUpData.get("null_message").data, 3, this);
                stopSppiner();
                return null;
            }
            switch (key) {
                case "email":
                    // The email is checked against Patterns.EMAIL_ADDRESS in both modes, so an
                    // empty email row also fails here; a valid one is saved and, for non-Facebook
                    // users, pushed to auth.
                    if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                        filledData.put(key, text);
                        if (userType != USER_TYPE_FACEBOOK) {
                            updateEmail(text);
                        }
                    } else {
                        NativeHelper.showError(signUpData.get("null_message").data, 3, this);
                        stopSppiner();
                        return null;
                    }
                    break;
                case "postal_code":
                    // Postal codes must be exactly five digits in both modes: "90007" passes,
                    // while "9000", "9000A" and an empty field fail.
                    if (text.length() == 5 && TextUtils.isDigitsOnly(text)) {
                        filledData.put(key, text);
                    } else {
                        NativeHelper.showError(signUpData.get("null_message").data, 3, this);
                        stopSppiner();
                        return null;
                    }
                    break;
                case "password":
                    // Only email users carry a password: sign-up needs at least six characters,
                    // and the typed value is kept in tempPassword for the confirm row.
                    if (userType == USER_TYPE_EMAIL) {
                        if (!isProfileEdit && text.length() < 6) {
                            NativeHelper.showError(signUpData.get("null_message").data, 3, this);
                            stopSppiner();
                            return null;
                        }
                        tempPassword = text;
                    }

                    break;
                case "confirm_password":
                    if (userType == USER_TYPE_EMAIL) {
                        // A mismatch blocks sign-up; in edit mode it is allowed and no update
                        // happens. When both rows match, updatePassword runs even if they still
                        // hold the stored password that setTVWithFirebaseData put there, e.g.
                        // "secret1" in both rows sends "secret1" again.
                        if (!isProfileEdit && (TextUtils.isEmpty(tempPassword) || !tempPassword.equals(text))) {
                            NativeHelper.showError(signUpData.get("null_message").data, 3, this);
                            stopSppiner();
                            return null;
                        }
                        if (tempPassword.equals(text)) {
                            updatePassword(text);
                        }
                    }
                    break;
                default:
                    filledData.put(key, text);
                    break;
            }
        }

        // setValue on the user node replaces all of its children with this map, so any key not
        // produced by the form is dropped from the record.
        addInfo(filledData);
        return firebaseUser;
    }

    /**
     * A null map writes nothing. Otherwise the write is started without waiting for it, and
     * updateUserProfile uploads the shown picture for the current user; nothing happens when
     * nobody is signed in.
     */
    private void addInfo(HashMap<String, String> filedData) {
        if (filedData != null) {
            DatabaseReference ref = getFirbaseRef();
            if (ref != null) {
                ref.setValue(filedData);
                updateUserProfile(FirebaseAuth.getInstance().getCurrentUser());
            }
        }
    }

    //Returning user input data
    private HashMap<String, String> checkForm() {
        // Sign-up validation over the same rows and order as updateProfile, returning null at the
        // first failure after showing null_message and stopping the spinner. It also builds
        // displayName from the name rows and, unlike updateProfile, keeps confirm_password in the
        // map, because userSignup reads the new account's password from that key.
        HashMap<String, String> filledData = new HashMap<>();
        String password = "";

        for (EditText editText : editTextArr) {
            boolean isRequired = (boolean) editText.getTag(R.integer.is_required);
            PList signUpData = (PList) editText.getTag(R.integer.signup_data);
            String text = editText.getText().toString().trim();
            String key = signUpData.get("db_field").data;
            if (isRequired && TextUtils.isEmpty(text) && !isProfileEdit
                    && !key.equalsIgnoreCase("password") && !key.equalsIgnoreCase("confirm_password")) {
                NativeHelper.showError(signUpData.get("null_message").data, 3, this);
                stopSppiner();
                return null;
            }
            switch (key) {
                case "first_name":
                    if (!TextUtils.isEmpty(text)) {
                        // The joined name depends on row order: with first_name before last_name,
                        // "Ann" and "Lee" give "Ann Lee"; if last_name came first, the later
                        // first_name row would overwrite it to just "Ann".
                        displayName = text;
                    }
                    break;
                case "last_name":
                    if (!TextUtils.isEmpty(text)) {
                        if (!TextUtils.isEmpty(displayName))
                            displayName += " " + text;
                        else {
                            displayName = text;
                        }
                    }
                    break;
                case "email":
                    if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                        filledData.put(key, text);
                    } else {
                        NativeHelper.showError(signUpData.get("null_message").data, 3, this);
                        stopSppiner();
                        return null;
                    }
                    break;
                case "postal_code":
                    if (text.length() == 5 && TextUtils.isDigitsOnly(text)) {
                        filledData.put(key, text);
                    } else {
                        NativeHelper.showError(signUpData.get("null_message").data, 3, this);
                        stopSppiner();
                        return null;
                    }
                    break;
                case "password":
                    // Six characters is the minimum only when signing up, so "abc12" is rejected.
                    // The value is kept so the confirm row can be compared with it.
                    if (!isProfileEdit) {
                        if (text.length() < 6) {
                            NativeHelper.showError(signUpData.get("null_message").data, 3, this);
                            stopSppiner();
                            return null;
                        }
                    }
                    password = text;
                    break;
                case "confirm_password":
                    // The confirm row must equal the password row when signing up; in edit mode it
                    // is stored as typed.
                    if (!isProfileEdit) {
                        if (TextUtils.isEmpty(password) || !password.equals(text)) {
                            NativeHelper.showError(signUpData.get("null_message").data, 3, this);
                            stopSppiner();
                            return null;
                        }
                    }
                    filledData.put(key, text);
                    break;
                default:
                    filledData.put(key, text);
                    break;
            }
        }
        return filledData;
    }

    //Saving user data
    private void saveProfile() {
        // Hides the keyboard, then creates an account when signing up with nobody signed in, or
        // updates the signed-in user in either mode. Edit mode with nobody signed in does neither.
        startSppiner();
        NativeHelper.getInstance().hideKeyboard(this);
        if (!isProfileEdit && FirebaseAuth.getInstance().getCurrentUser() == null) {
            userSignup();
        } else if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            updateProfile();
        }
    }

    //Update user profile Image on firebase
    private void updateUserProfile(final FirebaseUser user) {
        // Runs only for a signed-in user. The ImageView's current drawable, the placeholder unless
        // a photo was loaded or picked, is compressed to a full-quality JPEG and uploaded to
        // profile_image/<uid>.jpg. On success the download URL becomes the account's photo, then
        // the user is re-authenticated and the spinner hides after one second; upload and
        // profile-update failures stop the spinner and hide the keyboard. With no drawable to
        // upload, the save is reported as failed.
        if (user != null) {
            isProfileUpdated = true;
            startSppiner();
            Bitmap bmp = getImageBitmap();
            if (bmp != null) {
                /*Image Uploading for user */
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();
                String deviceId = user.getUid();
                FirebaseStorage ref = FirebaseStorage.getInstance();
                if (FirebaseApp.getInstance() != null) {
                    String storageBucket = FirebaseApp.getInstance().getOptions().getStorageBucket();
                    StorageReference mountainImagesRef = ref.getReferenceFromUrl("gs://" + storageBucket + "/profile_image/" + deviceId + ".jpg");
                    UploadTask uploadTask = mountainImagesRef.putBytes(data);
                    uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            final Uri downloadUrl = taskSnapshot.getDownloadUrl();

                            if (downloadUrl != null && !TextUtils.isEmpty(downloadUrl.toString())) {
                                UserProfileChangeRequest profileUpdates =
                                        new UserProfileChangeRequest.Builder()
                                                .setPhotoUri(downloadUrl).build();
                                user.updateProfile(profileUpdates).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            NativeHelper.getInstance().hideKeyboard(EmailSignup.this);
                                            Logger.logE(TAG, " current user uid " + FirebaseAuth.getInstance().getCurrentUser().getUid());
                                            Logger.logE(LoginActivity.class.getSimpleName(), " Profile update Successfully " + String.valueOf(downloadUrl));
                                            // After the first successful save the button reads as
                                            // an update.
                                            submitButton.setText(R.string.update_profile);
                                            //this is for handling that situation where a user change their login information
                                            tweakForSavingUserUpdation();
                                            Toast.makeText(EmailSignup.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    stopSppiner();
                                                }
                                            }, 1000);
                                        } else {
                                            stopSppiner();
                                            Toast.makeText(EmailSignup.this, "Profile Updated Failed", Toast.LENGTH_SHORT).show();
                                            NativeHelper.getInstance().hideKeyboard(EmailSignup.this);
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        stopSppiner();
                                        NativeHelper.getInstance().hideKeyboard(EmailSignup.this);
                                        Logger.logE(LoginActivity.class.getSimpleName(), " " + e.getMessage());
                                    }
                                });
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            stopSppiner();
                            NativeHelper.getInstance().hideKeyboard(EmailSignup.this);
                            Toast.makeText(EmailSignup.this, "Profile Updated Failed", Toast.LENGTH_SHORT).show();
                            Logger.logE(LoginActivity.class.getSimpleName(), " " + e.getMessage());
                        }
                    });
                }
            } else {
                stopSppiner();
                NativeHelper.getInstance().hideKeyboard(this);
                Toast.makeText(EmailSignup.this, "Profile Updated Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //If new user created
    private void updateFinishes() {
        // Closes the screen with result 222 when an account was created in this session, otherwise
        // 334. The first case also sets NativeHelper's isNewUserCreated for 3000 ms, the window in
        // which onActivityResult treats a returning login with a signed-in user as a new account
        // and closes.
        if (isUserCreated) {
            setResult(222);
            NativeHelper.getInstance().isNewUserCreated = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NativeHelper.getInstance().isNewUserCreated = false;
                }
            }, 3000);
            finish();
        } else {
            setResult(334);
            finish();
        }
    }

    //User sign action
    private void userSignup() {
        // When checkForm returns null it has already reported the invalid field and stopped the
        // spinner, so nothing more happens. The account is created from the email and
        // confirm_password values, which checkForm guarantees equal the password row, and the
        // listener is tied to this activity. On success the email and password are remembered, the
        // display name is applied without waiting, isUserCreated is set and updateProfile writes
        // the record and uploads the picture; on failure the spinner stops and an error toast
        // shows.
        final HashMap<String, String> filledData = checkForm();
        if (filledData != null) {
            mAuth.createUserWithEmailAndPassword(filledData.get("email"), filledData.get("confirm_password")).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    Logger.logE(TAG, "createUserWithEmail:onComplete:" + task.isSuccessful() + " " + task.toString());
                    if (!task.isSuccessful()) {
                        stopSppiner();
                        Toast.makeText(EmailSignup.this, R.string.login_error_1, Toast.LENGTH_SHORT).show();
                    } else {
                        userName = filledData.get("email");
                        UserPref.getInstance().setPassword(filledData.get("confirm_password"));
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        if (user != null) {
                            UserProfileChangeRequest profileUpdates =
                                    new UserProfileChangeRequest.Builder()
                                            .setDisplayName(displayName).build();
                            user.updateProfile(profileUpdates);
                        }
                        isUserCreated = true;
                        updateProfile();
                    }
                }
            });
        }
    }

    //Get bitmap image
    private Bitmap getImageBitmap() {
        // Converts whatever drawable the profile ImageView shows, including the placeholder,
        // through NativeHelper; null only when the view has no drawable.
        Drawable d = btn_profileImage.getDrawable();
        Bitmap bmp = null;
        if (d != null) {
            bmp = NativeHelper.drawableToBitmap(d);
        }
        return bmp;
    }

    // Request code for taking a photo
    static final int REQUEST_TAKE_PHOTO = 1001;

    // ** Require camera permission
    private void takePhotoClick() {
        // With camera permission granted, launches the capture intent if some app can handle it
        // and marks a photo pick in progress. Without it, permission is requested and
        // onRequestPermissionsResult calls back here on a grant. No output file is passed, so the
        // result carries only the camera app's small bitmap in the "data" extra.
        int permissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                isSelectingProfile = true;
            }
        } else {
            NativeHelper.getInstance().askPermission(android.Manifest.permission.CAMERA, this, Constants.PERMISSION_Camera);
        }
    }

    /**
     * Asks for read permission only when both storage permissions are missing; if either is
     * granted the gallery picker opens. The pick returns with request code 1002.
     */
    private void photoLibraryClick() {
        int readExternalPermissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalPermissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readExternalPermissionState != PackageManager.PERMISSION_GRANTED && writeExternalPermissionState != PackageManager.PERMISSION_GRANTED) {
            NativeHelper.getInstance().askPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, this, Constants.PERMISSION_Read_storage);
        } else {
            Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            choosePictureIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(choosePictureIntent, "Select File"), 1002);
            isSelectingProfile = true;
        }
    }

    //Selects image and setting view in the background
    private void setProfilePhoto(Cursor cursor) {
        // Decodes the thumbnail for the loaded cursor off the main thread, then shows it, or the
        // placeholder when none was found, and destroys the loader so a later pick starts a fresh
        // query.
        new AsyncTask<Cursor, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Cursor... params) {
                return getThumbnail(params[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    btn_profileImage.setImageBitmap(bitmap);
                } else {

                    btn_profileImage.setImageResource(R.drawable.unknown);
                }
                getLoaderManager().destroyLoader(URL_LOADER);
            }
        }.execute(cursor);
    }

    //Gets result from activities and perform respected actions
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 111 returns from LoginActivity: the screen closes if it created an account, if
        // nobody is signed in, or if NativeHelper still flags a new account; otherwise the form is
        // rebuilt for the signed-in user. The camera and gallery results replace only the shown
        // picture and clear isSelectingProfile; a cancelled pick leaves the picture and the flag
        // as they were.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                if (isUserCreated) {
                    finish();
                } else {
                    if (checkUserLogin()) {
                        if (NativeHelper.getInstance().isNewUserCreated) {
                            finish();
                        } else {
                            setupview();
                        }
                    } else {
                        finish();
                    }
                }
                break;
            case REQUEST_TAKE_PHOTO:

                if (resultCode == RESULT_OK) {
                    isSelectingProfile = false;
                    Bundle extras = data.getExtras();
                    Bitmap imageBitmap = (Bitmap) extras.get("data");

                    btn_profileImage.setImageBitmap(imageBitmap);
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    isSelectingProfile = false;
                    // The picked image's Uri is kept in the uri field, which onCreateLoader also
                    // queries. If decoding throws IOException the error is printed and the current
                    // picture stays.
                    uri = data.getData();
                    Bitmap bitmap = null;
                    try {
                        bitmap = NativeHelper.getCorrectlyOrientedImage(this, uri, 200);
                        if (bitmap == null) {
                            btn_profileImage.setImageResource(R.drawable.unknown);
                        } else
                            btn_profileImage.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //Loads the thumbnail of the first image in the cursor
    public Bitmap getThumbnail(Cursor cursor) {
        // Reads the _ID of the first row and asks MediaStore for its mini thumbnail, so the cursor
        // is expected to hold at least one row. A closed cursor gives null, which setProfilePhoto
        // shows as the placeholder.
        Bitmap thumb = null;
        if (!cursor.isClosed()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            cursor.moveToFirst();
            long id = cursor.getLong(column_index);
            thumb = MediaStore.Images.Thumbnails
                    .getThumbnail(getContentResolver(),
                            id, MediaStore.Images.Thumbnails.MINI_KIND,
                            null);
        }

        return thumb;

    }

    /**
     * Loader id accepted by onCreateLoader and destroyed by setProfilePhoto.
     */
    private static final int URL_LOADER = 0;
    /**
     * Content Uri of the last gallery pick, set in onActivityResult and used as the loader's query
     * Uri.
     */
    private Uri uri;

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Only URL_LOADER builds a loader, querying just the _ID column of uri; any other id
        // returns null.
        CursorLoader cursorLoader = null;
        switch (i) {
            case URL_LOADER:
                String[] projection = {MediaStore.Images.Media._ID};
                cursorLoader = new CursorLoader(this, uri, projection, null, null, null);
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Hands each finished cursor to setProfilePhoto, which loads the thumbnail in the
        // background.
        setProfilePhoto(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    //Handles the results of the storage and camera permission requests
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A read grant opens the gallery if write is also granted, or else requests write; a write
        // grant opens the gallery and a camera grant retries the photo. A denial, or empty results
        // from a cancelled request, shows a dialog whose Allow button asks for the same permission
        // again and whose cancel button just dismisses.
        switch (requestCode) {

            case Constants.PERMISSION_Read_storage: {
                // If request is cancelled, the result arrays are empty.
                AlertDialog.Builder alertBuilder;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int writeExternalPermissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (writeExternalPermissionState == PackageManager.PERMISSION_GRANTED) {
                        photoLibraryClick();
                    } else {
                        NativeHelper.getInstance().askPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, this, Constants.PERMISSION_Write_Storage);
                    }
                } else {
                    alertBuilder = NativeHelper.getInstance().getAlertBuilder(this, "Please give read write permission", "");
                    alertBuilder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            NativeHelper.getInstance().askPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, EmailSignup.this, Constants.PERMISSION_Read_storage);
                        }
                    });
                    alertBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertBuilder.show();
                }
                break;
            }
            case Constants.PERMISSION_Write_Storage: {
                // If request is cancelled, the result arrays are empty.
                AlertDialog.Builder alertBuilder;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoLibraryClick();
                } else {
                    alertBuilder = NativeHelper.getInstance().getAlertBuilder(this, "Please give read write permission", "");
                    alertBuilder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            NativeHelper.getInstance().askPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, EmailSignup.this, Constants.PERMISSION_Write_Storage);
                        }
                    });
                    alertBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertBuilder.show();
                }
                break;
            }
            case Constants.PERMISSION_Camera: {
                // If request is cancelled, the result arrays are empty.
                AlertDialog.Builder alertBuilder;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhotoClick();
                } else {
                    alertBuilder = NativeHelper.getInstance().getAlertBuilder(this, "Please give read write permission", "");
                    alertBuilder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            NativeHelper.getInstance().askPermission(android.Manifest.permission.CAMERA, EmailSignup.this, Constants.PERMISSION_Camera);
                        }
                    });
                    alertBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertBuilder.show();
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        // onPause, onDestroy and onResume only log after calling through to the platform.
        super.onPause();
        Logger.logE(TAG, "onPause called");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.logE(TAG, "onStart called");

        // Reports a screen view named by the title, a colon and the configured game name, or by
        // className while no title has been set.
        if (titleName != null) {
            TheApplication.tracker.setScreenName(titleName + ": " + TheApplication.global.game_name);
            TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } else {
            TheApplication.tracker.setScreenName(className);
            TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the tracked screen name so later hits are not attributed to this screen.
        TheApplication.tracker.setScreenName("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logE(TAG, "onDestroy called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logE(TAG, "onResume called");
    }
}
