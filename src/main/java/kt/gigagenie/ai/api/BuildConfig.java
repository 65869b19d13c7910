package kt.gigagenie.ai.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kt.gigagenie.ai.api";
  public static final String BUILD_TYPE = "release";
}
