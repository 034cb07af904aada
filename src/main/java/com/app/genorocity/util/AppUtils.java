/*
 * Static helpers grouped by task. Date text is parsed and reformatted with SimpleDateFormat, and
 * times are converted to 100-nanosecond ticks counted from year one. Card numbers are classified
 * by regex, and notifications are posted under one fixed channel id and one fixed notification id.
 * Location permission and location settings are checked against the request codes in AppConstants,
 * which the class implements. Email, currency and hashing helpers follow, then factories for
 * payment gateway models. Most date helpers swallow parse failures, returning an empty string or
 * falling back to the current time.
 */
package com.app.genorocity.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.genorocity.R;
import com.app.genorocity.objects.PaymentGatewayModel;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import static java.util.Locale.getDefault;

public class AppUtils implements AppConstants {

    public static final String DATE_FORMAT = "dd/MM/yyyy";
    public static final String TIME_FORMAT = "HH:mm";
    /**
     * The hh with a patterns use a 12-hour clock with an AM/PM marker. DATE_TIME_FORMAT2 puts the
     * month first and is the input pattern of the two-argument convertUGCDate.
     */
    public static final String DATE_TIME_FORMAT = "dd/MM/yyyy hh:mm a";
    public static final String DATE_TIME_FORMAT2 = "MM/dd/yyyy hh:mm a";

    public static final String NETWORK_DATE_FORMAT3 = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    public static final String SQL_DATE_FORMAT = "yyyy-MM-dd";
    public static final String DEFAULT_DATE_FORMAT = "dd-MMMM-yyyy";
    public static final String DEFAULT_DAY_FORMAT = "dd-MM-yyyy";

    public static final String SHORT_MONTH_FORMAT = "dd MMM yyyy";

    public static final String NETWORK_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * The quoted Z is matched as literal text, not as a zone, so the UTC zone has to be set on the
     * formatter separately.
     */
    public static final String NETWORK_DATE_FORMAT2 = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public static final String DATE_FORMAT2 = "d MMM";

    public static final String DATE_MONTH_FORMAT = "dd MMM";

    public static final String POSITION = "position";

    // .NET ticks at the Unix epoch
    private static long ticksunit = 621355968000000000L;

    /**
     * The SimpleDateFormat constructor throws IllegalArgumentException for an invalid pattern;
     * that case falls back to DEFAULT_DATE_FORMAT instead of failing.
     */
    public static final String getTodayDate(String dateFormat) {
        Calendar now = Calendar.getInstance();

        SimpleDateFormat format = null;
        try {
            format = new SimpleDateFormat(dateFormat, getDefault());
        } catch (Exception e) {
            format = new SimpleDateFormat(DEFAULT_DATE_FORMAT, getDefault());
        }
        return format.format(now.getTime());
    }

