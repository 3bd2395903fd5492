/*
 * Builds the five pages of a customer-information ViewPager. The pages are a name input and an
 * e-mail input, each given a regular expression for validation, then a single choice from the
 * supplied gender list, then two inputs built on the mobile-number fragment. Every page gets the
 * same header title, context and pager, plus a Bengali label and an empty string as its last
 * argument. The pages appear in position order, 0 to 4.
 */
package net.lorvorix.android.collector.paribahan.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import net.lorvorix.android.abs.commons.adapters.BasePagerAdapter;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.collector.paribahan.fragments.FragmentDefault;
import net.lorvorix.android.collector.paribahan.fragments.FragmentInformationInput;
import net.lorvorix.android.collector.paribahan.fragments.FragmentJourneyInformationSelection;
import net.lorvorix.android.collector.paribahan.fragments.FragmentParibahanMobileNumberInput;

public class ParibahanCustomerInformationSectionPagerAdapter extends BasePagerAdapter {
    private Context context;
    private String headerTitle;
    private BaseViewPager baseViewPager;
    private ArrayList<String> genderInfo;

    public ParibahanCustomerInformationSectionPagerAdapter(String headerTitle, FragmentManager fm, Context context, ArrayList<String> genderInfo, BaseViewPager baseViewPager) {
        super(fm);
        this.context = context;
        this.headerTitle = headerTitle;
        this.baseViewPager = baseViewPager;
        this.genderInfo = genderInfo;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                // The pattern needs one letter followed by 3 to 35 letters, hyphens, dots or
                // spaces, so a full match is 4 to 36 characters long. For example, "Abcd" fits,
                // while the three-letter "Abc" is too short.
                return new FragmentInformationInput(headerTitle, context, "নাম", "[a-zA-Z][a-zA-Z-. ]{3,35}", baseViewPager, "");

            case 1:
                return new FragmentInformationInput(headerTitle, context, "ই-মেইল", "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}", baseViewPager, "");

            case 2:
                return new FragmentJourneyInformationSelection(headerTitle, context, genderInfo,baseViewPager, "লিঙ্গ", "");

            case 3:
                return new FragmentParibahanMobileNumberInput(headerTitle, context, "মোবাইল নম্বর",baseViewPager,"");

            case 4:
                // Position 4 reuses the mobile-number input fragment with a different label,
                // written as Unicode escapes.
                return new FragmentParibahanMobileNumberInput(headerTitle, context, "\u09ac\u09af\u09bc\u09b8",baseViewPager,"");

            default:
                return new FragmentDefault(headerTitle, context);
        }
    }

    @Override
    public int getCount() {
        // The count of 5 matches cases 0 to 4, so the pager never reaches the default branch.
        return 5;
    }
}
