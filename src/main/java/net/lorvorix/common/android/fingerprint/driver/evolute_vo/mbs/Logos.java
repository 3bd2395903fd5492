/*
 * Gives callers a Vector of printer packets for a named logo; each call builds a new one, so
 * changing it touches no other caller.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import java.util.Vector;

/**
 * Logos stored for the handheld's printer, by name: each the printer packets (byte[]) of its
 * image. No logo images are in the tree, so every name has none.
 */
public class Logos {

    public static Vector getLogo(String logoName) {
        return new Vector();
    }
}
