/*
 * Robolectric tests that drive the sign-in screens through their lifecycles: each test builds a
 * screen, clicks its buttons, follows the intent it started to the next screen and then checks
 * what Firebase auth and database, Parse, UserPref and the started activities hold. Screens are
 * chained by hand: started() takes the next queued start, build() creates that activity from its
 * intent, and receiveResult hands a result code back to the caller. UserPref is reset before and
 * after each test, and tearDown clears the Parse user, Facebook token, Twitter session and
 * installation channels, so no test depends on the one before it. Waiting goes through
 * AppTestSupport.waitFor or idling the main looper, because auth, database and dialog work reaches
 * the tests as posted callbacks.
 */
package com.evnolin.uscgameday.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorririx.sharedpref.UserPref;
import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.BaseActivity;
import com.evnolin.uscgameday.ChooseSportActivity;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.SplashActivity;
import com.evnolin.uscgameday.SponsorSplash;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TutorialActivity;
import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalrotec.bnp.R;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parsers.PListParser;
import com.twitter.sdk.android.core.TwitterCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The sign-in screens from where the app opens them: the tutorial's exit, the profile entry of the
 * side menu, and the chooser's own buttons, on the Firebase, Facebook, Twitter and Parse stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * JUnit runs each test inside this rule, so whatever AppTestSupport.backend() prepares is in
     * place before setUp runs and is still there during tearDown.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    @Before
    public void setUp() throws Exception {
        // The reset runs before each test as well as after, so values left in the singleton by an
        // earlier failing test or another test class are also cleared.
        resetUserPref();
    }

    /** UserPref outlives the test's application: what the screens read from it starts unset. */
    private static void resetUserPref() {
        UserPref prefs = UserPref.getInstance();
        prefs.setIsLoginShown(false);
        prefs.setIsParseUser(false);
        prefs.setShouldLoginAutomatically(false);
        prefs.setPassword_reset(false);
        prefs.setPassword("");
    }

    @After
    public void tearDown() {
        // Clearing the Parse user, Facebook token and Twitter session matters because
        // LoginActivity goes straight on when it finds such a user, as the Parse migration tests
        // show, so a leftover session would skip the chooser in the next test.
        ParseUser.setCurrentUser(null);
        AccessToken.setCurrentAccessToken(null);
        TwitterCore.getInstance().getSessionManager().setActiveSession(null);
        // These channels are set by the Parse migration test and are cleared so that later tests
        // start with none.
        ParseInstallation.getCurrentInstallation().put("channels", null);
        resetUserPref();
    }

    /** Launcher, splash, sponsor, tutorial closed: the screen the tutorial opens. */
    private static Activity afterTutorial() throws Exception {
        // configUrl is static and is read when the splash starts, so it must be set before the
        // activity is built. The tutorial config is the one whose flow reaches TutorialActivity,
        // as asserted below.
        TheApplication.configUrl = AppTestSupport.BASE + "/config/root_config_tutorial.plist";
        // setup() takes the splash through create, start and resume. AppTestSupport.next then
        // yields the activity that the splash went on to.
        Activity activity = AppTestSupport.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // A sponsor screen may come between the splash and the tutorial, so it is stepped over
        // when it appears.
        if (activity instanceof SponsorSplash)
            activity = AppTestSupport.next(activity);
        assertTrue(activity instanceof TutorialActivity);
        // Earlier starts are cleared so that next() after the close click returns what the
        // tutorial opens and not an older queued start.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.close_button).performClick();
        return AppTestSupport.next(activity);
    }

    /** The alert dialog on top, not the spinner. */
    private static AlertDialog shownAlert() throws Exception {
        // waitFor polls until the callable returns non-null. ProgressDialog is a subclass of
        // AlertDialog, so without the extra check a loading spinner would be taken for the alert.
        return AppTestSupport.waitFor(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
            }
        });
    }

    /** The activity started last, with its request code (the starts before were cleared). */
    private static ShadowActivity.IntentForResult started(final Activity from) throws Exception {
        return AppTestSupport.waitFor(new Callable<ShadowActivity.IntentForResult>() {
            @Override
            public ShadowActivity.IntentForResult call() {
                // Each call removes one start from the queue and returns null once it is empty, so
                // waitFor keeps polling until the screen starts something, and two calls on one
                // screen return its two starts in order.
                return shadowOf(from).getNextStartedActivityForResult();
            }
        });
    }

    /** Launcher and splash: the root config (with its loginScreen) is loaded. */
    private static void configLoaded() throws Exception {
        // This config carries the loginScreen settings that LoginActivity reads, so tests that
        // build LoginActivity directly call this first.
        TheApplication.configUrl = AppTestSupport.BASE + "/config/root_config.plist";
        Activity activity = AppTestSupport.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        if (activity instanceof SponsorSplash)
            activity = AppTestSupport.next(activity);
        // Clearing here leaves only the starts of screens the test builds afterwards.
        shadowOf(activity).clearNextStartedActivities();
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs the work that setup posted, so a screen that redirects at once (for example,
        // a signed-in user sent on to ChooseSportActivity) has queued its start before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The message of the alert on top, which is then closed. */
    private static String message() throws Exception {
        AlertDialog alert = shownAlert();
        String text = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        // Dismissing matters for chained checks: getLatestDialog keeps returning this dialog, but
        // it is no longer showing, so the next shownAlert waits for a new alert instead of reading
        // this one again.
        alert.dismiss();
        return text;
    }

    private static boolean spinnerShowing() {
        // All shown dialogs are searched, not just the latest, because an alert may have opened
        // over the spinner.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog && d.isShowing())
                return true;
        return false;
    }

    /** What the title bar draws (TitleBarText keeps it apart from TextView's text). */
    private static String title(Activity activity) {
        // The private field "text" is read by reflection from the title bar view.
        return ReflectionHelpers.getField(activity.findViewById(R.id.text_title), "text");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static FirebaseUser emailUser(String email, String password) {
        // Creating the account also signs it in, so getCurrentUser returns it. Tests that need a
        // registered but signed-out user call signOut afterwards.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** The form's text fields in the order shown. */
    private static List<EditText> formFields(Activity signup) {
        List<EditText> fields = new ArrayList<EditText>();
        ViewGroup form = (ViewGroup) signup.findViewById(R.id.scrollViewFormChild);
        for (int i = 0; i < form.getChildCount(); i++) {
            // Rows without an edit_text, such as the "Required" and "Optional" header rows, are
            // skipped, so the list indexes inputs only: field 0 is the email and field 6 the
            // phone, while form child 0 is a header.
            EditText field = (EditText) form.getChildAt(i).findViewById(R.id.edit_text);
            if (field != null)
                fields.add(field);
        }
        return fields;
    }

    private static void fill(List<EditText> fields, String... values) {
        // Only as many fields as there are values are set, and the field list must be at least
        // that long, or get(i) throws.
        for (int i = 0; i < values.length; i++)
            fields.get(i).setText(values[i]);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> profile(String uid) throws Exception {
        // The unchecked cast holds because a database node with children comes back from getValue
        // as a Map. When no node exists at the path, valueAt returns null.
        return (Map<String, Object>) valueAt("user_profiles/" + uid);
    }

    /** The user's profile photo in the storage bucket. */
    private static File photo(Activity screen, FirebaseUser user) {
        // The path is built from the screen's files directory, the bucket name resource and the
        // user's uid. The sign-up test checks that the file at this path is non-empty, and
        // annSignedIn checks that the user's photo URL points to it.
        return new File(screen.getFilesDir(), "firebase_storage/" + screen.getString(R.string.google_storage_bucket)
                + "/profile_image/" + user.getUid() + ".jpg");
    }

    /** Ann is signed in under her name and photo, her profile stored under her id; she is returned. */
    private static FirebaseUser annSignedIn(Activity screen) throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("ann@mail.example", user.getEmail());
        assertEquals("Ann Lee", user.getDisplayName());
        // The profile node is found by the signed-in user's uid, so a profile stored under any
        // other key fails here with a null map.
        Map<String, Object> stored = profile(user.getUid());
        assertEquals("ann@mail.example", stored.get("email"));
        assertEquals("Ann", stored.get("first_name"));
        assertEquals("Lee", stored.get("last_name"));
        assertEquals("90007", stored.get("postal_code"));
        // The expected photo URL is a file Uri for the same local path, so the screen and user
        // passed in must be the ones that stored the photo.
        assertEquals(Uri.fromFile(photo(screen, user)), user.getPhotoUrl());
        return user;
    }

    private static Object valueAt(String path) throws Exception {
        // A one-element array lets the anonymous listener hand its value out, since it cannot
        // assign a local variable.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling delivers the single-value callback before the value is returned. If onCancelled
        // fires instead, the method returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    @Test
    public void tutorialExitOpensChooserWithItsColourSkipOptionsAndGuestWay() throws Exception {
        Activity login = afterTutorial();
        assertTrue(login instanceof LoginActivity);
        // The colour from the config is applied in posted work, so the looper is idled before the
        // background is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected colour goes through the same PListParser conversion as the config value, so
        // the check does not depend on how that string is encoded.
        assertEquals(PListParser.stringToColor("120,20,30"),
                ((ColorDrawable) login.findViewById(R.id.parentView).getBackground()).getColor());

        login.findViewById(R.id.button_skip).performClick();
        AlertDialog skip = shownAlert();
        ListView items = skip.getListView();
        // The items are checked by position because the clicks below choose them by index: 1 opens
        // the privacy page and 0 continues as guest.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Continue as guest", items.getAdapter().getItem(0));
        assertEquals("Privacy notice", items.getAdapter().getItem(1));
        // The question sits in a text2 view inside the dialog's window rather than in the alert's
        // message view, so it is looked up from the decor view.
        assertEquals("Continue without an account?", ((TextView) skip.getWindow().getDecorView()
                .findViewById(R.id.text2)).getText().toString());

        // a link opens in the screen's web view; back brings the buttons again
        shadowOf(items).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_webview).getVisibility());
        assertEquals(AppTestSupport.BASE + "/pages/privacy.html",
                shadowOf((android.webkit.WebView) login.findViewById(R.id.webview)).getLastLoadedUrl());
        // With the web view open, back returns the screen to its buttons rather than finishing it.
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.findViewById(R.id.scrollView2).getVisibility());

        login.findViewById(R.id.button_skip).performClick();
        shadowOf(shownAlert().getListView()).performItemClick(0);
        // Choosing guest starts the sport chooser, finishes the login screen and records in
        // UserPref that login was shown.
        assertEquals(ChooseSportActivity.class.getName(), started(login).intent.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(UserPref.getInstance().getIsLoginShown());
    }

    @Test
    public void facebookAndTwitterButtonsSignInAndGoOnToTheProfileForm() throws Exception {
        configLoaded();
        // The controller is kept so that this screen can be taken through pause, stop and destroy
        // before a second login screen is built for the Twitter case.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        first.get().findViewById(R.id.button_facebook).performClick();
        Intent next = started(first.get()).intent;
        assertEquals(EmailSignup.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isProfileEdit", false));
        // The first provider id of the Firebase user shows which social sign-in was used.
        assertEquals("facebook.com", FirebaseAuth.getInstance().getCurrentUser().getProviders().get(0));
        first.pause().stop().destroy();

        // Signing out gives the second screen nobody signed in, so it shows its buttons again.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = build(LoginActivity.class, new Intent());
        login.findViewById(R.id.button_twitter).performClick();
        next = started(login).intent;
        assertEquals(EmailSignup.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isProfileEdit", false));
        assertEquals("twitter.com", FirebaseAuth.getInstance().getCurrentUser().getProviders().get(0));
    }

    @Test
    public void signedInEmailUserGoesStraightOnToTheSportChooser() throws Exception {
        configLoaded();
        emailUser("ann@mail.example", "secret1");
        // Ann is already signed in when the screen is built, so no button is pressed: build's idle
        // lets the screen start the chooser and finish by itself.
        LoginActivity login = build(LoginActivity.class, new Intent());
        assertEquals(ChooseSportActivity.class.getName(), started(login).intent.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void profileEntryOpensChooserWhoseEmailLoginHandsBackSignedIn() throws Exception {
        // Ann is registered and then signed out, so the Profile entry leads to the chooser and not
        // to the profile form, which a signed-in user gets, as a later test shows.
        emailUser("ann@mail.example", "secret1");
        FirebaseAuth.getInstance().signOut();
        HomeScreenActivity2 home = AppTestSupport.home();
        shadowOf(home).clearNextStartedActivities();
        tapMenu(home, "Profile");
        Intent opened = started(home).intent;
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isFromProfile", false));
        // The chooser is built from the intent the menu started, so the isFromProfile extra
        // reaches it.
        LoginActivity login = build(LoginActivity.class, opened);

        login.findViewById(R.id.button_email).performClick();
        ShadowActivity.IntentForResult toEmail = started(login);
        assertEquals(111, toEmail.requestCode);
        assertTrue(toEmail.intent.getBooleanExtra("isFromLogin", false));
        EmailLogin email = build(EmailLogin.class, toEmail.intent);
        type(email, R.id.edit_emailID, "ann@mail.example");
        type(email, R.id.edit_password, "secret1");
        email.findViewById(R.id.button_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(email.isFinishing());
        // The email screen finishes with result code 111. Robolectric does not deliver this to the
        // chooser, so the next step hands it over with receiveResult.
        assertEquals(111, shadowOf(email).getResultCode());

        shadowOf(login).receiveResult(toEmail.intent, 111, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals(111, shadowOf(login).getResultCode());
        // Opened from the profile entry, the chooser finishes with 111 itself and starts nothing
        // more, unlike the sport chooser path of a plain launch.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    private static void tapMenu(HomeScreenActivity2 home, String name) throws Exception {
        final ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.explv_left_menu);
        // waitFor polls until the menu has an adapter, because clicking earlier would hit an empty
        // list.
        AppTestSupport.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return menu.getExpandableListAdapter();
            }
        });
        // Groups follow BaseActivity.orderedTab, so the index of the tab whose first name matches
        // is also the group position. The click goes through the flat list position of that group.
        for (int g = 0; g < BaseActivity.orderedTab.size(); g++) {
            if (BaseActivity.orderedTab.get(g).getTabName().get(0).equalsIgnoreCase(name)) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                return;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    @Test
    public void emailLoginSignsInOrSaysWhatIsWrongAndOpensSignUp() throws Exception {
        configLoaded();
        emailUser("ann@mail.example", "secret1");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = build(LoginActivity.class, new Intent());
        login.findViewById(R.id.button_email).performClick();
        Intent toEmail = started(login).intent;
        EmailLogin email = build(EmailLogin.class, toEmail);
        assertEquals("EMAIL LOGIN", title(email));

        // The three presses check the rules in turn: an empty email, then an empty password, then
        // a wrong password. message() closes each alert so that the next press shows a new one.
        email.findViewById(R.id.button_login).performClick();
        assertEquals(email.getString(R.string.email_empty), message());
        type(email, R.id.edit_emailID, "ann@mail.example");
        email.findViewById(R.id.button_login).performClick();
        assertEquals(email.getString(R.string.password_empty), message());
        type(email, R.id.edit_password, "wrong-one");
        email.findViewById(R.id.button_login).performClick();
        assertEquals(email.getString(R.string.login_error), message());
        // The failed attempt leaves nobody signed in, so the later sign-up check starts from a
        // signed-out state.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        email.findViewById(R.id.button_signup).performClick();
        ShadowActivity.IntentForResult toSignup = started(email);
        assertEquals(EmailSignup.class.getName(), toSignup.intent.getComponent().getClassName());
        // Opening sign-up from the button uses request code 222 and no profile-edit flag, unlike
        // what follows a successful login.
        assertEquals(222, toSignup.requestCode);
        assertFalse(toSignup.intent.getBooleanExtra("isProfileEdit", false));

        type(email, R.id.edit_password, "secret1");
        email.findViewById(R.id.button_login).performClick();
        toSignup = started(email);
        assertEquals(EmailSignup.class.getName(), toSignup.intent.getComponent().getClassName());
        // A successful login goes on to the same form in profile-edit mode under request code 334,
        // with Ann now signed in.
        assertEquals(334, toSignup.requestCode);
        assertTrue(toSignup.intent.getBooleanExtra("isProfileEdit", false));
        assertEquals("ann@mail.example", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    private static EmailSignup signUpForm() throws Exception {
        // The form is reached the way a user reaches it, through the chooser and the email screen,
        // so it gets the extras those screens put on their intents.
        configLoaded();
        LoginActivity login = build(LoginActivity.class, new Intent());
        login.findViewById(R.id.button_email).performClick();
        EmailLogin email = build(EmailLogin.class, started(login).intent);
        email.findViewById(R.id.button_signup).performClick();
        return build(EmailSignup.class, started(email).intent);
    }

    @Test
    public void signUpFormCreatesTheUserWithProfileAndPhoto() throws Exception {
        EmailSignup signup = signUpForm();
        assertEquals("SIGN UP", title(signup));
        ViewGroup form = (ViewGroup) signup.findViewById(R.id.scrollViewFormChild);
        assertEquals("Required", ((TextView) form.getChildAt(0).findViewById(R.id.tv_bold_title)).getText().toString());
        // formFields skips these header rows, which is why it finds seven inputs although the form
        // has more children.
        assertEquals("Optional", ((TextView) form.getChildAt(6).findViewById(R.id.tv_bold_title)).getText().toString());
        List<EditText> fields = formFields(signup);
        assertEquals(7, fields.size());
        assertEquals("Email address", fields.get(0).getHint().toString());
        // The checked indices show the expected kinds: 0 email, 1 password, 3 plain text, 5
        // number, 6 phone. Fields 2 and 4 are filled below but their input types are not asserted.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, fields.get(0).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, fields.get(1).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT, fields.get(3).getInputType());
        assertEquals(InputType.TYPE_CLASS_NUMBER, fields.get(5).getInputType());
        assertEquals(InputType.TYPE_CLASS_PHONE, fields.get(6).getInputType());

        // The values follow field order: email, password, confirmation, first name, last name,
        // postal code, phone.
        fill(fields, "ann@mail.example", "secret1", "secret1", "Ann", "Lee", "90007", "555-0100");
        signup.findViewById(R.id.btnSave).performClick();
        // Idling lets the account creation, profile write and photo upload finish before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseUser user = annSignedIn(signup);
        assertEquals("555-0100", profile(user.getUid()).get("phone"));
        assertTrue(photo(signup, user).length() > 0);

        signup.findViewById(R.id.button_back).performClick();
        assertTrue(signup.isFinishing());
        // After a sign-up, back finishes the form with 222, the same code the email screen used to
        // open it.
        assertEquals(222, shadowOf(signup).getResultCode());
    }

    @Test
    public void signUpChecksRejectEachBadField() throws Exception {
        EmailSignup signup = signUpForm();
        List<EditText> fields = formFields(signup);
        // Each row holds seven field values followed by the expected message at index 7. Rows
        // differ from the valid form of the previous test in one field: an email without a dot, a
        // five-letter password, a differing confirmation, an empty first name, or a four-digit
        // postal code.
        String[][] cases = {
                {"ann@mail", "secret1", "secret1", "Ann", "Lee", "90007", "", "Please enter your email address."},
                {"ann@mail.example", "short", "short", "Ann", "Lee", "90007", "", "Please enter a password of 6 or more characters."},
                {"ann@mail.example", "secret1", "secret2", "Ann", "Lee", "90007", "", "The two passwords differ."},
                {"ann@mail.example", "secret1", "secret1", "", "Lee", "90007", "", "Please enter your first name."},
                {"ann@mail.example", "secret1", "secret1", "Ann", "Lee", "9000", "", "A postal code has 5 digits."},
        };
        for (String[] c : cases) {
            // copyOf drops the message so that only the seven field values are typed. Each row
            // sets every field, so nothing is left from the row before.
            fill(fields, Arrays.copyOf(c, 7));
            signup.findViewById(R.id.btnSave).performClick();
            assertEquals(c[7], message());
            // No rejected case may create or sign in a user.
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
    }

    @Test
    public void profileEntryOfSignedInUserShowsStoredProfileAndLogsOut() throws Exception {
        FirebaseUser user = emailUser("ann@mail.example", "secret1");
        // The password field of the profile form is filled from UserPref, which is why the test
        // stores it there (see the check on field 1).
        UserPref.getInstance().setPassword("secret1");
        HashMap<String, String> stored = new HashMap<String, String>();
        stored.put("email", "ann@mail.example");
        stored.put("first_name", "Ann");
        stored.put("last_name", "Lee");
        stored.put("postal_code", "90007");
        stored.put("phone", "555-0100");
        // The profile is written under the user's uid, where the form reads it when opened from
        // the menu.
        FirebaseDatabase.getInstance().getReference().child("user_profiles").child(user.getUid()).setValue(stored);

        HomeScreenActivity2 home = AppTestSupport.home();
        shadowOf(home).clearNextStartedActivities();
        tapMenu(home, "Profile");
        Intent opened = started(home).intent;
        // For a signed-in user the Profile entry opens the form directly, without the chooser.
        assertEquals(EmailSignup.class.getName(), opened.getComponent().getClassName());
        EmailSignup profile = build(EmailSignup.class, opened);
        assertEquals("UPDATE PROFILE", title(profile));
        List<EditText> fields = formFields(profile);
        assertEquals("ann@mail.example", fields.get(0).getText().toString());
        assertEquals("secret1", fields.get(1).getText().toString());
        assertEquals("Ann", fields.get(3).getText().toString());
        assertEquals("Lee", fields.get(4).getText().toString());
        assertEquals("90007", fields.get(5).getText().toString());
        assertEquals("555-0100", fields.get(6).getText().toString());
        // the spinner shown while the stored values load goes once they are in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(spinnerShowing());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.button_logout).getVisibility());

        profile.findViewById(R.id.button_logout).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        ShadowActivity.IntentForResult back = started(profile);
        assertEquals(LoginActivity.class.getName(), back.intent.getComponent().getClassName());
        assertTrue(back.intent.getBooleanExtra("isFromProfile", false));
        // Logging out signs the user out of Firebase and reopens the chooser with isFromProfile
        // under request code 111.
        assertEquals(111, back.requestCode);
    }

    @Test
    public void migratedUserChangesPasswordOnTheTwoCheckedFields() throws Exception {
        configLoaded();
        // The account starts with a password that the change below replaces. UserPref holds that
        // same password.
        emailUser("ann@mail.example", "random-one");
        UserPref.getInstance().setPassword("random-one");
        // The isDataMigrated extra makes the screen open with the security notice checked below.
        ForgotPasword change = build(ForgotPasword.class, new Intent().putExtra("isDataMigrated", true));
        assertEquals("For security reasons, Please change your password", message());
        assertEquals("UPDATE PASSWORD", title(change));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) change.findViewById(R.id.ev_password_2)).getInputType());

        // The second case has a valid first field and a short second one, so both fields are
        // length-checked and not just compared.
        String[][] cases = {{"short", "short", "Please enter a password of 6 or more characters."},
                {"secret1", "short", "Please enter a password of 6 or more characters."},
                {"secret1", "secret2", "The two passwords differ."}};
        for (String[] c : cases) {
            type(change, R.id.ev_password_1, c[0]);
            type(change, R.id.ev_password_2, c[1]);
            change.findViewById(R.id.tv_submit).performClick();
            assertEquals(c[2], message());
            assertFalse(change.isFinishing());
        }
        type(change, R.id.ev_password_1, "secret1");
        type(change, R.id.ev_password_2, "secret1");
        change.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(change.isFinishing());
        // A successful change finishes the screen with 6. Signing in again with the new password
        // afterwards shows that the Firebase password really changed.
        assertEquals(6, shadowOf(change).getResultCode());
        FirebaseAuth.getInstance().signOut();
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@mail.example", "secret1").isSuccessful());
    }

    private static ParseUser parseUser() {
        ParseUser user = new ParseUser();
        // These values match what annSignedIn expects, so the same helper checks the migrated
        // Firebase user.
        user.setEmail("ann@mail.example");
        user.put("first_name", "Ann");
        user.put("last_name", "Lee");
        user.put("postal_code", "90007");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG gives the userImage a real image file, which the migration turns into the
        // stored profile photo.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        user.put("userImage", new ParseFile(png.toByteArray()));
        return user;
    }

    @Test
    public void parseEmailUserMovesToFirebaseFromTheProfileEntryThenChangesPassword() throws Exception {
        ParseUser.setCurrentUser(parseUser());
        // The Parse channels are expected to become Firebase Messaging topics after the move.
        ParseInstallation.getCurrentInstallation().put("channels", Arrays.asList("football", "basketball"));
        HomeScreenActivity2 home = AppTestSupport.home();
        shadowOf(home).clearNextStartedActivities();
        // Starting home with a Parse user present sets the Parse-user flag in UserPref before the
        // menu is used.
        assertTrue(UserPref.getInstance().getIsParseUser());
        tapMenu(home, "Profile");
        LoginActivity login = build(LoginActivity.class, started(home).intent);

        // No button is pressed: the chooser moves the Parse user and starts the password change on
        // its own when created.
        ShadowActivity.IntentForResult toChange = started(login);
        assertEquals(ForgotPasword.class.getName(), toChange.intent.getComponent().getClassName());
        assertEquals(6, toChange.requestCode);
        assertTrue(toChange.intent.getBooleanExtra("isDataMigrated", false));

        annSignedIn(login);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().containsAll(Arrays.asList("basketball", "football")));
        // After the move the Parse user is cleared and the UserPref flag is reset.
        assertNull(ParseUser.getCurrentUser());
        assertFalse(UserPref.getInstance().getIsParseUser());

        // password changed: back where the profile entry was tapped
        shadowOf(login).receiveResult(toChange.intent, 6, null);
        assertTrue(login.isFinishing());
        assertEquals(111, shadowOf(login).getResultCode());
    }

    @Test
    public void parseSocialUsersMoveToFirebaseAndOnToTheProfileForm() throws Exception {
        configLoaded();
        HashMap<String, String> link = new HashMap<String, String>();
        link.put("auth_token", "token1");
        link.put("auth_token_secret", "secret1");
        String[] services = {"twitter", "facebook"};
        for (String service : services) {
            // The flag is set again each round because the previous round's move clears it.
            UserPref.getInstance().setIsParseUser(true);
            ParseUser parse = parseUser();
            parse.putAuthData(service, link);
            ParseUser.setCurrentUser(parse);
            if (service.equals("facebook"))
                AccessToken.setCurrentAccessToken(new AccessToken("token2", new Date(System.currentTimeMillis() + 60000)));
            LoginActivity login = build(LoginActivity.class, new Intent());

            Intent next = started(login).intent;
            assertEquals(EmailSignup.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("isProfileEdit", false));
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            assertEquals(service + ".com", user.getProviders().get(0));
            assertEquals("Lee", profile(user.getUid()).get("last_name"));
            // Clearing the Parse user finishes after the profile form is started, so the test
            // polls until it is null before reading the result code.
            AppTestSupport.waitFor(new Callable<Object>() {
                @Override
                public Object call() {
                    return ParseUser.getCurrentUser() == null ? Boolean.TRUE : null;
                }
            });
            // After a social move the chooser finishes with 4.
            assertEquals(4, shadowOf(login).getResultCode());
            // Signing out means the next service's round starts with no Firebase user.
            FirebaseAuth.getInstance().signOut();
        }
    }
}
