/*
 * Static helpers for an Android app that force an Arabic locale, check connectivity, hide the soft
 * keyboard, show SweetAlert dialogs, load asset fonts and JSON, and format dates and times in
 * Arabic with Western digits. The methods share no state; each works only on the Context,
 * Activity, JSONObject or Date passed in. The JSON getters fall back to null, 0 or false instead
 * of throwing, and both formatters return null on any exception.
 */
package com.garbedex.sport.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Changes the process-wide default locale as well as the resources of the given context, so
     * later default-locale formatting such as the HH:mm formatter below is affected too. The
     * Configuration is newly built, so only its locale is set before it replaces the resources'
     * configuration.
     */
    public static void changeLocal(Context context) {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns true as soon as any network reported as WIFI or MOBILE is connected, and the loop
     * then breaks. Other network types are ignored, and an empty array leaves the result false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connMgr.getAllNetworkInfo();
        boolean loadOnline = false;
        boolean wifi = false;
        boolean mobiledata = false;
        for (NetworkInfo anInfo : info) {
            if (anInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (anInfo.isConnected())
                    wifi = true;

            if (anInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (anInfo.isConnected())
                    mobiledata = true;

            if (wifi == true || mobiledata == true)
                loadOnline = true;

            if (loadOnline == true)
                break;
        }
        return loadOnline;
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     * Any failure is logged and swallowed rather than rethrown.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            if (activity.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e("ERROR", "------------------> (hideSoftKeyboard(...)  ) = " + e.getMessage());
        }
    }

    /**
     * Unlike showDialogSuccess, any exception thrown while building or showing the error dialog is
     * discarded.
     */
    public static void showDialogError(Context c, String t, String cc) {
        try {
            new SweetAlertDialog(c, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(t)
                    .setContentText(cc)
                    .show();
        } catch (Exception ignored) {
        }
    }

    public static void showDialogSuccess(Context c, String t, String cc) {
        new SweetAlertDialog(c, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(t)
                .setContentText(cc)
                .show();
    }


    /**
     * Types 2 to 6 each select a specific asset file. Any other value, including 0 or 1, falls
     * through to font_simple.ttf. Each call loads the font from assets again because nothing is
     * cached.
     */
    public static Typeface changeFont(Context context, int type) {
        switch (type) {
            case 2:
                return Typeface.createFromAsset(context.getAssets(), "Fonts/font_bold.ttf");
            case 3:
                return Typeface.createFromAsset(context.getAssets(), "Fonts/font3.ttf");
            case 4:
                return Typeface.createFromAsset(context.getAssets(), "Fonts/font4.ttf");
            case 5:
                return Typeface.createFromAsset(context.getAssets(), "Fonts/font5.otf");
            case 6:
                return Typeface.createFromAsset(context.getAssets(), "Fonts/njnaruto.ttf");
            default:
                return Typeface.createFromAsset(context.getAssets(), "Fonts/font_simple.ttf");
        }
    }

    /**
     * Sizes the buffer from available() and reads it with a single read call, then decodes it as
     * UTF-8. An IOException, such as a missing asset, yields null.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Returns null when the key is absent or holds JSON null, since isNull is true in both cases.
     * A JSONException from getString is swallowed and also leaves null.
     */
    public static String getStringJsonValue(JSONObject object, String key) {
        String value = null;
        try {
            if (!object.isNull(key))
                value = object.getString(key);
        } catch (JSONException ignored) {
        }
        return value;
    }

    /**
     * Yields 0 for a missing key, JSON null, or a value that getInt cannot convert, such as "abc".
     */
    public static int getIntJsonValue(JSONObject object, String key) {
        int value = 0;
        try {
            if (!object.isNull(key))
                value = object.getInt(key);
        } catch (JSONException ignored) {
        }
        return value;
    }

    /**
     * Yields false for a missing key, JSON null, or a value that getBoolean rejects.
     */
    public static boolean getBooleanJsonValue(JSONObject object, String key) {
        boolean value = false;
        try {
            if (!object.isNull(key))
                value = object.getBoolean(key);
        } catch (JSONException ignored) {
        }
        return value;
    }

    /**
     * Only the year is compared. A date in the current year prints weekday, day and month, while
     * any other year, past or future, also gets the year. A null date throws inside the try, so
     * the method returns null.
     */
    public static String getFormattedDate(Date date1) {
        try {
            Calendar notificationDate = Calendar.getInstance();
            notificationDate.setTimeInMillis(date1.getTime());
            Calendar currentDate = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", new Locale("ar", ""));
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE dd MMMM yyyy", new Locale("ar", ""));
            String date = "";
            if (currentDate.get(Calendar.YEAR) == notificationDate.get(Calendar.YEAR)) {
                date = simpleDateFormat.format(date1);
            } else {
                date = simpleDateFormat1.format(date1);
            }
            // Replace Arabic-Indic digits with Western digits
            char[] faNums = new char[]{'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669'};
            char[] enNums = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
            for (int i = 0; i < faNums.length; i++) {
                date = date.replaceAll(faNums[i] + "", enNums[i] + "");
            }
            return date;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Yesterday is found by cloning now and subtracting one day. On January 1 this gives December
     * 31 of the previous year, so comparing both YEAR and DAY_OF_YEAR still matches. Only today
     * and yesterday get a word prefix; any other day shows just the time, padded with spaces.
     */
    public static String getFormattedTime(Date date1) {
        try {
            Calendar notificationDate = Calendar.getInstance();
            notificationDate.setTimeInMillis(date1.getTime());
            Calendar currentDate = Calendar.getInstance();
            Calendar yesterdayDate = (Calendar) currentDate.clone();
            yesterdayDate.add(Calendar.DAY_OF_YEAR, -1);
            String date = "";
            // No locale is given here, so the default set by changeLocal applies. That default may
            // produce Arabic-Indic digits, which the loop below converts.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            if (currentDate.get(Calendar.YEAR) == notificationDate.get(Calendar.YEAR)
                    && currentDate.get(Calendar.DAY_OF_YEAR) == notificationDate.get(Calendar.DAY_OF_YEAR)) {
                date = " اليوم " + simpleDateFormat.format(date1) + " ";
            } else if (yesterdayDate.get(Calendar.YEAR) == notificationDate.get(Calendar.YEAR)
                    && yesterdayDate.get(Calendar.DAY_OF_YEAR) == notificationDate.get(Calendar.DAY_OF_YEAR)) {
                date = " الأمس " + simpleDateFormat.format(date1) + " ";
            } else {
                date = " " + simpleDateFormat.format(date1) + " ";
            }
            // Replace Arabic-Indic digits with Western digits
            char[] faNums = new char[]{'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669'};
            char[] enNums = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
            for (int i = 0; i < faNums.length; i++) {
                date = date.replaceAll(faNums[i] + "", enNums[i] + "");
            }
            return date;
        } catch (Exception e) {
            return null;
        }
    }
}
