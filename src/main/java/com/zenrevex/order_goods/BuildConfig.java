package com.zenrevex.order_goods;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.norrinor.order_goods";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 122;
  public static final String VERSION_NAME = "1.2.2";
  public static final String BASE_API_URL = "https://service.example/";
  public static final String BASE_SERVICE_URL = "https://service.example/";
}
