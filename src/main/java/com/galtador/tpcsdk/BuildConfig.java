package com.galtador.tpcsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.galtador.tpcsdk";
  public static final String BUILD_TYPE = "releaseDev";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.5.0";
  public static final String HOST_THALES_URL = "**.vendor-cloud.example";
  public static final String URL_CERT = "sha256/WoiWRyIOVNa9ihaBciRSC7XHjliYS9VwUGOIud4PB18";
  public static final String HOST_GEMALTO_URL = "**.vendor-legacy.example";
  public static final String LIBRARY_PACKAGE_NAME = "com.galtador.tpcsdk";
}
