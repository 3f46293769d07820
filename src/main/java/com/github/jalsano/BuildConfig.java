package com.github.jalsano;

/** Written like the generated BuildConfig; the values match AndroidManifest.xml. */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.github.jalsano";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
