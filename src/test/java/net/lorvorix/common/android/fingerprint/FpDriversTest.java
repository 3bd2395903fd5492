/*
 * Exercises the fingerprint drivers under Robolectric: each test signs an agent in against the
 * stub server and gets a driver, either through CscopeFingerprintDeviceManager.loadDriver for the
 * model named in the agent's profile or by building it directly. It then runs init, connect,
 * capture, matching or disconnect through the listener callbacks and checks result codes, errors
 * and captured data. The static Scanner decides whether a device is plugged in and what finger
 * lies on it, and clearScanner resets it after every test. The helpers turn each callback into a
 * return value: init and connect run the main looper, capture polls, match reads a callback made
 * during the call. The screen and config fields are filled per test and read by the helpers, so a
 * sign-in must come first.
 */
package net.lorvorix.common.android.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import org.json.JSONObject;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.driver.CscopeEconnectFpDriver;
import net.lorvorix.common.android.fingerprint.driver.CscopeEvoluteVOFpDriver;
import net.lorvorix.common.android.fingerprint.driver.CscopeFingerprintDeviceManager;
import net.lorvorix.common.android.fingerprint.driver.CscopeFpApi;
import net.lorvorix.common.android.fingerprint.driver.evoluteprowessv2.EvoluteHiddenActivity;
import net.lorvorix.common.android.fingerprint.driver.utilities.CaptureResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.fingerprint.driver.utilities.VerifyMatchingResult;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/**
 * Each driver loaded as the fingerprint screens load it, for the device model the agent's
 * profile names, opening its stand-in scanner and capturing the finger laid on it.
 */
@RunWith(RobolectricTestRunner.class)
public class FpDriversTest {

    /**
     * A single server serves every test; signInAndLoad writes the device model into an agent's
     * profile on it.
     */
    private static StubServer server;
    /**
     * Activity from the latest sign-in; init passes it to the driver, and capture builds its
     * ImageView on it.
     */
    private Activity screen;
    /**
     * Set only by signInAndLoad; tests that build a driver directly leave it null when they call
     * init.
     */
    private FpConfiguration config;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void clearScanner() {
        // Lifting the finger and plugging the scanner back in returns the static Scanner to a
        // connected, empty state for the next test.
        Scanner.lift();
        Scanner.plug(true);
        // Clears the driver held in FpDriverUtilities' static field, which would otherwise outlive
        // this test instance.
        FpDriverUtilities.fpDriver = null;
    }

    @Test
    public void morphoCapturesTemplateAndWsqAndMatchesOnDevice() throws Exception {
        CscopeFpApi driver = signInAndLoad("Morpho-MSO1300E2", true);
        assertEquals(0, init(driver));
        assertEquals(0, connect(driver));

        // A 416 by 416 finger image is placed with matching dimensions, and the captured bitmap
        // keeps that width.
        Scanner.place(Fingers.image(1, 416, 416), 416, 416);
        CaptureResult first = (CaptureResult) capture(driver);
        assertTrue(first.getFpHexString().startsWith("464D5200"));
        assertEquals(100, first.getImageQuality());
        assertEquals(416, first.getBitmap().getWidth());
        // wsq true sets both WSQ flags of the config, so the capture carries WSQ bytes whose first
        // two are checked.
        assertEquals((byte) 0xFF, first.getWsq()[0]);
        assertEquals((byte) 0xA0, first.getWsq()[1]);

        Scanner.place(Fingers.image(2, 416, 416), 416, 416);
        CaptureResult other = (CaptureResult) capture(driver);
        // Matching a template against itself scores 1; against a different finger image it scores
        // 0.
        assertEquals(1, match(driver, first.getFpHexString(), first.getFpHexString()));
        assertEquals(0, match(driver, first.getFpHexString(), other.getFpHexString()));
    }

    @Test
    public void morphoUnpluggedIsNotConnected() throws Exception {
        Scanner.plug(false);
        CscopeFpApi driver = signInAndLoad("Morpho-MSO1300E2", false);
        // With the scanner unplugged, init reports -1 and a capture fails with
        // DEVICE_NOT_CONNECTED.
        assertEquals(-1, init(driver));
        FingerError error = (FingerError) capture(driver);
        assertEquals(FingerError.ERROR.DEVICE_NOT_CONNECTED, error.getErrorCode());
        assertEquals("Fp Device not connected", error.getErrorString());
    }

