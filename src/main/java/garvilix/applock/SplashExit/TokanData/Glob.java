/*
 * Holds fixed app-wide constants as public static fields: the app's display name, store and
 * developer page links, a privacy policy link, a numeric app id and a service endpoint.
 */
package garvilix.applock.SplashExit.TokanData;

public class Glob { public static String app_name ="App Lock";

    public static String app_link ="https://play.google.com/store/apps/details?id=garvilix.applock&hl=en";

    public static String acc_link ="https://play.google.com/store/apps/developer?id=Example+Studio\n"; //play store account

    public static String privacy_link ="http://privacy.example/\n"; //privacy policy link

    public static int appID= 434;

    public static String GCM_link ="http://store.example/appbank/service/storeGCM/example_studio"; //code path for gcm
}
