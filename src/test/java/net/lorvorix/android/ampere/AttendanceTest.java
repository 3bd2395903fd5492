/*
 * Checks staff attendance under Robolectric. lookUp() signs in and searches for a login ID.
 * scanIn() confirms the user found, chooses IN, and scans the finger of a given seed on the
 * verification screen. Each test then submits and reads the outcome from the dialog and from the
 * server's attendance records. The server is shared across tests, so records are judged by their
 * last entry or by a count taken when the test starts.
 */
package net.lorvorix.android.ampere;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.confirmDialog;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static net.lorvorix.android.AppDriver.signIn;
import static net.lorvorix.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonArray;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Shared by all tests, so attendance records pile up across them.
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

    private static Activity lookUp(String loginId) {
        Activity search = openMenu(signIn("teller01", "Teller@123"), "Agent Tools", "Attendance");
        type(search, R.id.txtUserIDNumberInGetUserByLoginId, loginId);
        click(search, R.id.btnNext);
        // Allows three seconds for the lookup reply before the caller reads the dialog.
        AppDriver.wait(Duration.ofSeconds(3));
        return search;
    }

    /** Rahima Begum (data/ics.json person PR0000101, finger seed 101) found, IN chosen, the finger of seed `finger` scanned. */
    private static Activity scanIn(long finger) {
        Activity search = lookUp("rahima01");
        // The found-user dialog must be confirmed before the attendance screen can be taken with
        // next.
        assertTrue(dialogText(), dialogText().contains("User found.\nName: Rahima Begum"));
        confirmDialog();
        Activity attendance = next(search);
        click(attendance, R.id.attendanceINButton);
        click(attendance, R.id.btnVerification);
        Activity fp = next(attendance);
        click(fp, R.id.imvFpDriverSettigns); // connects the scanner, as the other fingerprint screens' tests do
        Scanner.place(Fingers.image(finger, 256, 320), 256, 320);
        // Only the verification sample slot is captured.
        fp.findViewById(R.id.fpVerificationSample).findViewById(R.id.txtFpCaptureIndex).performClick();
        AppDriver.awaitCapture();
        click(fp, R.id.txtCancelDone);
        // A result is handed back only if Done finished the capture screen; otherwise the
        // attendance screen receives nothing.
        if (fp.isFinishing()) {
            // The capture screen was opened from the attendance screen's request, so its own
            // intent serves as the request being answered.
            shadowOf(attendance).receiveResult(fp.getIntent(), shadowOf(fp).getResultCode(), shadowOf(fp).getResultIntent());
        }
        return attendance;
    }

    @Test
    public void staffAttendanceIsRecordedAfterTheFingerprint() {
        Activity attendance = scanIn(101);
        assertEquals("Fingerprint verified", ((TextView) attendance.findViewById(R.id.btnVerification)).getText().toString());
        click(attendance, R.id.btnNext);
        assertTrue(dialogText(), dialogText().contains("Request successful."));
        JsonArray records = server.data("agent").getAsJsonArray("attendance");
        // The latest record must be this user's IN.
        assertEquals("rahima01 IN", last(records));
    }

    @Test
    public void aLostReplyIsRecoveredByRequestId() {
        Activity attendance = scanIn(101);
        // Drops only the attendance reply, so the first submit gets no answer and the app offers a
        // retry.
        server.dropNextReply("/ampere/user/attendance/v1/user-attendance");
        click(attendance, R.id.btnNext);
        assertTrue(dialogText(), dialogText().contains("Try again"));
        confirmDialog();
        // The retry asks for the request's outcome, and the last record is this user's IN.
        assertTrue(dialogText(), dialogText().contains("Request successful."));
        assertEquals("rahima01 IN", last(server.data("agent").getAsJsonArray("attendance")));
    }

    @Test
    public void anotherFingerIsNotAccepted() {
        // Counted first, since earlier tests may already have added records.
        int before = server.data("agent").getAsJsonArray("attendance").size();
        Activity attendance = scanIn(102);
        click(attendance, R.id.btnNext);
        // A finger from another seed leaves verification unmet, so the submit is refused and the
        // record count stays the same.
        assertTrue(dialogText(), dialogText().contains("Please verify the fingerprint"));
        assertEquals(before, server.data("agent").getAsJsonArray("attendance").size());
    }

    @Test
    public void anUnknownLoginIdIsNotFound() {
        lookUp("nobody99");
        assertTrue(dialogText(), dialogText().contains("No user found with login ID nobody99"));
    }

    private static String last(JsonArray records) {
        // Joins the last record's loginId and attendanceType with a space, the form the tests
        // compare against.
        com.google.gson.JsonObject r = records.get(records.size() - 1).getAsJsonObject();
        return r.get("loginId").getAsString() + " " + r.get("attendanceType").getAsString();
    }
}
