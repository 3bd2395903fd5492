/*
 * Supplies Bengali display labels, flow and process flag strings, and two fixed option lists, one
 * of coach types and one of journey time windows.
 */
package net.lorvorix.android.collector.paribahan.utils;

import java.util.ArrayList;

public class ParibahanConstants {

    public static final String SOURCE = "যাত্রা শুরু";
    public static final String DESTINATION = "যাত্রা শেষ";
    public static final String TIME = "যাত্রার সম\u09af\u09bc";
    public static final String BOARDING_POINTS = "যেখান হতে উঠবেন";
    public static final String ENDING_POINT = "যেখানে নামবেন";
    public static final String COACH_TYPE = "যাত্রার ধরণ";
    public static final String NAME = "নাম";
    public static final String AGE = "ব\u09af\u09bcস";
    public static final String E_MAIL = "ই-মেইল";
    public static final String MOBILE_NUMBER = "মোবাইল নম্বর";
    public static final String GENDER = "লিঙ্গ";
    public static final String PAYMENT_TYPE = "টাকা পরিশোধের মাধ্যম";
    /**
     * Unlike the labels above, destKey is not final, so it is shared mutable state that any class
     * may reassign.
     */
    public static String destKey = "";

    /**
     * These flag strings are also non-final, so a comparison against them sees whatever value was
     * last assigned.
     */
    public static String PROCESS_FLAG_CONTINUE = "continue";
    public static String FLOW_YES = "yes";
    public static String FLOW_NO = "no";
    public static String PROCESS_FLAG_STOP = "stop";
    public static String PROCESS_FLAG_RESEND = "resend";

    /**
     * Built as an anonymous ArrayList subclass whose initializer block adds the entries in order;
     * final fixes only the reference, so the list contents can still be changed by callers.
     */
    public static final ArrayList<String> coachTypes = new ArrayList<String>() {
        {
            add("AC");
            add("Non-AC");
            add("Any");
        }
    };

    public static final ArrayList<String> journeyTimeArrayList = new ArrayList<String>() {
        {
            add("Anytime");
            add("Morning (4:01 AM-11:59 AM)");
            add("Afternoon (12:00 PM - 7:59 PM)");
            add("Night (8:01 PM-4:00 AM)");
        }
    };
}
