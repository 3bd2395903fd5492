/*
 * Loads a driver by reflection. It joins this class's package name to the simple class name stored
 * in a DriverName constant, creates the instance through its no-argument constructor, keeps it in
 * a static field, and returns it. The listener receives 0 on success, -2 when the class is
 * missing, and -3 on any other failure. On failure, the previously loaded driver, or null, is
 * passed on and returned.
 */
package net.lorvorix.common.android.fingerprint.driver;

/**
 * Uses Only for Fingerprint aquision library.
 * <p>
 * An example of how to load Morpho driver:
 * <pre>
 *
 * CscopeFingerprintDeviceManager.loadDriver(DriverName.MORPHO, new OnLoadListener() {
 * {@literal @}Override
 *  public void onFinishLoad(int loadStatusCode, CscopeFpApi driver) {
 *
 *  }
 * });
 * </pre>
 */
@SuppressWarnings("all")
public class CscopeFingerprintDeviceManager {

    /**
     * Shared across all calls and replaced only when a new instance is created successfully.
     */
    private static CscopeFpApi driver = null;

    private CscopeFingerprintDeviceManager() {
    }

    public static CscopeFpApi loadDriver(DriverName driverName, OnLoadListener listener) {
        try {
            // For example, EVOLUTE resolves to
            // net.lorvorix.common.android.fingerprint.driver.CscopeEvoluteProwessV2FpDriver.
            Class<?> driverKls = Class.forName(CscopeFingerprintDeviceManager.class.getPackage().getName() + "." + driverName.toString());
            String name = CscopeFingerprintDeviceManager.class.getPackage().getName() + "." + driverName.toString();
            // A missing public no-argument constructor, or a class that is not a CscopeFpApi,
            // lands in the generic catch and gives -3.
            driver = (CscopeFpApi) driverKls.newInstance();
            listener.onFinishLoad(0, driver);
        } catch (ClassNotFoundException classNotFoundEx) {
            listener.onFinishLoad(-2, driver);
        } catch (Exception ex) {
            listener.onFinishLoad(-3, driver);
        }
        return driver;
    }

    public enum DriverName {
        MORPHO(CscopeMorphoLollipopFpDriver.class.getSimpleName()),
        MANTRA(CscopeMFS100FpDriver.class.getSimpleName()),
        EVOLUTE(CscopeEvoluteProwessV2FpDriver.class.getSimpleName()),
        /**
         * Maps to the same class as MORPHO, so both names load the same driver.
         */
        ECONNECT(CscopeMorphoLollipopFpDriver.class.getSimpleName());

        private final String simpleName;

        DriverName(String name) {
            this.simpleName = name;
        }

        @Override
        public String toString() {
            return this.simpleName;
        }
    }

    public interface OnLoadListener {
        void onFinishLoad(int loadStatusCode, CscopeFpApi driver);
    }
}