    @Test
    public void mantraCapturesAndRefusesAPartialFinger() throws Exception {
        CscopeFpApi driver = signInAndLoad("Mantra-MFS100", false);
        AtomicReference<Integer> connection = new AtomicReference<>();
        // connect is called before init with its own listener; its result is read only after
        // init() has run the main looper, so a posted callback has arrived by then.
        driver.connect(new FingerListener.OnConnectionListener() {
            @Override
            public void onFinishConnection(int resCode) {
                connection.set(resCode);
            }

            @Override
            public void onErrorConnection(FingerError fingerError) {
            }
        });
        assertEquals(0, init(driver));
        assertEquals(0, (int) connection.get());
        // Connection status is read from the static deviceStatus in FpDriverUtilities.
        assertTrue(FpDriverUtilities.deviceStatus.getIsDeviceConnected());

        Scanner.place(Fingers.image(3, 354, 296), 354, 296);
        CaptureResult result = (CaptureResult) capture(driver);
        assertTrue(result.getFpHexString().startsWith("464D5200"));
        assertEquals(1, match(driver, result.getFpHexString(), result.getFpHexString()));

        // The same finger as a partial image with 40 as its last argument falls below the capture
        // threshold and is refused.
        Scanner.place(Fingers.partial(3, 354, 296, 40), 354, 296);
        FingerError error = (FingerError) capture(driver);
        assertEquals(FingerError.ERROR.CAPTURE_THRESHOLD_BELOW, error.getErrorCode());
    }

    @Test
    public void mantraTakesAFingerAtTheProfilesVerificationThreshold() throws Exception {
        CscopeFpApi driver = signInAndLoad("Mantra-MFS100", false);
        assertEquals(0, init(driver));

        // With 55 the partial image gets a quality between 50 and 59, yet the driver accepts it
        // against the threshold taken from the profile.
        Scanner.place(Fingers.partial(3, 354, 296, 55), 354, 296);
        CaptureResult result = (CaptureResult) capture(driver);
        assertTrue(result.getImageQuality() >= 50 && result.getImageQuality() < 60);
    }

    @Test
    public void mantraUnpluggedIsNeverConnected() throws Exception {
        Scanner.plug(false);
        CscopeFpApi driver = signInAndLoad("Mantra-MFS100", false);
        // Integer.MIN_VALUE is init()'s default, so this driver never calls its finish callback
        // when unplugged.
        assertEquals(Integer.MIN_VALUE, init(driver));
        assertFalse(FpDriverUtilities.deviceStatus.getIsDeviceConnected());
        assertEquals("No device connected", FpDriverUtilities.deviceStatus.getMessage());
        FingerError error = (FingerError) capture(driver);
        assertEquals(FingerError.ERROR.UNKNOWN_PROBLEM, error.getErrorCode());
    }

    @Test
    public void evoluteStaysUnlicensedAndWithoutBluetoothHasNoHandheld() throws Exception {
        screen = AppDriver.signIn("teller01", "Teller@123");
        // This driver is taken from loadDriver's return value, whereas signInAndLoad takes its
        // driver from the callback.
        CscopeFpApi driver = CscopeFingerprintDeviceManager.loadDriver(CscopeFingerprintDeviceManager.DriverName.EVOLUTE,
                new CscopeFingerprintDeviceManager.OnLoadListener() {
                    @Override
                    public void onFinishLoad(int loadStatusCode, CscopeFpApi driver) {
                        assertEquals(0, loadStatusCode);
                    }
                });
        AtomicReference<Integer> code = new AtomicReference<>();
        driver.initDevice(screen, config, new FingerListener.OnInitDeviceListener() {
            @Override
            public void onFinishDeviceInit(int resCode) {
                code.set(resCode);
            }

            @Override
            public void onErrorDeviceInit(FingerError fingerError) {
            }
        });
        // initDevice opens EvoluteHiddenActivity before reporting back.
        assertTrue(AppDriver.next(screen) instanceof EvoluteHiddenActivity);
        // The init code is only read after 3.5 seconds have passed, and it must be -1.
        AppDriver.wait(Duration.ofMillis(3500));
        assertEquals(-1, (int) code.get());

        assertEquals(-1, connect(driver));
        FingerError error = (FingerError) capture(driver);
        assertEquals("Unknown error!", error.getErrorString());
    }

