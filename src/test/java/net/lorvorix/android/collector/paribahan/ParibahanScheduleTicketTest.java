/*
 * Drives the Paribahan bus-ticket sale end to end under Robolectric against one stub server
 * started for the whole class, checking both what the screens show and the seat data the server
 * keeps. Most tests reach the seat plan through ParibahanSteps and then choose seats, board and
 * pay, fill the passenger pages and submit the review. Each step's refusal is checked as a dialog
 * text with no next screen started. departure() re-reads the departure's seat map on every call,
 * so a test can compare server state before and after a step. Other tests pin the Joda clock to
 * December, rebuild screens as after a device turn, or end the session mid-flow.
 */
package net.lorvorix.android.collector.paribahan;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonObject;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.collector.paribahan.activities.ParibahanCustomerInformationActivity;
import net.lorvorix.android.collector.paribahan.activities.ParibahanScheduleInformationActivity;
import net.lorvorix.android.collector.paribahan.activities.ParibahanScheduleRequestActivity;
import net.lorvorix.android.collector.paribahan.activities.ParibahanSeatBookingInformationActivity;
import net.lorvorix.android.collector.paribahan.fragments.FragmentSeatLayout;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.common.android.printservice.PrinterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Robolectric's native graphics mode draws views with the real graphics stack while these tests
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParibahanScheduleTicketTest {

    /**
     * A single server serves every test in the class; tests read its seat data through
     * departure(), and its journal and print acknowledgements directly.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Seats of the Green Line departure the tests book: seat number -> {status, booking, ticketId}. */
    private static JsonObject departure() {
        // Walks every departure held under "paribahan" and returns the first whose key starts with
        // the "GL-101@" prefix, so the rest of the key need not be known.
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> d : server.data("paribahan").getAsJsonObject("departures").entrySet()) {
            if (d.getKey().startsWith("GL-101@")) {
                return d.getValue().getAsJsonObject();
            }
        }
        // With no matching departure a new empty object comes back instead of null: size() is 0,
        // has(...) is false, and nothing added to it reaches the server's data.
        return new JsonObject();
    }

    @Test
    public void aTicketIsSoldAfterATimeoutAndPrinted() {
        Activity seats = ParibahanSteps.seatPlan();
        // Places count from 0 while the server keys seats from 1, so places 0 and 1 (A1 and A2)
        // appear as seats "1" and "2" in departure().
        ParibahanSteps.chooseSeats(seats, 0, 1);
        assertEquals("Total fare (BDT)", AppDriver.label(Pages.page(seats, FragmentSeatLayout.class).findViewById(R.id.txtTkts)));
        ParibahanSteps.boardAndPay(seats);
        // Moving on to the dropping point page inside boardAndPay reserves the chosen seats, so
        // seat "2" is already reserved before any passenger details exist.
        assertEquals("reserved", departure().getAsJsonObject("2").get("status").getAsString());
        Activity passenger = next(seats);
        ParibahanSteps.passenger(passenger, "34");
        // a small screen: the rows scroll and the Submit button below them keeps its height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity review = next(passenger);
        assertTrue(review.findViewById(R.id.btnSubmitInParibahanReview).getHeight() > 0);
        // The review screen has four checkboxes, and all of them are ticked before Submit is
        // pressed.
        for (int box : new int[]{R.id.chkNameReview_Paribahan, R.id.chkMobileNumberReview_Paribahan,
                R.id.chkNumberOfSeatsReview_Paribahan, R.id.chkSeatNumbersReivew_Paribahan}) {
            click(review, box);
        }
        click(review, R.id.btnSubmitInParibahanReview);
        // After the first Submit press the screen is still the review, now showing the total
        // payable; the purchase is only sent by the second press below.
        assertEquals("2,423.00", text(review, R.id.txtTotalPayableBillInParibahanReview));

        // The stub drops its reply to the next buy-seats call, so the app gets no answer to the
        // purchase; the test expects the printing screen and sold seats anyway.
        server.dropNextReply("/collector/ticket-service/bus-ticket/v1/buy-seats");
        click(review, R.id.btnSubmitInParibahanReview);
        Activity done = next(review);
        assertEquals("A1,A2", text(done, R.id.txtSeatsNoInParibahanPrintingActivity));
        assertEquals("sold", departure().getAsJsonObject("1").get("status").getAsString());
        // The ticket number on the printing screen must be the ticketId the server stored for the
        // seat.
        assertEquals(text(done, R.id.txtTicketNumberInParibahanPrintingActivity),
                departure().getAsJsonObject("2").get("ticketId").getAsString());
        // The last journal entry the server recorded must be of type TicketService.
        assertEquals("TicketService", server.journal().get(server.journal().size() - 1).get("type").getAsString());

        click(done, R.id.btnPrintReceiptInParibahanPrintingActivity);
        // Pressing print starts PrinterActivity for a result, and the JSON extra it receives must
        // carry the seats, the boarding point with its time, and the agent.
        ShadowActivity.IntentForResult print = shadowOf(done).getNextStartedActivityForResult();
        assertEquals(PrinterActivity.class.getName(), print.intent.getComponent().getClassName());
        assertTrue(print.intent.getStringExtra("JsonData").contains("\"seatNumber\":\"A1,A2\""));
        assertTrue(print.intent.getStringExtra("JsonData").contains("\"boardingPoint\":\"Kalabagan 08:15 AM\""));
        assertTrue(print.intent.getStringExtra("JsonData").contains("\"agentId\":\"AG-0001\""));
        // Returning RESULT_OK from the printer makes the app send an acknowledgement, and the
        // server's first acknowledgement must say Printed.
        shadowOf(done).receiveResult(print.intent, Activity.RESULT_OK, new Intent());
        AppDriver.settle();
        assertEquals("Printed", server.acks().get(0).get("printStatus").getAsString());
        // Clears the record of started activities, so later lookups of started activities begin
        // from an empty queue.
        shadowOf(done).clearNextStartedActivities();
        // The reprint is fetched by ticket number and type, and its text must still hold the
        // boarding point with its time and the time 08:30 AM.
        String reprinted = AgentToolsTest.reprint(text(done, R.id.txtTicketNumberInParibahanPrintingActivity), "TicketService");
        assertTrue(reprinted, reprinted.contains("Kalabagan 08:15 AM"));
        assertTrue(reprinted, reprinted.contains("08:30 AM"));
    }

    @Test
    public void inDecemberTheJourneyDateIsPresetToThisYear() {
        // The year comes from java.util.Calendar, which the Joda fixed clock below does not
        // affect, so it is the real current year.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // Fixes Joda's clock to 10 December, 09:00, of that year.
        org.joda.time.DateTimeUtils.setCurrentMillisFixed(new org.joda.time.DateTime(year, 12, 10, 9, 0).getMillis());
        try {
            Activity request = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Tickets", "Paribahan");
            Pages.tap(Pages.page(request, "যাত্রা শুরু"), "DHAKA");
            click(request, R.id.btnNext_paribahan);
            Pages.tap(Pages.page(request, "যাত্রা শেষ"), "CHITTAGONG");
            click(request, R.id.btnNext_paribahan);
            // Even in December the year field is preset to the current year rather than the next
            // one.
            assertEquals(String.valueOf(year), text(request, R.id.txtYear_Input));
        } finally {
            // The finally block restores Joda's system clock even when an assertion fails, so
            // later tests see real time.
            org.joda.time.DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void aMissingCoachTypeIsAskedFor() {
        Activity request = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Tickets", "Paribahan");
        Pages.tap(Pages.page(request, "যাত্রা শুরু"), "DHAKA");
        click(request, R.id.btnNext_paribahan);
        Pages.tap(Pages.page(request, "যাত্রা শেষ"), "CHITTAGONG");
        // the source changed to CHITTAGONG: the destination chosen from DHAKA's is gone, DHAKA is offered
        click(request, R.id.btnPrev_paribahan);
        Pages.tap(Pages.page(request, "যাত্রা শুরু"), "CHITTAGONG");
        click(request, R.id.btnNext_paribahan);
        // After the source changes, the destination page's selected-text field is empty.
        assertEquals("", ((android.widget.TextView) Pages.page(request, "যাত্রা শেষ").findViewById(R.id.txtSelectedDataInDestination_Source_SelectionView)).getText().toString());
        Pages.tap(Pages.page(request, "যাত্রা শেষ"), "DHAKA");
        click(request, R.id.btnNext_paribahan);
        // The second Next press goes past the date page without touching the date, keeping its
        // preset value.
        click(request, R.id.btnNext_paribahan);
        Pages.tap(Pages.page(request, "যাত্রার সময়"), "Anytime");
        click(request, R.id.btnNext_paribahan);
        click(request, R.id.btnNext_paribahan); // no coach type chosen
        assertTrue(dialogText(), dialogText().contains("Please select the coach type"));
        // No activity is started, so the flow stays on the request screen.
        assertNull(shadowOf(request).getNextStartedActivity());
    }

    @Test
    public void withoutASeatTheBookingDoesNotGoOn() {
        Activity seats = ParibahanSteps.seatPlan();
        // Counts the seat entries before the attempt, so the check below shows that nothing new
        // was reserved.
        int taken = departure().size();
        // No seat has been chosen, so the dialog shows the photo_id_type_error_msg string.
        ParibahanSteps.boardAndPay(seats);
        assertTrue(dialogText(), dialogText().contains(seats.getString(R.string.photo_id_type_error_msg)));
        assertNull(shadowOf(seats).getNextStartedActivity());
        assertEquals(taken, departure().size());
    }

    @Test
    public void seatsChosenBeforeARefreshAreNotBooked() {
        Activity seats = ParibahanSteps.seatPlan();
        // Place 15 is the server's seat "16".
        ParibahanSteps.chooseSeats(seats, 15);
        // The refresh clears the choice, so the later booking is refused as if no seat were
        // chosen.
        Pages.page(seats, FragmentSeatLayout.class).findViewById(R.id.btnRefreshSeatsInFragmentSeatLayout).performClick();
        AppDriver.settle();
        ParibahanSteps.boardAndPay(seats);
        assertTrue(dialogText(), dialogText().contains(seats.getString(R.string.photo_id_type_error_msg)));
        assertFalse(departure().has("16"));
    }

    @Test
    public void aSeatTakenMeanwhileIsRefused() {
        Activity seats = ParibahanSteps.seatPlan();
        // Places 4 and 5 are seats "5" and "6"; with rows of four (A1–A4 at places 0–3), place 5
        // is B2, the seat the dialog names.
        ParibahanSteps.chooseSeats(seats, 4, 5);
        JsonObject other = new JsonObject();
        other.addProperty("status", "sold");
        other.addProperty("booking", "elsewhere");
        // Seat "6" is marked sold by another booking before the reservation is sent.
        departure().add("6", other);
        ParibahanSteps.boardAndPay(seats);
        assertTrue(dialogText(), dialogText().contains("Seat B2 is no longer available"));
        // Seat "5" is not reserved either: the whole booking is refused, not just the taken seat.
        assertFalse(departure().has("5"));
    }

    @Test
    public void aMissingDroppingPointIsAskedFor() {
        Activity seats = withoutDroppingPoint(12);
        // Pressing Next on the payment page with no dropping point gives the
        // destination_name_error_msg dialog.
        click(seats, R.id.btnNext_paribahan_seatBooking);
        assertTrue(dialogText(), dialogText().contains(seats.getString(R.string.destination_name_error_msg)));
        assertNull(shadowOf(seats).getNextStartedActivity());
    }

    @Test
    public void aSwipeToTheLastPageAsksForAMissingDroppingPoint() {
        Activity seats = withoutDroppingPoint(13);
        View pager = seats.findViewById(R.id.pager_seatBooking);
        Pages.scroll(pager);
        // Scrolling the pager to a page by itself raises no dialog.
        assertFalse(dialogText(), dialogText().contains(seats.getString(R.string.destination_name_error_msg)));
        for (int x : new int[]{300, 200, 100, 0}) { // a drag past the last page
            // The first event is a press at x 300 and the rest are moves to x 200, 100 and 0, all
            // at y 100, so the finger drags leftward past the last page.
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, x == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        AppDriver.settle();
        // The swipe past the end must raise the same missing-dropping-point dialog as the Next
        // button.
        assertTrue(dialogText(), dialogText().contains(seats.getString(R.string.destination_name_error_msg)));
    }

    /** This seat chosen, Kalabagan as the boarding point, the dropping point passed over and cash picked as payment. */
    private static Activity withoutDroppingPoint(int seat) {
        Activity seats = ParibahanSteps.seatPlan();
        ParibahanSteps.chooseSeats(seats, seat);
        click(seats, R.id.btnNext_paribahan_seatBooking);
        Pages.tap(Pages.page(seats, "যেখান হতে উঠবেন"), "Kalabagan");
        click(seats, R.id.btnNext_paribahan_seatBooking);
        // Brings the pager to the dropping point page, which reserves the seat, as in boardAndPay.
        Pages.scroll(seats.findViewById(R.id.pager_seatBooking));
        click(seats, R.id.btnNext_paribahan_seatBooking); // no dropping point chosen
        // Cash is still picked, so the dropping point is the only thing missing.
        Pages.tap(Pages.page(seats, "টাকা পরিশোধের মাধ্যম"), "CASH");
        return seats;
    }

    @Test
    public void theTicketPagesAreRebuiltWhenTheDeviceTurns() {
        Activity menu = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Tickets");
        AppDriver.tapMenu(menu, "Paribahan");
        // each screen is restored, not failed on, and its pages keep their titles, choices and pager
        Activity request = turned(ParibahanScheduleRequestActivity.class, shadowOf(menu).getNextStartedActivity());
        Pages.tap(Pages.page(request, "যাত্রা শুরু"), "DHAKA");
        // Only the seat plan's intent is reused: a new seat screen is built from it and turned,
        // and the seats are chosen on the rebuilt screen.
        Activity seats = turned(ParibahanSeatBookingInformationActivity.class, ParibahanSteps.seatPlan().getIntent());
        ParibahanSteps.chooseSeats(seats, 10);
        ParibahanSteps.boardAndPay(seats);
        Activity passenger = turned(ParibahanCustomerInformationActivity.class, shadowOf(seats).getNextStartedActivity());
        ParibahanSteps.passenger(passenger, "34");
        // The passenger screen, rebuilt after turning and then filled, still leads on to a review
        // screen with its Submit button.
        assertTrue(next(passenger).findViewById(R.id.btnSubmitInParibahanReview) != null);
    }

    /** Opens this screen, turns the device on it and settles; the rebuilt screen, resumed. */
    private static Activity turned(Class<? extends Activity> type, Intent intent) {
        // setup() runs create, start and resume; settling before recreate() lets pending work
        // finish before the turn.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        AppDriver.settle();
        screen.recreate();
        AppDriver.settle();
        // The cast requires every screen passed in to be a FragmentActivity; a screen restored
        // without failing ends in the RESUMED state.
        assertEquals(Lifecycle.State.RESUMED, ((androidx.fragment.app.FragmentActivity) screen.get()).getLifecycle().getCurrentState());
        return screen.get();
    }

    @Test
    public void theJourneyDateStaysWhenTheNextDaysSchedulesAreRefused() {
        Activity schedules = ParibahanSteps.schedules();
        // Keeps the journey date stored before the request for the next day.
        String today = new JourneyInformationDAO().getJourneyInformationObject().getDate();
        // Ending the session on the server makes the next-date request come back refused.
        server.endSession("teller01");
        click(schedules, R.id.btnNextDateInScheduleInformationActivity);
        assertTrue(dialogText(), dialogText().contains("Session expired"));
        // the list still shows today's buses: the screen and the stored journey keep today's date
        assertEquals(today, ((ParibahanScheduleInformationActivity) schedules).t_date);
        // Both the screen's t_date field and the stored journey must still hold the first date.
        assertEquals(today, new JourneyInformationDAO().getJourneyInformationObject().getDate());
    }

    @Test
    public void aMissingAgeIsAskedFor() {
        Activity seats = ParibahanSteps.seatPlan();
        ParibahanSteps.chooseSeats(seats, 8);
        ParibahanSteps.boardAndPay(seats);
        Activity passenger = next(seats);
        // A null age leaves the age keypad untouched while the five Next presses still run, so the
        // age check is the one that fires.
        ParibahanSteps.passenger(passenger, null);
        assertTrue(dialogText(), dialogText().contains(passenger.getString(R.string.age_error_msg)));
        assertNull(shadowOf(passenger).getNextStartedActivity());
    }
}
