/*
 * Reports a fixed version number that the app gives to its services.
 */
package unnamed;

/**
 * The app's version as the services know it.
 */
public class ClientVersion {
    /**
     * Kept equal to android:versionCode in AndroidManifest.xml.
     */
    private static final int VERSION_CODE = 1;

    public static int getVersion() {
        return VERSION_CODE;
    }
}
