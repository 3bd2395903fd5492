/*
 * Keeps one process-wide fingerprint-scanner session in static state. initialize creates a shared
 * Device and an FPS wrapper around it, and the connect methods open the link, either directly or
 * on a background thread. captureFP and VerifyFP switch the scanner into fingerprint mode, run the
 * operation, and switch it back to print mode. isDeviceConnected and DEVICE_MODE are shared flags
 * that the connect, status and capture paths read and rewrite, so GetDeviceStatus probes the
 * hardware by toggling modes rather than trusting the flags. The connect, capture and verify calls
 * work through device and fps, which stay null until initialize runs.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo;

import android.app.AlarmManager;
import android.content.Context;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs.Device;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs.FPS;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs.MagneticCard;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs.Printer;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;
import net.lorvorix.common.android.fingerprint.driver.utilities.FPLoggerUtils;

public class FPSManager {

    private static Context mContext = null;

    public static final int DEVICE_CONNECTED = 105, DEVICE_DISCONNECTED = 106;

    public static final int MODE_UNKNOWN = 0, MODE_FPS = 1, MODE_PRINT = 2;

    public static final int SUCCESS = 100, FAILED = 101, BT_DISABLED = 102,
            FAILED_CONNECT = 103, FAILED_DISCONNECT = 104, FINGER_NOT_ENROLLED = 107;

    public static final String MODE_0_DEVICE_ABETREE = "0ab",
            MODE_1_DEVICE_ABETREE = "1ab",
            MODE_0_DEVICE_ECONNECT = "0eh",
            MODE_1_DEVICE_ECONNECT = "1eh",
            MODE_0_DEVICE_EVOLUTE = "0pe",
            MODE_1_DEVICE_EVOLUTE = "1pe";

    public static final String DEVICE_STATUS = "devicestatus",DEVICE_OFFLINE = "fpsoffline",
            DEVICE_ONLINE = "fpsonline";


    /**
     * Stays MODE_UNKNOWN until a connect or mode switch succeeds. After that it holds MODE_FPS or
     * MODE_PRINT, because setDeviceMode accepts no other value.
     */
    public static int DEVICE_MODE = MODE_UNKNOWN;

    private static String SUB_TAG = FPSManager.class.getSimpleName();

    private static AlarmManager alarmManager;

    private static FPS fps = null;
    private static Device device = null;

    /**
     * Raw template from the last capture. It is set to null when a capture fails and again after
     * each verify.
     */
    private static byte[] bEnroll = null;

    /**
     * Hex text of the last successful capture. A later failed capture leaves the previous value in
     * place.
     */
    private static String FingerPrintData = "";

    private static boolean initialized = false;
    public static boolean isDeviceConnected = false;
    /**
     * Set while a background connect attempt runs, so a request started in the meantime returns
     * without trying.
     */
    private static boolean tryingConnect = false;

    private static boolean isFpsMonitoringOn = false;

    private static String printBankCopy = "",
            printAgentCopy = "",
            printCustomerCopy = "";

    private static String fpComplexMode = "0";

    public static String getFpComplexMode() {
        return fpComplexMode;
    }

    public static void setFpComplexMode(String mFpComplexMode) {
        fpComplexMode = mFpComplexMode;
    }

    private static MagneticCard mag;
    String[] listitems = {"Read Data", "Track1 Data", "Track2 Data"};

    private static Printer print;

    public static void initialize(Context con)
    {
        mContext = con;
        prowessEvaluteScannerInit();
    }

    private static void prowessEvaluteScannerInit(){

        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // device and fps are created only once. Repeat calls to initialize keep the existing
        // instances and connection, while mContext and alarmManager are replaced.
        if(device == null)
            device = new Device();
        if(fps == null)
            fps = new FPS(device);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Any other value, including MODE_UNKNOWN, is logged and ignored. For example,
     * setDeviceMode(0) leaves DEVICE_MODE as it was.
     */
    public static void setDeviceMode(int mode) {
        if(mode != MODE_FPS && mode != MODE_PRINT)
            FPLoggerUtils.d(SUB_TAG, "can't set invalid device mode: " + mode);
        else
            DEVICE_MODE = mode;
    }

    public static int getDeviceMode() {
        return DEVICE_MODE;
    }

    public static String getFingerPrintData(){
        return FingerPrintData;
    }

    /**
     * An interrupt ends the sleep early and is only printed, and the thread's interrupted status
     * stays cleared.
     */
    private static void delay(int milisecs){
        try {
            Thread.sleep(milisecs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces the flag to false even when the close reports failure, waits one second on the
     * caller's thread, and then starts the reconnect in the background. reset therefore returns
     * before the reconnect finishes.
     */
    public static void reset(){
        DisconnectFPSDevice();
        isDeviceConnected = false;
        delay(1000);
        connectInBackground();
    }

    public static void connectInBackground(){
        prowessEvaluteConnectInBackground();
    }

    private static void prowessEvaluteConnectInBackground(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The guard is cleared after ConnectToFPSDevice returns, whatever the result.
                if (!tryingConnect) {
                    tryingConnect = true;
                    ConnectToFPSDevice();
                    tryingConnect = false;//connection attempt finished, allow the next one
                }
            }
        });
        thread.start();
    }

    /**
     * Probes first, and if the device already answers it returns SUCCESS without reconnecting.
     * Otherwise a true result from device.connect records print mode, and a false result or any
     * exception gives FAILED_CONNECT with the flag left false.
     */
    public static int ConnectToFPSDevice(){
        if (!GetDeviceStatus()) {
            try {
                isDeviceConnected = device.connect();
                if (isDeviceConnected) {
                    // Recording print mode means a later enterPrintMode does nothing until a
                    // switch to fingerprint mode changes DEVICE_MODE.
                    setDeviceMode(MODE_PRINT);
                } else
                    return FAILED_CONNECT;
            } catch (Exception e) {
                isDeviceConnected = false;
                FPLoggerUtils.d(SUB_TAG, "failed to connect: " + e.getMessage());
                return FAILED_CONNECT;
            }
        }
        return SUCCESS;
    }

    /**
     * Only a result of 1 from device.close counts as success and clears the flag. Any other result
     * gives FAILED and keeps the flag, while an exception clears the flag but still returns
     * FAILED.
     */
    public static int DisconnectFPSDevice(){
        int ret;
        try {
            if (device.close() == 1) {
                isDeviceConnected = false;
                ret = SUCCESS;
            } else {
                ret = FAILED;
            }
        } catch (Exception e) {
            FPLoggerUtils.d(SUB_TAG, "Exception in disconnect device" + e.getMessage());
            isDeviceConnected = false;
            ret = FAILED;
        }
        return ret;
    }

    /**
     * Returns the captured template as hex, or an empty string when the device is not connected,
     * refuses fingerprint mode, or reports return code 1. The failure branches leave DEVICE_MODE
     * at MODE_FPS.
     */
    public static String captureFP() {
        String ret = "";
        if(isDeviceConnected) {
            boolean status = fps.enterFPSMode();
            if (status) {
                setDeviceMode(MODE_FPS);
                bEnroll = fps.captureFP();
                // A return code of 1 is the only value treated as a failed capture; every other
                // code takes the success branch.
                if (fps.getReturnCode() == 1) {
                    ret = "";
                    FPLoggerUtils.d(SUB_TAG, "scanFP() Enroll FPS Failed");
                    bEnroll = null;
                } else {
                    FPLoggerUtils.d(SUB_TAG, "scanFP() Enroll FPS Success\n" + bEnroll);
                    FingerPrintData = HexString.bufferToHex(bEnroll);
                    FPLoggerUtils.d(SUB_TAG, "FingerPrintData length: " + FingerPrintData.length());
                    ret = FingerPrintData;
                    // setDeviceMode(MODE_FPS) ran just above, so enterPrintMode really issues the
                    // switch back instead of returning early.
                    enterPrintMode();
                    FPLoggerUtils.d(SUB_TAG, "scanFP() Existing FPS Mode!");
                }
            } else {
                FPLoggerUtils.d(SUB_TAG, "scanFP() Entering FPS Mode failed!");
                FPLoggerUtils.d(SUB_TAG, ">scanFP() Getting out of this method execution!");
                ret = "";
            }
        } else {
            ret = "";
            FPLoggerUtils.d(SUB_TAG, "scanFP() FPS Device not connected.");
        }
        return ret;
    }

    /**
     * FpData is the hex text that captureFP produces. The mode switches here call fps directly, so
     * DEVICE_MODE and isDeviceConnected are not updated by them.
     */
    public static int VerifyFP(String FpData)
    {
        int ret;
        if (isDeviceConnected) {
            boolean status = FPSManager.fps.enterFPSMode();
            if(status){
                device.clearBuffer();
                FPSManager.fps.basicVerify(HexString.hexToBuffer(FpData));
                ret = FPSManager.fps.getReturnCode();
                bEnroll = null;
                if (FPSManager.fps != null)
                    FPSManager.fps.enterPrinterMode();
                FPLoggerUtils.d(SUB_TAG,"verifyFP() Existing FPS Mode!");
                // The fps return code maps to the result: 2 gives SUCCESS, and 3 or any other
                // value gives FAILED. For example, code 5 yields FAILED.
                if (ret == 3) {
                    FPLoggerUtils.d(SUB_TAG,"verifyFP() Verify FPS Failed");
                    ret = FAILED;
                }else if(ret == 2)
                {
                    FPLoggerUtils.d(SUB_TAG,"verifyFP() Verify FPS Success");
                    ret =  SUCCESS;
                } else
                    ret = FAILED;
            } else {
                ret = FAILED;
                FPLoggerUtils.d(SUB_TAG,"verifyFP() -> Entering FPS Mode failed!");
            }
        }
        else{
            ret = DEVICE_DISCONNECTED;
            FPLoggerUtils.d(SUB_TAG,"verifyFP() -> FPS Device not connected.");
        }
        return ret;
    }

    /**
     * In print mode it enters fingerprint mode and then switches back. Because enterFpsMode sets
     * DEVICE_MODE to MODE_FPS, enterPrintMode performs a real switch, and its result becomes the
     * connection flag. In MODE_UNKNOWN there is no probe and the current flag is returned
     * unchanged. Any Throwable, such as the one raised when fps is null before initialize, yields
     * false.
     */
    public static boolean GetDeviceStatus(){
        try{
            // MODE_UNKNOWN is also logged as "printer".
            String mode = (DEVICE_MODE == MODE_FPS) ? "fps" : "printer";
            if(DEVICE_MODE == MODE_FPS){
                enterFpsMode();
            }else if(DEVICE_MODE == MODE_PRINT) {
                enterFpsMode();//for checking device is connected or not
                enterPrintMode();//switch back to print mode, updating the connect status
            }
            FPLoggerUtils.d(SUB_TAG, "Device status:" + isDeviceConnected + " Device mode:" + mode);
        }catch(Throwable e){
            FPLoggerUtils.d(SUB_TAG, "Exception in device status check: " + e.getMessage());
            isDeviceConnected = false;
        }
        return isDeviceConnected;
    }

    /**
     * The mode changes only when the switch succeeds; a refusal only clears the connection flag.
     */
    public static void enterFpsMode() {
        if(fps.enterFPSMode()){
            isDeviceConnected = true;
            setDeviceMode(MODE_FPS);
        } else {
            isDeviceConnected = false;
        }
    }

    /**
     * When the switch is made, DEVICE_MODE becomes MODE_PRINT even if enterPrinterMode returned
     * false. The failure shows only in isDeviceConnected.
     */
    public static void enterPrintMode() {
        if(getDeviceMode() != MODE_PRINT) {
            isDeviceConnected = fps.enterPrinterMode();
            setDeviceMode(MODE_PRINT);
        }
    }
}
