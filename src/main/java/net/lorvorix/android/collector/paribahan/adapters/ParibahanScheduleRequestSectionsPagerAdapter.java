/*
 * Supplies the five pages of a journey-search ViewPager. The pages, in order, are: start point
 * from the source list, end point from the destination list, a date, a time from the time list,
 * and a coach type. Each list is stored by reference, and each page is built anew with the shared
 * header title, context and pager. Each page also gets an empty string as its last argument.
 */
package net.lorvorix.android.collector.paribahan.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import net.lorvorix.android.abs.commons.adapters.BasePagerAdapter;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.collector.paribahan.fragments.FragmentDateSelection;
import net.lorvorix.android.collector.paribahan.fragments.FragmentDefault;
import net.lorvorix.android.collector.paribahan.fragments.FragmentJourneyInformationSelection;

public class ParibahanScheduleRequestSectionsPagerAdapter extends BasePagerAdapter {

    private Context context;
    private String headerTitle;
    private ArrayList<String> source;
    private ArrayList<String> destination, time, coachType;
    private BaseViewPager baseViewPager;

    public ParibahanScheduleRequestSectionsPagerAdapter(String headerTitle, FragmentManager fm, BaseViewPager baseViewPager, Context context, ArrayList<String> source, ArrayList<String> destination, ArrayList<String> time, ArrayList<String> coachType) {
        super(fm);
        this.context = context;
        this.source = source;
        this.headerTitle = headerTitle;
        this.time = time;
        this.destination = destination;
        this.coachType = coachType;
        this.baseViewPager = baseViewPager;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new FragmentJourneyInformationSelection(headerTitle, context, source,baseViewPager, "যাত্রা শুরু", "");

            case 1:
                // Only the destination page passes the extra boolean true, which selects a
                // different FragmentJourneyInformationSelection constructor from the other
                // selection pages.
                return new FragmentJourneyInformationSelection(headerTitle, context, destination, baseViewPager, "যাত্রা শেষ", true, "");

            case 2:
                return new FragmentDateSelection(headerTitle, context, baseViewPager, "");

            case 3:
                // This label is written as Unicode escapes, while the other labels are literal
                // text.
                return new FragmentJourneyInformationSelection(headerTitle, context, time,baseViewPager, "\u09af\u09be\u09a4\u09cd\u09b0\u09be\u09b0 \u09b8\u09ae\u09af\u09bc", "");

            case 4:
                return new FragmentJourneyInformationSelection(headerTitle, context, coachType,baseViewPager, "যাত্রার ধরণ", "");

            default:
                return new FragmentDefault(headerTitle, context);
        }
    }

    @Override
    public int getCount() {
        // The count of 5 covers cases 0 to 4 exactly, so FragmentDefault is not reached through
        // the pager.
        return 5;
    }


}