    @Test
    public void evoluteVoDialsNoHandheldAtTheEmptyAddressItKnows() throws Exception {
        screen = AppDriver.signIn("teller01", "Teller@123");
        CscopeFpApi driver = new CscopeEvoluteVOFpDriver();
        assertEquals(0, init(driver));
        // Connection is given one second of looper time and reports -1, and a later capture fails
        // as not connected.
        assertEquals(-1, connect(driver, Duration.ofMillis(1000)));
        FingerError error = (FingerError) capture(driver);
        assertEquals(FingerError.ERROR.DEVICE_NOT_CONNECTED, error.getErrorCode());
        assertEquals("scanFP() FPS Device not connected.", error.getErrorString());
    }

    @Test
    public void econnectOpensItsSensorAndCapturesTheFingerOnIt() throws Exception {
        screen = AppDriver.signIn("teller01", "Teller@123");
        CscopeFpApi driver = new CscopeEconnectFpDriver();
        init(driver);
        // Four seconds of looper time let the sensor open, which the driver reports in a toast.
        connect(driver, Duration.ofMillis(4000));
        assertEquals("Succesfull OPEN_DEVICE : ", ShadowToast.getTextOfLatestToast());

        Scanner.place(Fingers.image(4, 208, 288), 208, 288);
        CaptureResult result = (CaptureResult) capture(driver);
        assertTrue(result.getFpHexString().startsWith("464D5200"));
        assertEquals(208, result.getBitmap().getWidth());

        // With the finger lifted, the next capture fails on the threshold.
        Scanner.lift();
        FingerError error = (FingerError) capture(driver);
        assertEquals("Doesn't capture with threshold", error.getErrorString());
    }

    @Test
    public void econnectDisconnectedBeforeItsSensorOpensReportsTheDisconnection() throws Exception {
        screen = AppDriver.signIn("teller01", "Teller@123");
        CscopeFpApi driver = new CscopeEconnectFpDriver();
        init(driver);
        AtomicReference<Object> outcome = new AtomicReference<>();
        // disconnect is called with no connect before it; either callback stores its outcome.
        driver.disconnect(new FingerListener.OnDisconnectionListener() {
            @Override
            public void onFinishDisconnection(int resCode) {
                outcome.set(resCode);
            }

            @Override
            public void onErrorDisconnection(FingerError fingerError) {
                outcome.set(fingerError);
            }
        });
        // No looper run happens in between, so a callback must arrive during the disconnect call
        // itself.
        assertNotNull(outcome.get());
    }

