package net.lorvorix.android.abs.commons.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.interfaces.IDialogClickListener;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.apiutil.responsehandler.ResponseHandlerImpl;
import net.lorvorix.android.abs.commons.utils.audio.AudioReceiptPlayer;
import net.lorvorix.android.abs.ekyc.models.WSQFingerPrints;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.models.FingerprintWithWSQ;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.collector.paribahan.models.BoardingPointInfo;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponse;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponseDAO;
import net.lorvorix.common.android.commons.CurrencyToWords;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shared helpers of the app: the one client that talks to the server (AsyncTaskApiCall), dialogs,
 * toasts and progress, request and device ids, session handling, and amount, date, fingerprint
 * and view helpers.
 */
public class AppUtils {

    private static final String SUB_TAG = AppUtils.class.getSimpleName();

    /**
     * The last name shortened by getNameByFilter, returned again by getLatestNameByFilter.
     */
    private static String latestNameByFilter = "";

    private static final String[] MONTHS_IN_BANGLA = {"জানুয়ারি", "ফেব্রুয়ারি", "মার্চ", "এপ্রিল", "মে", "জুন",
            "জুলাই", "আগস্ট", "সেপ্টেম্বর", "অক্টোবর", "নভেম্বর", "ডিসেম্বর"};
    private static final String[] MONTHS_IN_ENGLISH = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    private static final String BANGLA_DIGITS = "০১২৩৪৫৬৭৮৯";

    private static final String PROFESSIONS = "[\"Service\",\"Business\",\"Agriculture\",\"Student\",\"Housewife\",\"Retired\",\"Others\"]";
    private static final String NOMINEE_RELATIONS = "[\"Father\",\"Mother\",\"Spouse\",\"Son\",\"Daughter\",\"Brother\",\"Sister\",\"Others\"]";

    /**
     * POSTs the envelope {"header":..,"meta":..,"body":..} built from the three JSON texts to the
     * url with the session token. HTTP 200 reaches onResult with the response text, anything
     * else onError with a message and the status (408 on a time-out), both on the main thread. Params are
     * Object so that callers holding it as a raw AsyncTask can execute() it too.
     */
    public static class AsyncTaskApiCall extends AsyncTask<Object, Void, String> {

        private final String url;
        private final String request;
        private final IAsyncTaskCallback callback;
        /**
         * Stays 404 if the call fails before a status is read, as in AsyncPostClient.
         */
        private int responseCode = 404;

        public AsyncTaskApiCall(String url, String headerJson, String metaJson, String bodyJson, IAsyncTaskCallback callback) {
            this.url = url;
            this.request = "{\"header\":" + headerJson + ",\"meta\":" + metaJson + ",\"body\":" + bodyJson + "}";
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Object... params) {
            String response = "";
            try {
                LoggerUtils.d(SUB_TAG, "URL: " + url);
                LoggerUtils.bigD(SUB_TAG, "Request: " + request);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(MetaDataProvider.NETWORK_REQUEST_TIME_OUT);
                connection.setReadTimeout(MetaDataProvider.NETWORK_REQUEST_TIME_OUT);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Authorization", "Bearer " + Configuration.accessToken);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(request.getBytes(StandardCharsets.UTF_8));
                outputStream.close();

                responseCode = connection.getResponseCode();
                InputStream inputStream = responseCode == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
                if (inputStream != null) {
                    response = new String(readAll(inputStream), StandardCharsets.UTF_8);
                }
                connection.disconnect();
            } catch (SocketTimeoutException e) {
                responseCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoggerUtils.bigD(SUB_TAG, "Response " + responseCode + ": " + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            new ResponseHandlerImpl(callback).handleResponse(result, responseCode);
        }
    }

    /**
     * Sends an envelope the caller has built; its header, meta and body go out as JSON objects
     * whether they were put in as objects or as JSON text.
     */
    public static class AsyncTaskApiCallV2 extends AsyncTaskApiCall {

        public AsyncTaskApiCallV2(String url, JSONObject envelope, IAsyncTaskCallback callback) {
            super(url, String.valueOf(envelope.opt("header")), String.valueOf(envelope.opt("meta")),
                    String.valueOf(envelope.opt("body")), callback);
        }
    }

    // ---------------------------------------------------------------- dialogs, toasts, progress

    public static void showMessagebtnOK(Context context, String title, String message) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .cancelable(false)
                .positiveText("OK")
                .show();
    }

