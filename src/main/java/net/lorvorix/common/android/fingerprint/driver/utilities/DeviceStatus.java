/*
 * Mutable status record that callers update through setters. The constructor sets only the two
 * flags, so deviceName and message stay null until set.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

/**
 * State of the fingerprint scanner shared by the screens: whether its driver is initialised and
 * the device connected, with the device's name and the last status message.
 */
public class DeviceStatus {
    private boolean isDeviceInited;
    private boolean isDeviceConnected;
    /**
     * Null until setDeviceName is called.
     */
    private String deviceName;
    private String message;

    public DeviceStatus(boolean isDeviceInited, boolean isDeviceConnected) {
        this.isDeviceInited = isDeviceInited;
        this.isDeviceConnected = isDeviceConnected;
    }

    public boolean getIsDeviceInited() {
        return isDeviceInited;
    }

    public void setIsDeviceInited(boolean isDeviceInited) {
        this.isDeviceInited = isDeviceInited;
    }

    public boolean getIsDeviceConnected() {
        return isDeviceConnected;
    }

    public void setIsDeviceConnected(boolean isDeviceConnected) {
        this.isDeviceConnected = isDeviceConnected;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Overwrites the previous message; only the latest one is kept.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
