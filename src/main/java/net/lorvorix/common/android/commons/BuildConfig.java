package net.lorvorix.common.android.commons;

public final class BuildConfig {

	public final static boolean DEBUG = Boolean
			.parseBoolean("true");
	public final static String LIBRARY_PACKAGE_NAME = "net.lorvorix.common.android.commons";
	public final static String BUILD_TYPE = "debug";
}
