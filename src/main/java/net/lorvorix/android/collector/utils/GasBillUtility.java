/*
 * Converts text between ASCII digits and Bengali digits, and turns English month names into month
 * numbers or fixed display strings and back, for display in Android text fields. Each conversion
 * is a static lookup. The digit methods walk a copy of the string one character at a time. The
 * month methods switch on the whole string, so only exact, case-sensitive names match. The int
 * overload of the digit converter hands off to the String overload, and setText pushes a growing
 * StringBuilder into an EditText.
 */
package net.lorvorix.android.collector.utils;

import android.widget.EditText;

public class GasBillUtility {

    private static String SUB_TAG = GasBillUtility.class.getSimpleName();

    /**
     * Formats the int in plain decimal with String.valueOf and reuses the String converter, so a
     * negative value keeps its minus sign: -15 becomes "-" followed by the Bengali digits for 1
     * and 5.
     */
    public static String englishToBangla(int intNum){

        String engNum = String.valueOf(intNum);
        return englishToBangla(engNum);

    }

    /**
     * Replaces each ASCII digit 0–9 with the Bengali digit of the same value. Commas, hyphens,
     * dots and every other character are left as they are, so "1,250.5" keeps its separators. A
     * null argument throws NullPointerException at toCharArray.
     */
    public static String englishToBangla(String s){

        // toCharArray returns a fresh array, so editing it in place leaves the caller's string
        // untouched; the result is built from this array at the end.
        char[] cArray = s.toCharArray();
        for(int i=0; i<cArray.length; i++){

            char c = cArray[i];

            switch (c) {
                case ',':
                    cArray[i] = ',';
                    break;
                case '-':
                    cArray[i] = '-';
                    break;
                case '.':
                    cArray[i] = '.';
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

            }

        }
        return new String(cArray);
    }

    /**
     * Reverses englishToBangla for digits only: Bengali digits become ASCII and everything else
     * passes through. The Bengali form of "12.5" comes back as "12.5", which can then be parsed as
     * a number.
     */
    public static String banglaToEnglish(String s){
        char[] cArray = s.toCharArray();
        for(int i=0; i<cArray.length; i++){

            char c = cArray[i];

            switch (c) {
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

            }

        }
        return new String(cArray);
    }

    /**
     * Maps a full English month name to its number as a string with no leading zero, so
     * "September" gives "9". Matching is exact and case-sensitive, so "march" or "Sept" falls to
     * the default. The default returns the four-letter text "null", not a null reference, and
     * callers must test for that string. A null argument throws NullPointerException from the
     * string switch.
     */
    public static String getMonthNumberFromMonthString(String month){

        String monthNumStr;
        switch (month){
            case "January":
                monthNumStr = "1";
                break;
            case "February":
                monthNumStr = "2";
                break;
            case "March":
                monthNumStr = "3";
                break;
            case "April":
                monthNumStr = "4";
                break;
            case "May":
                monthNumStr = "5";
                break;
            case "June":
                monthNumStr = "6";
                break;
            case "July":
                monthNumStr = "7";
                break;
            case "August":
                monthNumStr = "8";
                break;
            case "September":
                monthNumStr = "9";
                break;
            case "October":
                monthNumStr = "10";
                break;
            case "November":
                monthNumStr = "11";
                break;
            case "December":
                monthNumStr = "12";
                break;
            default:
                monthNumStr = "null";

        }
        return monthNumStr;
    }

    /**
     * Maps an English month name to a fixed display string and, like
     * getMonthNumberFromMonthString, returns the text "null" for any name it does not match. The
     * escaped January and February values must stay identical to the case labels in
     * banglaToEnglishMonth, or converting a month out and back will fail for those two months.
     */
    public static String englishToBanglaMonth(String engMonth){
        String banMonthStr;
        switch (engMonth){
            case "January":
                banMonthStr = "\u099c\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b0\u09c0";
                break;
            case "February":
                banMonthStr = "\u09ab\u09c7\u09ac\u09cd\u09b0\u09c1\u09af\u09bc\u09be\u09b0\u09c0";
                break;
            case "March":
                banMonthStr = "মার্চ";
                break;
            case "April":
                banMonthStr = "এপ্রিল";
                break;
            case "May":
                banMonthStr = "মে";
                break;
            case "June":
                banMonthStr = "জুন";
                break;
            case "July":
                banMonthStr = "জুলাই";
                break;
            case "August":
                banMonthStr = "আগস্ট";
                break;
            case "September":
                banMonthStr = "সেপ্টেম্বর";
                break;
            case "October":
                banMonthStr = "অক্টোবর";
                break;
            case "November":
                banMonthStr = "নভেম্বর";
                break;
            case "December":
                banMonthStr = "ডিসেম্বর";
                break;
            default:
                banMonthStr = "null";

        }
        return banMonthStr;
    }
    /**
     * Reverses englishToBanglaMonth by reassigning the parameter. Unlike the other month methods,
     * an unmatched input is returned unchanged rather than as "null", so an English name passed in
     * comes back as itself.
     */
    public static String banglaToEnglishMonth(String banMonth){
        switch (banMonth){
            case "\u099c\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b0\u09c0":
                banMonth = "January";
                break;
            case "\u09ab\u09c7\u09ac\u09cd\u09b0\u09c1\u09af\u09bc\u09be\u09b0\u09c0":
                banMonth = "February";
                break;
            case "মার্চ":
                banMonth = "March";
                break;
            case "এপ্রিল":
                banMonth = "April";
                break;
            case "মে":
                banMonth = "May";
                break;
            case "জুন":
                banMonth = "June";
                break;
            case "জুলাই":
                banMonth = "July";
                break;
            case "আগস্ট":
                banMonth = "August";
                break;
            case "সেপ্টেম্বর":
                banMonth = "September";
                break;
            case "অক্টোবর":
                banMonth = "October";
                break;
            case "নভেম্বর":
                banMonth = "November";
                break;
            case "ডিসেম্বর":
                banMonth = "December";
                break;
            default:
                break;

        }
        return banMonth;
    }
    /**
     * Appends text to the caller's builder and then shows the whole builder, so the builder keeps
     * growing across calls: appending "1" and then "2" leaves "12" in both sb and the field. To
     * clear the field, clear sb too, or the old text comes back on the next call.
     */
    public static void setText(String text, StringBuilder sb, EditText editText){
        sb.append(text);
        editText.setText(sb);
    }
}
