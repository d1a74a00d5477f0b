package pl.calvivio.taxi;

public final class BuildConfig {
    public static final String APPLICATION_ID = "pl.calvivio.taxi";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "4.127.2";
    public static final int VERSION_CODE = 55;
}
