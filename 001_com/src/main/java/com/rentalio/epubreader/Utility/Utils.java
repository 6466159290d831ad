/*
 * Static helpers for the EPUB reader. They cover UTC date strings in one fixed millisecond
 * pattern, typed reads and writes of private SharedPreferences files, keyboard and fragment
 * handling on an Activity, and dp, pixel and screen-size lookups. They also convert JSON and XML,
 * and parse a server class list into BookClassVO objects. Every preference accessor opens its file
 * through the one private getSharedPreferences helper; the boolean pair always uses the file named
 * "UnzipBooks", while the others take the file name from the caller. Shared mutable static state
 * (orientation, two client strings, a cached navigation bar height, the book folder path) lives
 * here, and most methods catch exceptions and return a default instead of throwing.
 */
package com.rentalio.epubreader.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.renderClient.CryptoUtils;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.datamodel.BookClassVO;
import com.rentalio.epubreader.reflowableViewPager.PageMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Utils {
    /**
     * Public mutable static that starts at 1; any caller may overwrite it, so readers see whatever
     * was written last.
     */
    public static int READER_ORIENTATION = 1;
    /**
     * Public mutable strings that stay empty until some caller assigns them.
     */
    public static String CUSTOME_URL_TOKEN = "";
    public static String CUSTOME_CLIENT_ID = "";
    /**
     * Written only in getDeviceHeight and never reset there, so once filled on a matching device
     * it is added to every later height result.
     */
    private static int navigationBarHeight = 0;
    /**
     * Null until setBookFolderPath runs; getBookFolderPath returns whatever was set last.
     */
    private static String bookFolderPath;
    private static final String FONT_FILE_PATH = "kitabooread.ttf";

    /**
     * The flag is only ever added, never cleared, so a window secured earlier stays secured even
     * if the SDK setting later reports false.
     */
    public static void setSecureWindowFlags(Activity activity) {
        if (SDKManager.getInstance().isSecurityEnabled()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Reads line by line and appends "\n" after every line, so CRLF endings become LF and
     * non-empty input always ends with one newline; an empty stream yields "". The reader decodes
     * with the platform default charset.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates: 5 dp at density 1.5
     * gives 7.5, returned as 7.
     */
    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * The calendar's zone has no effect on getTime(), which is an absolute instant; it is the
     * formatter's explicit UTC zone that makes the text UTC rather than local time. The output is
     * year-month-day, 24-hour time and milliseconds.
     */
    public static String getDateTime() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Date currentTime = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(currentTime);
    }

    /**
     * Uses the same pattern as getDateTime but parses in the device's default time zone. Text that
     * does not match the pattern returns null after the stack trace is printed.
     */
    public static Date convertDateTime(String inDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = null;
        try {
            date = simpleDateFormat.parse(inDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Builds the app-specific external files path by hand from the external storage root, the
     * package name and Constants.ROOTFOLDER; no directory is created here.
     */
    public static String getAppDataFolder(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" +
                context.getPackageName() + "/files/" + Constants.ROOTFOLDER;
    }

    /**
     * Both strings must be in getDateTime's pattern. Integer division truncates toward zero: a
     * 2500 ms gap gives 2, and a stop before the start gives a negative count. Any parse failure,
     * including null input, returns 0.
     */
    public static long getTimeSpentInSecond(String dateStart, String dateStop) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try {
            Date d1 = format.parse(dateStart);
            Date d2 = format.parse(dateStop);
            // in milliseconds
            long diff = d2.getTime() - d1.getTime();
            return diff / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void exportDatabse(Context context, String databaseName) {
    }

    /**
     * Converts a UTC date to the given format in the local time zone
     *
     * @param dateValue : date need to convert it
     * @param outformat : output date format, the default format when empty
     */
    public static String getDateInLocalFormat(String dateValue, String outformat) {
        // Both branches set the device's default zone, so only the pattern differs between an
        // empty and a supplied outformat.
        SimpleDateFormat outputFormat;
        if (TextUtils.isEmpty(outformat)) {
            outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            outputFormat.setTimeZone(TimeZone.getDefault());
        } else {
            outputFormat = new SimpleDateFormat(outformat);
            outputFormat.setTimeZone(TimeZone.getDefault());
        }
        // Keeps the raw input, so if parsing fails the caller's text is passed on unchanged to
        // getDateFormat.
        String date = dateValue;
        // The input is read as UTC and the output written in the device zone; this pairing is what
        // shifts the instant to local time.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
        }
        // Uppercases any am/pm markers that the output pattern produced.
        return getDateFormat(date);
    }

    /**
     * Plain replacements over the whole string, not just a trailing marker. For example "10:05
     * p.m." becomes "10:05 PM" and "9:00 am" becomes "9:00 AM".
     */
    public static String getDateFormat(String dateStr) {
        dateStr = dateStr.replace("am", "AM");
        dateStr = dateStr.replace("pm", "PM");
        dateStr = dateStr.replace("a.m.", "AM");
        String pmtobeReplaced = dateStr.replace("p.m.", "PM");
        return pmtobeReplaced;
    }

    /**
     * Writes synchronously with commit to the fixed "UnzipBooks" file, the same file
     * getSharedPreferenceBooleanValue reads. It returns false for a null context or any exception
     * and true otherwise; the result of commit is not consulted.
     */
    public static boolean insertSharedPreferenceBooleanValue(Context context, String SaveKey, boolean value) {
        try {
            if (context != null) {
                SharedPreferences pref = getSharedPreferences(context, "UnzipBooks", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean(SaveKey, value);
                edit.commit();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both branches return the stored value or the default alike. A value of another type under
     * the key throws ClassCastException, which is caught and turned into defaultValue. So does a
     * null defaultValue with a missing key, because book is then null and equals throws.
     */
    public static String getSharedPreferenceStringValue(Context context, String prefernceName, String saveKey,
                                                        String defaultValue) {
        String book;
        try {
            SharedPreferences pref = getSharedPreferences(context, prefernceName, Context.MODE_PRIVATE);
            book = pref.getString(saveKey, defaultValue);
            if (book.equals(defaultValue)) {
                return defaultValue;
            }
            return book;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Serializes the whole map with Gson into one string entry, replacing any earlier one. The
     * LinkedHashMap's insertion order is kept in the JSON object order, which getMapObjFromSP
     * restores.
     */
    public static void insertMapObjToSP(Context context, String shrPrefName, String saveKey,
                                        LinkedHashMap<String, PageMetrics> jsonMap) {
        try {
            Gson gson = new Gson();
            String jsonString = gson.toJson(jsonMap);
            SharedPreferences pref = getSharedPreferences(context, shrPrefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(saveKey, jsonString);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key falls back to the JSON of an empty map, so the result is an empty map rather
     * than null. The TypeToken keeps the generic type, so values come back as PageMetrics instead
     * of Gson's generic maps. On a parse failure the empty map built above is returned.
     */
    public static LinkedHashMap<String, PageMetrics> getMapObjFromSP(Context context, String prefernceName, String saveKey) {
        LinkedHashMap<String, PageMetrics> retMap = new LinkedHashMap<String, PageMetrics>();
        try {
            Gson gson = new Gson();
            SharedPreferences pref = getSharedPreferences(context, prefernceName, Context.MODE_PRIVATE);
            String defaultJsonString = gson.toJson(new LinkedHashMap<String, PageMetrics>());
            String savedJsonString = pref.getString(saveKey, defaultJsonString);
            Type type = new TypeToken<LinkedHashMap<String, PageMetrics>>() {
            }.getType();
            retMap = gson.fromJson(savedJsonString, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retMap;
    }

    /**
     * The single point where every preference method opens its file; a null context throws here,
     * and most callers catch it.
     */
    private static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    /**
     * Does nothing when the service or the view is null; the view only supplies the window token,
     * so any view attached to the window works.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((inputManager != null) && (view != null))
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Needs an Activity context, because the cast to Activity fails otherwise; that exception is
     * caught and printed. When a view has focus, it hides the keyboard for that view's window and
     * then clears the view's focus.
     */
    public static void hideKeyboard(Context context) {
        try {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null view does nothing; failures from the service lookup or the request are caught and
     * printed.
     */
    public static void showKeyboard(Context context, View searchView) {
        if (searchView != null) {
            try {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchView, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same conversion and truncation as dpToPx, but takes a float dp and reads the metrics from a
     * Context.
     */
    public static int convertDpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * @param stateSet state set Array
     * @return method to check current state is eabled or not
     */
    public static boolean isEnabled(int[] stateSet) {
        // An empty state set returns false; the first state_enabled entry found returns true.
        for (int i : stateSet) {
            if (i == android.R.attr.state_enabled) return true;
        }
        return false;
    }

    /**
     * Oval shape filled with solidColor and outlined by a stroke of strokeWidth pixels in
     * strokeColor.
     */
    public static GradientDrawable getCircleDrawableWithStroke(int solidColor, int strokeColor, int strokeWidth) {
        GradientDrawable circleDrawable = new GradientDrawable();
        circleDrawable.setColor(solidColor);
        circleDrawable.setShape(GradientDrawable.OVAL);
        circleDrawable.setStroke(strokeWidth, strokeColor);
        return circleDrawable;
    }

    /**
     * isTemp takes precedence and ignores the other two flags. Otherwise one of four fixed hex
     * codes is chosen by mode and importance: for example, day mode and not important gives
     * "#f4d631".
     */
    public static String getColor(Context context, boolean isImportant, boolean isDayMode,
                                  boolean isTemp) {
        String strHexCode = "";
        if (isTemp) {
            strHexCode = context.getResources().getString(R.string.read_only_color);
        } else {
            if (isDayMode) {
                if (isImportant) {
                    strHexCode = "#f06666";
                } else {
                    strHexCode = "#f4d631";
                }
            } else {
                if (isImportant) {
                    strHexCode = "#a40509";
                } else {
                    strHexCode = "#cdae01";
                }
            }
        }
        return strHexCode;
    }

    /**
     * Only the exact empty string maps to 0; anything else goes to Integer.parseInt, so whitespace
     * or non-digits throw NumberFormatException, and null throws at equals.
     */
    public static int Donullcheck(String string_Data) {
        return string_Data.equals("") ? 0 : Integer.parseInt(string_Data);
    }

    /**
     * URLEncoder writes a space as '+'; replacing '+' with %20 turns form encoding into
     * percent-encoding, e.g. "a b" becomes "a%20b". A literal '+' in the input was already encoded
     * as %2B, so the replacement does not touch it. On failure the result is "".
     */
    public static String escapeString(String strplain) {
        String strEscaped = "";

        try {
            strEscaped = URLEncoder.encode(strplain, "UTF-8").replaceAll("\\+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strEscaped;

    }

    /**
     * Decodes %XX sequences as UTF-8 and turns '+' into a space. A malformed escape or null input
     * is caught and returns "".
     */
    public static String unescapeString(String strdecoded) {
        String strEscaped = "";

        try {
            strEscaped = URLDecoder.decode(strdecoded, "UTF-8");
        } catch (Exception e) {

        }
        return strEscaped;
    }

    /**
     * Returns "" if the Settings.Secure lookup throws.
     */
    public static String getDeviceId(Context mcontext) {
        String deviceID = "";
        try {
            deviceID = Secure.getString(mcontext.getContentResolver(), Secure.ANDROID_ID);
        } catch (Exception e) {

        }

        return deviceID;

    }

    /**
     * Recurses through jsontoMap and toList, so the result holds only maps, lists and JSON scalars
     * at any depth; JSONObject.NULL entries are stored as they are. The HashMap keeps no key
     * order.
     */
    public static Map jsontoMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap();

        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsontoMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Counterpart of jsontoMap for arrays; it keeps index order and converts nested arrays and
     * objects the same way.
     */
    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsontoMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Needs an Activity context for the display. Width and height are compared only when the
     * configuration reports ORIENTATION_UNDEFINED, and a square display then counts as landscape.
     */
    public static int getDeviceOrientation(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_UNDEFINED) {
                // still undefined: derive it from the display size
                if (display.getWidth() < display.getHeight()) {
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                } else {
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                }
            }
        }

        return orientation;
    }

    /**
     * setCornerRadii takes eight values, an x and a y radius for each corner, starting at top-left
     * and going clockwise.
     */
    public static GradientDrawable getRectAngleDrawable(int solidColor, float[] _radius, int strokeWidth,
                                                        int strokeColor) {
        GradientDrawable circleDrawable = new GradientDrawable();
        circleDrawable.setColor(solidColor);
        circleDrawable.setShape(GradientDrawable.RECTANGLE);
        circleDrawable.setCornerRadii(_radius);
        circleDrawable.setStroke(strokeWidth, strokeColor);

        return circleDrawable;
    }

    /**
     * A network that is still connecting counts as online; no active network returns false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the app's own launch intent as a restart task. NEW_TASK plus CLEAR_TASK replaces
     * the current task, and NEW_TASK also lets a non-Activity context start it. The boolean extra
     * isSessionExpired=true is added for the launched activity to read.
     */
    public static void startLauncherActivity(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        intent = Intent.makeRestartActivityTask(intent.getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isSessionExpired", true);
        context.startActivity(intent);
    }


    /**
     * Needs a FragmentActivity context. With isAllFragmentRemove, every tagged fragment is
     * removed; otherwise only those whose tag matches a listed name, ignoring case. Untagged
     * fragments are never removed. Each removal is its own committed transaction, and any
     * exception, such as committing after state was saved, is dropped silently.
     */
    public static void removeFragements(Context context, boolean isAllFragmentRemove,
                                        ArrayList<String> tagNametoBeRemoved) {
        try {

            List<Fragment> fragments =
                    ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            if (fragments == null) {
                return;
            }
            if (isAllFragmentRemove) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        if (fragment.getTag() != null) {
                            ((FragmentActivity) context).getSupportFragmentManager()
                                    .beginTransaction().remove(fragment).commit();
                        }
                    }
                }
            } else {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        if (fragment.getTag() != null) {
                            // The name list is scanned in full, so a tag matching several entries
                            // gets one remove transaction per match.
                            for (String tagName : tagNametoBeRemoved) {
                                if (fragment.getTag().equalsIgnoreCase(tagName)) {
                                    ((FragmentActivity) context).getSupportFragmentManager()
                                            .beginTransaction().remove(fragment).commit();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged, e.g. "reader" becomes
     * "Reader"; an empty string throws StringIndexOutOfBoundsException.
     */
    public static String getEncaptiveName(String strName) {
        char firstChar = strName.charAt(0);
        String encalpfirstchar = String.valueOf(Character.toUpperCase(firstChar));
        String restOfwhomeName =
                strName.substring(1);
        String name = encalpfirstchar + restOfwhomeName;
        return name;
    }

    public static boolean isDeviceTypeMobile(Context context) {
        // Creates a throwaway WebView only to read its default user agent, so this must run on the
        // UI thread. A user agent containing "Mobile" counts as a phone.
        String defaultUserAgentString = new WebView(context).getSettings().getUserAgentString();
        return defaultUserAgentString.contains("Mobile");
    }

    /**
     * Maps a server or network error code to a localized message through a chain of equality
     * checks; the timeout and unknown cases compare against EpubConstants values. An unmatched
     * code returns the literal "Not found" rather than a resource string.
     */
    public static String getMessageForError(Context context, int errorCode) {
        int code = errorCode;
        if (code == 200) {
            return context.getResources().getString(R.string.server_sucess_msg);
        } else if (code == 400) {
            return context.getResources().getString(R.string.server_fail_msg);
        } else if (code == 100) {
            return context.getResources().getString(R.string.server_empty_field_msg);
        } else if (code == 101) {
            return context.getResources().getString(R.string.server_invalid_field_msg);
        } else if (code == 102) {
            return context.getResources().getString(R.string.server_invalid_type_msg);
        } else if (code == 103) {
            return context.getResources().getString(R.string.server_token_expired_msg);
        } else if (code == 104) {
            return context.getResources().getString(R.string.server_multiple_client_msg);
        } else if (code == 105) {
            return context.getResources().getString(R.string.server_multiple_institutes_msg);
        } else if (code == 106) {
            return context.getResources().getString(R.string.server_duplicate_emailid_msg);
        } else if (code == 601) {
            return context.getResources().getString(R.string.server_accesscode_invalid_msg);
        } else if (code == 602) {
            return context.getResources()
                    .getString(R.string.server_accesscode_invalid_with_other_user_msg);

        } else if (code == 603) {
            return context.getResources()
                    .getString(R.string.server_accesscode_invalid_with_same_user_msg);
        } else if (code == 604) {
            return context.getResources()
                    .getString(R.string.server_accesscode_invalid_with_other_institute);
        } else if (code == 605) {
            return context.getResources()
                    .getString(R.string.server_accesscode_invalid_distribustion_fail_msg);
        } else if (code == 700) {
            return context.getResources().getString(R.string.server_client_invalid_msg);
        } else if (code == 800) {
            return context.getResources().getString(R.string.server_book_licence_limit_reached);
        } else if (code == 801) {
            return context.getResources().getString(R.string.server_book_licence_expired);
        } else if (code == 802) {
            return context.getResources().getString(R.string.server_book_not_available);
        } else if (code == 300) {
            return context.getResources().getString(R.string.server_client_trial_redirect);
        } else if (code == 107) {
            return context.getResources().getString(R.string.server_account_inactive);
        } else if (code == EpubConstants.ERROR_CODE_CONNECTIONTIMEOUT || code == EpubConstants.ERROR_CODE_SOCKETTIMEOUT) {
            return context.getResources().getString(R.string.server_time_out_erros);
        } else if (code == EpubConstants.ERROR_CODE_UNKNOWN) {
            return context.getResources().getString(R.string.server_unknown_error);
        } else if (code == 1) {
            return context.getResources().getString(R.string.ERROR_BOOK_UNAVAILABLE);
        } else {
            return "Not found";
        }


    }

    /**
     * Synchronous write of one string entry; returns true whenever no exception was thrown.
     */
    public static boolean insertSharedPrefernceStringValues(Context context, String prefernceName,
                                                            String saveKey, String saveValue) {
        try {
            SharedPreferences pref = getSharedPreferences(context, prefernceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(saveKey, saveValue);
            edit.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Walks bookClassList, then each entry's classInfo, then each class, building one BookClassVO
     * with id, name, the sharing flags and its members. Every learner and instructor other than
     * the signed-in user goes into members. For the signed-in user, the session user's role is set
     * and that entry's shareList and recieveList integers are copied into the class instead. A
     * missing required key throws JSONException, which is caught, so only the classes finished
     * before the failure are returned.
     */
    public static ArrayList<BookClassVO> getClassesVoList(JSONObject resJObj,
                                                         Context context) {
        BookClassVO classVO;
        ArrayList<BookClassVO> classList = new ArrayList<BookClassVO>();
        // Read once up front; a null session user makes the first ID comparison throw, and the
        // outer catch absorbs that.
        UserVO currentUser = ReaderSession.getInstance().getUser();
        // Checked only after the try block, so the exception raised for it escapes instead of
        // being swallowed by the catch.
        boolean missingSharingSetting = false;
        try {
            JSONArray instituteClassArray = resJObj.getJSONArray("bookClassList");
            classLoop:
            for (int i = 0; i < instituteClassArray.length(); i++) {
                JSONArray classInfo =
                        instituteClassArray.getJSONObject(i).getJSONArray("classInfo");
                for (int j = 0; j < classInfo.length(); j++) {
                    JSONObject classObj = classInfo.getJSONObject(j);
                    classVO = new BookClassVO();
                    classVO.setId(classObj.getString("id"));
                    classVO.setName(classObj.getString("name"));
                    if (classObj.has("sharingSetting")) {
                        JSONObject sharingSettings =
                                classObj.getJSONObject("sharingSetting");
                        // Each flag is set only when its key is present, so a missing key leaves
                        // the BookClassVO default. Values are compared as text ignoring case:
                        // "TRUE" or "true" enables, and anything else disables.
                        if (sharingSettings.has("NOTES-Learner-Learner Sharing")) {
                            classVO.setNotesLearnerToLearnerSharing(sharingSettings
                                    .getString("NOTES-Learner-Learner Sharing")
                                    .equalsIgnoreCase("true"));
                        }
                        if (sharingSettings.has("NOTES-Learner-Instructor Sharing")) {
                            classVO.setNotesLearnerToInstructorSharing(sharingSettings
                                    .getString("NOTES-Learner-Instructor Sharing")
                                    .equalsIgnoreCase("true"));
                        }
                        if (sharingSettings.has("NOTES-Instructor-Learner Sharing")) {
                            classVO.setNotesInstructorToLearnerSharing(sharingSettings
                                    .getString("NOTES-Instructor-Learner Sharing")
                                    .equalsIgnoreCase("true"));
                        }
                        if (sharingSettings.has("HIGHLIGHT-Learner-Learner Sharing")) {
                            classVO.setHighlightLearnerToLearnerSharing(sharingSettings
                                    .getString("HIGHLIGHT-Learner-Learner Sharing")
                                    .equalsIgnoreCase("true"));
                        }
                        if (sharingSettings
                                .has("HIGHLIGHT-Learner-Instructor Sharing")) {
                            classVO.setHighlightLearnerToInstructorSharing(sharingSettings
                                    .getString("HIGHLIGHT-Learner-Instructor Sharing")
                                    .equalsIgnoreCase("true"));
                        }
                        if (sharingSettings
                                .has("HIGHLIGHT-Instructor-Learner Sharing")) {
                            classVO.setHighlightInstructorToLearnerSharing(sharingSettings
                                    .getString("HIGHLIGHT-Instructor-Learner Sharing")
                                    .equalsIgnoreCase("true"));
                        }
                    } else {
                        // A class without sharing settings ends the parsing with a NullPointerException
                        missingSharingSetting = true;
                        break classLoop;
                    }
                    JSONArray learnerArray = classObj.getJSONArray("learners");
                    for (int k = 0; k < learnerArray.length(); k++) {

                        JSONObject userObj =
                                learnerArray.getJSONObject(k).getJSONObject("user");
                        UserVO clslearnerObj = new UserVO();
                        clslearnerObj.setUserID(userObj.getLong("id"));
                        clslearnerObj.setUserName(userObj.getString("userName"));
                        clslearnerObj.setFirstName(userObj.getString("firstName"));
                        clslearnerObj.setLastName(userObj.getString("lastName"));
                        clslearnerObj.setDisplayName(clslearnerObj.getFirstName() + " "
                                + clslearnerObj.getLastName());
                        clslearnerObj.setRoleName("LEARNER");
                        // Long ID comparison; the matching entry is the signed-in user and is
                        // deliberately kept out of members.
                        if (currentUser.getUserID() != clslearnerObj.getUserID()) {
                            classVO.getMembers().add(clslearnerObj);
                        } else {
                            JSONArray shareWithArray = null;
                            // Mutates the shared session user. Learners are handled before
                            // instructors and classes in order, so the last matching entry decides
                            // the role; a later instructor entry overrides an earlier learner one.
                            ReaderSession.getInstance().getUser().setRoleName("LEARNER");
                            // shareList is optional: a missing array or non-integer element is
                            // ignored, and any integers already added before a failure stay in the
                            // list.
                            try {
                                shareWithArray =
                                        learnerArray.getJSONObject(k)
                                                .getJSONArray("shareList");
                                for (int classIndex = 0; classIndex < shareWithArray
                                        .length(); classIndex++) {
                                    classVO.getShareList().add(shareWithArray.getInt(classIndex));
                                }
                            } catch (Exception e) {
                            }

                            // The key is spelled "recieveList" in the parsed JSON; correcting the
                            // spelling here would stop the read. It is optional in the same way as
                            // shareList.
                            try {
                                JSONArray recievedformArray =
                                        learnerArray.getJSONObject(k).getJSONArray("recieveList");
                                for (int ll = 0; ll < recievedformArray.length(); ll++) {
                                    classVO.getReceiveList().add(recievedformArray.getInt(ll));
                                }
                            } catch (Exception e) {
                            }
                        }


                    }
                    // Same handling as learners, with role INSTRUCTOR; this array is required, so
                    // a class without it aborts the rest of the parse.
                    JSONArray instructorArray = classObj.getJSONArray("instructors");
                    for (int k = 0; k < instructorArray.length(); k++) {

                        JSONObject userObj =
                                instructorArray.getJSONObject(k).getJSONObject("user");
                        UserVO clsInstructor = new UserVO();
                        clsInstructor.setUserID(userObj.getLong("id"));
                        clsInstructor.setUserName(userObj.getString("userName"));
                        clsInstructor.setFirstName(userObj.getString("firstName"));
                        clsInstructor.setLastName(userObj.getString("lastName"));
                        clsInstructor.setDisplayName(clsInstructor.getFirstName() + " "
                                + clsInstructor.getLastName());
                        clsInstructor.setRoleName("INSTRUCTOR");
                        if (currentUser.getUserID() != clsInstructor.getUserID()) {
                            classVO.getMembers().add(clsInstructor);
                        } else {
                            JSONArray shareWithArray = null;
                            ReaderSession.getInstance().getUser().setRoleName("INSTRUCTOR");
                            try {
                                shareWithArray = instructorArray.getJSONObject(k)
                                        .getJSONArray("shareList");
                                for (int classIndex = 0; classIndex < shareWithArray
                                        .length(); classIndex++) {
                                    classVO.getShareList().add(shareWithArray
                                            .getInt(classIndex));
                                }
                            } catch (Exception e) {
                            }
                            try {
                                JSONArray recievedformArray =
                                        instructorArray.getJSONObject(k)
                                                .getJSONArray("recieveList");
                                for (int ll = 0; ll < recievedformArray.length(); ll++) {
                                    classVO.getReceiveList().add(recievedformArray.getInt(ll));
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Added only after both member loops finish, so a class that fails part-way is
                    // not in the result.
                    classList.add(classVO);
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Thrown outside the try, so the classes parsed before the break are discarded along with
        // the return value.
        if (missingSharingSetting) {
            throw new NullPointerException();
        }
        return classList;
    }

    /**
     * True only when the key exists and its value, read as a string, is not empty. getString
     * converts numbers and booleans to text, so those count as present; any exception returns
     * false.
     */
    public static boolean hasValue(JSONObject object, String key) {
        boolean hasValue;

        try {
            if (object.has(key)) {
                hasValue = !object.getString(key).isEmpty();
                if (!hasValue) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns the value as text, or "" for a missing key or any other failure.
     */
    public static String getValueFromJsonObj(JSONObject object, String key) {
        String desc = "";
        try {
            return object.getString(key);
        } catch (Exception e) {
            return desc;
        }
    }

    /**
     * When no file exists at luasFilesPath, returns the whole asset named jsonfileName; otherwise
     * reads the file line by line, adding "\n" after each line. An IOException on either path ends
     * with an empty string.
     */
    public static String getJsonString(String jsonfileName, Context mContext, String luasFilesPath) {
        String luaAssetJsonVesionFromPref = "";
        BufferedReader reader = null;
        try {
            File file = new File(luasFilesPath);
            if (!file.exists()) {
                InputStream is;
                try {
                    int size;
                    is = mContext.getAssets().open(jsonfileName);
                    size = is.available();
                    byte buffer[] = new byte[size];
                    is.read(buffer);
                    is.close();
                    return new String(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                FileInputStream inputStream = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder out = new StringBuilder();
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        out.append(line + "\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                luaAssetJsonVesionFromPref = out.toString();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return luaAssetJsonVesionFromPref;
    }

    public static void setBookFolderPath(String mMediaPath) {
        // Replaces the shared path for every later getBookFolderPath caller.
        Utils.bookFolderPath = mMediaPath;
    }

    public static String getBookFolderPath() {
        return Utils.bookFolderPath;
    }

    /**
     * Parses with a default DocumentBuilderFactory, which is not namespace aware. Malformed XML,
     * null input or any parser error returns null.
     */
    public static Document getDomElement(String xml) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();

            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);


        } catch (Exception e) {
            return null;
        }
        // return DOM
        return doc;
    }

    /**
     * Only the first matching descendant and only its first child are read. Text split across
     * nodes or after a nested element is not included, and an element as first child yields its
     * null node value. A missing tag or a childless element returns "".
     */
    public static String getTextValue(Element ele, String tagName) {
        String textVal = "";
        NodeList nl = ele.getElementsByTagName(tagName);
        if (nl != null && nl.getLength() > 0) {
            Element el = (Element) nl.item(0);
            if (el.getFirstChild() != null) {
                textVal = el.getFirstChild().getNodeValue();
            }
        }

        return textVal;
    }

    /**
     * Returns "porto" only when the clientid string resource equals the fixed value exactly; every
     * other client gets "".
     */
    public static String clientIDCheck(Context context) {
        String clientUrl = "";
        if (context.getResources().getString(R.string.clientid).equals("UG9ydG9BZGFwdGVy")) {
            clientUrl = "porto";
        }
        return clientUrl;
    }

    public static boolean checkForM() {
        // True for API level 23 and above.
        if (android.os.Build.VERSION.SDK_INT > 22) {
            return true;
        }
        return false;
    }

    /**
     * Reads the fixed "UnzipBooks" file written by insertSharedPreferenceBooleanValue; both
     * branches return the same value. A non-boolean under the key throws ClassCastException, which
     * is caught and returns defaultValue.
     */
    public static boolean getSharedPreferenceBooleanValue(Context context, String SaveKey, boolean defaultValue) {
        try {
            SharedPreferences pref = getSharedPreferences(context, "UnzipBooks", Context.MODE_PRIVATE);
            boolean book = pref.getBoolean(SaveKey, defaultValue);
            if (book == defaultValue) {
                return defaultValue;
            }
            return book;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Unlike escapeString, '+' becomes a space, so spaces stay readable while other characters are
     * percent-encoded: "Part 1/2" gives "Part 1%2F2".
     */
    public static String escapeStringForChapterName(String chapterEncName) {
        String strEscaped = "";

        try {

            strEscaped = URLEncoder.encode(chapterEncName, "UTF-8").replaceAll("\\+", " ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strEscaped;

    }

    /**
     * On the two listed models, the system navigation_bar_height dimension is read into the static
     * cache. The cache, zero unless set, is then added to heightPixels. A null context returns 0.
     */
    public static int getDeviceHeight(Context mContext) {
        int deviceHeight = 0;
        if (mContext != null) {
            if ((Build.MODEL.equalsIgnoreCase("SM-T835") || (Build.MODEL.equalsIgnoreCase("SM-T595")))) {
                int id = mContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (id > 0) {
                    navigationBarHeight = mContext.getResources().getDimensionPixelSize(id);
                }
            }
            deviceHeight = mContext.getResources().getDisplayMetrics().heightPixels + navigationBarHeight;//This will be in pixels
        }
        return deviceHeight;
    }

    /**
     * The doc argument is only a fallback: it comes back unchanged when parsing throws
     * SAXException or IOException.
     */
    public static Document createDocumentFromFilePath(String mEbookXML, Document doc) {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        try {
            doc = db.parse(new FileInputStream(mEbookXML));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return doc;
    }

    /** Asset path of the icon font that the reader's buttons draw their glyphs with. */
    public static String getFontFilePath() {
        return FONT_FILE_PATH;
    }

    /**
     * Synchronous write of one int entry; returns true whenever no exception was thrown.
     */
    public static boolean insertSharedPrefernceIntValues(Context context, String prefernceName,
                                                         String saveKey, int saveValue) {
        try {
            SharedPreferences pref = getSharedPreferences(context, prefernceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(saveKey, saveValue);
            edit.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing key returns defaultValue; a value of another type under the key throws
     * ClassCastException, which is caught and also returns defaultValue.
     */
    public static int getSharedPreferenceIntValue(Context context, String prefernceName, String saveKey,
                                                  int defaultValue) {
        try {
            return getSharedPreferences(context, prefernceName, Context.MODE_PRIVATE).getInt(saveKey, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Same behaviour as getSharedPreferenceIntValue, for long entries.
     */
    public static long getSharedPreferenceLongValue(Context context, String prefernceName, String saveKey,
                                                    long defaultValue) {
        try {
            return getSharedPreferences(context, prefernceName, Context.MODE_PRIVATE).getLong(saveKey, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean IsDeviceTypeMobile(Context context) {
        // Same result as isDeviceTypeMobile, including a new WebView on each call.
        return isDeviceTypeMobile(context);
    }

    public static int getDeviceWidth(Context mContext) {
        // Width of the display in pixels; a null context returns 0.
        return mContext != null ? mContext.getResources().getDisplayMetrics().widthPixels : 0;
    }

    /**
     * Folder of a downloaded book: the one named by its ISBN when it exists, else the one named
     * by its book id.
     */
    public static String getBookFolderPathCompat(String bookId, String isbn) {
        // The ISBN folder wins when it exists. The book-id path is returned without any check,
        // even when neither folder exists.
        String bookFolder = Constants.ALLBOOKROOTPATH + isbn;
        if (!new File(bookFolder).exists()) {
            bookFolder = Constants.ALLBOOKROOTPATH + bookId;
        }
        return bookFolder;
    }

    /** True when the downloaded package (ISBN or book id named zip) is in the books folder. */
    public static boolean checkPhysicalZipFile(String isbn, String bookId) {
        // Either file name is enough; the ISBN name is checked first.
        return new File(Constants.ALLBOOKROOTPATH + isbn + ".zip").exists()
                || new File(Constants.ALLBOOKROOTPATH + bookId + ".zip").exists();
    }

    /** True when the book's web.xml marks its resources as teacher exclusive. */
    public static boolean getTeacherExclusiveSupported(String webXmlPath) {
        // A null path, a missing file, an unparsable document or no teacherExclusive element all
        // give false. Only the first such element's trimmed text is compared, ignoring case.
        if (webXmlPath == null || !new File(webXmlPath).exists()) {
            return false;
        }
        Document doc = createDocumentFromFilePath(webXmlPath, null);
        if (doc == null || doc.getElementsByTagName("teacherExclusive").getLength() == 0) {
            return false;
        }
        String value = doc.getElementsByTagName("teacherExclusive").item(0).getTextContent();
        return value != null && value.trim().equalsIgnoreCase("true");
    }

    /** A coordinate stored as text ("12" or "12.75") as a whole number of points. */
    public static int getPointsInInteger(String data) {
        // Cuts at the first dot without rounding, so "12.75" gives 12 and "-3.9" gives -3. Input
        // such as "" or ".5" leaves an empty string, which throws NumberFormatException.
        data = data.trim();
        int dotIndex = data.indexOf(".");
        if (dotIndex != -1)
            data = data.substring(0, dotIndex);
        return Integer.parseInt(data);
    }

    public static String getValue(Element ele, String tagName) {
        // Same result as getTextValue.
        return getTextValue(ele, tagName);
    }

    public static boolean canResolveIntent(Intent intent, Context context) {
        // True when some activity the package manager can see will handle the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static String EnCryptPassword(String password, String key) {
        // Passes the password and key straight to CryptoUtils.encryptBlowfish and returns its
        // result unchanged.
        return CryptoUtils.encryptBlowfish(password, key);
    }

}
