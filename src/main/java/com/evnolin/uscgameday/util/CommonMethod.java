/*
 * Static helpers for an Android app, plus a lazily created singleton that keeps screen state
 * between calls. Typefaces are looked up first in a shared cache, then among device fonts from
 * FontManager, then in the app's fonts asset folder. Colors, fonts and localised court names come
 * from the plist config held by TheApplication.global. askForExternalStorage stores the title,
 * home and slider-menu flags it is given, and the getCashed getters return them. getPdfFragment
 * writes the bytes of the result field to a file and opens it, so result must be set before it is
 * called.
 */
package com.evnolin.uscgameday.util;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.dorririx.Logs.Logger;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.pdf.PdfFragment;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

public class CommonMethod {
    private static CommonMethod commonMethodInstance;
    private static Random ramdom = new Random();
    /**
     * Cache from font name to Typeface, shared by every caller. A null lookup result is stored as
     * well, but get returns null for it, so that name is looked up again on the next call.
     */
    private static HashMap<String, Typeface> typefaceMap = new HashMap<>();
    private static final String TAG = CommonMethod.class.getSimpleName();
    /**
     * Request codes passed to ActivityCompat.requestPermissions; the activity's permission result
     * callback has to compare against these same values. askForExternalStorage uses the first
     * three.
     */
    public static final int REQUEST_FOR_READ = 151;
    public static final int REQUEST_FOR_WRITE = 152;
    public static final int REQUESTFOR_R_AND_W = 153;
    public static final int REQUEST_READ_CALENDER = 154;
    public static final int REQUEST_WRITE_CALENDER = 155;
    public static boolean isOnHOmeScreen;
    /**
     * Response whose bytes getPdfFragment writes to disk. If it is null, the write throws inside
     * that method's try, and the error is only printed.
     */
    public Response result;
    private String currentHomeName;
    private String homeName;
    private String homeClassName;
    /**
     * Values stored by askForExternalStorage and returned by the getCashed getters; they stay
     * false or null until that method runs.
     */
    private boolean cashedIsHome;
    private String cashedTitleName;
    private boolean cashedHasSliderMenu;

    public void setCurrentHomeName(String currentHomeName) {
        this.currentHomeName = currentHomeName;
    }

