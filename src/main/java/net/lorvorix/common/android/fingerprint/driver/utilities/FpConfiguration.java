/*
 * Carries a screen's fingerprint settings to the driver in one object filled by its constructor;
 * only the finger name can change afterwards, so the same object can be pointed at another finger.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

/**
 * Settings a screen hands to the fingerprint driver: the device address (empty for USB), the
 * device model id, the capture timeout, the quality threshold a capture must reach, the finger
 * being captured, and whether the image goes out as WSQ (alone or beside the minutiae template).
 * Screens pass it between them as Gson JSON.
 */
public class FpConfiguration {
    /**
     * Has no getter; it still reaches other screens in the JSON form, since Gson serializes
     * private fields.
     */
    private String fpDeviceAddress;
    private String fpDeviceName;
    /**
     * Timeout and threshold are kept as text, so a non-numeric value is accepted here and only a
     * reader that parses it sees the problem.
     */
    private String fpDeviceCaptureTimeOutInMillis;
    private String fpDeviceCapturingThreshold;
    private String fpDeviceCaptureFingerName;
    private boolean isWsqConvertion;
    private boolean isBothWsqAndMinutae;

    public FpConfiguration(String fpDeviceAddress, String fpDeviceName, String fpDeviceCaptureTimeOutInMillis,
                           String fpDeviceCapturingThreshold, String fpDeviceCaptureFingerName,
                           boolean isWsqConvertion, boolean isBothWsqAndMinutae) {
        this.fpDeviceAddress = fpDeviceAddress;
        this.fpDeviceName = fpDeviceName;
        this.fpDeviceCaptureTimeOutInMillis = fpDeviceCaptureTimeOutInMillis;
        this.fpDeviceCapturingThreshold = fpDeviceCapturingThreshold;
        this.fpDeviceCaptureFingerName = fpDeviceCaptureFingerName;
        this.isWsqConvertion = isWsqConvertion;
        this.isBothWsqAndMinutae = isBothWsqAndMinutae;
    }

    public String getFpDeviceName() {
        return fpDeviceName;
    }

    public String getFpDeviceCaptureTimeOutInMillis() {
        return fpDeviceCaptureTimeOutInMillis;
    }

    public String getFpDeviceCapturingThreshold() {
        return fpDeviceCapturingThreshold;
    }

    public String getFpDeviceCaptureFingerName() {
        return fpDeviceCaptureFingerName;
    }

    public void setFpDeviceCaptureFingerName(String fpDeviceCaptureFingerName) {
        this.fpDeviceCaptureFingerName = fpDeviceCaptureFingerName;
    }

    public boolean isWsqConvertion() {
        return isWsqConvertion;
    }

    public boolean isBothWsqAndMinutae() {
        return isBothWsqAndMinutae;
    }
}
