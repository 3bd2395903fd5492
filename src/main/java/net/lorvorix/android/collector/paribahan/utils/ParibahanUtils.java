/*
 * Converts digits between ASCII and Bengali numerals and maps month names across English, Bengali
 * and number form. It also looks up source, destination and dropping-point ids by name from route
 * and seat-detail data, which it obtains by creating a new DAO on every call. It shows a
 * text-input dialog that forwards the entered text to a listener, and finishes the schedule
 * request activity while it is still alive. Every helper is static except hideKeyboard, and the
 * class keeps no fields of its own.
 */
package net.lorvorix.android.collector.paribahan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Iterator;

import net.lorvorix.android.R;
import net.lorvorix.android.collector.paribahan.activities.ParibahanScheduleRequestActivity;
import net.lorvorix.android.collector.paribahan.models.Destination;
import net.lorvorix.android.collector.paribahan.models.DroppingPointInfo;
import net.lorvorix.android.collector.paribahan.models.GetRouteResponseDAO;
import net.lorvorix.android.collector.paribahan.models.Route;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponseDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.joda.time.DateTime;

public class ParibahanUtils {

    /**
     * String.valueOf keeps a leading minus, so -12 becomes "-১২".
     */
    public static String englishToBangla(int intNum) {
        String engNum =String.valueOf(intNum);
        return englishToBangla( engNum);
    }

    /**
     * Replaces each ASCII digit in place with the matching Bengali digit; every other character
     * passes through unchanged, so "1,250.5" becomes "১,২৫০.৫". A null argument throws on
     * toCharArray.
     */
    public static String englishToBangla(String engNum) {
        char [] cArray = engNum.toCharArray();

        for(int i=0; i<cArray.length; i++) {

            switch (cArray[i]) {
                case '0':
                    cArray[i]='০';
                    break;
                case '1':
                    cArray[i]='১';
                    break;
                case '2':
                    cArray[i]='২';
                    break;
                case '3':
                    cArray[i]='৩';
                    break;
                case '4':
                    cArray[i]='৪';
                    break;
                case '5':
                    cArray[i]='৫';
                    break;
                case '6':
                    cArray[i]='৬';
                    break;
                case '7':
                    cArray[i]='৭';
                    break;
                case '8':
                    cArray[i]='৮';
                    break;
                case '9':
                    cArray[i]='৯';
                    break;
                // Commas, periods and minus signs keep their value, exactly as any unmatched
                // character would.
                case ',' :
                    cArray[i]= ',';
                    break;
                case '.' :
                    cArray[i] = '.';
                    break;
                case '-' :
                    cArray[i] = '-';
                    break;
            }
        }

        return new String(cArray);
    }

    /**
     * The inverse mapping, except that every character that is not a Bengali digit, ASCII digits
     * and separators included, becomes a space. So "১,২" gives "1 2", and the length of the input
     * is always preserved.
     */
    public static String banglaToEnglish(String banglaNum) {
        char [] cArray = banglaNum.toCharArray();

        for(int i=0; i<cArray.length; i++) {

            switch (cArray[i]) {
                case '০':
                    cArray[i]='0';
                    break;
                case '১':
                    cArray[i]='1';
                    break;
                case '২':
                    cArray[i]='2';
                    break;
                case '৩':
                    cArray[i]='3';
                    break;
                case '৪':
                    cArray[i]='4';
                    break;
                case '৫':
                    cArray[i]='5';
                    break;
                case '৬':
                    cArray[i]='6';
                    break;
                case '৭':
                    cArray[i]='7';
                    break;
                case '৮':
                    cArray[i]='8';
                    break;
                case '৯':
                    cArray[i]='9';
                    break;
                default :
                    cArray[i] = ' ';
                    break;
            }
        }

        return new String(cArray);
    }




    /**
     * Matches exact, case-sensitive English month names, e.g. "March" gives "3". Anything else,
     * such as "march" or "Mar", returns the four-letter string "null" rather than a null
     * reference, and a null argument throws from the string switch.
     */
    public static String getMonthNumberFromMonthString(String monthString) {
        String monthNumber = "null";
        switch (monthString) {
            case "January":
                monthNumber = "1";
                break;
            case "February":
                monthNumber = "2";
                break;
            case "March":
                monthNumber = "3";
                break;
            case "April":
                monthNumber = "4";
                break;
            case "May":
                monthNumber = "5";
                break;
            case "June":
                monthNumber = "6";
                break;
            case "July":
                monthNumber = "7";
                break;
            case "August":
                monthNumber = "8";
                break;
            case "September":
                monthNumber = "9";
                break;
            case "October":
                monthNumber = "10";
                break;
            case "November":
                monthNumber = "11";
                break;
            case "December":
                monthNumber = "12";
                break;
        }
        return monthNumber;
    }

    /**
     * Uses the same exact-match rule, and unmatched input again yields the string "null".
     */
    public static String englishToBanglaMonth(String englishMonth) {
        String bengali = "null";
        switch (englishMonth) {
            case "January":
                // The escaped pair here must match the one in banglaToEnglishMonth character for
                // character, or January and February will not convert back to English.
                bengali = "জানু\u09af\u09bcারী";
                break;
            case "February":
                bengali = "ফেব্রু\u09af\u09bcারী";
                break;
            case "March":
                bengali = "মার্চ";
                break;
            case "April":
                bengali = "এপ্রিল";
                break;
            case "May":
                bengali = "মে";
                break;
            case "June":
                bengali = "জুন";
                break;
            case "July":
                bengali = "জুলাই";
                break;
            case "August":
                bengali = "আগস্ট";
                break;
            case "September":
                bengali = "সেপ্টেম্বর";
                break;
            case "October":
                bengali = "অক্টোবর";
                break;
            case "November":
                bengali = "নভেম্বর";
                break;
            case "December":
                bengali = "ডিসেম্বর";
                break;
        }
        return bengali;
    }

