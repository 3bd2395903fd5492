/*
 * At process start, installs multidex support and then applies the asset-based run mode and
 * endpoint configuration.
 */
package net.lorvorix.android.abs.home.application;

import android.app.Application;

import androidx.multidex.MultiDex;

import net.lorvorix.android.abs.home.configs.ABSConfiguration;

public class ABSApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    MultiDex.install(this);
    ABSConfiguration.setMode(this);
  }
}
