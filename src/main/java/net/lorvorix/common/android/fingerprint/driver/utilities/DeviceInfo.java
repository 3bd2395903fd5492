/*
 * Holds five text values set once in the constructor; every field is final, so an instance never
 * changes, and null values are kept as given.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

/**
 * What a driver tells of its scanner: unique id, make, model key, descriptors and model name.
 */
public class DeviceInfo {
    private final String deviceUniqueId;
    private final String deviceMake;
    private final String deviceModelKey;
    private final String deviceDescription;
    private final String deviceModelName;

    public DeviceInfo(String deviceUniqueId, String deviceMake, String deviceModelKey, String deviceDescription, String deviceModelName) {
        this.deviceUniqueId = deviceUniqueId;
        this.deviceMake = deviceMake;
        this.deviceModelKey = deviceModelKey;
        this.deviceDescription = deviceDescription;
        this.deviceModelName = deviceModelName;
    }
}
