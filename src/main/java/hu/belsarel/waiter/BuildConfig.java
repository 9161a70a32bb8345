package hu.belsarel.waiter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEV_VERSION = false;
  public static final String APPLICATION_ID = "com.example.waiter";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 99;
  public static final String VERSION_NAME = "2.1.15";
}
