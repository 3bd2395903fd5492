/*
 * Checks that the application class from the manifest is ABSApplication, that the connection
 * constants have been loaded, and that app.run.mode controls logging. The logs helper feeds
 * ABSConfiguration.setMode a config.properties through a mocked AssetManager, then logs one line
 * and reports whether it reached the ABS_APP tag.
 */
package net.lorvorix.android.abs.home.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.application.ABSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ABSConfigurationTest {

    @Test
    public void applicationStartsFromTheManifestAndReadsTheAssets() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ABSApplication);
        // The base URL, the two empty ports and the operator code are the values the test build is
        // expected to load.
        assertEquals("http://127.0.0.1:18480", CommonApiUrl.API_BASE_URL);
        assertEquals("", CommonApiUrl.CECURITY_API_PORT);
        assertEquals("", CommonApiUrl.PAYSCOPE_API_PORT);
        assertEquals("GP", CommonApiUrl.MOBILE_NUMBER_OPERATOR);
        assertTrue(logs("TEST"));
    }

    @Test
    public void onlyTestModeTurnsLoggingOn() {
        // Only the exact value "TEST" turns logging on; "PROD" and any other text leave it off.
        assertFalse(logs("PROD"));
        assertTrue(logs("TEST"));
        assertFalse(logs("anything"));
    }

    /** Runs setMode with config.properties saying the given app.run.mode; true when a log line is written. */
    private static boolean logs(String mode) {
        final AssetManager assets = mock(AssetManager.class);
        try {
            // thenAnswer builds a new stream for every open call, so each read of any asset name
            // gets unread bytes, which thenReturn with one shared stream would not give.
            when(assets.open(anyString())).thenAnswer(call -> new ByteArrayInputStream(
                    ("app.run.mode=" + mode + "\nproperties.use=standin.properties\n").getBytes()));
        } catch (IOException e) {
            // The catch exists only because AssetManager.open declares IOException, even though
            // calling it on the mock inside when() performs no I/O.
            throw new AssertionError(e);
        }
        // The wrapper keeps the real application for everything except getAssets, which returns
        // the mock.
        ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        ABSConfiguration.setMode(context);
        // The log is cleared after setMode, so only the test's own line, and not anything setMode
        // wrote, decides the result.
        ShadowLog.clear();
        LoggerUtils.d("ABSConfigurationTest", "mode " + mode);
        return !ShadowLog.getLogsForTag("ABS_APP").isEmpty();
    }
}