    public static void showOkButtonMaterialMessageDialog(Context context, String title, String message,
                                                         MaterialDialog.SingleButtonCallback callback, int colorRes) {
        new MaterialDialog.Builder(context)
                .title(title)
                .titleColor(context.getResources().getColor(R.color.black))
                .content(message)
                .contentColor(context.getResources().getColor(colorRes))
                .cancelable(false)
                .positiveText("OK")
                .onPositive(callback)
                .show();
    }

    public static void showOkButtonMaterialMessageDialogue(Context context, String title, String message,
                                                           MaterialDialog.SingleButtonCallback callback, int colorRes) {
        showOkButtonMaterialMessageDialog(context, title, message, callback, colorRes);
    }

    public static void showYesNoButtonMaterialMessageDialog(Context context, String title, String message,
                                                            MaterialDialog.SingleButtonCallback onYes,
                                                            MaterialDialog.SingleButtonCallback onNo, int colorRes) {
        showButtonMaterialMessageDialog(context, title, message, onYes, onNo, "YES", "NO", colorRes);
    }

    public static void showButtonMaterialMessageDialog(Context context, String title, String message,
                                                       MaterialDialog.SingleButtonCallback onPositive,
                                                       MaterialDialog.SingleButtonCallback onNegative,
                                                       String positiveText, String negativeText, int colorRes) {
        new MaterialDialog.Builder(context)
                .title(title)
                .titleColor(context.getResources().getColor(R.color.black))
                .content(message)
                .contentColor(context.getResources().getColor(colorRes))
                .cancelable(false)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(onPositive)
                .onNegative(onNegative)
                .show();
    }

