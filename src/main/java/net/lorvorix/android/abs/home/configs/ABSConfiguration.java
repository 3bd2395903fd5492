/*
 * Reads the app's run mode and endpoint properties from bundled assets and pushes them into the
 * logging and API-URL utilities. setMode is the entry point: it reads config.properties for
 * app.run.mode, which decides whether logging is on, then reads it again to find which asset file,
 * named by properties.use, holds the properties handed to CommonApiUrl. Read failures are caught
 * and only printed, so the result falls back to DEFAULT mode or to whatever properties were
 * loaded, possibly none.
 */
package net.lorvorix.android.abs.home.configs;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Properties;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.FPLoggerUtils;

public class ABSConfiguration {
  /**
   * Process-wide values, empty until some other code assigns them.
   */
  public static String accessToken = "";
  public static String userId = "";

  public enum DevMode {
    DEFAULT("DEFAULT"),
    TEST("TEST"),
    PROD("PROD");

    private String prod;
    DevMode(String prod) {
      this.prod = prod;
    }
  }

  private static void setConfiguration(DevMode devMode) {
    // Only TEST turns on both loggers; every other mode turns them off.
    switch (devMode) {
      case TEST:
        LoggerUtils.setIsLogShow(true);
        FPLoggerUtils.setIsLogShow(true);
        break;
      case PROD:
        LoggerUtils.setIsLogShow(false);
        FPLoggerUtils.setIsLogShow(false);
        break;
      case DEFAULT:
        LoggerUtils.setIsLogShow(false);
        FPLoggerUtils.setIsLogShow(false);
        break;
      default:
        LoggerUtils.setIsLogShow(false);
        FPLoggerUtils.setIsLogShow(false);
    }

  }


  private static ABSConfiguration.DevMode getABSRunningMode(Context context){
    AssetManager assets = context.getAssets();
    DevMode value = DevMode.DEFAULT;
    try {
      final Properties propertiesName = new Properties();
      propertiesName.load(assets.open("config.properties"));
      final String mode = propertiesName.getProperty("app.run.mode");
      // A missing app.run.mode key gives null, which makes this switch throw; the catch then
      // leaves value at DEFAULT.
      switch (mode){
        case "TEST":
          value = DevMode.TEST;
          break;
        case "PROD":
          value = DevMode.PROD;
          break;
        default:
          value = DevMode.DEFAULT;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  private static Properties getABSProperties(Context context){

    AssetManager assets = context.getAssets();
    Properties properties = new Properties();
    try {
      final Properties propertiesName = new Properties();
      propertiesName.load(assets.open("config.properties"));
      final String fileName = propertiesName.getProperty("properties.use");
      InputStream inputStream = assets.open(fileName);
      properties.load(inputStream);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return properties;
  }

  public static void setMode(Context context){
    ABSConfiguration.setConfiguration(getABSRunningMode(context));
    CommonApiUrl.setMode(getABSProperties(context));
  }

}
