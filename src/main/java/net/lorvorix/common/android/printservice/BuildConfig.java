package net.lorvorix.common.android.printservice;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "net.lorvorix.common.android.printservice";
  public static final String BUILD_TYPE = "debug";
}
