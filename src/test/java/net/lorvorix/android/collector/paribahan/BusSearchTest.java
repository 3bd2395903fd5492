/*
 * Drives the bus ticket flow in Robolectric's native graphics mode. It searches by From, To, time
 * and coach class, then sorts and pages the results by day. It books from the seat grid and fills
 * the passenger page, including its pickers, then goes through payment, review and printing. City,
 * boarding and dropping pickers are reached through pick and choose, which start the picker for a
 * result and hand its result back by hand. touch sends real down and up events, so the tap lands
 * wherever layout put the view. firstNonAcCoach and passengerOfTheFirstNonAcCoach share one fixed
 * search for the shorter tests. The stub server is shared by the class, and the first test's
 * expected counts and order depend on today's weekday.
 */
package net.lorvorix.android.collector.paribahan;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static net.lorvorix.android.AppDriver.signIn;
import static net.lorvorix.android.AppDriver.text;
import static net.lorvorix.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.EnumSet;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.collector.paribahan.activities.BusSeatBookingActivity;
import net.lorvorix.android.collector.paribahan.activities.SelectionPlaceHolderActivity;
import net.lorvorix.android.collector.paribahan.fragments.FragmentBusSeatSelection;
import net.lorvorix.android.collector.paribahan.models.TicketingService;
import net.lorvorix.common.android.printservice.PrinterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusSearchTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the picker the screen started, picks this value and hands the pick back. */
    private static void pick(Activity from, int field, String value) {
        // Clicking the field starts the picker for a result. That start is also taken off the
        // plain started-activity queue, so a later next or assertNull reads the screen that
        // follows, not the picker.
        click(from, field);
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        choose(from, asked, AppDriver.open(asked.intent), value);
    }

    /** Picks this value on the picker screen and hands the pick back to the screen that asked. */
    private static void choose(Activity from, ShadowActivity.IntentForResult asked, Activity picker, String value) {
        // Clicks every item equal to the value, each with a view the adapter builds fresh for its
        // position. A value missing from the list clicks nothing, and the result handed back is
        // then what the picker holds without a pick.
        ListView list = picker.findViewById(R.id.listCityInLocationSelection);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(value)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Passes the picker's result code and intent to the asking screen, as the system would
        // when the picker finishes.
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.settle();
    }

    /** A finger's tap at the view's on-screen centre, dispatched through its window. */
    private static void touch(View view) {
        int[] at = new int[2];
        ((View) view.getParent()).getLocationInWindow(at);
        // Worked: with the parent at (0, 200) in the window and the view's left, right, top and
        // bottom at 10, 110, 20 and 60, the tap lands at (60, 240).
        float x = at[0] + (view.getLeft() + view.getRight()) / 2f, y = at[1] + (view.getTop() + view.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // Sends a down and then an up 50 ms later at the same point through the root view, so the
        // test checks which view the touch actually reaches, not just the view's listener.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.settle();
    }

    private static String firstBus(Activity results) {
        ListView list = results.findViewById(R.id.lstBusList);
        return ((TicketingService) list.getAdapter().getItem(0)).getTransportName();
    }

    @Test
    public void aBusTicketIsFoundSortedByDayBookedAndPrinted() {
        Activity search = openMenu(signIn("teller01", "Teller@123"), "Tickets", "Bus Ticket");
        pick(search, R.id.linLayoutFromInBusSearchActivity, "DHAKA");
        pick(search, R.id.linLayoutToInBusSearchActivity, "CHITTAGONG");
        // From changed to CHITTAGONG: its buses do not go to CHITTAGONG, so the To picked is dropped
        pick(search, R.id.linLayoutFromInBusSearchActivity, "CHITTAGONG");
        // The To field is emptied.
        assertEquals("", text(search, R.id.txtToInBusSearchActivity));
        pick(search, R.id.linLayoutFromInBusSearchActivity, "DHAKA");
        pick(search, R.id.linLayoutToInBusSearchActivity, "CHITTAGONG");
        // an option is picked by touching its word: the area holding it takes the touch
        touch(search.findViewById(R.id.txtAnytimeInBusSearchActivity));
        touch(search.findViewById(R.id.txtACinBusSearchActivity));
        // The AC option's area shows the selected border once its word has been touched.
        assertEquals(search.getDrawable(R.drawable.drawable_grey_border_selected).getConstantState(),
                search.findViewById(R.id.linLayoutACInBusSearchActivity).getBackground().getConstantState());
        click(search, R.id.btnSearchInBusSearchActivity);
        Activity results = next(search);
        // the date arrows show, the number of buses has its label and the sort options their names
        assertTrue(results.findViewById(R.id.imvNextDateInBusSearchResult).getHeight() > 0
                && results.findViewById(R.id.imvPreviousDateInBusSearchResult).getHeight() > 0);
        assertEquals("Buses", AppDriver.label(results.findViewById(R.id.txtNumberOfBusesInBusSearchResultActivity)));
        assertEquals("Sort By Fare", text(results, R.id.txtSortByPriceInBusSearchResult));
        // Taps the fare sort twice; the first bus afterwards must be the expected one.
        click(results, R.id.txtSortByPriceInBusSearchResult);
        click(results, R.id.txtSortByPriceInBusSearchResult);
        assertEquals("Saintmartin Hyundai", firstBus(results));
        // a touch at the Next arrow's centre moves to the next day
        touch(results.findViewById(R.id.imvNextDateInBusSearchResult));
        // The date label moves one day on, written as a short weekday, two-digit day, short month
        // and four-digit year.
        assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy")),
                text(results, R.id.txtDateInformationInBusSearchResult));
        // Tomorrow's count is 3 when tomorrow is a Monday, Wednesday or Friday, and 2 otherwise;
        // the count is shown with a trailing space.
        boolean hanif = EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY).contains(LocalDate.now().plusDays(1).getDayOfWeek());
        assertEquals((hanif ? 3 : 2) + " ", text(results, R.id.txtNumberOfBusesInBusSearchResultActivity));
        // The Previous arrow is clicked rather than touched to go back to today.
        click(results, R.id.imvPreviousDateInBusSearchResult);
        // back on today's list, cheapest first: Hanif (1000) runs on Monday, Wednesday and Friday only
        boolean hanifToday = EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY).contains(LocalDate.now().getDayOfWeek());
        assertEquals(hanifToday ? "Hanif" : "Green Line", firstBus(results));

        ListView buses = results.findViewById(R.id.lstBusList);
        // The bus to book is second in the list on the days the cheaper operator runs, and first
        // otherwise.
        int greenLine = hanifToday ? 1 : 0;
        buses.performItemClick(null, greenLine, greenLine);
        AppDriver.settle();
        Activity seats = next(results);
        GridView grid = Pages.page(seats, FragmentBusSeatSelection.class).findViewById(R.id.gridView1);
        // Index 3 is the fourth seat cell. The finished booking shows it as A4, and the server's
        // departure stores it as seat 4, sold.
        grid.performItemClick(null, 3, 3);
        assertEquals("Amount (BDT)", AppDriver.label(seats.findViewById(R.id.txtAmountInSeatBookingInformation)));
        click(seats, R.id.btnBookingInSeatBookingInformation);
        Activity passenger = next(seats);
        String hints = "";
        for (int field : new int[]{R.id.editTextNameInCustomerInformation, R.id.editTextAgeInCustomerInformation,
                R.id.editTextEmailInCustomerInformation, R.id.editTextContactNumberInCustomerInformation}) {
            hints += ((TextView) passenger.findViewById(field)).getHint() + "/" + AppDriver.label(passenger.findViewById(field)) + ";";
        }
        // each field also has its label above it, which stays once a value is typed
        assertEquals("Name/Name;Age/Age;E-mail/E-mail;Mobile number/Mobile number;", hints);
        type(passenger, R.id.editTextNameInCustomerInformation, "Karim Ahmed");
        type(passenger, R.id.editTextAgeInCustomerInformation, "41");
        type(passenger, R.id.editTextEmailInCustomerInformation, "karim@example.com");
        type(passenger, R.id.editTextContactNumberInCustomerInformation, "01811000222");
        click(passenger, R.id.radioButtonMaleInCustomerInformation);
        // The boarding point goes through the same for-result picker as the cities.
        pick(passenger, R.id.linearLayoutBoardingPointInCustomerInformation, "Kalabagan");
        // the chosen boarding point shows under its word, in the area that picks it
        assertEquals("Boarding Point", AppDriver.label(passenger.findViewById(R.id.txtBoardingPointInCustomerInformation)));
        // The passenger page's continue button carries the search screen's id.
        click(passenger, R.id.btnSearchInBusSearchActivity);
        Activity payment = next(passenger);
        click(payment, R.id.linearLayoutCashPaymentReview);
        click(payment, R.id.btnSearchPaymentReview);
        // a small screen: the rows scroll and the Confirm button below them keeps its height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity review = next(payment);
        assertTrue(review.findViewById(R.id.btnConfirmReservationInBusReview).getHeight() > 0);
        click(review, R.id.btnConfirmReservationInBusReview);
        assertEquals("1,223.00", text(review, R.id.txtAmountInBusReview));
        assertEquals("Kalabagan 08:15 AM", text(review, R.id.txtBoardingPointInBusReview));
        assertEquals("Green Line", text(review, R.id.txtBusNameInBusReview));
        click(review, R.id.btnConfirmReservationInBusReview);
        Activity done = next(review);
        assertEquals("A4", text(done, R.id.txtSeatsNoInParibahanPrintingActivity));
        // the rows scroll and Print Receipt below them keeps its full height
        View printReceipt = done.findViewById(R.id.btnPrintReceiptInParibahanPrintingActivity);
        assertTrue(printReceipt.getHeight() >= printReceipt.getMinimumHeight());
        // The departure is keyed by a code and today's ISO date; seat 4 under it must be sold.
        assertEquals("sold", server.data("paribahan").getAsJsonObject("departures")
                .getAsJsonObject("GL-101@" + LocalDate.now()).getAsJsonObject("4").get("status").getAsString());

        click(done, R.id.btnPrintReceiptInParibahanPrintingActivity);
        // Print starts the printer screen for a result with the receipt as JSON. A plain OK result
        // is handed back, and get(0) expects this to be the first acknowledgement in the class.
        ShadowActivity.IntentForResult print = shadowOf(done).getNextStartedActivityForResult();
        assertEquals(PrinterActivity.class.getName(), print.intent.getComponent().getClassName());
        assertTrue(print.intent.getStringExtra("JsonData").contains("\"customerName\":\"Karim Ahmed\""));
        shadowOf(done).receiveResult(print.intent, Activity.RESULT_OK, new Intent());
        AppDriver.settle();
        assertEquals("Printed", server.acks().get(0).get("printStatus").getAsString());
    }

    @Test
    public void aCoachWithNoDroppingPointOffersAnywhere() {
        Activity passenger = passengerOfTheFirstNonAcCoach();
        // Desh Travels has no dropping point: the list offers "Anywhere"
        click(passenger, R.id.linearLayoutDroppingPointInCustomerInformation);
        // Opens the picker straight from the intent the passenger page started for a result; its
        // single entry must be Anywhere.
        Activity picker = AppDriver.open(shadowOf(passenger).getNextStartedActivityForResult().intent);
        ListView list = picker.findViewById(R.id.listCityInLocationSelection);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Anywhere", list.getAdapter().getItem(0));
    }

    @Test
    public void aContactNumberEditedIntoAWrongOneIsRefused() {
        Activity passenger = passengerOfTheFirstNonAcCoach();
        type(passenger, R.id.editTextNameInCustomerInformation, "Karim Ahmed");
        type(passenger, R.id.editTextAgeInCustomerInformation, "41");
        type(passenger, R.id.editTextEmailInCustomerInformation, "karim@example.com");
        type(passenger, R.id.editTextContactNumberInCustomerInformation, "01811000222");
        // Replaces the eleven-digit number with a ten-digit one. Continuing then shows the toast
        // and starts nothing.
        type(passenger, R.id.editTextContactNumberInCustomerInformation, "0181100022"); // a digit deleted
        click(passenger, R.id.radioButtonMaleInCustomerInformation);
        click(passenger, R.id.btnSearchInBusSearchActivity);
        assertEquals("Please Enter Valid Contact Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(passenger).getNextStartedActivity());
    }

    @Test
    public void theSeatPlanIsRebuiltWhenTheDeviceTurns() {
        BusSeatBookingActivity seats = AppDriver.turned(BusSeatBookingActivity.class, shadowOf(firstNonAcCoach()).getNextStartedActivity());
        // After the rebuild, the seat screen's fragment container must hold exactly one child.
        assertEquals(1, ((ViewGroup) seats.findViewById(R.id.llFragmentContainer_SeatBooking)).getChildCount());
        // the restored plan shows its seats and takes a pick, and the booking goes on
        ((GridView) Pages.page(seats, FragmentBusSeatSelection.class).findViewById(R.id.gridView1)).performItemClick(null, 5, 5);
        click(seats, R.id.btnBookingInSeatBookingInformation);
        // The sixth cell is picked on the restored grid, and the screen that follows must be the
        // passenger page.
        assertTrue(next(seats).findViewById(R.id.editTextNameInCustomerInformation) != null);
    }

    @Test
    public void theCityPickerIsRebuiltWhenTheDeviceTurns() {
        Activity search = openMenu(signIn("teller01", "Teller@123"), "Tickets", "Bus Ticket");
        click(search, R.id.linLayoutFromInBusSearchActivity);
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        // Takes the start off the plain queue as pick does; the picker itself is then built from
        // its intent and turned before use.
        shadowOf(search).getNextStartedActivity();
        Activity picker = AppDriver.turned(SelectionPlaceHolderActivity.class, asked.intent);
        // After the rebuild, the placeholder must hold exactly one child.
        assertEquals(1, ((ViewGroup) picker.findViewById(R.id.llPlaceHolder)).getChildCount());
        // the restored list keeps its title and cities, and its pick goes back to the search
        assertEquals("From", text(picker, R.id.txtTitleInLocationSelectionFragment));
        // choose hands the pick back to the search screen by hand, just as a normal pick does.
        choose(search, asked, picker, "DHAKA");
        assertEquals("DHAKA", text(search, R.id.txtFromInBusSearchActivity));
    }

    /** Dhaka to Rajshahi, any time, non-AC: the first coach (Desh Travels), the fourth cell of its seat grid booked, on to the passenger page. */
    private static Activity passengerOfTheFirstNonAcCoach() {
        Activity seats = next(firstNonAcCoach());
        ((GridView) Pages.page(seats, FragmentBusSeatSelection.class).findViewById(R.id.gridView1)).performItemClick(null, 3, 3);
        click(seats, R.id.btnBookingInSeatBookingInformation);
        return next(seats);
    }

    /** Dhaka to Rajshahi, any time, non-AC: the results, the first coach (Desh Travels) tapped. */
    private static Activity firstNonAcCoach() {
        Activity search = openMenu(signIn("teller01", "Teller@123"), "Tickets", "Bus Ticket");
        pick(search, R.id.linLayoutFromInBusSearchActivity, "DHAKA");
        pick(search, R.id.linLayoutToInBusSearchActivity, "RAJSAHI");
        // Clicks the option areas themselves, whereas the first test touches the words inside
        // them.
        click(search, R.id.linLayoutAnytimeInBusSearchActivity);
        click(search, R.id.linLayoutNonAcInBusSearchActivity);
        click(search, R.id.btnSearchInBusSearchActivity);
        Activity results = next(search);
        assertEquals("Desh Travels", firstBus(results));
        ((ListView) results.findViewById(R.id.lstBusList)).performItemClick(null, 0, 0);
        // Returns the results screen; the caller reads the seat screen it started, either with
        // next or from its started intent.
        AppDriver.settle();
        return results;
    }
}
