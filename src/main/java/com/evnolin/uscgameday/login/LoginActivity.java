/*
 * Runs the login screen, which offers Facebook, Twitter, email or skip, and moves users still
 * flagged as Parse users over to Firebase. On each start, checkUserMigrationStatus either signs a
 * Parse-linked account into Firebase Auth or, for non-Parse users, registers an auth-state
 * listener that sends an already signed-in user onward. Migration copies the configured profile
 * fields to the database under user_profiles/<uid>, turns Parse push channels into messaging
 * topics, sets the display name and uploads the profile image. It ends in allDataMigrated, which
 * logs out of Parse. moveToNextScreen is the common exit, and a shared spinner is started before
 * async work and stopped as results arrive.
 */
package com.evnolin.uscgameday.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.TwitterAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.dorririx.sharedpref.UserPref;
import com.evnolin.uscgameday.ChooseSportActivity;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.HomeButton;
import com.parse.GetDataCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends TitleBarBaseActivity implements View.OnClickListener {
    /**
     * Migration source codes passed down the whole migration chain. Only allDataMigrated branches
     * on them: MIGRATING_EMAIL opens the password screen, and the other two set result 4 for the
     * caller.
     */
    private static final int MIGRATING_EMAIL = 0;
    private static final int MIGRATING_TWITTER = 1;
    private static final int MIGRATING_FACEBOOK = 2;

    /**
     * Chooses where moveToNextScreen sends the user. NONE is the skip-login path and is the only
     * type that does not need a signed-in Firebase user.
     */
    private enum USER_TYPE {FACEBOOK_USER, TWITTER_USER, EMAIL_USER, NONE}

    private static final String TAG = LoginActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private RelativeLayout rlWebview;
    private WebView webView;
    /**
     * isFbCalled and isTwitterCalled decide which SDK gets the next activity result that has no
     * known request code, and each is cleared when used. isViewProfileCalled stops the profile
     * screen from opening twice before its result comes back.
     */
    private boolean isFbCalled, isTwitterCalled, isViewProfileCalled;
    private boolean isShowUpdateProfile;
    private TwitterLoginButton twitterLoginButton;
    private LoginButton fgLoginButton;
    private CallbackManager mCallbackManager;
    private ImageButton emailLoginButton;
    /**
     * Database root used by getFirbaseRef. It is taken when the activity object is constructed,
     * before onCreate.
     */
    private FirebaseDatabase fbRef = FirebaseDatabase.getInstance();
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Cached reference to user_profiles/<uid>, built on first use by getFirbaseRef.
     */
    private DatabaseReference dbRef;
    private FirebaseStorage storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only creates the auth objects and the listener. The listener is registered later, in
        // onStart, and only for users who are not flagged as Parse users.
        startAuthListener();
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        super.onBaseCreate(savedInstanceState);

        setupViews();
    }

    /**
     * Creates the Firebase handles and the listener without registering it. On every auth change
     * the listener stops the spinner. For a signed-in user it routes by the first provider ID: the
     * Facebook route needs a live, unexpired Facebook access token too, then Twitter, and anything
     * else counts as an email user, including a Facebook account without a valid token.
     */
    private void startAuthListener() {
        storage = FirebaseStorage.getInstance();
        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                stopSppiner();
                // Sign-out events, where the user is null, only stop the spinner.
                if (user != null) {
                    if (user.getProviders().get(0).contains("facebook") && AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
                        // User is signed in with fb
                        Log.d(TAG, "facebook onAuthStateChanged:signed_in:" + user.getUid());
                        moveToNextScreen(USER_TYPE.FACEBOOK_USER);
                    } else if (user.getProviders().get(0).contains("twitter")) {
                        // User is signed in with twitter
                        Log.d(TAG, " twitter onAuthStateChanged:signed_in:" + user.getUid());
                        moveToNextScreen(USER_TYPE.TWITTER_USER);
                    } else {
                        moveToNextScreen(USER_TYPE.EMAIL_USER);
                    }
                }
            }
        };
    }

    @Override
    protected void onStart() {

        // The spinner is stopped by whichever path checkUserMigrationStatus takes, or by the auth
        // listener when it fires.
        startSppiner();
        checkUserMigrationStatus();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is removed on every stop. onStart adds it again only for non-Parse users.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    private void setupViews() {
        // The background colour comes from the config map key loginScreen.bg_color. It is applied,
        // along with the status bar colour, only when the config, the key and its string are all
        // present.
        if (TheApplication.global.root_config != null && TheApplication.global.root_config.get("loginScreen.bg_color") != null) {
            String color = TheApplication.global.root_config.get("loginScreen.bg_color").data;
            if (color != null) {
                int hexColor = PListParser.stringToColor(color);
                findViewById(R.id.parentView).setBackgroundColor(hexColor);
                NativeHelper.getInstance().setStatusBarColor(this, color);
            }
        }
        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        rlWebview = (RelativeLayout) findViewById(R.id.rl_webview);
        progressBar = (ProgressBar) rlWebview.findViewById(R.id.progressbar1);
        // Tints the indeterminate spinner with the configured primary colour, using MULTIPLY
        // blending.
        progressBar.getIndeterminateDrawable().setColorFilter(PListParser.stringToColor(PlistHelper.primaryColor), PorterDuff.Mode.MULTIPLY);
        webView = (WebView) findViewById(R.id.webview);

        fgLoginButton = (LoginButton) findViewById(R.id.button_facebook);


        // The email, Facebook, skip and Twitter buttons all dispatch through onClick by view ID.
        findViewById(R.id.button_email).setOnClickListener(this);
        fgLoginButton.setOnClickListener(this);
        findViewById(R.id.button_skip).setOnClickListener(this);


        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.button_twitter);
        // Twitter login finishes here after onActivityResult forwards the result to the button. On
        // success the app first asks for the account's email, then signs into Firebase.
        twitterLoginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(com.twitter.sdk.android.core.Result<TwitterSession> result) {
                Log.d(TAG, "twitterLogin:success" + result);

                getTwitterEmail(result.data);
            }

            @Override
            public void failure(TwitterException exception) {
                Log.w(TAG, "twitterLogin:failure", exception);
            }
        });
        twitterLoginButton.setOnClickListener(this);
    }


    /**
     * Picks the start-up path. A user flagged as a Parse user in UserPref is migrated by the
     * provider the Parse account is linked to, checked in this order: Facebook, Twitter, otherwise
     * email. Any other user gets the auth-state listener. Firebase calls it with the current state
     * as soon as it is registered, so an already signed-in user is routed at once.
     */
    private void checkUserMigrationStatus() {
        Logger.logE(TAG, " checking Migrationstatus " );
        if (UserPref.getInstance().getIsParseUser()) {
            ParseUser currentUser = ParseUser.getCurrentUser();
            if (ParseFacebookUtils.isLinked(currentUser)) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();

                if (accessToken != null) {
                    // true marks this as a migration, so a successful sign-in continues into
                    // updateDataIfExist with MIGRATING_FACEBOOK.
                    handleFacebookAccessToken(accessToken, true);
                } else {
                    // Nothing else runs here, so the spinner started in onStart is stopped.
                    Logger.logE(TAG, " accesstoken is null");
                    stopSppiner();
                }
            } else if (ParseTwitterUtils.isLinked(currentUser)) {
                String twitterCustomToken = ParseTwitterUtils.getTwitter().getAuthToken();
                if (twitterCustomToken != null) {
                    // Builds the Firebase credential from the token and secret stored by the Parse
                    // Twitter link.
                    handleTwitterSession(TwitterAuthProvider.getCredential(ParseTwitterUtils.getTwitter().getAuthToken(), ParseTwitterUtils.getTwitter().getAuthTokenSecret()), true);
                } else {
                    Logger.logE(TAG, " accesstoken is null to twitter login" );
                    stopSppiner();
                }
            } else {
                // Parse accounts with neither link are treated as email accounts. An empty email
                // just stops the spinner.
                handleEmailLogin(currentUser.getEmail());
            }
        } else {
            mAuth.addAuthStateListener(mAuthListener);
        }
    }

    /**
     * Creates a Firebase email account from the Parse user's email and a generated password. On
     * success the password is stored in UserPref and migration runs as MIGRATING_EMAIL, which ends
     * by opening the ForgotPasword screen. On failure, for example when Firebase already has an
     * account for that email, a toast is shown and nothing is migrated.
     */
    private void handleEmailLogin(final String email) {
        Logger.logE(TAG, " handling email accestoken");
        // Initialize a user
        if (TextUtils.isEmpty(email)) {
            stopSppiner();
        } else {
            final String password = generatePassword();
            mAuth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            Log.d(TAG, "createUserWithEmail:onComplete:" + task.isSuccessful() + " " + task.toString());
                            if (!task.isSuccessful()) {
                                stopSppiner();
                                Toast.makeText(LoginActivity.this, R.string.login_error,
                                        Toast.LENGTH_SHORT).show();
                                stopSppiner();
                            } else {
                                UserPref.getInstance().setPassword(password);
                                updateDataIfExist(MIGRATING_EMAIL);
                            }
                        }
                    });
        }

    }

    /**
     * 130 random bits written in base 32 give at most 26 characters, because each digit holds 5
     * bits and 130 / 5 = 26. The digits are 0-9 and a-v, and there are fewer characters when the
     * leading bits are zero.
     */
    private static String generatePassword() {
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    /**
     * Builds the display name from the Parse first_name and last_name. "Ann" and "Lee" give "Ann
     * Lee", only "Lee" gives "Lee", and neither gives an empty name. The profile update is not
     * awaited, and image migration starts right away. Does nothing unless both a Parse user and a
     * Firebase user exist.
     */
    private void setFirebaseUserData(int migratingType) {
        ParseUser parseUser = ParseUser.getCurrentUser();
        if (parseUser != null) {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser == null) {
                return;
            }
            String displayName = "";
            String firstName = (String) parseUser.get("first_name");
            String lastName = (String) parseUser.get("last_name");
            if (!TextUtils.isEmpty(firstName)) {
                displayName = firstName;
            }
            if (!TextUtils.isEmpty(lastName)) {
                if (!TextUtils.isEmpty(displayName)) {
                    displayName = displayName + " " + lastName;
                } else {
                    displayName = lastName;
                }
            }
            UserProfileChangeRequest profileChangeRequest = new UserProfileChangeRequest.Builder().setDisplayName(displayName).build();
            firebaseUser.updateProfile(profileChangeRequest);
            migrateUserProfileImage(migratingType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_email:
                emailClicked();
                break;
            case R.id.button_facebook:
                facebookClicked();
                break;
            case R.id.button_twitter:
                twitterClicked();
                break;
            case R.id.button_skip:
                showSkipLoginOptions();
                break;
        }
    }


    /**
     * Signs into Firebase with a Twitter credential. For a migration (isFromParse) it goes on to
     * copy data and move to the next screen whether or not the sign-in succeeded. For a fresh
     * login nothing more happens here.
     */
    private void handleTwitterSession(AuthCredential credential, final boolean isFromParse) {
        if (isFromParse) {
            Logger.logE(TAG, " handling Twitter accestoken");
        }

        startSppiner();
        Log.d(TAG, "handleTwitterSession:" + credential.toString());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());
                        if (!task.isSuccessful()) {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                        if (isFromParse) {
                            updateDataIfExist(MIGRATING_TWITTER);
                            moveToNextScreen(USER_TYPE.TWITTER_USER);
                        }
                    }
                });
    }

    /**
     * Asks Twitter for the account email and records in UserPref whether it was given. Either way
     * the app then signs into Firebase with the session's token and secret, as a fresh login
     * rather than a migration.
     */
    private void getTwitterEmail(TwitterSession user) {
        TwitterAuthClient authClient = new TwitterAuthClient();
        final TwitterSession session = user;
        authClient.requestEmail(session, new com.twitter.sdk.android.core.Callback<String>() {
            @Override
            public void success(Result<String> result) {
                Logger.logE(TAG, " twitter data " + result);
                UserPref.getInstance().setIsTwitterUserGiveEmail(true);
                UserPref.getInstance().setEmail(result.data);
                handleTwitterSession(TwitterAuthProvider.getCredential(session.getAuthToken().token, session.getAuthToken().secret), false);

            }

            @Override
            public void failure(TwitterException exception) {
                Logger.logE(TAG, " twitter data " + exception.getMessage());
                UserPref.getInstance().setIsTwitterUserGiveEmail(false);
                handleTwitterSession(TwitterAuthProvider.getCredential(session.getAuthToken().token, session.getAuthToken().secret), false);
            }
        });
    }

    private void twitterClicked() {
        isShowUpdateProfile = false;
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Skips login when the current Firebase user's first provider is Twitter. Otherwise it
        // sets the flag so the Twitter login result is forwarded to the button in
        // onActivityResult.
        if (currentUser != null && currentUser.getProviders().get(0).contains("twitter")) {
            moveToNextScreen(USER_TYPE.TWITTER_USER);
        } else {
            isTwitterCalled = true;
        }
    }

    private void facebookClicked() {
        isShowUpdateProfile = false;
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Skipping login needs both a Firebase user and an unexpired Facebook token. Otherwise the
        // Facebook callback is registered again.
        if (currentUser != null && AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            fgLoginButton.setClickable(true);
            moveToNextScreen(USER_TYPE.FACEBOOK_USER);
        } else {
            loginWithFBButton();
        }
    }

    /**
     * Copies the Parse user's profile into Firebase. The field names are the db_field values in
     * the Required and Optional arrays of loginScreen.profileForm, and each value is read from the
     * Parse user as a String. For example, entries for first_name and city give a map with those
     * two keys. Both arrays fill one map, so a field listed twice is written once. The write
     * replaces the whole user_profiles/<uid> node and is not awaited.
     */
    private void updateDataIfExist(final int migratingType) {
        Logger.logE(TAG, " updating existing data");
        startSppiner();
        ParseUser currentParseUser = ParseUser.getCurrentUser();
        if (currentParseUser == null) {
            stopSppiner();
            return;
        } else {
            PList homePlist = TheApplication.global.root_config.get("loginScreen.profileForm");
            Map<String, PList> homeMap = homePlist.getMap();
            PList sectionRequired = homeMap.get("Required");
            PList sectionOptional = homeMap.get("Optional");

            HashMap<String, String> rootNodeMap = new HashMap<>();
            for (PList pListSection : sectionRequired.array) {
                String db_field = pListSection.get("db_field").data;
                if (!TextUtils.isEmpty(db_field)) {
                    rootNodeMap.put(db_field, (String) currentParseUser.get(db_field));
                }
            }

            for (PList pListSection : sectionOptional.array) {
                String db_field = pListSection.get("db_field").data;
                if (!TextUtils.isEmpty(db_field)) {
                    rootNodeMap.put(db_field, (String) currentParseUser.get(db_field));
                }
            }
            // Without a signed-in Firebase user there is no target path, so migration stops here.
            if (getFirbaseRef() != null) {
                getFirbaseRef().setValue(rootNodeMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.logE(TAG, "User data from parse is saved on firebase");
                    }
                });
                migrateChannelsSubscriptions();
                setFirebaseUserData(migratingType);
            } else {
                stopSppiner();
            }
        }
    }

    /**
     * Request code 6 comes back to onActivityResult, which treats it as an email login.
     * isDataMigrated tells the screen the account came from migration.
     */
    private void callForgotPassword(boolean isDataMigrated) {
        Intent intent = new Intent(this, ForgotPasword.class);
        intent.putExtra("isDataMigrated", isDataMigrated);
        startActivityForResult(intent, 6);
    }

    /**
     * Each channel name on the Parse installation becomes a messaging topic with the same name.
     * The subscriptions run in the background and are not awaited. A null or empty list does
     * nothing.
     */
    private void migrateChannelsSubscriptions() {
        List<String> subscribedChannelList = ParseInstallation.getCurrentInstallation().getList("channels");
        if (subscribedChannelList != null && subscribedChannelList.size() > 0) {
            Logger.logE(TAG, "subscribedChannelList size" + subscribedChannelList.size());
            for (String subscribedChannel : subscribedChannelList) {
                Logger.logE(TAG, "subscribedChannel" + subscribedChannel);
                FirebaseMessaging.getInstance().subscribeToTopic(subscribedChannel);
            }
            Logger.logE(TAG, "migrating channel suscription from parse to firebase is successfull \n" +
                    subscribedChannelList.size() + " channels are moved");
        }
    }

    private void migrateUserProfileImage(final int migratingType) {
        Logger.logE(TAG, "migrating image");
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser == null) {
            stopSppiner();
            return;
        } else {
            // Without a stored image, migration finishes here. With one, the image is copied if the
            // bytes arrive and decode to a bitmap; otherwise migration finishes without it.
            ParseFile image = currentUser.getParseFile("userImage");
            if (image != null) {
                image.getDataInBackground(new GetDataCallback() {
                    @Override
                    public void done(byte[] data, ParseException e) {
                        if (data != null) {
                            Logger.logE(TAG, "image got image from Parse");
                            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                            if (bmp != null) {
                                updateUserProfile(FirebaseAuth.getInstance().getCurrentUser(), bmp, migratingType);
                                return;
                            }
                        }
                        stopSppiner();
                        allDataMigrated(migratingType);
                    }
                });
            } else {
                stopSppiner();
                allDataMigrated(migratingType);
            }
        }
    }

    private void logOutParseUser() {
        // The logout runs in the background; the Parse flag is cleared once it completes and the
        // current user is null.
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                if (ParseUser.getCurrentUser() == null) {
                    // The Parse flag is cleared only here, so a logout that leaves a current user
                    // keeps the flag set and migration runs again on the next start.
                    Toast.makeText(LoginActivity.this, "User migrated Successfully", Toast.LENGTH_LONG).show();
                    UserPref.getInstance().setIsParseUser(false);
                }
            }
        });
    }

    /**
     * Re-encodes the bitmap as a JPEG at quality 100 and uploads it, then sets the upload's
     * download URL as the Firebase photo. Every outcome after the upload calls allDataMigrated, so
     * migration completes even when the image does not.
     */
    private void updateUserProfile(FirebaseUser firbaseUser, Bitmap bmp, final int migratingType) {
        if (firbaseUser == null) {
            stopSppiner();
            return;
        }
        startSppiner();
        if (bmp != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] data = baos.toByteArray();

            String deviceId = firbaseUser.getUid();
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageReference = storage.getReferenceFromUrl("gs://" + FirebaseApp.getInstance().getOptions().getStorageBucket() + "/profile_image/" + deviceId + ".jpg");
            UploadTask uploadTask = storageReference.putBytes(data);
            uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // After the upload, the photo update finishes the migration whether it
                    // succeeds or fails.
                    Uri downloadUrl = taskSnapshot.getDownloadUrl();
                    if (downloadUrl != null && !TextUtils.isEmpty(downloadUrl.toString())) {

                        UserProfileChangeRequest profileChangeRequest = new UserProfileChangeRequest
                                .Builder()
                                .setPhotoUri(downloadUrl)
                                .build();
                        FirebaseAuth.getInstance().getCurrentUser().updateProfile(profileChangeRequest).
                                addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        stopSppiner();
                                        NativeHelper.getInstance().hideKeyboard(LoginActivity.this);
                                        Logger.logE(LoginActivity.class.getSimpleName(), " Profile update Successfully " + downloadUrl);
                                        Toast.makeText(LoginActivity.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                                        allDataMigrated(migratingType);
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                stopSppiner();
                                NativeHelper.getInstance().hideKeyboard(LoginActivity.this);
                                Logger.logE(LoginActivity.class.getSimpleName(), " " + e.getMessage());
                                Toast.makeText(LoginActivity.this, "Profile Updation failed", Toast.LENGTH_LONG).show();
                                allDataMigrated(migratingType);
                            }
                        });
                    } else {
                        stopSppiner();
                        allDataMigrated(migratingType);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    stopSppiner();
                    Logger.logE(TAG, " " + e.getMessage());
                    allDataMigrated(migratingType);
                }
            });
        } else {
            // A null bitmap also closes this activity. The only caller in this class passes a
            // bitmap that is known to be non-null.
            stopSppiner();
            allDataMigrated(migratingType);
            NativeHelper.getInstance().hideKeyboard(this);
            finish();
        }
    }

    /**
     * Last migration step. Email migrations open the password screen, and the others set result 4
     * for whoever started this activity. Both then log out of Parse.
     */
    private void allDataMigrated(int migratingType) {
        if (migratingType == MIGRATING_EMAIL) {
            callForgotPassword(true);
        } else {
            setResult(4);
        }
        //turn false as user is migrated now
        logOutParseUser();
    }

    /**
     * Built once and cached for the life of the activity, so later calls keep the first user's
     * path. Returns null and caches nothing while no Firebase user is signed in.
     */
    private DatabaseReference getFirbaseRef() {
        if (dbRef != null) {
            return dbRef;
        } else {
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            if (currentUser == null || fbRef == null) {
                return null;
            }
            dbRef = fbRef.getReference().child("user_profiles");
            dbRef = dbRef.child(currentUser.getUid());
            return dbRef;
        }
    }


    /**
     * Exchanges the Facebook token for a Firebase credential. Every failure stops the spinner and
     * shows the same toast. Success goes to onFacebookLoginSuccessFul, passing on whether this is
     * a migration.
     */
    private void handleFacebookAccessToken(AccessToken token, final boolean isFromParse) {
        if (isFromParse) {
            Logger.logE(TAG, " handling facebook accestoken");
        }
        startSppiner();
        Log.d(TAG, "handleFacebookAccessToken:" + token);
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user.
                        if (!task.isSuccessful()) {
                            // firebase facebook user is same user already signed in using Email
                            if (task.getException().getClass().getSimpleName().equals(FirebaseAuthUserCollisionException.class.getSimpleName())) {
                            }
                            stopSppiner();
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed please try again after some time", Toast.LENGTH_SHORT).show();
                        } else {
                            onFacebookLoginSuccessFul(isFromParse);
                        }
                    }
                });
    }

    /**
     * Migration is started but not awaited, so the next screen opens at once. The success toast
     * shows on both paths.
     */
    private void onFacebookLoginSuccessFul(final boolean isFromParse) {
        if (isFromParse) {
            updateDataIfExist(MIGRATING_FACEBOOK);
        }
        moveToNextScreen(USER_TYPE.FACEBOOK_USER);
        Toast.makeText(LoginActivity.this, "Login Successfull.", Toast.LENGTH_SHORT).show();
    }

    private void logoutFBUser() {
    }

    private void recoverFacebookUser() {
    }

    /**
     * Creates a new CallbackManager on every call and asks for the email and public_profile
     * permissions. isFbCalled makes onActivityResult forward the login activity's result to this
     * manager, which then calls one of the three callbacks.
     */
    private void loginWithFBButton() {
        mCallbackManager = CallbackManager.Factory.create();
        fgLoginButton.setReadPermissions("email", "public_profile");
        isFbCalled = true;
        // Callback registration
        fgLoginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "facebook:onSuccess:" + loginResult);
                fgLoginButton.setClickable(true);
                handleFacebookAccessToken(loginResult.getAccessToken(), false);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "facebook:onCancel");
                stopSppiner();
                fgLoginButton.setClickable(true);
                NativeHelper.showError("Login cancelled", 3, LoginActivity.this);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "facebook:onError", error);
                stopSppiner();
                fgLoginButton.setClickable(true);
                NativeHelper.showError(error.getMessage(), 3, LoginActivity.this);
            }
        });
    }

    /**
     * Request code 111 returns through onActivityResult as an email login. isFromLogin is passed
     * only when this screen was itself opened from the profile.
     */
    private void emailClicked() {
        isShowUpdateProfile = false;
        Intent i = new Intent(this, EmailLogin.class);
        if (getIntent().getBooleanExtra("isFromProfile", false)) {
            i.putExtra("isFromLogin", true);
        }
        startActivityForResult(i, 111);
    }

    /**
     * Uses the same request code as emailClicked, so the result is handled the same way. It passes
     * isTemp instead of isFromLogin.
     */
    private void email2Clicked() {
        isShowUpdateProfile = false;
        Intent i = new Intent(LoginActivity.this, EmailLogin.class);
        i.putExtra("isTemp", true);
        startActivityForResult(i, 111);
    }

    /**
     * Builds the skip dialog from config. loginScreen.skipLogin.message is the title, and
     * loginScreen.skipLogin.buttons maps each option key to its action value.
     */
    private void showSkipLoginOptions() {
        isShowUpdateProfile = false;
        String title = TheApplication.global.root_config.get("loginScreen.skipLogin.message").data;
        Map<String, PList> optionsMap = TheApplication.global.root_config.get("loginScreen.skipLogin.buttons").getMap();
        final ArrayList<String> options = new ArrayList<String>();
        options.addAll(optionsMap.keySet());
        // Sorts by plain string order, one character at a time, so "10::A" comes before "2::B"
        // because '1' < '2'.
        Collections.sort(options, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        // option keys look like "<order>::<label>"; only the label is shown
        String[] items = new String[options.size()];
        for (int counter = 0; counter < items.length; ++counter) {
            // For example, "1::Continue" has "::" at index 1, so the label starts at index 3 and
            // is "Continue".
            items[counter] = options.get(counter).substring(options.get(counter).indexOf("::") + 2);
        }

        // Reuses a list header layout as the dialog title. It hides the two default texts and
        // shows text2 with the configured message.
        final View headerView = LayoutInflater.from(this).inflate(R.layout.notification_list_header, null, false);
        headerView.setBackgroundColor(Color.WHITE);
        headerView.findViewById(R.id.text).setVisibility(View.GONE);
        headerView.findViewById(R.id.scheduleHeaderText).setVisibility(View.GONE);
        headerView.findViewById(R.id.parentView).setBackgroundColor(Color.TRANSPARENT);
        TextView titleTV = (TextView) headerView.findViewById(R.id.text2);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText(title);

        // The dialog cannot be cancelled, so back or an outside touch will not close it and the
        // user has to pick an option.
        AlertDialog pickerDialog = new AlertDialog.Builder(this, R.style.myDialog)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedOption = options.get(which);
                        // A value of "skipLogin", in any case, skips login. A value starting with
                        // "http" opens in the web view. Any other value only closes the dialog.
                        String url = optionsMap.get(selectedOption).data;
                        dialog.cancel();
                        if ("skipLogin".equalsIgnoreCase(url)) {
                            moveToNextScreen(USER_TYPE.NONE);
                        } else if (url != null && url.startsWith("http")) {
                            callWebview(url);
                        }
                    }
                })
                .setCustomTitle(headerView)
                .setCancelable(false)
                .create();
        pickerDialog.show();
    }

    /**
     * The flag blocks a second launch while the profile screen is open. The 334 branch of
     * onActivityResult clears it.
     */
    private void callProfileScreen() {
        if (!isViewProfileCalled) {
            isViewProfileCalled = true;
            Intent i = new Intent(LoginActivity.this, EmailSignup.class);
            i.putExtra("isProfileEdit", true);
            i.putExtra("isHome", false);
            startActivityForResult(i, 334);
        }
    }

    /**
     * Common exit for every login path. It records that login was shown, then routes: skip goes to
     * the next screen, a profile caller gets result 111, Facebook and Twitter users open the
     * profile editor, and email users go to the next screen.
     */
    private void moveToNextScreen(USER_TYPE user_type) {
        stopSppiner();
        if (!UserPref.getInstance().getIsLoginShown()) {
            UserPref.getInstance().setIsLoginShown(true);
        }

        if (user_type == USER_TYPE.NONE) {
            workfinished();
        } else if (FirebaseAuth.getInstance().getCurrentUser() != null) {

            // When opened from the profile, this screen returns result 111 and closes without
            // starting anything else.
            if (getIntent().getBooleanExtra("isFromProfile", false)) {
                setResult(111);
                finish();
            } else if (user_type == USER_TYPE.FACEBOOK_USER || user_type == USER_TYPE.TWITTER_USER) {
                callProfileScreen();
            } else {
                workfinished();
            }
        }
    }

    /**
     * Opens ChooseSportActivity unless this screen was opened from the profile, and closes this
     * screen in both cases.
     */
    private void workfinished() {
        if (!getIntent().getBooleanExtra("isFromProfile", false)) {
            startActivity(new Intent(this, ChooseSportActivity.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 333:
                emailLoginSuccessful();
                finish();
                break;
            case 111:
                emailLoginSuccessful();
                break;
            case 334:
                isViewProfileCalled = false;
                workfinished();
                finish();
                break;
            case 6:
                emailLoginSuccessful();
                break;
            // Results with other request codes come from the social SDK login activities. They go
            // to whichever SDK was flagged, the flag is cleared, and the stored password is
            // emptied.
            default:
                //facebook or twitter case
                if (isFbCalled) {
                    isFbCalled = false;
                    mCallbackManager.onActivityResult(requestCode, resultCode, data);
                    UserPref.getInstance().setPassword("");
                } else if (isTwitterCalled) {
                    isTwitterCalled = false;
                    twitterLoginButton.onActivityResult(requestCode, resultCode, data);
                    UserPref.getInstance().setPassword("");
                }
                break;

        }
    }

    /**
     * Routed as EMAIL_USER, which goes on only if a Firebase user is signed in.
     */
    private void emailLoginSuccessful() {
        //email user
        moveToNextScreen(USER_TYPE.EMAIL_USER);
    }

    private void callWebview(String url) {
        animateWebview(View.VISIBLE);
        setWebView(url);
    }

    /**
     * Any value other than VISIBLE hides the web view. The two panels always swap places, so only
     * one of them is shown.
     */
    private void animateWebview(int visibilty) {
        if (visibilty == View.VISIBLE) {
            rlWebview.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_100_to_0_left));
            rlWebview.setVisibility(View.VISIBLE);

            scrollView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_0_to_100_left));
            scrollView.setVisibility(View.GONE);
        } else {
            scrollView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_100_to_0_right));
            scrollView.setVisibility(View.VISIBLE);
            rlWebview.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_0_to_100_right));
            rlWebview.setVisibility(View.GONE);
        }
    }

    /**
     * The back button slides the web view away again. JavaScript and DOM storage are on, and
     * caching is off, so the page is fetched fresh each time it opens.
     */
    private void setWebView(String url) {
        HomeButton hbtnBack = (HomeButton) rlWebview.findViewById(R.id.button_back);
        hbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateWebview(View.GONE);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The progress bar follows page loading, shown on start and hidden on finish.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                switchProgressBar(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                switchProgressBar(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);

    }

    private void switchProgressBar(int visibility) {
        // Any value other than VISIBLE hides the bar.
        if (progressBar != null) {
            if (visibility == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open web view. Only when it is hidden does back leave the screen.
        if (rlWebview.getVisibility() == View.VISIBLE) {
            animateWebview(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