    /**
     * DateFormat.format accepts a Number, so the millisecond value is formatted directly as an
     * instant in the default time zone.
     */
    public static final String getDate(long dateTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, getDefault());
        return sdf.format(dateTime);
    }

    public static final String getDay() {
        Calendar now = Calendar.getInstance();
        return now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, getDefault());
    }

    /**
     * The old and new patterns each fall back to DEFAULT_DATE_FORMAT on their own. Text that does
     * not parse returns an empty string.
     */
    public static final String convertDate(String oldFormat, String newFormat, String strDate) {
        SimpleDateFormat oldFormatter = null;
        try {
            oldFormatter = new SimpleDateFormat(oldFormat, getDefault());
        } catch (Exception e) {
            oldFormatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT, getDefault());
        }

        Date oldDate = new Date();
        try {
            oldDate = oldFormatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat newFormatter = null;
        try {
            newFormatter = new SimpleDateFormat(newFormat, getDefault());
        } catch (Exception e) {
            newFormatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT, getDefault());
        }
        String newDateStr = newFormatter.format(oldDate);
        return newDateStr;
    }

    /**
     * Input must match dd-MM-yyyy and is read as midnight in the default time zone. Unparsable
     * text yields an empty string instead of a tick count.
     */
    public static final String convertDateToTicks(String strDate) {
        SimpleDateFormat oldFormatter = null;
        oldFormatter = new SimpleDateFormat(DEFAULT_DAY_FORMAT, getDefault());

        Date oldDate = new Date();
        try {
            oldDate = oldFormatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        long millis = oldDate.getTime();

        return convertTimeToTicks(millis);
    }

    /**
     * Each millisecond is 10,000 ticks of 100 ns, plus the epoch offset: millis 0 gives
     * 621355968000000000, and millis 1000 gives 621355968010000000.
     */
    public static String convertTimeToTicks() {
        return System.currentTimeMillis() * 10000 + ticksunit + "";
    }

    /**
     * Same arithmetic as the no-argument overload, for a given instant. It also prints the result
     * and calls converTicksToTime, whose only effect is printing.
     */
    public static String convertTimeToTicks(long millis) {
        converTicksToTime((millis) + "");
        System.out.println((millis * 10000 + ticksunit) + "");
        return (millis * 10000 + ticksunit) + "";
    }

    /**
     * Subtracting the offset and dividing by 10,000,000 gives seconds since the Unix epoch.
     * Subtracting the current seconds and dividing by 86400 gives whole days from now, truncated
     * toward zero, which are only printed. Non-numeric text throws NumberFormatException.
     */
    public static void converTicksToTime(String ticks) {
        long dif = (Long.parseLong(ticks) - ticksunit) / 10000000;
        long dif1 = dif - (System.currentTimeMillis() / 1000);
        System.out.println(dif1 / 86400 + "");
    }

    /**
     * On a parse failure the stack trace is printed and the current date is formatted instead. The
     * output uses the dd MMM yyyy pattern in the default locale.
     */
    public static String getCurrentDateInSpecificFormat(String dateStr) {
        SimpleDateFormat format1 = new SimpleDateFormat(DATE_FORMAT, getDefault());
        Date dt1 = new Date();
        try {
            dt1 = format1.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt1);

        String dayNumberSuffix = getDayNumberSuffix(calendar.get(Calendar.DAY_OF_MONTH));

        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        return dateFormat.format(dt1.getTime());
    }

    /**
     * 11, 12 and 13 take th before the last digit is looked at; otherwise the last digit decides,
     * so 22 gives nd, 12 gives th and 31 gives st.
     */
    public static String getDayNumberSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }


    /**
     * Reads yyyy-MM-dd'T'HH:mm:ss.SSS as UTC. parse(String) ignores trailing text such as a zone
     * suffix. Input that does not parse, such as text without milliseconds, leaves the calendar at
     * the current time, so the current epoch milliseconds are returned.
     */
    public static Long getCalendarFromISO(String strCalendar) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format;
        try {
            format = new SimpleDateFormat(NETWORK_DATE_FORMAT + ".SSS", java.util.Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            calendar.setTime(format.parse(strCalendar));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Reads the input as a UTC time in DATE_TIME_FORMAT2 with English AM/PM markers, then writes
     * it in the device's default time zone and locale. Only ParseException is caught, so an
     * invalid outputFormat still throws.
     */
    public static final String convertUGCDate(String input, String outputFormat) {
        String outPutString = "";
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT2, java.util.Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date formetDate1;
        try {
            formetDate1 = formatter.parse(input);

            SimpleDateFormat formatter1 = new SimpleDateFormat(outputFormat);
            formatter1.setTimeZone(TimeZone.getDefault());
            outPutString = formatter1.format(formetDate1);
        } catch (ParseException e) {
            outPutString = "";
            e.printStackTrace();
        }
        return outPutString;
    }

    /**
     * Same conversion as the overload above, with the caller's input pattern in place of
     * DATE_TIME_FORMAT2.
     */
    public static final String convertUGCDate(String dateFormat, String input, String outputFormat) {
        String outPutString = "";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, java.util.Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date formetDate1;
        try {
            formetDate1 = formatter.parse(input);

            SimpleDateFormat formatter1 = new SimpleDateFormat(outputFormat);
            formatter1.setTimeZone(TimeZone.getDefault());
            outPutString = formatter1.format(formetDate1);
        } catch (ParseException e) {
            outPutString = "";
            e.printStackTrace();
        }
        return outPutString;
    }

    /**
     * Returns the text today/today-minus-six-days, both as yyyy-MM-dd. The end date comes first,
     * and the span covers seven calendar days inclusive.
     */
    public static String getFitbitDate() {
        Date currentDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SQL_DATE_FORMAT);
        String dateText = simpleDateFormat.format(currentDate) + "/";
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Calendar today = Calendar.getInstance();

        today.add(Calendar.DAY_OF_MONTH, -6);
        currentDate.setTime(today.getTimeInMillis());
        dateText += simpleDateFormat.format(currentDate);

        return dateText;
    }

    /**
     * Input must be digits only, with no spaces, because each pattern must match the whole string.
     * The prefixes and lengths never overlap, so HashMap iteration order cannot change the answer:
     * a 15-digit number starting 34 gives amex. Empty, null or unmatched input returns null.
     */
    public static String getCardType(String input) {
        if (!TextUtils.isEmpty(input)) {
            HashMap<String, String> regexList = new HashMap<String, String>();
            regexList.put("visa", "^4[0-9]{12}(?:[0-9]{3})?$");
            regexList.put("mastercard", "^5[1-5][0-9]{14}$");
            regexList.put("amex", "^3[47][0-9]{13}$");
            regexList.put("discover", "^6(?:011|5[0-9]{2})[0-9]{12}$");
            regexList.put("maestro", "^(5018|5020|5038|6304|6759|6761|6763)[0-9]{8,15}$");

            Set<Map.Entry<String, String>> set = regexList.entrySet();
            Iterator<Map.Entry<String, String>> i = set.iterator();
            while (i.hasNext()) {
                Map.Entry<String, String> me = i.next();
                if (Pattern.compile(me.getValue()).matcher(input).matches()) {
                    return me.getKey();
                }
            }
        }
        return null;
    }

    /**
     * On API 26 and up the channel is created on each call; creating an existing channel id again
     * does not add a second one. The fixed id 121992 means each new notification replaces the one
     * before.
     */
    public static void showNotification(Context context, String message, String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("garmevel_id", title, NotificationManager.IMPORTANCE_HIGH));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "garmevel_id")
                .setSmallIcon(R.drawable.ic_generocity)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);


        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(121992, builder.build());
    }

    /**
     * Creates no channel itself, so on API 26 and up a prior showNotification call must have
     * created it. new Handler() binds to the calling thread's Looper, so callers need one, as the
     * main thread has. The delayed cancel after 1.5 s clears id 121992, including a
     * showNotification posted in the meantime.
     */
    public static void showCancelableNotification(Context context, String message, String title) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "garmevel_id")
                .setSmallIcon(R.drawable.ic_generocity)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH);

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(121992, builder.build());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationManager.cancel(121992);
            }
        }, 1500);
    }

    /**
     * Below API 23 permissions are granted at install, so the method returns true. If either
     * location permission is missing, both are requested and false is returned; the answer arrives
     * in onRequestPermissionsResult with MY_PERMISSIONS_REQUEST_LOCATION.
     */
    @TargetApi(23)
    public static Boolean checkLocationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
                return false;
            }
        }
        return true;
    }

    /**
     * From API 23 any mode other than off counts as enabled, and a missing setting counts as
     * disabled. Below that, a non-empty list of allowed providers counts as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int LOCATION_MODE = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return LOCATION_MODE != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Checks whether the device settings satisfy a high-accuracy request with a 10 s interval and
     * a 5 s fastest interval. setAlwaysShow makes the resolution dialog appear. When resolution is
     * required, the dialog is started with REQUEST_CODE_LOCATION_SETTING, so the outcome reaches
     * the activity's onActivityResult. The client is disconnected after any status.
     */
    public static void displayLocationSettingsRequest(final Context context, final Activity activity) {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("tag", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("tag", "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings ");
                        try {
                            activity.startIntentSenderForResult(status.getResolution().getIntentSender(),
                                    REQUEST_CODE_LOCATION_SETTING, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("tag", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("tag", "Location settings are inadequate, and cannot be fixed here. Dialog " +
                                "not created.");
                        break;
                }
                googleApiClient.disconnect();
            }
        });
    }

    public static boolean isStringEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only exact English month names match, case included, so may or Jan return null.
     */
    public static String getMonthNumber(String month) {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("January", "01");
        hashmap.put("February", "02");
        hashmap.put("March", "03");
        hashmap.put("April", "04");
        hashmap.put("May", "05");
        hashmap.put("June", "06");
        hashmap.put("July", "07");
        hashmap.put("August", "08");
        hashmap.put("September", "09");
        hashmap.put("October", "10");
        hashmap.put("November", "11");
        hashmap.put("December", "12");

        return hashmap.get(month);
    }

    /**
     * Calendar numbers weekdays with SUNDAY as 1 through SATURDAY as 7, whatever the locale's
     * first day of the week.
     */
    public static int getTodayDayNumber() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Text that already holds a currency symbol character is returned unchanged, so $5 comes back
     * as $5. Anything else is treated as an ISO 4217 code, and Currency.getInstance throws
     * IllegalArgumentException for an unknown code.
     */
    public static String getCurrencySymbol(String currencyCode) {
        boolean containsUnicodeCurrency = false;
        for (int i = 0; i < currencyCode.length(); i++) {
            if (Character.getType(currencyCode.charAt(i)) == Character.CURRENCY_SYMBOL) {
                containsUnicodeCurrency = true;
                break;
            }
        }
        if (!containsUnicodeCurrency)
            return Currency.getInstance(currencyCode).getSymbol();
        else
            return currencyCode;
    }

    /**
     * Returns the 32-byte SHA-256 digest of the string's bytes in the platform default charset.
     */
    public static byte[] getHash(final String password) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.reset();
        return digest.digest(password.getBytes());
    }

    /**
     * BigInteger with signum 1 keeps the bytes non-negative, and padding to two hex digits per
     * byte keeps leading zero bytes: {0x0A, 0xFF} gives 0AFF.
     */
    public static String bin2hex(final byte[] hash) {
        return String.format("%0" + (hash.length * 2) + "X", new BigInteger(1, hash));
    }

    /**
     * Each factory returns a new model whose id matches a GATEWAY_TYPE_* literal, here 1, paired
     * with that gateway's icon.
     */
    public static PaymentGatewayModel addPaypal() {
        PaymentGatewayModel paypal = new PaymentGatewayModel();
        paypal.id = "1";
        paypal.drawable = R.drawable.ic_gateway_paypal;
        return paypal;
    }

    public static PaymentGatewayModel addPayfacto() {
        PaymentGatewayModel payfacto = new PaymentGatewayModel();
        payfacto.id = "3";
        payfacto.drawable = R.drawable.ic_gateway_payfacto;
        return payfacto;
    }

    /**
     * Id 11 matches GATEWAY_TYPE_GOOGLEPAY, and the drawable is a button image rather than an icon
     * like the other gateways.
     */
    public static PaymentGatewayModel addGooglePay() {
        PaymentGatewayModel payfacto = new PaymentGatewayModel();
        payfacto.id = "11";
        payfacto.drawable = R.drawable.buy_with_googlepay_button_content;
        return payfacto;
    }

    public static PaymentGatewayModel addCyberSource() {
        PaymentGatewayModel payfacto = new PaymentGatewayModel();
        payfacto.id = "7";
        payfacto.drawable = R.drawable.ic_gateway_cybersource;
        return payfacto;
    }

    public static PaymentGatewayModel addAlipay() {
        PaymentGatewayModel payfacto = new PaymentGatewayModel();
        payfacto.id = "9";
        payfacto.drawable = R.drawable.ic_gateway_alipay;
        return payfacto;
    }

    public static PaymentGatewayModel addWechat() {
        PaymentGatewayModel payfacto = new PaymentGatewayModel();
        payfacto.id = "10";
        payfacto.drawable = R.drawable.ic_gateway_wechat;
        return payfacto;
    }

    /**
     * Id 13 matches GATEWAY_TYPE_GENOPAY; no factory here builds the types 8 or 12.
     */
    public static PaymentGatewayModel addGenopay() {
        PaymentGatewayModel genopay = new PaymentGatewayModel();
        genopay.id = "13";
        genopay.drawable = R.drawable.ic_gateway_genopay;
        return genopay;
    }

}
