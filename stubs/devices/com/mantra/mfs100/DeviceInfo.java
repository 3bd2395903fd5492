package com.mantra.mfs100;

/**
 * Stand-in for the Mantra MFS100 SDK's device information.
 */
public class DeviceInfo {

    public String Make() {
        return "MANTRA";
    }

    public String Model() {
        return "MFS100";
    }

    public String SerialNo() {
        return "0000000";
    }
}
