package com.pelsalia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.learnubuntu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "learnubuntu";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "5.7.0";
}
