/*
 * Shows the splash screen, fetches the remote configuration property list and decides which screen
 * opens next. onCreate starts the request through a PlistParserController, whose result arrives in
 * setScreenData, is posted to handler2 and is handled by updateUI. updateUI stores the parsed
 * PList in TheApplication.global.root_config and then either shows a blocking update dialog or,
 * two seconds later, signals the first handler, which runs initialise only when root_config is
 * set. initialise and openOtherScreen pick the sponsor splash, tutorial, login or sport chooser,
 * and finishActivity closes this screen half a second after each launch.
 */
package com.evnolin.uscgameday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.dorririx.sharedpref.UserPref;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.PlistParserController;
import com.evnolin.uscgameday.gimbal.GimbalHelper;
import com.evnolin.uscgameday.login.LoginActivity;
import com.evnolin.uscgameday.util.CommonMethod;
import com.evnolin.uscgameday.util.LocationPermissions;
import com.evnolin.uscgameday.util.PermissionResultCallback;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class SplashActivity extends TitleBarBaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Key handed to GimbalHelper.activateGMBL once location permission is granted; activation is
     * skipped while it is null or empty.
     */
    private String gimbalKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashscreen2);
        NativeHelper.getInstance().setStatusBarColor(this, getString(R.string.title_bar_bg_colour));
        ImageView imageView = (ImageView)findViewById(R.id.imageView2);
        imageView.setImageResource(R.drawable.splashshot2);

        // Resets static navigation state shared through BaseActivity and TheApplication, so the
        // following screens start with no group selected or expanded and the app not marked as
        // coming from the background.
        BaseActivity.groupPosition = -1;
        BaseActivity.isGroupExpand = false;
        TheApplication.isFromBackGround = false;

        // Receives the delayed go-ahead from updateUI; checking root_config first keeps initialise
        // from reading a null config, and without a config the splash simply closes.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if(TheApplication.global.root_config != null) {
                    initialise();
                } else {
                    finishActivity();
                }
            }

        };

        // Get Data from NewSpashhit
        SplashDataHit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    /**
     * Chooses between the sponsor splash and openOtherScreen using the sponsorSplash.frequency
     * value and a launch counter kept in the pref store under frequency. A frequency of -1 shows
     * the sponsor screen on every call without touching the counter, 0 never shows it, and any
     * other N shows it when the counter is a multiple of N. For N = 3, stored counts 3, 4, 5, 6
     * give remainders 0, 1, 2, 0, so the sponsor screen appears on the first and fourth of those
     * launches.
     */
    private void initialise() {
        // A message posted two seconds earlier can arrive after the screen has begun closing;
        // navigation is skipped then.
        if (isFinishing()) {
            return;
        }
        // Extras from whatever started this screen; they are passed on to the next screen only
        // when present.
        Bundle gimbleInfo = getIntent().getBundleExtra("gimbleInfoBundle");
        if (TheApplication.global.root_config.get("sponsorSplash") !=null) {
            String comingFreq = TheApplication.global.root_config.get("sponsorSplash.frequency").data;
            String freq =  CommonMethod.getString(this,"pref","frequency",comingFreq);
            if (comingFreq.equalsIgnoreCase("-1")) {
                Intent spnserSplash = new Intent(SplashActivity.this,SponsorSplash.class);
                if (gimbleInfo != null)
                    spnserSplash.putExtra("gimbleInfoBundle", gimbleInfo);
                startActivity(spnserSplash);
            } else {
                // The nonzero test comes first so the modulo never divides by zero; a non-numeric
                // frequency makes parseInt throw NumberFormatException.
                if (Integer.parseInt(comingFreq) !=0 && Integer.parseInt(freq) % Integer.parseInt(comingFreq) == 0) {
                    Intent spnserSplash = new Intent(SplashActivity.this,SponsorSplash.class);
                    if (gimbleInfo != null)
                        spnserSplash.putExtra("gimbleInfoBundle", gimbleInfo);
                    startActivity(spnserSplash);
                } else {
                    openOtherScreen(gimbleInfo);
                }

                // The counter advances whether or not the sponsor screen was shown, so the
                // frequency counts consecutive launches.
                int count = Integer.parseInt(freq);
                CommonMethod.setString(this,"pref","frequency", String.valueOf(count+1));
            }
            finishActivity();

        } else {
            openOtherScreen(gimbleInfo);
        }
    }
 /**
  * Opens the tutorial on a launch where it has not been shown yet and the config has a non-empty
  * tutorial array, recording isTutorialShown so later launches skip it. Otherwise an app named USC
  * Gameday goes to LoginActivity until UserPref reports the login screen as shown, and any other
  * app name goes straight to ChooseSportActivity.
  */
 private void openOtherScreen(Bundle gimbleInfo){
     if (isFinishing()) {
         Logger.logE(TAG, "activity is clossed");
     } else {
         // isDestroyed exists only from API 17, so that check is limited to versions above
         // JELLY_BEAN.
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
             Logger.logE(TAG, "activity is clossed");
             if (isDestroyed()) {
                 return;
             }
         }
         PList tutorial_plist = TheApplication.global.root_config.get("tutorial");
         ArrayList<PList> arr = null;
         if (tutorial_plist != null) {
             arr = tutorial_plist.array;
         }
         Boolean isTutorialShown = TheApplication.global.preferences.getBoolean("isTutorialShown", false);
         if (!isTutorialShown && tutorial_plist != null && arr != null && arr.size() > 0) {
             Intent i = new Intent(this, TutorialActivity.class);
             if (gimbleInfo != null)
                 i.putExtra("gimbleInfoBundle", gimbleInfo);
             i.putExtra("img_arr", arr);

             startActivity(i);
             SharedPreferences.Editor edit = TheApplication.global.preferences.edit();
             edit.putBoolean("isTutorialShown", true);
             // commit writes synchronously, so the flag is stored before this screen closes.
             edit.commit();
         } else {
             // The choice rests on the app_name string resource, compared ignoring case, so builds
             // with a different name never reach the login screen from here.
             if (getResources().getString(R.string.app_name).equalsIgnoreCase("USC Gameday")) {
                 if (!UserPref.getInstance().getIsLoginShown()) {
                     Intent i = new Intent(this, LoginActivity.class);
                     i.putExtra("isFromSplash", true);
                     startActivity(i);
                 } else {
                     Intent i = new Intent(this, ChooseSportActivity.class);
                     startActivity(i);
                 }
             } else {
                 Intent i = new Intent(this, ChooseSportActivity.class);
                 startActivity(i);
             }
         }
         finishActivity();
     }
 }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Densities above the 160 dpi baseline store a @2x suffix in imageURLAppend; lower
        // densities leave the field unchanged.
        if(this.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEFAULT){
            TheApplication.global.imageURLAppend = "@2x";
        }
        // Reports a screen view to the Analytics tracker whenever the splash starts, tagged with
        // the current game name.
        TheApplication.tracker.setScreenName("Splash Screen: "+TheApplication.global.game_name);
        TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clears the screen name so later hits are not tagged as the splash.
        TheApplication.tracker.setScreenName("");
    }

    private void locationPermission(){
        LocationPermissions locationPermissions = new LocationPermissions(this, permissionCallBack) ;
        locationPermissions.checkAndRequestPermission();
    }
    /**
     * Called from onRequestPermissionsResult: on grant it activates Gimbal when a key is present
     * and then runs initialise; on denial the splash closes at once with finish rather than the
     * delayed finishActivity.
     */
    private PermissionResultCallback permissionCallBack =new PermissionResultCallback() {

        @Override
        public void permissionGranted(boolean granted) {
            if(granted) {
                if(!TextUtils.isEmpty(gimbalKey)) {
                    GimbalHelper ghObj = GimbalHelper.getInstance();
                    ghObj.activateGMBL(SplashActivity.this, gimbalKey, true);
                }

                initialise();
            }else{
                finish();
            }
        }
    };
    /**
     * Created in onCreate; updateUI posts the delayed empty message to it.
     */
    private Handler handler;


    //for GetNewSplashHit
    private void SplashDataHit() {
        // Asks the controller for the config at TheApplication.configUrl; the parsed result or an
        // error comes back through setScreenData.
        PlistParserController controller = new PlistParserController(this, 0, this, "", TheApplication.configUrl, true, "newSplashscreen",0);
        controller.requestService(null);

        Logger.logE(TAG, " usl : ");
    }

    /**
     * Parses the bundled config asset into a PList and hands it to updateUI directly on the
     * calling thread, in the same Message form handler2 delivers; any read or parse failure is
     * only logged.
     */
    private void getLocalPlist() {
        PListParser parser = new PListParser();
        try {
            AssetManager mngr = getResources().getAssets();
            InputStream is = mngr.open("plist/config_options_2017_android.plist");
            String textfile = NativeHelper.getInstance().convertStreamToString(is);

            parser.parse(new ByteArrayInputStream(textfile.getBytes()));
            Message message = Message.obtain();
            message.obj = parser.current_element;
            updateUI(message);
        } catch(Exception e) {
            Logger.logE("HomeScreenController", "Exception in parsing "+e.toString());
        }
    }

    /**
     * Wraps the controller's result and event code in a Message and posts it to handler2, so
     * updateUI runs on the main thread whatever thread the controller calls from.
     */
    @Override
    public void setScreenData(Object screenData,int event, long timestamp,
                              boolean isUpdateFromCache) {

        Message msg = new Message();
        msg.obj = screenData;
        msg.arg1 = event;
        handler2.sendMessage(msg);
    }

    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg);
        }
    };
    @Override
    public Activity getMyActivityReference() {
        return null;
    }

    /**
     * Handles either a parsed PList or a MyError. A PList becomes the shared config in PlistHelper
     * and TheApplication.global, its image URL and main app color are saved, and the installed
     * version_name is compared with version.android. An older installed version shows the blocking
     * update dialog and nothing else; otherwise the version label and remaining globals are set
     * and initialise is triggered two seconds later. Any exception in that block, such as a
     * non-numeric version segment, still triggers the delayed go-ahead.
     */
    public void updateUI(Message o) {

        if (isFinishing())
            return;
        else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
        {
            if (isDestroyed())
                return;
        }

        _progressDialog = null;

        if (o.obj != null && o.obj instanceof PList) {


            PList result = (PList) o.obj;

            try {


                PlistHelper.getInstance().rootPlist = result;
                PlistHelper.getInstance().getConfigVariables();

                TheApplication.global.root_config = result;
                TheApplication.global.imageUrl = result.get("urlforimages").data;

                if(result.get("colors.app_color_main")!=null){
                        String appColor = result.get("colors.app_color_main").data;
                    CommonMethod.setString(this,"pref","appColor",appColor);
                }
                // Versions are compared segment by segment, e.g. "2.1.3" against "3.0". If
                // either string is null, no update is asked for.
                String serverVersion = result.get("version.android").data;
                if(serverVersion!=null){
                    serverVersion = serverVersion.replace(".","");
                }

                PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                String currentAppVersion = getResources().getString(R.string.version_name);
                // The installed package's versionCode is shown in brackets after version_name in
                // the label.
                int versionCode = pinfo.versionCode;
                if(currentAppVersion!=null){
                    currentAppVersion = currentAppVersion.replace(".", "");
                }
                long serverVersion_number = 0;
                long currentAppVersion_number = 0;
                if(serverVersion!=null&&currentAppVersion!=null){

                    serverVersion_number = Long.parseLong(serverVersion);
                    currentAppVersion_number = Long.parseLong(currentAppVersion);

                }

                Logger.logE(TAG, "current Version"+currentAppVersion_number +" Server Version "+serverVersion_number);

                // A result below zero means the server version is newer: for installed 2.1.3 and
                // server 2.10, the second segments compare 1 with 10, giving -1 and the update
                // dialog.
                if(compareVersions(getResources().getString(R.string.version_name), result.get("version.android").data) < 0){
                    showUpdateDialog();

                }else {
                    TextView tv=(TextView)findViewById(R.id.textView_version);
                    tv.setTextColor(Color.WHITE);
                    tv.setText("ver. "+getResources().getString(R.string.version_name)+" ("+String.valueOf(versionCode)+")");
                    // usc_for bnpwifi

                    if(TheApplication.global.getRoot_config(this).get("bnp-wifi")!=null) {
                        // The wifi URL and usage plan are copied only when the config has a
                        // bnp-wifi entry.
                        TheApplication.global.bnpWifiUrl = result.get("bnp-wifi.url").data;
                        TheApplication.global.bnpWifiUsagePlan = result.get("bnp-wifi.usage-plan").data;
                    }
                    TheApplication.global.title_bar_color = PListParser.stringToColor(result.get("css.NavigationBarTitle.fontColor").data);
                    // Keeps the splash visible for two seconds before handler runs initialise.
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
            }catch (Exception ex){
                ex.printStackTrace();
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }  else if (o.obj instanceof MyError) {
            // Codes 0, 1 and 99999 show network, general and server-response messages; any other
            // code shows nothing, and in every error case no go-ahead is sent, so the splash stays
            // open.
            switch (((MyError) o.obj).getErrorcode()) {
                case 0:
                    NativeHelper.showError(getResources().getString(R.string.network_error), 0, this);
                    break;

                case 1:
                    NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0, this);
                    break;

                case 99999:
                    NativeHelper.showError(getResources().getString(R.string.server_response_error_msg), 0, this);
                    break;
            }
        }
    }
    /**
     * Returns -1, 0 or 1 as a is older than, equal to or newer than b, comparing dot-separated
     * segments as numbers. Missing or blank segments count as 0, so 2.1 equals 2.1.0, and 1.10 is
     * newer than 1.9 because 10 > 9. A segment that is not a number makes Long.parseLong throw
     * NumberFormatException.
     */
    private static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            return 0;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = versionSegment(pa, i);
            long y = versionSegment(pb, i);
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionSegment(String[] parts, int i) {
        // Trimming lets a segment with spaces such as " 1" parse as 1.
        if (i >= parts.length || parts[i].trim().isEmpty()) {
            return 0;
        }
        return Long.parseLong(parts[i].trim());
    }

    /**
     * Opens this app's store page through the market scheme, falling back to the web listing when
     * no activity handles that scheme; the splash finishes in both cases.
     */
    void updateApp() {
        final String appPackageName = getPackageName(); // getPackageName() from
        // Context or Activity
        // object
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
            finish();
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appPackageName)));
            finish();
        }

    }

    /**
     * The dialog cannot be cancelled and offers only OK, so the only way on from an outdated
     * version is the store page.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this, R.style.myDialog);
        alertDialogBuilder.setMessage("Please Update Your App").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                updateApp();


            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Centres the message after show(), once the dialog's views exist.
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * Only request code 100 is handled, and only the first result decides; an empty result array,
     * as when the request is cancelled, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (permissionCallBack != null) {
                    permissionCallBack.permissionGranted(true);
                }

            } else {
                if (permissionCallBack != null) {
                    permissionCallBack.permissionGranted(false);
                }
            }
        }
    }


    /**
     * Defers finish by 500 ms through a new Handler; each call posts its own runnable.
     */
    private void finishActivity() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override

            public void run() {
                finish();
            }
        }, 500);
    }

}