    /**
     * Shows the buttons whose flag is set; each button calls its method of the listener.
     */
    public static void customAlertDialog(Context context, String title, String message, boolean showYes, boolean showNo,
                                         boolean showCancel, final IDialogClickListener listener) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .cancelable(false)
                .positiveText(showYes ? (showNo ? "YES" : "OK") : null)
                .negativeText(showNo ? "NO" : null)
                .neutralText(showCancel ? "CANCEL" : null)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        listener.onClickYes();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        listener.onClickNo();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        listener.onClickCancel();
                    }
                })
                .show();
    }

    /**
     * Tells that the data needed on this screen is missing, then clears the transaction data and
     * opens the dashboard.
     */
    public static void showErrorAndGoToDashBoardMaterialDialog(final Context context) {
        showOkButtonMaterialMessageDialog(context, "Error", "Required information was not found, please try again.",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        context.startActivity(new Intent(context, DashBoardActivity.class));
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }, R.color.light_red);
    }

    /**
     * Reuses a dialog that is showing, as BaseActivity.gotoLoginPage does: OK opens the login
     * screen and finishes the activity.
     */
    public static void gotoLoginPage(final MaterialDialog dialog, final Activity activity, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(activity.getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(activity.getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, AuthenticationActivity.class));
                activity.finish();
                dialog.dismiss();
            }
        });
    }

    public static void basicToastForDebugMode(Context context, String message) {
        LoggerUtils.d(SUB_TAG, message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String label, String value) {
        Toast.makeText(context, label + value, Toast.LENGTH_LONG).show();
    }

    public static void PrintError(String message) {
        LoggerUtils.e(SUB_TAG, message);
    }

    public static void showProgressDialog(ProgressDialog progressDialog, String message) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showCustomProgressDialog(CustomProgressDialog progressDialog) {
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideCustomProgressDialog(CustomProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void startBackgroundAnim(AVLoadingIndicatorView view) {
        view.show();
    }

    public static void stopBackgroundAnim(AVLoadingIndicatorView view) {
        view.hide();
    }

    public static YoYo.YoYoString simpleAnimInfinit(View view, Techniques technique, int duration) {
        return YoYo.with(technique).duration(duration).repeat(YoYo.INFINITE).playOn(view);
    }

    // ---------------------------------------------------------------- session and app

    /**
     * Registers ScreenOnOffReceiver on the activity, so a screen left off longer than
     * MetaDataProvider.SCREEN_TIME_OUT ends the session.
     */
    public static void enableSessionTimeOut(Activity activity) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        activity.registerReceiver(new ScreenOnOffReceiver(), filter);
    }

    public static void finishApp(Activity activity) {
        activity.finishAffinity();
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The part of the manifest versionName before the first space, e.g. "3.2.1" of "3.2.1 20240401".
     */
    public static String getAppVersionName(Context context) {
        return getVersionNamePart(context, 0);
    }

    /**
     * The part of the manifest versionName after the first space (the build date), or "".
     */
    public static String getAppVersionNameSuffix(Context context) {
        return getVersionNamePart(context, 1);
    }

    private static String getVersionNamePart(Context context, int part) {
        try {
            String[] parts = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.split(" ", 2);
            return parts.length > part ? parts[part] : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void setAutoOrientationEnabled(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    public static void setFontScale(Context context, float fontScale) {
        android.content.res.Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = fontScale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- device and request ids

    public static String GetDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String GetAdditionalDeviceID(Context context) {
        return Build.SERIAL;
    }

    public static String getDeviceIDString(Context context) {
        return "Device ID: " + GetDeviceID(context) + "\nAdditional ID: " + GetAdditionalDeviceID(context);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * "deviceId/additionalId###yyyyMMddHHmmssSSS"; callers append "-" and the service name.
     */
    public static String GetUniqueRequestId(Context context) {
        return GetDeviceID(context) + "/" + GetAdditionalDeviceID(context) + "###"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date());
    }

    // ---------------------------------------------------------------- JSON text

    /**
     * Undoes Gson's HTML escaping of '=', '&', '<' and '>' in serialized JSON.
     */
    public static String replaceStrings(String json) {
        return json.replace("\\u003d", "=").replace("\\u0026", "&").replace("\\u003c", "<").replace("\\u003e", ">");
    }

    /**
     * replaceStrings, and also unescapes the apostrophe.
     */
    public static String replaceStringsForQuation(String json) {
        return replaceStrings(json).replace("\\u0027", "'");
    }

    public static String replaceEverySlash(String json) {
        return json.replace("\\/", "/");
    }

    // ---------------------------------------------------------------- amounts

    public static String AmountInTakaFormat(double amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    public static String AmountInBDTFormat(double amount) {
        return new DecimalFormat("#,###.00").format(amount);
    }

    public static String AmountInTKFormat(double amount) {
        return "TK " + AmountInTakaFormat(amount);
    }

    /**
     * Two decimals without grouping, so the result parses back as a double.
     */
    public static String AmountInTWoFractionPointFormat(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    /**
     * Cuts the text to at most two digits after the point; it adds none, so it can format while
     * the user types.
     */
    public static String formatTwoFractionPointComma(String amount) {
        int dot = amount.indexOf('.');
        return dot >= 0 && amount.length() > dot + 3 ? amount.substring(0, dot + 3) : amount;
    }

    /**
     * Groups the whole part with commas and keeps the fraction as typed: "1234.5" gives "1,234.5".
     */
    public static String addCommaForAmount(String amount) {
        try {
            int dot = amount.indexOf('.');
            String whole = dot >= 0 ? amount.substring(0, dot) : amount;
            return (whole.length() > 0 ? new DecimalFormat("#,###").format(Long.parseLong(whole)) : "")
                    + (dot >= 0 ? amount.substring(dot) : "");
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String removeComma(String amount) {
        return amount.replace(",", "");
    }

    public static String removeAmountsAfterDot(String amount) {
        return amount.contains(".") ? amount.substring(0, amount.indexOf('.')) : amount;
    }

    public static String roundUpFraction(String number) {
        return AudioReceiptPlayer.roundUpFraction(number);
    }

    public static String getCurrencyToWordsInBengali(double amount) {
        return CurrencyToWords.currencyToBN(AmountInTWoFractionPointFormat(amount));
    }

    public static String getCurrencyToWordsInEnglish(double amount) {
        return CurrencyToWords.currencyToEN(AmountInTWoFractionPointFormat(amount));
    }

    /**
     * The deposit must reach the minimum that StaticData.initialDepositLimitJSON holds for the
     * account type and product.
     */
    public static boolean isValidInitialDeposit(Product product, String accountType, String initialDeposit) {
        try {
            double minimum = Double.parseDouble(new JSONObject(StaticData.initialDepositLimitJSON.get(accountType).toString())
                    .get(product.getProductId()).toString());
            return Double.parseDouble(removeComma(initialDeposit)) >= minimum;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void playAudioReceipt(String amount, String receiptType, Context context) {
        AudioReceiptPlayer player = new AudioReceiptPlayer(context, new Handler(Looper.getMainLooper()));
        player.createPlayList(amount, receiptType);
        player.play();
    }

    // ---------------------------------------------------------------- dates and times

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static Date parse(String date, String pattern) throws java.text.ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.parse(date);
    }

    private static Date addToDate(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Date startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static String getSystemDateTime(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * An ISO instant such as the metadata responseTime ("2024-05-01T10:15:30.300Z") as local
     * "yyyyMMddHH", to compare with the device clock.
     */
    public static String dateFormatToMatch(String isoInstant) throws java.text.ParseException {
        return format(parseIsoInstant(isoInstant), "yyyyMMddHH");
    }

    /**
     * The same instant as local "yyyyMMddHHmm", for display.
     */
    public static String dateFormatToShow(String isoInstant) {
        try {
            return format(parseIsoInstant(isoInstant), "yyyyMMddHHmm");
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            return isoInstant;
        }
    }

    private static Date parseIsoInstant(String isoInstant) throws java.text.ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.parse(isoInstant.substring(0, 19));
    }

    public static String formatDateForReceiptPrintDate(long timeInMillis, String pattern) {
        return format(new Date(timeInMillis), pattern);
    }

    public static String formatDateForReceiptPrintDate(String timeInMillis, String pattern) {
        return formatDateForReceiptPrintDate(Long.parseLong(timeInMillis), pattern);
    }

    /**
     * Reformats a date from one pattern to another; a date that does not parse is returned as is.
     */
    public static String getDateAsStringAlt(String date, String fromPattern, String toPattern) {
        try {
            return format(parse(date, fromPattern), toPattern);
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }

    public static String getDateStringFromDateString(String fromPattern, String toPattern, String date) {
        return getDateAsStringAlt(date, fromPattern, toPattern);
    }

    public static String getTodayAsString() {
        return getSystemDateTime("yyyy-MM-dd");
    }

    public static String getTodayAsDay() {
        return getSystemDateTime("yyyy-MM-dd");
    }

    public static String getTodayAsStringV2() {
        return getSystemDateTime("dd MMM yyyy hh:mm a");
    }

    public static String getTodayAsStringWithoutYear() {
        return getSystemDateTime("dd MMM");
    }

    public static String getStyledDate(String date) {
        return getDateAsStringAlt(date, "yyyy-MM-dd", "EEE, dd MMM yyyy");
    }

    public static String getStyledDateWithoutYear(String date) {
        return getDateAsStringAlt(date, "yyyy-MM-dd", "dd MMM");
    }

    public static String getStyledDateOnlyMonthAndYear(String date) {
        return getDateAsStringAlt(date, "yyyy-MM-dd", "MMMM yyyy");
    }

    public static String getDayFromDate(String date) {
        return getDateAsStringAlt(date, "yyyy-MM-dd", "EEEE");
    }

    /**
     * A "yyyy-MM-dd" date moved by a number of days.
     */
    public static String traverseDate(String date, int days) {
        try {
            return format(addToDate(parse(date, "yyyy-MM-dd"), Calendar.DAY_OF_MONTH, days), "yyyy-MM-dd");
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * A "yyyy-MM-dd" date moved by a number of months (a deposit term).
     */
    public static String traverseDateV3(String date, int months) {
        try {
            return format(addToDate(parse(date, "yyyy-MM-dd"), Calendar.MONTH, months), "yyyy-MM-dd");
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * True when both "yyyy-MM-dd" texts are the same day (days may be written without a zero).
     */
    public static boolean compareDates(String first, String second) {
        try {
            return parse(first, "yyyy-MM-dd").equals(parse(second, "yyyy-MM-dd"));
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /**
     * The "yyyy-M-d" date, or null when there is no such day.
     */
    public static Date getDateByString(String date) {
        try {
            return parse(date, "yyyy-MM-dd");
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public static boolean isValidDate(Date date) {
        return date != null;
    }

    public static boolean isSelectedDateAsFutureDate(String date, String pattern) {
        try {
            return parse(date, pattern).after(new Date());
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /**
     * A photo ID must have been issued at least ApplicationConstants
     * .PHOTO_ID_ISSUANCE_DATE_VALIDITY_DAYS_FROM_TODAY days ago.
     */
    public static boolean isPhotoIDIssuanceDateValidForEntry(String date, String pattern) {
        return isIssuedDaysAgo(date, pattern, ApplicationConstants.PHOTO_ID_ISSUANCE_DATE_VALIDITY_DAYS_FROM_TODAY);
    }

    public static boolean isLegalIDIssuanceDateValidForEntry(String date, String pattern) {
        return isIssuedDaysAgo(date, pattern, ApplicationConstants.LEGAL_ID_ISSUANCE_DATE_VALIDITY_DAYS_FROM_TODAY);
    }

    private static boolean isIssuedDaysAgo(String date, String pattern, int days) {
        try {
            return !parse(date, pattern).after(addToDate(startOfToday(), Calendar.DAY_OF_MONTH, -days));
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /**
     * The range is the days of the month on which the account may be opened, e.g. "1-10".
     */
    public static boolean checkIfEligibleForOpeningAccount(String dayRange) {
        try {
            String[] days = dayRange.split("-");
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            return today >= Integer.parseInt(days[0].trim()) && today <= Integer.parseInt(days[1].trim());
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * "14:30" as "02:30 PM"; a time that does not parse is shown in an error dialog and returned
     * as is.
     */
    public static String getTime24to12Hour(Activity activity, String time) {
        try {
            return format(parse(time, "HH:mm"), "hh:mm a");
        } catch (java.text.ParseException e) {
            showMessagebtnOK(activity, "Error", e.getMessage());
            return time;
        }
    }

    public static String getTimeIn12HourFormat(String time) {
        try {
            return format(parse(time, "HH:mm"), "hh:mm a");
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    public static String getDateStringFrom(int value) {
        return formatTwoDigit(value, 2);
    }

    public static String formatTwoDigit(int value, int digits) {
        return String.format(Locale.ENGLISH, "%0" + digits + "d", value);
    }

    public static String getMonthNameInBanglaFromIndex(Context context, int month) {
        return MONTHS_IN_BANGLA[month - 1];
    }

    public static String getMonthNameInBanglaFromIndex(Context context, String month) {
        return getMonthNameInBanglaFromIndex(context, Integer.parseInt(month.trim()));
    }

    public static String getMonthNameInEnglishFromIndex(Context context, String month) {
        return MONTHS_IN_ENGLISH[Integer.parseInt(month.trim()) - 1];
    }

    /**
     * A Bangla month name as the first letters of its English name, e.g. "মার্চ" with 3 gives "Mar".
     */
    public static String bangleToEnglishMonthLen(String banglaMonth, int length) {
        for (int i = 0; i < MONTHS_IN_BANGLA.length; i++) {
            if (MONTHS_IN_BANGLA[i].equals(banglaMonth)) {
                return MONTHS_IN_ENGLISH[i].substring(0, length);
            }
        }
        return banglaMonth;
    }

    public static String bangleToEnglishNumber(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            int digit = BANGLA_DIGITS.indexOf(c);
            result.append(digit >= 0 ? (char) ('0' + digit) : c);
        }
        return result.toString();
    }

    public static String englisToBangleNumber(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            result.append(c >= '0' && c <= '9' ? BANGLA_DIGITS.charAt(c - '0') : c);
        }
        return result.toString();
    }

    public static String englisToBangleNumber(int number) {
        return englisToBangleNumber(String.valueOf(number));
    }

    /**
     * "01", "02" ... up to the last number, for the day and month key pads.
     */
    public static String[] getSerialDataStringArray(int first, int last) {
        String[] data = new String[last - first + 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = formatTwoDigit(first + i, 2);
        }
        return data;
    }

    public static boolean[] getSerialDataBooleanArray(int size, boolean value) {
        boolean[] data = new boolean[size];
        java.util.Arrays.fill(data, value);
        return data;
    }

    // ---------------------------------------------------------------- fingerprints

    public static String getHandNameFromKey(String key) {
        return key.toLowerCase().charAt(0) == 'r' ? "Right" : "Left";
    }

    public static String getFingerNameFromKey(String key) {
        switch (key.toLowerCase().charAt(1)) {
            case 't':
                return "Thumb";
            case 'i':
                return "Index";
            case 'm':
                return "Middle";
            case 'r':
                return "Ring";
            default:
                return "Little";
        }
    }

    public static String getFullFingerUpperCaseNameFromKey(String key) {
        return (getHandNameFromKey(key) + " " + getFingerNameFromKey(key)).toUpperCase();
    }

    public static String getFingerNamesFromKeys(String[] keys) {
        StringBuilder names = new StringBuilder();
        for (String key : keys) {
            names.append(names.length() > 0 ? ", " : "").append(getHandNameFromKey(key)).append(" ").append(getFingerNameFromKey(key));
        }
        return names.toString();
    }

    /**
     * 1 gives "1st", 2 "2nd", 3 "3rd", 4 "4th" ...
     */
    public static String getIndexPostFix(int index) {
        if (index % 100 / 10 != 1 && index % 10 >= 1 && index % 10 <= 3) {
            return index + new String[]{"st", "nd", "rd"}[index % 10 - 1];
        }
        return index + "th";
    }

    /**
     * The same fingerprint without the WSQ images.
     */
    public static Fingerprint getFingerprintAfterRemoveWQSFingerprint(FingerprintWithWSQ fingerprint) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(fingerprint), Fingerprint.class);
    }

    /**
     * The hex WSQ images of the fingerprint as bytes per finger.
     */
    public static WSQFingerPrints getWSQFingerprintFromFingerprint(FingerprintWithWSQ fingerprint) {
        WSQFingerPrints wsqFingerPrints = new WSQFingerPrints();
        wsqFingerPrints.setRightThumb(hexToBytes(fingerprint.getRtWsq()));
        wsqFingerPrints.setRightIndex(hexToBytes(fingerprint.getRiWsq()));
        wsqFingerPrints.setRightMiddle(hexToBytes(fingerprint.getRmWsq()));
        wsqFingerPrints.setRightRing(hexToBytes(fingerprint.getRrWsq()));
        wsqFingerPrints.setRightPinky(hexToBytes(fingerprint.getRpWsq()));
        wsqFingerPrints.setLeftThumb(hexToBytes(fingerprint.getLtWsq()));
        wsqFingerPrints.setLeftIndex(hexToBytes(fingerprint.getLiWsq()));
        wsqFingerPrints.setLeftMiddle(hexToBytes(fingerprint.getLmWsq()));
        wsqFingerPrints.setLeftRing(hexToBytes(fingerprint.getLrWsq()));
        wsqFingerPrints.setLeftPinky(hexToBytes(fingerprint.getLpWsq()));
        return wsqFingerPrints;
    }

    // ---------------------------------------------------------------- bytes, files and images

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = inputStream.read(buffer)) > 0; ) {
            outputStream.write(buffer, 0, n);
        }
        inputStream.close();
        return outputStream.toByteArray();
    }

    public static byte[] convertFileToByte(String path) {
        try {
            return readAll(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * A photo sent as hex text (as bytesToHexString writes it) decoded to a bitmap.
     */
    public static Bitmap createImageFromString(String hex) {
        byte[] bytes = hexToBytes(hex);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static File getAppPictureFile(String name) {
        File directory = new File(Environment.getExternalStorageDirectory(), "ABS");
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        return new File(directory, name + "_" + getSystemDateTime("yyyyMMddHHmmssSSS") + ".jpg");
    }

    public static File getImageFile(String name) {
        return getAppPictureFile(name);
    }

    public static File getCroppedImageFile() {
        return getAppPictureFile("Cropped");
    }

    // ---------------------------------------------------------------- views and keyboard

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int convertPixelsToDpInteger(int px, Context context) {
        return (int) convertPixelsToDp(px, context);
    }

    /**
     * Hides the keyboard for a field whose value comes from an input widget, not from typing.
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        editText.setFocusable(false);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        keyboardHide(activity, editText);
    }

    public static void hideKey(Activity activity, EditText editText) {
        hideKeyboard(activity, editText);
    }

    public static void keyboardHide(Activity activity, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Each field's hint becomes its label followed by a "*" in the given colour.
     */
    public static void setMendatoryFieldIndicator(EditText[] fields, String[] labels, int color) {
        int[] colors = new int[fields.length];
        java.util.Arrays.fill(colors, color);
        setMendatoryFieldIndicator(fields, labels, colors);
    }

    public static void setMendatoryFieldIndicator(EditText[] fields, String[] labels, int[] colors) {
        for (int i = 0; i < fields.length; i++) {
            SpannableStringBuilder hint = new SpannableStringBuilder(labels[i] + " *");
            hint.setSpan(new ForegroundColorSpan(colors[i]), hint.length() - 1, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fields[i].setHint(hint);
        }
    }

    /**
     * The given tabs ignore touches, so pages change only through the screen's buttons. Positions
     * past the last tab are skipped: the partial-person screens name three and may show two.
     */
    public static void disableTabs(TabLayout tabLayout, int... positions) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int position : positions) {
            if (position >= tabStrip.getChildCount()) {
                continue;
            }
            tabStrip.getChildAt(position).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    public static void multiLayeredDrawable(Context context, ImageView imageView, int[] drawableIds) {
        Drawable[] layers = new Drawable[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            layers[i] = context.getResources().getDrawable(drawableIds[i]);
        }
        imageView.setImageDrawable(new LayerDrawable(layers));
    }

    // ---------------------------------------------------------------- text

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isObjectNull(Object object) {
        return object == null;
    }

    public static String defaultForNullOrEmpty(String text, String defaultText) {
        return isNullOrEmpty(text) ? defaultText : text;
    }

    public static boolean isIntegerString(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDoubleString(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isContains(String text, String[] parts) {
        if (text != null) {
            for (String part : parts) {
                if (text.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isValidByNotNullAndLengthRange(String text, int minLength, int maxLength) {
        return text != null && text.length() >= minLength && text.length() <= maxLength;
    }

    public static boolean isValidByNotNullAndValueRange(String text, int minValue, int maxValue) {
        try {
            int value = Integer.parseInt(text.trim());
            return value >= minValue && value <= maxValue;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Splits a full name at its last space: {"MD ABDUL", "KARIM"}; a single word gives {word, ""}.
     */
    public static String[] givenAndFamilyName(String name) {
        String trimmed = name.trim();
        int space = trimmed.lastIndexOf(' ');
        return space < 0 ? new String[]{trimmed, ""} : new String[]{trimmed.substring(0, space).trim(), trimmed.substring(space + 1)};
    }

    /**
     * The name cut to the limit (with "..." when cut), also kept for getLatestNameByFilter.
     */
    public static String getNameByFilter(String name, int limit) {
        latestNameByFilter = name == null ? "" : name.length() > limit ? name.substring(0, limit) + "..." : name;
        return latestNameByFilter;
    }

    public static String getLatestNameByFilter() {
        return latestNameByFilter;
    }

    public static String removeLastChar(String text, int count) {
        return text.length() > count ? text.substring(0, text.length() - count) : "";
    }

    public static StringBuilder deleteLastThing(String thing, StringBuilder text) {
        int index = text.lastIndexOf(thing);
        if (index >= 0 && index == text.length() - thing.length()) {
            text.delete(index, text.length());
        }
        return text;
    }

    public static String removeCharacter(String text, String character, char replacement) {
        return text.replace(character, String.valueOf(replacement));
    }

    public static String trimByComma(String text) {
        return text.trim().replaceAll("^[,\\s]+|[,\\s]+$", "");
    }

    /**
     * "CASH ON DELIVERY" with ' ' gives "Cash On Delivery".
     */
    public static String toCamelCase(String text, char separator) {
        StringBuilder result = new StringBuilder();
        for (String word : text.split(java.util.regex.Pattern.quote(String.valueOf(separator)))) {
            if (word.length() > 0) {
                result.append(result.length() > 0 ? String.valueOf(separator) : "")
                        .append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
            }
        }
        return result.toString();
    }

    /**
     * "CASH_DEPOSIT" with "_" gives "Cash Deposit".
     */
    public static String getStringByCamelCase(String text, String separator) {
        return toCamelCase(text.replace(separator, " "), ' ');
    }

    public static String[] toArray(List<String> list) {
        return list.toArray(new String[0]);
    }

    public static String getCommaSeparatedFromList(List<String> list) {
        StringBuilder result = new StringBuilder();
        for (String item : list) {
            result.append(result.length() > 0 ? "," : "").append(item);
        }
        return result.toString();
    }

    @SafeVarargs
    public static String hashMapsToStringComaSeparated(Map<String, String>... maps) {
        StringBuilder result = new StringBuilder();
        for (Map<String, String> map : maps) {
            for (String key : map.keySet()) {
                result.append(result.length() > 0 ? ", " : "").append(key);
            }
        }
        return result.toString();
    }

    public static String[] getProfArray() throws JSONException {
        return toStringArray(new JSONArray(PROFESSIONS));
    }

    public static String[] getNomineeArray() throws JSONException {
        return toStringArray(new JSONArray(NOMINEE_RELATIONS));
    }

    private static String[] toStringArray(JSONArray jsonArray) throws JSONException {
        String[] result = new String[jsonArray.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = jsonArray.getString(i);
        }
        return result;
    }

    // ---------------------------------------------------------------- ID types and boarding points

    private static String valueForLabel(String label, String[][] labelsAndValues) {
        for (String[] pair : labelsAndValues) {
            if (pair[0].equalsIgnoreCase(label)) {
                return pair[1];
            }
        }
        return label;
    }

    private static final String[][] PHOTO_ID_TYPES = {
            {ApplicationConstants.PHOTO_ID_TYPE_NID, ApplicationConstants.PHOTO_ID_TYPE_NID_VALUE},
            {ApplicationConstants.PHOTO_ID_TYPE_SMART_NID, ApplicationConstants.PHOTO_ID_TYPE_SMART_NID_VALUE},
            {ApplicationConstants.PHOTO_ID_TYPE_PASSPORT, ApplicationConstants.PHOTO_ID_TYPE_PASSPORT_VALUE},
            {ApplicationConstants.PHOTO_ID_TYPE_BIRTH_CERTIFICATE, ApplicationConstants.PHOTO_ID_TYPE_BIRTH_CERTIFICATE_VALUE},
            {ApplicationConstants.PHOTO_ID_TYPE_DRIVING_LICENSE, ApplicationConstants.PHOTO_ID_TYPE_DRIVING_LICENSE_VALUE}};

    public static String getPhotoIDTypeValueFromPhotoIDTypeString(String label) {
        return valueForLabel(label, PHOTO_ID_TYPES);
    }

    /**
     * Also knows the trade licence, which the search by ID offers beside the photo IDs.
     */
    public static String getPhotoIDTypeValueFromPhotoIDTypeStringV2(String label) {
        return valueForLabel(getPhotoIDTypeValueFromPhotoIDTypeString(label), new String[][]{
                {ApplicationConstants.LEGAL_ID_TYPE_TRADE_LICENSE, ApplicationConstants.LEGAL_ID_VALUE_TRADE_LICENSE}});
    }

    public static String getLegalIDTypeValueFromLegalIDTypeString(String label) {
        return valueForLabel(label, new String[][]{
                {ApplicationConstants.LEGAL_ID_TYPE_TRADE_LICENCE_NUMBER, ApplicationConstants.LEGAL_ID_TYPE_TRADE_LICENCE_NUMBER_VALUE},
                {ApplicationConstants.LEGAL_ID_TYPE_TRADE_LICENSE, ApplicationConstants.LEGAL_ID_VALUE_TRADE_LICENSE},
                {ApplicationConstants.TIN, ApplicationConstants.TIN_VALUE},
                {ApplicationConstants.E_TIN, ApplicationConstants.E_TIN_VALUE}});
    }

    public static String getSearchByTypeValueFromSearchByTypeString(String label) {
        return valueForLabel(getPhotoIDTypeValueFromPhotoIDTypeString(label), new String[][]{
                {ApplicationConstants.SEARCH_ITEM_MOBILE_NUMBER, ApplicationConstants.SEARCH_ITEM_MOBILE_NUMBER_VALUE}});
    }

    /**
     * The name and departure time ("Gabtoli Counter 08:30") of the boarding point with this id in
     * the stored seat details; the id itself when none matches.
     */
    public static String getBoardingPointNameFromBoardingPointID(String boardingPointId) {
        SeatDetailResponse seatDetailResponse = new SeatDetailResponseDAO().getSeatDetailResponseObject();
        if (seatDetailResponse != null && seatDetailResponse.getBody().getBoardingPointInfo() != null) {
            for (BoardingPointInfo boardingPointInfo : seatDetailResponse.getBody().getBoardingPointInfo()) {
                if (boardingPointInfo.getBoardingPointId().equals(boardingPointId)) {
                    return boardingPointInfo.getBoardingPointName() + " " + boardingPointInfo.getDepartureTime();
                }
            }
        }
        return boardingPointId;
    }
}
