/*
 * Value holder for capture settings, where the no-argument constructor leaves the finger code and
 * the timeout at 0. The timeout is set only through the two-argument constructor or by code in
 * this package, and a byte covers its whole 0 to 120 range.
 */
package com.cynevio.api;

/**
 * Capture settings of the handheld's fingerprint scanner: the finger count code (0 or 1) and the
 * timeout in seconds (0 to 120, 0 = the scanner's own).
 */
public class FpsConfig {
    private int noOfFinger;
    byte timeOutValue;

    public FpsConfig() {
    }

    public FpsConfig(int noOfFinger, byte timeOutValue) {
        this.noOfFinger = noOfFinger;
        this.timeOutValue = timeOutValue;
    }

    public int getNoOfFinger() {
        return noOfFinger;
    }

    public void setNoOfFinger(int noOfFinger) {
        this.noOfFinger = noOfFinger;
    }

    public byte getTimeOut() {
        return timeOutValue;
    }
}