    /**
     * Unlike the other two month mappers, unmatched input is returned unchanged, so passing "May"
     * gives "May" back.
     */
    public static String banglaToEnglishMonth(String banglaMonth) {
        String english = banglaMonth;
        switch (banglaMonth) {
            case "জানু\u09af\u09bcারী":
                english = "January";
                break;
            case "ফেব্রু\u09af\u09bcারী":
                english = "February";
                break;
            case "মার্চ":
                english = "March";

                break;
            case "এপ্রিল":
                english = "April";
                break;
            case "মে":
                english = "May";
                break;
            case "জুন":
                english = "June";
                break;
            case "জুলাই":
                english = "July";
                break;
            case "আগস্ট":
                english = "August";
                break;
            case "সেপ্টেম্বর":
                english = "September";
                break;
            case "অক্টোবর":
                english = "October";
                break;
            case "নভেম্বর":
                english = "November";
                break;
            case "ডিসেম্বর":
                english = "December";
                break;
        }
        return english;
    }

    /**
     * Joda's MMMM pattern uses the default locale, so this is true only when that locale renders
     * the current month as December in any letter case.
     */
    public static boolean checkIfDecember() {
        return DateTime.now().toString("MMMM").compareToIgnoreCase("december") == 0;
    }


    /**
     * Walks the routes from a new GetRouteResponseDAO and returns the id of the first route whose
     * source name matches ignoring case, or null if none does. There is no try block here, so a
     * null body, route list or name throws to the caller.
     */
    public static String getSourceIDfromSourceName(String sourceName) {
        ArrayList<Route> routes = new GetRouteResponseDAO().getRouteResponseObject().getBody().getRoutes();
        for (Route r : routes) {
            if (sourceName.compareToIgnoreCase(r.getSourceName()) == 0) {
                return r.getSourceId();
            }
        }

        return null;
    }

    /**
     * Returns the first destination id whose name matches destName, ignoring case, within routes
     * whose source matches sourceName. When nothing matches, or any step throws, it returns ""
     * rather than null, so callers must test for the empty string.
     */
    public static String getDestinationIDfromDestinationName(String sourceName, String destName) {
        try {
            ArrayList<Route> routes = new GetRouteResponseDAO().getRouteResponseObject().getBody().getRoutes();
            ArrayList<Destination> destinations = new ArrayList<>();
            for (Route r : routes) {
                if (r.getSourceName().compareToIgnoreCase(sourceName) == 0) {
                    // There is no break, so later routes with the same source are still searched
                    // if this one has no matching destination.
                    destinations = r.getDestinations();

                    for (Destination d : destinations) {
                        if (d.getDestiantionName().compareToIgnoreCase(destName) == 0) {
                            return d.getDestiantionId();
                        }
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The null and isDestroyed checks keep finish from being called when no activity is held or
     * when it is already destroyed.
     */
    public static void destroyParibahanActivity() {
        if (ParibahanScheduleRequestActivity.getCtx() != null && !ParibahanScheduleRequestActivity.getCtx().isDestroyed()) {
            ParibahanScheduleRequestActivity.getCtx().finish();
        }
    }

    /**
     * Shows a dialog with one text input; min and max go to inputRangeRes together with a red
     * error color resource. The positive action passes the text to the listener and dismisses the
     * dialog, while the NO button only dismisses it, so the listener is never told of a cancel.
     */
    public static void materialInputDialogue(Context context, String title, String content, final MaterialInputDialogueListener materialInputDialogueListener, int min, int max, int inputType) {

        new MaterialDialog.Builder(context).title(title)
                .content(content)
                .widgetColor(context.getResources().getColor(R.color.colorPrimaryLight))
                .positiveColor(context.getResources().getColor(R.color.colorPrimaryLight))
                .inputRangeRes(min, max, R.color.material_red_400)
                .inputType(inputType)
                .input(0, 0, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence charSequence) {
                        // The CharSequence is turned into a String before it is handed over, and
                        // the dialog closes after the listener returns.
                        materialInputDialogueListener.onTextInput(charSequence.toString());
                        dialog.dismiss();
                    }

                }
                )
                .negativeText("NO")
                .negativeColor(context.getResources().getColor(R.color.colorPrimaryLight))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The cast requires context to be an Activity. Removing focus first keeps the field from reopening
     * the keyboard.
     */
    private void hideKeyboard(EditText editText, Context context) {
        editText.setFocusable(false);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passing 0 as flags hides the keyboard even if it was opened explicitly.
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Returns the id of the first end counter whose trimmed name contains the trimmed argument, so
     * "North" matches "North Gate". If there is no match or the loop throws, it returns
     * "anywhere". The DAO chain and cast sit outside the try block, so failures there reach the
     * caller.
     */
    public static String getDroppingPointIdFromDroppingPointName(String name){
        ArrayList<DroppingPointInfo> droppingPointInfos = (ArrayList<DroppingPointInfo>)new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody().getEndCounterNames();
        try {
            for (DroppingPointInfo b : droppingPointInfos) {
                if (b.getDropingPointName().trim().contains(name.trim())) {
                    return b.getDropingPointId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "anywhere";
        }
        return "anywhere";
    }



    /**
     * Callback for materialInputDialogue; onTextInput fires only on the positive action, never on
     * NO.
     */
    public interface MaterialInputDialogueListener {

        void onTextInput(String text);

    }


}
