/*
 * Holds the process-wide fingerprint state in static fields and the enums that turn server text
 * into model and match-mode values. Both lookups fall back to a catch-all value instead of
 * throwing, so unknown or null text never fails, unlike valueOf.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

import net.lorvorix.common.android.fingerprint.driver.CscopeFpApi;

/**
 * Names the fingerprint code shares: the finger keys, the state of the scanner, the scanner models
 * the server can assign (by their model id text), the match modes and the capture status of a
 * finger.
 */
public class FpDriverUtilities {

    /**
     * Finger keys: hand (r/l) then finger (index, middle, thumb, ring, pinky). Screens index their
     * hand pictures in this order.
     */
    public static final String[] FINGER_LIST_KEY = {"ri", "rm", "rt", "rr", "rp", "li", "lm", "lt", "lr", "lp"};

    /**
     * Null until assigned; being static, it outlives any single screen.
     */
    public static DeviceStatus deviceStatus;

    /**
     * The driver loaded for the scanner, shared by every fingerprint screen; null until loaded.
     */
    public static CscopeFpApi fpDriver;

    public enum FpDeviceModels {
        MANTRA_MFS100("Mantra-MFS100"),
        MORPHO_MSO_1300_E2("Morpho-MSO1300E2"),
        MORPHO_MSO_1300_E3("Morpho-MSO1300E3"),
        NO_DEVICE("NO_DEVICE");

        /**
         * The server's text, which differs from the constant's name, so lookups go through
         * getFpDeviceModel rather than valueOf.
         */
        private final String modelId;

        FpDeviceModels(String modelId) {
            this.modelId = modelId;
        }

        /**
         * The model with this id (case ignored), or NO_DEVICE.
         */
        public static FpDeviceModels getFpDeviceModel(String modelId) {
            for (FpDeviceModels model : values()) {
                if (model.modelId.equalsIgnoreCase(modelId)) {
                    return model;
                }
            }
            // Also reached for null, since equalsIgnoreCase(null) is false; "unknown" gives
            // NO_DEVICE the same way "no_device" does.
            return NO_DEVICE;
        }

        @Override
        public String toString() {
            // Gives the id text back, so getFpDeviceModel(model.toString()) returns model.
            return modelId;
        }
    }

    public enum FpMatchMode {
        CLIENT_SIDE_ON_DEVICE,
        CLIENT_SIDE_ON_SERVICE,
        CLIENT_SIDE_SCAN,
        NO_MATCH_MODE;

        /**
         * The mode of this name (case ignored), or NO_MATCH_MODE.
         */
        public static FpMatchMode getFpMtchMode(String name) {
            for (FpMatchMode mode : values()) {
                // Matches the constant's own name: "client_side_scan" gives CLIENT_SIDE_SCAN.
                if (mode.name().equalsIgnoreCase(name)) {
                    return mode;
                }
            }
            return NO_MATCH_MODE;
        }
    }

    public enum FpCaptureStatus {
        NOT_SCANNED,
        ENROLLED,
        CANNOT_VERIFY,
        FINGER_NOT_PRESENT
    }
}
