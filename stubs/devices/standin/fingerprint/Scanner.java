package standin.fingerprint;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in, not vendor code: the fingerprint scanner plugged into the tablet, shared by the
 * scanner SDK stand-ins (Morpho, Mantra MFS100, LAPI). A test plugs or unplugs it and lays a
 * finger on it with {@link #place} (a raw 8-bit grey image, row by row, and its size); with no
 * finger on it the scanners see none.
 */
public final class Scanner {

    private static volatile boolean plugged = true;
    private static volatile Finger finger;

    private Scanner() {
    }

    public static void plug(boolean isPlugged) {
        plugged = isPlugged;
    }

    public static boolean isPlugged() {
        return plugged;
    }

    public static void place(byte[] grey, int width, int height) {
        finger = new Finger(grey, width, height);
    }

    public static void lift() {
        finger = null;
    }

    public static Finger finger() {
        return finger;
    }

    /**
     * Waits up to timeoutMillis for a finger, as a scanner does; null on timeout or when cancelled.
     */
    public static Finger await(long timeoutMillis, AtomicBoolean cancelled) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (finger == null && !cancelled.get() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return cancelled.get() ? null : finger;
    }

    public static final class Finger {
        public final byte[] grey;
        public final int width;
        public final int height;

        Finger(byte[] grey, int width, int height) {
            this.grey = grey;
            this.width = width;
            this.height = height;
        }
    }
}
