/*
 * Gathers static helpers for the bill collection screens. They convert between dp and pixels using
 * the screen's densityDpi, and swap between ASCII and Bengali digits and between English and
 * Bengali month names. They also wrap CurrencyToWords to give an amount in Bengali words, check a
 * length against a min-max range, and check whether a due date has passed. The methods share no
 * state.
 */
package net.lorvorix.android.collector.billcollection.reb.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.util.Date;

import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.common.android.commons.CurrencyToWords;

public class RebUtility {

    /**
     * Scales by densityDpi over the 160 dpi baseline; on a 320 dpi screen the factor is 2, so 10
     * dp gives 20 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: at 320 dpi, 20 px gives 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * The cast truncates toward zero, so at 320 dpi 25 px gives 12.5 and then 12.
     */
    public static int convertPixelsToDpInteger(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }

    /**
     * String.valueOf keeps the minus sign, so -12 becomes a minus followed by the Bengali digits
     * for 1 and 2.
     */
    public static String englishToBangla(int intNum) {
        String engNum = String.valueOf(intNum);
        return englishToBangla(engNum);
    }

    /**
     * Replaces each ASCII digit with its Bengali digit in place; every other character, including
     * minus, point and comma, is left as it is, so "1,250.75" keeps its separators.
     */
    public static String englishToBangla(String engNum) {
        char[] cArray = engNum.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (cArray[i]) {
                case '-':
                    cArray[i] = '-';
                    break;
                case '0':
                    cArray[i] = '০';
                    break;

                case '1':
                    cArray[i] = '১';
                    break;

                case '2':
                    cArray[i] = '২';
                    break;

                case '3':
                    cArray[i] = '৩';
                    break;

                case '4':
                    cArray[i] = '৪';
                    break;

                case '5':
                    cArray[i] = '৫';
                    break;

                case '6':
                    cArray[i] = '৬';
                    break;

                case '7':
                    cArray[i] = '৭';
                    break;

                case '8':
                    cArray[i] = '৮';
                    break;

                case '9':
                    cArray[i] = '৯';
                    break;

                case '.':
                    cArray[i] = '.';
                    break;

                case ',':
                    cArray[i] = ',';
                    break;

                default:
                    break;
            }
        }
        return new String(cArray);
    }

    /**
     * Reverse of englishToBangla: Bengali digits become ASCII digits and all other characters pass
     * through, so a Bengali amount with an ASCII point converts fully.
     */
    public static String banglaToEnglish(String banglaNum) {
        char[] cArray = banglaNum.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (cArray[i]) {

                case '০':
                    cArray[i] = '0';
                    break;

                case '১':
                    cArray[i] = '1';
                    break;

                case '২':
                    cArray[i] = '2';
                    break;

                case '৩':
                    cArray[i] = '3';
                    break;

                case '৪':
                    cArray[i] = '4';
                    break;

                case '৫':
                    cArray[i] = '5';
                    break;

                case '৬':
                    cArray[i] = '6';
                    break;

                case '৭':
                    cArray[i] = '7';
                    break;

                case '৮':
                    cArray[i] = '8';
                    break;

                case '৯':
                    cArray[i] = '9';
                    break;

                default:
                    break;
            }
        }
        return new String(cArray);
    }

    /**
     * Matches full English month names with exact case, so "january" or "Jan" falls to the
     * default, which returns the four-letter text "null" rather than a null reference. Numbers are
     * not zero-padded: March gives "3". A null argument makes the switch throw
     * NullPointerException.
     */
    public static String getMonthNumberFromMonthString(String monthString) {
        String monthNumber;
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
            default:
                monthNumber = "null";
        }
        return monthNumber;
    }

    /**
     * Uses the same exact-case matching as getMonthNumberFromMonthString; unmatched input,
     * including an empty string, yields the text "null".
     */
    public static String englishToBanglaMonth(String englishMonth) {
        String banglaMonth;
        switch (englishMonth) {

            case "January":
                banglaMonth = "জানুয়ারী";
                break;

            case "February":
                banglaMonth = "ফেব্রুয়ারী";
                break;

            case "March":
                banglaMonth = "মার্চ";
                break;

            case "April":
                banglaMonth = "এপ্রিল";
                break;

            case "May":
                banglaMonth = "মে";
                break;

            case "June":
                banglaMonth = "জুন";
                break;

            case "July":
                banglaMonth = "জুলাই";
                break;

            case "August":
                banglaMonth = "আগস্ট";
                break;

            case "September":
                banglaMonth = "সেপ্টেম্বর";
                break;

            case "October":
                banglaMonth = "অক্টোবর";
                break;

            case "November":
                banglaMonth = "নভেম্বর";
                break;

            case "December":
                banglaMonth = "ডিসেম্বর";
                break;

            default:
                banglaMonth = "null";

        }
        return banglaMonth;
    }

    /**
     * The parameter is reused as the result, so a name outside the twelve cases, such as an
     * English month name, comes back unchanged.
     */
    public static String banglaToEnglishMonth(String engNum) {
        switch (engNum) {

            case "জানুয়ারী":
                engNum = "January";
                break;

            case "ফেব্রুয়ারী":
                engNum = "February";
                break;

            case "মার্চ":
                engNum = "March";
                break;

            case "এপ্রিল":
                engNum = "April";
                break;

            case "মে":
                engNum = "May";
                break;

            case "জুন":
                engNum = "June";
                break;

            case "জুলাই":
                engNum = "July";
                break;

            case "আগস্ট":
                engNum = "August";
                break;

            case "সেপ্টেম্বর":
                engNum = "September";
                break;

            case "অক্টোবর":
                engNum = "October";
                break;

            case "নভেম্বর":
                engNum = "November";
                break;

            case "ডিসেম্বর":
                engNum = "December";
                break;

            default:
                break;

        }
        return engNum;
    }


    /**
     * The font argument is a string resource ID whose value is the asset path handed to
     * createFromAsset.
     */
    public static Typeface getCustomTypeFace(Context context, int font) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(font));
        return tf;
    }

    /**
     * Whole amounts are formatted without decimals, so 1500.0 becomes "1500"; other amounts go
     * through roundUpFraction, so 12.5 becomes "12.50". That string is what
     * CurrencyToWords.currencyToBN receives.
     */
    public static String getCurrencyToWordsInBengali(double transactionAmount) {
        String currencyInString;

        //if the amount is a whole number
        if (transactionAmount % 1 == 0) {
            currencyInString = String.format("%.0f", transactionAmount);
        }
        //if has decimals
        else {
            currencyInString = roundUpFraction(String.valueOf(transactionAmount));
        }
        return CurrencyToWords.currencyToBN(currencyInString);
    }

    /**
     * Formats with the pattern "#.00", which always shows two decimals and uses DecimalFormat's
     * default half-even rounding. An exact tie such as 0.125 gives ".12", with no zero before the
     * point, because '#' drops a lone leading zero.
     */
    public static String roundUpFraction(String number) {
        try {
            DecimalFormat df2 = new DecimalFormat("#.00");
            number = df2.format(Double.valueOf(number));
        } catch (Exception e) {

        }
        // If Double.valueOf cannot parse the text, the exception is caught and the original string
        // is returned as it came in.
        return number;
    }


    /**
     * validationRange must be "min-max" with two integers; with "4-10", inputs of length 4 through
     * 10 pass, both ends included. A range with no dash fails on ranges[1] with
     * ArrayIndexOutOfBoundsException, and a non-numeric part makes parseInt throw
     * NumberFormatException.
     */
    public static boolean isValidByRange(String inputString, String validationRange) {
        String[] ranges = validationRange.split("-");
        return Integer.parseInt(ranges[0]) <= inputString.length() && Integer.parseInt(ranges[1]) >= inputString.length();
    }


    /**
     * Returns true once the calendar day of the last date has passed. The time of day held in the
     * last date is ignored.
     */
    public static boolean isLateFeeApplicable(Date lastDate) {
        return lastDate.before(AppUtils.startOfToday());
    }



    public static boolean checkIfDecember() {
        return false;
    }
}
