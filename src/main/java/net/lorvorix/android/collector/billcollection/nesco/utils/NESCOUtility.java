package net.lorvorix.android.collector.billcollection.nesco.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.util.Date;

import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.common.android.commons.CurrencyToWords;

public class NESCOUtility {

    /**
     * Multiplies by densityDpi / 160. For example, at densityDpi 480 the factor is 3, so 10 dp
     * gives 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: at densityDpi 480, 30 px gives 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static int convertPixelsToDpInteger(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The int cast truncates toward zero. At densityDpi 320 the factor is 2, so 45 px becomes
        // 22.5 and then 22.
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }

    public static String englishToBangla(int intNum) {
        // String.valueOf keeps the minus sign, so -42 comes out with '-' followed by two converted
        // digits.
        String engNum = String.valueOf(intNum);
        return englishToBangla(engNum);
    }

    public static String englishToBangla(String engNum) {
        char[] cArray = engNum.toCharArray();
        for (int i = 0; i < cArray.length; i++) {

            switch (cArray[i]) {
                case '1':
                    cArray[i] = '\u09e7';
                    break;
                case '2':
                    cArray[i] = '\u09e8';
                    break;
                case '3':
                    cArray[i] = '\u09e9';
                    break;
                case '4':
                    cArray[i] = '\u09ea';
                    break;
                case '5':
                    cArray[i] = '\u09eb';
                    break;
                case '6':
                    cArray[i] = '\u09ec';
                    break;
                case '7':
                    cArray[i] = '\u09ed';
                    break;
                case '8':
                    cArray[i] = '\u09ee';
                    break;
                case '9':
                    cArray[i] = '\u09ef';
                    break;
                case '0':
                    cArray[i] = '\u09e6';
                    break;
                case ',':
                    cArray[i] = ',';
                    break;
                case '-':
                    cArray[i] = '-';
                    break;
                case '.':
                    cArray[i] = '.';
                    break;
            }
        }
        return new String(cArray);
    }

    public static String banglaToEnglish(String banglaNum) {
        char[] cArray = banglaNum.toCharArray();
        for (int i = 0; i < cArray.length; i++) {

            switch (cArray[i]) {

                case '\u09e7':
                    cArray[i] = '1';
                    break;
                case '\u09e8':
                    cArray[i] = '2';
                    break;
                case '\u09e9':
                    cArray[i] = '3';
                    break;
                case '\u09ea':
                    cArray[i] = '4';
                    break;
                case '\u09eb':
                    cArray[i] = '5';
                    break;
                case '\u09ec':
                    cArray[i] = '6';
                    break;
                case '\u09ed':
                    cArray[i] = '7';
                    break;
                case '\u09ee':
                    cArray[i] = '8';
                    break;
                case '\u09ef':
                    cArray[i] = '9';
                    break;
                case '\u09e6':
                    cArray[i] = '0';
                    break;
            }
        }
        return new String(cArray);
    }

    /**
     * Matching is exact and case-sensitive, and the number has no leading zero, so "March" gives
     * "3". "march" or "Mar" fall to the default and return the four-letter text "null", not a null
     * reference. A null argument throws NullPointerException.
     */
    public static String getMonthNumberFromMonthString(String monthString){
        String monthNumber;
        switch (monthString){
            case "January" :
                monthNumber = "1";
                break;
            case "February" :
                monthNumber = "2";
                break;
            case "March" :
                monthNumber = "3";
                break;
            case "April" :
                monthNumber = "4";
                break;
            case "May" :
                monthNumber = "5";
                break;
            case "June" :
                monthNumber = "6";
                break;
            case "July" :
                monthNumber = "7";
                break;
            case "August" :
                monthNumber = "8";
                break;
            case "September" :
                monthNumber = "9";
                break;
            case "October" :
                monthNumber = "10";
                break;
            case "November" :
                monthNumber = "11";
                break;
            case "December" :
                monthNumber = "12";
                break;
            default : monthNumber = "null";
        }
        return monthNumber;
    }
    /**
     * Uses the same exact English names as getMonthNumberFromMonthString and returns the fixed
     * escaped string for each. Any other input gives the text "null".
     */
    public static String englishToBanglaMonth(String englishMonth) {
        String banglaMonth;
        switch (englishMonth) {
            case "January":
                banglaMonth = "\u099c\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b0\u09c0";
                break;
            case "February":
                banglaMonth = "\u09ab\u09c7\u09ac\u09cd\u09b0\u09c1\u09af\u09bc\u09be\u09b0\u09c0";
                break;
            case "March":
                banglaMonth = "\u09ae\u09be\u09b0\u09cd\u099a";
                break;
            case "April":
                banglaMonth = "\u098f\u09aa\u09cd\u09b0\u09bf\u09b2";
                break;
            case "May":
                banglaMonth = "\u09ae\u09c7";
                break;
            case "June":
                banglaMonth = "\u099c\u09c1\u09a8";
                break;
            case "July":
                banglaMonth = "\u099c\u09c1\u09b2\u09be\u0987";
                break;
            case "August":
                banglaMonth = "\u0986\u0997\u09b8\u09cd\u099f";
                break;
            case "September":
                banglaMonth = "\u09b8\u09c7\u09aa\u09cd\u099f\u09c7\u09ae\u09cd\u09ac\u09b0";
                break;
            case "October":
                banglaMonth = "\u0985\u0995\u09cd\u099f\u09cb\u09ac\u09b0";
                break;
            case "November":
                banglaMonth = "\u09a8\u09ad\u09c7\u09ae\u09cd\u09ac\u09b0";
                break;
            case "December":
                banglaMonth = "\u09a1\u09bf\u09b8\u09c7\u09ae\u09cd\u09ac\u09b0";
                break;
            default:banglaMonth = "null";

        }
        return banglaMonth;
    }
    /**
     * Each case string is the exact value englishToBanglaMonth returns, so a round trip gives back
     * the original English name. Unmatched input is returned unchanged rather than as "null".
     */
    public static String banglaToEnglishMonth(String engNum) {
        switch (engNum) {
            case "\u099c\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b0\u09c0":
                engNum = "January";
                break;
            case "\u09ab\u09c7\u09ac\u09cd\u09b0\u09c1\u09af\u09bc\u09be\u09b0\u09c0":
                engNum = "February";
                break;
            case "\u09ae\u09be\u09b0\u09cd\u099a":
                engNum = "March";
                break;
            case "\u098f\u09aa\u09cd\u09b0\u09bf\u09b2":
                engNum = "April";
                break;
            case "\u09ae\u09c7":
                engNum = "May";
                break;
            case "\u099c\u09c1\u09a8":
                engNum = "June";
                break;
            case "\u099c\u09c1\u09b2\u09be\u0987":
                engNum = "July";
                break;
            case "\u0986\u0997\u09b8\u09cd\u099f":
                engNum = "August";
                break;
            case "\u09b8\u09c7\u09aa\u09cd\u099f\u09c7\u09ae\u09cd\u09ac\u09b0":
                engNum = "September";
                break;
            case "\u0985\u0995\u09cd\u099f\u09cb\u09ac\u09b0":
                engNum = "October";
                break;
            case "\u09a8\u09ad\u09c7\u09ae\u09cd\u09ac\u09b0":
                engNum = "November";
                break;
            case "\u09a1\u09bf\u09b8\u09c7\u09ae\u09cd\u09ac\u09b0":
                engNum = "December";
                break;
        }
        return engNum;
    }


