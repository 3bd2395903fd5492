/*
 * Drives the camera capture screens as an Android caller would. A caller activity starts a capture
 * screen for result. The shared `takePicture` step answers the screen's camera request with a
 * small grey bitmap and checks that it finishes with RESULT_OK. It returns the result intent,
 * whose imagepath must name a non-empty file with the expected prefix. A separate test opens the
 * document scanner from the menu and checks its preview and its cancel button.
 */
package net.lorvorix.android.abs.commons.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.io.File;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.camera.cameraforid.NIDCaptureActivity;
import net.lorvorix.android.abs.commons.camera.cameraforscanner.ScannerCameraPreview;
import net.lorvorix.android.abs.commons.camera.cameraforscanner.ScannerCaptureActivity;
import net.lorvorix.android.abs.commons.utils.StaticData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * The capture screens started as the photo-capture page starts them; the host camera's picture is
 * supplied through the camera intent's result.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    /**
     * Shared by every test in the class.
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

    @Test
    public void theDocumentScannerOpensFromTheMenuWithTheCameraPreview() {
        Activity scanner = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Agent Tools", "Document Scanner");
        assertTrue(scanner instanceof ScannerCaptureActivity);
        ViewGroup preview = scanner.findViewById(R.id.camera_previewInScannerCapture);
        // The scanner preview must sit second from the end of the container's children; with three
        // children that is index 1.
        assertTrue(preview.getChildAt(preview.getChildCount() - 2) instanceof ScannerCameraPreview);
        AppDriver.click(scanner, R.id.btnCancelInScannerCapture);
        assertTrue(scanner.isFinishing());
    }

    /** The capture screen the caller started: the camera takes a picture; its answer to the caller. */
    private static Intent takePicture(Activity caller) {
        // Opens the capture screen the caller started, so the camera request checked next is the
        // screen's own.
        Activity screen = AppDriver.next(caller);
        // Takes the screen's first started-for-result intent, which must be the image-capture
        // action.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 120 by 160 grey bitmap filled in, so the saved file has real pixel content and
        // non-zero length.
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        // Hands the bitmap back under the "data" extra as the camera's result.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // The screen's answer to the caller, carrying the saved file's path.
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void theCustomerPhotoComesBackAsAPictureFile() {
        // A plain activity stands in as the caller, so only the capture screen's own code is under
        // test.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // as FragmentPhotoCapture starts it
        caller.startActivityForResult(new Intent(caller, CustomerCaptureActivity.class).putExtra("imagepath", ""), 111);
        // The path returned must name a file whose name begins with Customer and which holds the
        // written picture.
        File photo = new File(takePicture(caller).getStringExtra("imagepath"));
        assertTrue(photo.getName().startsWith("Customer"));
        assertTrue(photo.length() > 0);
    }

    @Test
    public void theIdCardBackComesBackAsAPictureFile() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A static flag read by the capture screen; set before the start so the file is named for
        // the card's back side.
        StaticData.isNIDBack = true;
        // Request code 113 for the ID card back, beside 111 for the customer photo above.
        caller.startActivityForResult(new Intent(caller, NIDCaptureActivity.class).putExtra("imagepath", ""), 113);
        File photo = new File(takePicture(caller).getStringExtra("imagepath"));
        assertTrue(photo.getName().startsWith("NIDBack"));
        assertTrue(photo.length() > 0);
    }
}
