/*
 * Holds fixed build-time constants for this module: debug disabled, release build type, the tob
 * flavor, the library package name, and the version code and name.
 */
package jaldalix.optional.aweme;

public final class AwemeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.aweme_impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 26101;
  public static final String VERSION_NAME = "2.6.1.1";
}