    public static String getCurrencyToWordsInBengali(double transactionAmount) {


            String currencyInString;
            // A whole amount such as 250.0 is formatted with "%.0f" to "250", so no ".0" reaches
            // CurrencyToWords. A fractional amount such as 250.456 goes through roundUpFraction
            // and becomes "250.46".
            if (transactionAmount % 1 == 0) {
                currencyInString = String.format("%.0f", transactionAmount);
            } else {

                currencyInString = roundUpFraction(String.valueOf(transactionAmount));
            }
            return CurrencyToWords.currencyToBN(currencyInString);

    }
    /**
     * DecimalFormat "#.00" always keeps two decimals and uses its default half-even rounding, so
     * the exactly representable 1.125 becomes "1.12". Any exception, such as NumberFormatException
     * for "abc" or NullPointerException for null, is swallowed and the input is returned
     * unchanged.
     */
    public static String roundUpFraction(String number) {
        try {

            DecimalFormat format = new DecimalFormat("#.00");
            number = format.format(Double.valueOf(number));

        } catch (Exception e) {
        }
        return number;

    }

    /**
     * validationRange must be "min-max" with both bounds inclusive, and only the length is tested,
     * never the content. With "4-10", "abcd" is true and "abc" is false. A range without '-'
     * throws ArrayIndexOutOfBoundsException, and a non-numeric bound throws NumberFormatException.
     */
    public static boolean isValidByRange(String inputString,String validationRange
    ){
        String[] ranges=validationRange.split("-");

        if(Integer.parseInt(ranges[0])<=inputString.length() && Integer.parseInt(ranges[1])>=inputString.length()){
            return true;
        }else {
            return false;
        }

    }

    /**
     * Returns true once the calendar day of the last date has passed. The time of day held in the
     * last date is ignored.
     */
    public static boolean isLateFeeApplicable(Date lastDate) {
        // A null lastDate throws NullPointerException.
        return lastDate.before(AppUtils.startOfToday());
    }

    public static boolean checkIfDecember() {
        return false;
    }

    public static Typeface getCustomTypeFace(Context context, int font) {

        // font is a string resource id whose text is used as the asset path. An unknown id throws
        // Resources.NotFoundException. Each call creates a new Typeface, and nothing is cached.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(font));
        return tf;


    }
}
