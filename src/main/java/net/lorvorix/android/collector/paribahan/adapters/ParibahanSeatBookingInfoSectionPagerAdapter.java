/*
 * Supplies the four pages of a seat-booking ViewPager. Position 0 is the seat layout, built from
 * the column, row and seat counts, the booked seats, the price and the seat-detail response.
 * Positions 1 to 3 are choices of boarding point, dropping point and payment type. The constructor
 * only stores what it is given. Each getItem call hands the stored values to a new fragment along
 * with the shared header title, context and pager.
 */
package net.lorvorix.android.collector.paribahan.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import net.lorvorix.android.abs.commons.adapters.BasePagerAdapter;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.collector.paribahan.fragments.FragmentDefault;
import net.lorvorix.android.collector.paribahan.fragments.FragmentJourneyInformationSelection;
import net.lorvorix.android.collector.paribahan.fragments.FragmentSeatLayout;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponse;

public class ParibahanSeatBookingInfoSectionPagerAdapter extends BasePagerAdapter {

    private Context context;
    private String headerTitle;
    private BaseViewPager baseViewPager;
    private int column, totalRows, seats;
    private ArrayList<String> boardingPoints, droppingPoint, paymentType, bookedSeats;
    private double price;
    private SeatDetailResponse seatDetailResponse;


    /**
     * The constructor takes paymentType before droppingPoint, while the pages show dropping point
     * before payment type. Both are ArrayList<String>, so swapping them at a call site compiles
     * and shows the wrong list on each page.
     */
    public ParibahanSeatBookingInfoSectionPagerAdapter(String title, FragmentManager fm, Context context, BaseViewPager baseViewPager, double price, ArrayList<String> bookedSeats, int column, int totalRows, int seats, ArrayList<String> boardingPoints, ArrayList<String> paymentType, ArrayList<String> droppingPoint, SeatDetailResponse seatDetailResponse) {
        super(fm);
        this.headerTitle = title;
        this.context = context;
        this.baseViewPager = baseViewPager;
        this.bookedSeats = bookedSeats;
        this.price = price;
        this.column = column;
        this.totalRows = totalRows;
        this.seats = seats;
        this.boardingPoints = boardingPoints;
        this.paymentType = paymentType;
        this.seatDetailResponse = seatDetailResponse;
        this.droppingPoint = droppingPoint;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                // The seat layout receives every layout value together. column, totalRows and
                // seats must describe the same coach as seatDetailResponse and bookedSeats.
                return new FragmentSeatLayout(headerTitle, context, baseViewPager, column, totalRows, seats, bookedSeats, price, seatDetailResponse, "");

            case 1:
                return new FragmentJourneyInformationSelection(headerTitle, context, boardingPoints,baseViewPager, "যেখান হতে উঠবেন", "");

            case 2:
                return new FragmentJourneyInformationSelection(headerTitle, context, droppingPoint,baseViewPager, "যেখানে নামবেন", "");

            case 3:
                return new FragmentJourneyInformationSelection(headerTitle, context, paymentType,baseViewPager, "টাকা পরিশোধের মাধ্যম", "");

            default:
                return new FragmentDefault(headerTitle, context);
        }
    }

    @Override
    public int getCount() {
        // A count of 4 matches cases 0 to 3, so the default branch is not used by the pager.
        return 4;
    }

}