    public String getCurrentHomeName() {
        return currentHomeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeName() {
        return homeName;
    }


    private CommonMethod() {
    }

    /**
     * The holder class is initialised only on the first call, and the JVM's class initialisation
     * rules make that one-time creation thread-safe.
     */
    public static CommonMethod getInstance() {
        return CommonMethodHolder.INSTANCE;
    }

    public void setHomeClassName(String currentClassName) {
        this.homeClassName = currentClassName;
    }

    public String getHomeClassName() {
        return homeClassName;
    }

    /**
     * Lookup order is cache, then device fonts, then assets, and each result is cached under the
     * requested name. For example, "Title Font-Bold" that is neither cached nor a device font is
     * loaded from fonts/Title_Font_Bold.otf or .ttf.
     */
    public static Typeface getTypeFace(Context mContext, String fontName) {
        Typeface typefaceTemp = typefaceMap.get(fontName);
        if (typefaceTemp != null) return typefaceTemp;

        // Keys are compared with equals, so a device font is used only on an exact, case-sensitive
        // name match; the values are file paths given to createFromFile.
        HashMap<String, String> typefaces = FontManager.enumerateFonts();
        Iterator<String> iter = typefaces.keySet().iterator();
        String key;
        while (iter.hasNext()) {
            key = iter.next();
            if (key.equals(fontName)) {
                typefaceTemp = Typeface.createFromFile(typefaces.get(key));
                typefaceMap.put(fontName, typefaceTemp);
                return typefaceTemp;
            }
        }

        typefaceTemp = getCustomTypeFace(mContext, fontName);
        typefaceMap.put(fontName, typefaceTemp);
        return typefaceTemp;
    }

    private static Typeface getCustomTypeFace(Context mContext, String fontName) {
        Typeface typefaceTemp = null;
        // Every hyphen or space becomes an underscore, so "Title Font-Bold" becomes
        // "Title_Font_Bold" before the asset path is built.
        fontName = fontName.replaceAll("-| ", "_");

        // With no extension in the name, .otf is tried first. createFromAsset throws when the
        // asset is missing, and that throw triggers the .ttf attempt; if both fail, null is
        // returned.
        if (!fontName.contains(".ttf") && !fontName.contains(".otf")) {
            try {
                typefaceTemp = Typeface.createFromAsset
                        (mContext.getAssets(), "fonts/" + fontName + ".otf");
            } catch (Exception e) {
                try {
                    typefaceTemp = Typeface.createFromAsset
                            (mContext.getAssets(), "fonts/" + fontName + ".ttf");
                } catch (Exception ex) {
                    // no such font in assets; null is returned
                }
            }
        } else {
            // Because the check uses contains, a name with ".ttf" or ".otf" anywhere in it is used
            // as given. Here a missing asset throws to the caller, which is why the config-based
            // helpers wrap their calls in try.
            typefaceTemp = Typeface.createFromAsset
                    (mContext.getAssets(), "fonts/" + fontName);
        }
        return typefaceTemp;
    }

    /**
     * Returns null when the global object, its config or the "fonts.title.font-regular" key is
     * absent, or when loading the font throws.
     */
    public static Typeface getMainTitleTypeFace(Context context) {
        if (TheApplication.global != null) {
            if (TheApplication.global.root_config != null) {
                if (TheApplication.global.root_config.get("fonts.title.font-regular") != null) {
                    String fontMenu = TheApplication.global.root_config.get("fonts.title.font-regular").data;

                    try {
                        return CommonMethod.getTypeFace(context, fontMenu);
                    } catch (Exception ex) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same as getMainTitleTypeFace but for the "fonts.main.font-regular" key.
     */
    public static Typeface getMainTypeFace(Context context) {
        if (TheApplication.global != null) {
            if (TheApplication.global.root_config != null) {
                if (TheApplication.global.root_config.get("fonts.main.font-regular") != null) {
                    String fontMenu = TheApplication.global.root_config.get("fonts.main.font-regular").data;

                    try {
                        return CommonMethod.getTypeFace(context, fontMenu);
                    } catch (Exception ex) {
                        return null;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Unlike the typeface helpers, this assumes TheApplication.global is set. Each config entry
     * maps a substring (qname) to its replacement (data). Only the first entry found in courtName
     * is replaced. For example, with qname "A" and data "B", "A Stadium" becomes "B Stadium".
     */
    public static String getLocalisedCourtName(Context context, String courtName) {
        if (courtName != null) {
            String locale = context.getResources().getConfiguration().locale.getLanguage();
            PList rootListCourt = null;
            String locateFr = Locale.FRENCH.getLanguage();
            // Any device language other than French falls back to the English court list.
            if (locale.equals(locateFr)) {
                rootListCourt = TheApplication.global.root_config.get("courts-fr");
            } else {
                rootListCourt = TheApplication.global.root_config.get("courts-en");
            }


            if (rootListCourt != null) {
                ArrayList<PList> mPListArray = rootListCourt.array;
                for (PList pList : mPListArray) {
                    String qName = pList.qname;
                    if (courtName.contains(qName)) {
                        courtName = courtName.replace(qName, pList.data);
                        break;
                    }
                }
            }
        }
        return courtName;
    }

    /**
     * Changes text only for French devices. An exact, case-insensitive "Followed By" is replaced
     * as a whole. Otherwise the case-sensitive substring "Not Before" is replaced, so "Not Before
     * 14:00" becomes "Pas Avant 14:00".
     */
    public static String getLocalisedMatchTime(Context context, String MatchTime) {
        if (MatchTime == null) return MatchTime;
        String locale = context.getResources().getConfiguration().locale.getLanguage();
        String locateFr = Locale.FRENCH.getLanguage();
        if (locale.equals(locateFr)) {
            if (MatchTime.equalsIgnoreCase("Followed By")) {
                MatchTime = "Suivi Par Suivi de";
            } else if (MatchTime.contains("Not Before")) {
                MatchTime = MatchTime.replace("Not Before", "Pas Avant");
            }
        }

        return MatchTime;
    }

    /**
     * For example, "a:b:img.png||x" is cut at "||" to "a:b:img.png", and then everything up to the
     * last colon is dropped, leaving "img.png". A url with no colon is returned whole, because
     * lastIndexOf gives -1 and substring(0) keeps everything.
     */
    public static String getImgName(String url) {

        // only the part before "||" is used
        String[] urls = url.split("\\|\\|");
        if (urls.length > 1) {
            url = urls[0];
        }

        int urlEnd = url.lastIndexOf(':');

        url = url.substring(urlEnd + 1);
        return url;
    }

    /**
     * Reads "colors." plus key from the config and converts it with PListParser.stringToColor. A
     * missing config or key yields Color.TRANSPARENT; TheApplication.global itself must be
     * non-null.
     */
    public static int getColor(String key) {
        if (TheApplication.global.root_config != null) {
            if (TheApplication.global.root_config.get("colors." + key) != null) {
                String data = TheApplication.global.root_config.get("colors." + key).data;
                return PListParser.stringToColor(data);
            }
        }
        return Color.TRANSPARENT;
    }

    public static String getString(Context context, String prferencesName, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prferencesName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * commit writes the value synchronously before returning, so a read that follows sees the new
     * value.
     */
    public static void setString(Context context, String prferencesName, String keyIsFirstTimeLoad, String b) {
        SharedPreferences sPreferences = context.getSharedPreferences(prferencesName, Context.MODE_APPEND);
        SharedPreferences.Editor editPreference = sPreferences.edit();
        editPreference.putString(keyIsFirstTimeLoad, b);
        editPreference.commit();
    }

    private static class CommonMethodHolder {
        private static final CommonMethod INSTANCE = new CommonMethod();
    }

    /**
     * The pattern has no zone, so the time is read in the device's default time zone.
     * DateFormat.parse stops after the seconds field, so trailing text such as ".000Z" is ignored.
     * Returns null when parsing fails.
     */
    public static Date getStringToDate(String mdate) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(mdate);
            Logger.logE(TAG, " " + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Converts "1990-05-17T00:00:00" to "05/17/1990". Returns "" for null, empty or the literal
     * text "null", and also returns "" when parsing fails.
     */
    public static String getDOB(String dob) {
        if (dob != null && !dob.isEmpty() && !dob.equalsIgnoreCase("null")) {
            String dateOfBirth = "";
            DateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date mDate = formatter.parse(dob);
                SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy");
                dateOfBirth = formatter1.format(mDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return dateOfBirth;
        }
        return "";
    }

    public static void hideKeyBoard(Activity activity) {

        // The window token comes from the focused view, so with nothing focused the call does
        // nothing.
        if (activity != null && !activity.isFinishing() && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

    }


    /**
     * Only builds the notification; the caller must post it itself. The title argument goes only
     * into the intent extras, and the visible title is always the app name.
     */
    public static Notification.Builder showNotification(Context cxt, String url, String title, String message, boolean isPriority) {


        Intent mIntent = new Intent(cxt, HomeScreenActivity2.class);

        if (!TextUtils.isEmpty(url)) {
            mIntent.putExtra("url", url);
        }
        mIntent.putExtra("title", title);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification built here shares one
        // PendingIntent, so the latest url and title extras replace earlier ones.
        PendingIntent pIntent = PendingIntent.getActivity(cxt, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmapIcon = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.notification_icon);

        Notification.Builder builder = new Notification.Builder(cxt);
        builder
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(bitmapIcon)
                .setAutoCancel(true)
                .setContentText(message)
                .setTicker(cxt.getString(R.string.app_name))
                .setContentTitle(cxt.getResources().getString(R.string.app_name));

        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        // Notification.Builder.setColor exists only from API 21, so older devices skip the accent
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(PListParser.stringToColor("0,82,46"));
        }
        if (isPriority) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        // BigTextStyle lets a long message expand instead of being cut to one line.
        builder.setStyle(new Notification.BigTextStyle().bigText(message));
        builder.setContentIntent(pIntent);
        return builder;
    }


    /**
     * Returns 2 for mounted and writable, 1 for mounted read-only, and 0 for any other storage
     * state.
     */
    public static int ifHaveExternalStorage() {
        String sDStoragePeripheral = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sDStoragePeripheral)) {
            return 2;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(sDStoragePeripheral)) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Checks the permissions this package requests in its manifest, using an exact string match.
     * Returns false when none are declared or when the package lookup fails.
     */
    public static boolean hasPermissionInManifest(Context context, String permissionName) {
        String packageName = context.getPackageName();
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            final String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null) {
                for (String p : declaredPermissions) {
                    if (p.equals(permissionName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // own package not found; treated as not declared
        }
        return false;
    }


    public boolean checkIfExternalPermissionEnabled(Context context) {

        // Because && binds tighter than ||, this is true on API 22 and below, where permissions
        // are granted at install. On newer versions, both read and write access must be granted.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }



    /**
     * The three flags are stored before any request, so they are available when the asynchronous
     * permission result arrives. Read missing with write granted requests read (151); both missing
     * requests both (153); only write missing requests write (152); both granted requests nothing.
     * Every branch requires WRITE_EXTERNAL_STORAGE to be declared in the manifest.
     */
    public void askForExternalStorage(Activity c, String cashedTitleName, boolean cashedIsHome, boolean cashedHasSliderMenu) {
        this.cashedTitleName = cashedTitleName;
        this.cashedIsHome = cashedIsHome;
        this.cashedHasSliderMenu = cashedHasSliderMenu;

        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(c,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(c,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (CommonMethod.hasPermissionInManifest(c, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(c, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_FOR_READ);
                }
            } else if (CommonMethod.hasPermissionInManifest(c, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(c, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUESTFOR_R_AND_W);
            }
        } else if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(c,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (CommonMethod.hasPermissionInManifest(c, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(c, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_FOR_WRITE);
            }
        }


    }


    /**
     * Writes result's bytes to pdfDownloads/android.pdf, either at the external storage root or in
     * the app's private files folder, replacing any earlier file. PdfActivity.getFileFromFileName
     * builds the same two paths, so the two must stay in step.
     */
    public void getPdfFragment(boolean storageLocationExternal, Activity activity, boolean isHome, int mCurrentFrame, String titleImageName, boolean hasSlideMenu) {
        File f1 = null;
        if (storageLocationExternal) {
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            f1 = new File(extStorageDirectory, "pdfDownloads");
        } else {
            f1 = new File(activity.getApplicationContext().getFileStreamPath("pdfDownloads").getPath());
        }

        // mkdir creates only the last folder level, and its return value is ignored, so an
        // existing folder is fine.
        f1.mkdir();
        String name = "android.pdf";
        File file = null;
        file = new File(f1, name);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // Opening the stream truncates the file, so no bytes from a previous PDF remain.
            FileOutputStream fos = new FileOutputStream(file);
            try {
            fos.write(result.getResponseBytes());
            if (file.exists()) {
                // Navigation happens only if at least one byte was written; an empty response
                // silently shows nothing.
                if (file.length() > 0) {
                    // Inside HomeScreenActivity2, the PDF is shown as a fragment through
                    // changeFragment. From any other activity, PdfActivity is started with the
                    // same file-name and storage extras it reads back.
                    if (activity instanceof HomeScreenActivity2) {
                        Bundle args = new Bundle();
                        args.putString("android.pdf", name);
                        args.putBoolean("storageLocationExternal", storageLocationExternal);
                        args.putString("titleimage", titleImageName);
                        args.putBoolean("hasSlideMenu", hasSlideMenu);
                        args.putBoolean("isHome", isHome);
                        PdfFragment pdfFragment = PdfFragment.newInstance(args);
                        TheApplication.global.changeFragment(pdfFragment, activity, isHome, 0);
                    } else {
                        Intent intent = new Intent(activity, PdfActivity.class);
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.putExtra("storageLocationExternal", storageLocationExternal);
                        intent.putExtra("android.pdf", name);
                        activity.startActivity(intent);
                    }
                }
            }
            } finally {
                // Closing in finally releases the file even when the write or the navigation
                // throws.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean getCashedHasSliderMenu() {
        return this.cashedHasSliderMenu;
    }

    public boolean getCashedIsHome() {
        return this.cashedIsHome;
    }

    public String getCashedTitleName() {
        return this.cashedTitleName;
    }
}
