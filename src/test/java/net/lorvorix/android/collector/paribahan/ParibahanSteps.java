package net.lorvorix.android.collector.paribahan;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static net.lorvorix.android.AppDriver.signIn;
import static net.lorvorix.android.collector.paribahan.Pages.page;
import static net.lorvorix.android.collector.paribahan.Pages.tap;
import static net.lorvorix.android.collector.paribahan.Pages.tapRow;
import static net.lorvorix.android.collector.paribahan.Pages.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Calendar;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.collector.paribahan.fragments.FragmentDateSelection;
import net.lorvorix.android.collector.paribahan.fragments.FragmentSeatLayout;

/** The steps of a Paribahan schedule ticket sale, from the menu entry on. */
final class ParibahanSteps {

    private ParibahanSteps() {
    }

    /** Dhaka to Chittagong, AC, any time, today (picked on the day and month keys): the seat plan of Green Line. */
    static Activity seatPlan() {
        Activity schedules = schedules();
        tapRow(schedules.findViewById(R.id.lstScheduleInfo), "Green Line/AC");
        return next(schedules);
    }

    /** Dhaka to Chittagong, AC, any time, today (picked on the day and month keys): the schedules found. */
    static Activity schedules() {
        Activity request = openMenu(signIn("teller01", "Teller@123"), "Tickets", "Paribahan");
        tap(page(request, "যাত্রা শুরু"), "DHAKA");
        click(request, R.id.btnNext_paribahan);
        tap(page(request, "যাত্রা শেষ"), "CHITTAGONG");
        click(request, R.id.btnNext_paribahan);
        View date = page(request, FragmentDateSelection.class);
        Calendar today = Calendar.getInstance();
        key(date, R.id.layoutFragmentContainerInDateSelector_date, String.format("%02d", today.get(Calendar.DAY_OF_MONTH)));
        key(date, R.id.layoutFragmentContainerInDateSelector_Month, String.format("%02d", today.get(Calendar.MONTH) + 1));
        click(request, R.id.btnNext_paribahan);
        tap(page(request, "যাত্রার সময়"), "Anytime");
        click(request, R.id.btnNext_paribahan);
        tap(page(request, "যাত্রার ধরণ"), "AC");
        click(request, R.id.btnNext_paribahan);
        Activity schedules = next(request);
        assertEquals("Buses", AppDriver.label(schedules.findViewById(R.id.txtBusNumberInfo)));
        // each sort's arrow stands beside its name and shows only for the sort in force (fare, on opening)
        ImageView fare = schedules.findViewById(R.id.txtSortByFare).findViewById(R.id.imvSortByFare);
        ImageView time = schedules.findViewById(R.id.txtSortByTime).findViewById(R.id.imvSortByTime);
        assertTrue(fare.getBackground() != null && time.getBackground() == null && time.getDrawable() == null);
        return schedules;
    }

    /** Taps the key of this area that shows this text; the key has a height and stands within the page. */
    private static void key(View page, int area, String text) {
        View key = Pages.find(page.findViewById(area), text);
        assertNotNull("no key shows " + text, key);
        int[] at = new int[2];
        int[] top = new int[2];
        key.getLocationInWindow(at);
        page.getLocationInWindow(top);
        assertTrue(text + " has no height or stands below the page", key.getHeight() > 0 && at[1] + key.getHeight() <= top[1] + page.getHeight());
        tap(key, text);
    }

    /** Types these digits on the page's keypad, one key each; the field shows them. */
    private static void keys(View keypad, String digits) {
        for (char digit : digits.toCharArray()) {
            tap(keypad, String.valueOf(digit));
        }
        assertEquals(digits, Pages.first(keypad, EditText.class).getText().toString());
    }

    /** Picks seats by their place in the plan (0 = A1). */
    static void chooseSeats(Activity seats, int... places) {
        GridView grid = page(seats, FragmentSeatLayout.class).findViewById(R.id.gridView1);
        for (int place : places) {
            grid.performItemClick(null, place, place);
        }
    }

    /** Boarding point, then on to the dropping point page (which reserves the seats), dropping point, cash. */
    static void boardAndPay(Activity seats) {
        click(seats, R.id.btnNext_paribahan_seatBooking);
        tap(page(seats, "যেখান হতে উঠবেন"), "Kalabagan");
        click(seats, R.id.btnNext_paribahan_seatBooking);
        Pages.scroll(seats.findViewById(R.id.pager_seatBooking));
        tap(page(seats, "যেখানে নামবেন"), "Dampara");
        click(seats, R.id.btnNext_paribahan_seatBooking);
        tap(page(seats, "টাকা পরিশোধের মাধ্যম"), "CASH");
        click(seats, R.id.btnNext_paribahan_seatBooking);
    }

    /** Fills the passenger pages (age, typed on its keypad, left out when null) and presses Next through them. */
    static void passenger(Activity passenger, String age) {
        type(page(passenger, "নাম"), "Rahim Uddin");
        type(page(passenger, "ই-মেইল"), "rahim@example.com");
        tap(page(passenger, "লিঙ্গ"), "Male");
        keys(page(passenger, "মোবাইল নম্বর"), "01711000111");
        if (age != null) {
            keys(page(passenger, "বয়স"), age);
        }
        for (int i = 0; i < 5; i++) {
            click(passenger, R.id.btnNext_paribahan_customer_info);
        }
    }
}