    @Test
    public void econnectUnpluggedCannotOpen() throws Exception {
        Scanner.plug(false);
        screen = AppDriver.signIn("teller01", "Teller@123");
        CscopeFpApi driver = new CscopeEconnectFpDriver();
        init(driver);
        connect(driver, Duration.ofMillis(4000));
        assertEquals("Unsuccesfull OPEN_DEVICE : ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void econnectTellsItsListenersItIsInitedAndWhetherItsSensorOpened() throws Exception {
        Scanner.plug(false);
        screen = AppDriver.signIn("teller01", "Teller@123");
        CscopeFpApi driver = new CscopeEconnectFpDriver();
        assertEquals(0, init(driver));
        // With the scanner unplugged, init still gives 0 but connect gives -1.
        assertEquals(-1, connect(driver, Duration.ofMillis(4000)));

        Scanner.plug(true);
        // Plugging back in and connecting again gives 0 with the same driver and no new init.
        assertEquals(0, connect(driver, Duration.ofMillis(4000)));
    }

    /**
     * Signs in as an agent whose profile names the model, and loads the driver the screens load
     * for it, configured from the fingerprint metadata of the sign-in.
     */
    private CscopeFpApi signInAndLoad(String model, boolean wsq) throws Exception {
        // The model is written into the agent's profile before sign-in, so the fingerprint
        // metadata from the sign-in carries it.
        server.agent("teller01").addProperty("fpDeviceModelOid", model);
        screen = AppDriver.signIn("teller01", "Teller@123");
        JSONObject metadata = MetaDataProvider.getFingerprintMetadataJson();
        // The model name, session timeout and verification threshold come from the metadata, and
        // wsq sets both trailing flags.
        config = new FpConfiguration("", metadata.getString("fpDeviceModelOid"),
                metadata.getString("fpCaptureScannerSessionTimeout"),
                metadata.getString("fpCaptureThresholdValueForVerification"), "ri", wsq, wsq);
        FpDriverUtilities.FpDeviceModels deviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(config.getFpDeviceName());
        // Only MANTRA_MFS100 maps to the MANTRA driver name; every other model, including unknown
        // ones, gets MORPHO.
        CscopeFingerprintDeviceManager.DriverName name = deviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100
                ? CscopeFingerprintDeviceManager.DriverName.MANTRA : CscopeFingerprintDeviceManager.DriverName.MORPHO;
        AtomicReference<CscopeFpApi> loaded = new AtomicReference<>();
        CscopeFingerprintDeviceManager.loadDriver(name, new CscopeFingerprintDeviceManager.OnLoadListener() {
            @Override
            public void onFinishLoad(int loadStatusCode, CscopeFpApi driver) {
                assertEquals(0, loadStatusCode);
                loaded.set(driver);
            }
        });
        // Returns what the listener stored by the time loadDriver returned, so a load that reports
        // later leaves this null.
        return loaded.get();
    }

    /** The init result code; Integer.MIN_VALUE when the driver reports none. */
    private int init(CscopeFpApi driver) {
        AtomicReference<Integer> code = new AtomicReference<>(Integer.MIN_VALUE);
        driver.initDevice(screen, config, new FingerListener.OnInitDeviceListener() {
            @Override
            public void onFinishDeviceInit(int resCode) {
                code.set(resCode);
            }

            @Override
            public void onErrorDeviceInit(FingerError fingerError) {
            }
        });
        // Runs the tasks already posted to the main looper, which delivers callbacks the driver
        // posts there.
        shadowOf(Looper.getMainLooper()).idle();
        return code.get();
    }

    private int connect(CscopeFpApi driver) {
        // A zero delay runs only tasks that are due now.
        return connect(driver, Duration.ZERO);
    }

    /** The connection result code once the driver's connection delay has passed. */
    private int connect(CscopeFpApi driver, Duration delay) {
        AtomicReference<Integer> code = new AtomicReference<>(Integer.MIN_VALUE);
        driver.connect(new FingerListener.OnConnectionListener() {
            @Override
            public void onFinishConnection(int resCode) {
                code.set(resCode);
            }

            @Override
            public void onErrorConnection(FingerError fingerError) {
            }
        });
        // Advances the looper clock by the delay and runs tasks due within it; a result posted
        // later, or an error, leaves Integer.MIN_VALUE.
        shadowOf(Looper.getMainLooper()).idleFor(delay);
        return code.get();
    }

    /** The capture's result or error, waiting for the driver's capture thread or task. */
    private Object capture(CscopeFpApi driver) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        driver.capture(new ImageView(screen), new FingerListener.OnCaptureListener() {
            @Override
            public void onFinishCapture(CaptureResult captureResult) {
                outcome.set(captureResult);
            }

            @Override
            public void onErrorCapture(FingerError fingerError) {
                outcome.set(fingerError);
            }
        });
        // Polls up to 500 times with a 20 ms sleep each, about ten seconds plus settling, for the
        // driver's capture work to report.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            AppDriver.settle();
            Thread.sleep(20);
        }
        // A capture that reported nothing within the polling window fails the test here rather
        // than returning null.
        assertNotNull(outcome.get());
        return outcome.get();
    }

    private int match(CscopeFpApi driver, String one, String two) {
        AtomicReference<Integer> score = new AtomicReference<>();
        // No looper run follows, so the match callback must arrive during the call; an error or a
        // later callback leaves score null, and unboxing it to int throws a NullPointerException.
        driver.verifyByMinutiae(one, two, new FingerListener.OnMatchListener() {
            @Override
            public void onFinishMatch(VerifyMatchingResult verifyMatchingResult) {
                score.set(verifyMatchingResult.getMatchingScore());
            }

            @Override
            public void onErrorMatch(FingerError fingerError) {
            }
        });
        return score.get();
    }
}
