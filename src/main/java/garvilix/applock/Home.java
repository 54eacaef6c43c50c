/*
 * Main screen listing every launchable app with its lock status, plus banner and interstitial ads.
 * onCreate prepares the ads and ends by running LoadAppsTask. That task starts MyService, builds
 * the sorted app list off the UI thread with getApps, and binds it to MyApplicationAdapter. Each
 * resume loads a fresh Facebook interstitial. Until one has been dismissed, each resume also
 * schedules a timed attempt to show it two seconds later. The settings menu and the Back key open
 * other screens and show an interstitial only if one is already loaded.
 */
package garvilix.applock;

import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import garvilix.applock.SplashExit.BackActvity;
import garvilix.applock.adapter.MyApplicationAdapter;
import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.receiver.MyService;
import garvilix.applock.screens.Theme;
import garvilix.applock.utils.PInfo;

public class Home extends AppCompatActivity {
    private PackageManager pm;
    private LinearLayout main;
    SharedPreferences mypref;
    private ListView appsListView;
    private MyPreferences pref;
    private Toast toast;
    private ArrayList<PInfo> apps;
    private MyApplicationAdapter adapter;
    private String packName;
    public static boolean statusFlag = true;
    public static boolean serviceFlag = true;
    private InterstitialAd interstitialAdFB;
    private AdView adView;
    /**
     * Posted from onResume and cancelled on pause or once an interstitial is dismissed; it shows the
     * Facebook interstitial if it is ready.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showDelayedFBInterstitial();
        }
    };
    /**
     * Becomes true after the first Facebook interstitial is dismissed, which stops later resumes
     * from scheduling the timed show.
     */
    private boolean interstitialDismissed = false;
    /**
     * Request code that requestPermission passes with the usage access settings screen.
     */
    private static final int MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS = 100;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homelayout);
        // The AdMob interstitial must exist before loadAdmobAd, which calls loadAd on
        // mInterstitialAdMob.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();
        adView = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        pref = new MyPreferences(this);

        pm = getPackageManager();
        packName = getPackageName();
        main = findViewById(R.id.home_main);
        appsListView = findViewById(R.id.applist);

        toast = Toast.makeText(this, "press again for exit", Toast.LENGTH_SHORT);
        // Runs last because getApps reads pm, pref and packName, all of which are assigned above.
        new LoadAppsTask().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.setting:
                startActivity(new Intent(this, Settings.class));
                // Settings is started first; the interstitial then shows on top only if it has
                // already loaded, otherwise nothing extra happens.
                showAdmobInterstitial();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then BackActvity is opened and a loaded
        // Facebook interstitial is shown.
        super.onBackPressed();
        startActivity(new Intent(this, BackActvity.class));
        showFBInterstitial();

    }


    /**
     * Dialog listener that finishes Home when clicked.
     */
    class ExitClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }

    }

    /**
     * Dialog listener that only closes its dialog.
     */
    class DismissClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new InterstitialAd replaces and destroys the previous one on every resume.
        loadFBInterstitialAd();
        if (!interstitialDismissed){
            // If the ad has not loaded within the 2000 ms delay, showDelayedFBInterstitial does
            // nothing and no retry is made.
            handler.postDelayed(runnable, 2000);}
           Theme.setTheme(main, new MyPreferences(this), this);
    }


    class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(Home.this);
            progress.setCancelable(false);
            progress.setMessage("Loading...");
            // MyService is started before the list is loaded, so it runs even while the progress
            // dialog is shown.
            startService(new Intent(Home.this, MyService.class));
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Assigns the apps field on the worker thread; onPostExecute reads it on the UI thread
            // only after this returns.
            apps = getApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            adapter = new MyApplicationAdapter(Home.this, R.layout.adapterlayoutversion, apps);
            appsListView.setAdapter(adapter);
            // The progress dialog is dismissed only after the adapter is attached, so the user
            // never sees an empty list.
            progress.dismiss();

        }

    }

    private ArrayList<PInfo> getApps() {
        apps = new ArrayList<>();
        HashMap<String, PInfo> map = new HashMap<>();
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // Resolves the package of the default home screen so that the loop below can leave it out
        // of the list.
        final String currentHomePackage = pm.resolveActivity(homeIntent,
                PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_SIGNATURES).activityInfo.packageName;
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appsList = pm.queryIntentActivities(launcherIntent, 0);
        for (ResolveInfo rInfo : appsList) {
            if (!rInfo.activityInfo.packageName.equalsIgnoreCase(currentHomePackage)) {
                PInfo newInfo = new PInfo();
                newInfo.setAppName(rInfo.activityInfo.applicationInfo.loadLabel(pm).toString());
                newInfo.setIcon(rInfo.activityInfo.applicationInfo.loadIcon(pm));
                String packname = rInfo.activityInfo.applicationInfo.packageName;
                newInfo.setPackageName(packname);
                // The lock status is read from preferences keyed by package name, and an app never
                // stored defaults to false.
                newInfo.setStatus(pref.getBoolean(packname, false));
                // The map is keyed by package, so apps that share a label are each kept, and an
                // app with two launcher activities is listed once.
                map.put(packname, newInfo);

            }
        }
        for (Entry<String, PInfo> entry : map.entrySet()) {
            PInfo pInfo = entry.getValue();
            // This app's own package is left out, so it cannot be listed for locking.
            if (!pInfo.getPackageName().equals(packName)) {
                apps.add(pInfo);

            }
        }
        // The HashMap has no order, so the list is sorted here to give a stable, alphabetical
        // display.
        Collections.sort(apps, new AppsSortOrder());

        return apps;
    }

    class AppsSortOrder implements Comparator<PInfo> {

        public int compare(PInfo first, PInfo second) {
            String firstName = first.getAppName();
            String secondName = second.getAppName();
            // Case-insensitive, so "apple" sorts before "Banana" even though 'B' precedes 'a' in
            // plain char order.
            return firstName.compareToIgnoreCase(secondName);
        }

    }

    private void requestPermission() {
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        Toast.makeText(this, "Need to request permission", Toast.LENGTH_SHORT).show();
        // The result comes back with request code 100.
        startActivityForResult(intent, MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS);
    }

    private boolean hasPermission() {
        AppOpsManager appOps = (AppOpsManager)
                getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getPackageName());
        // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, counts as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        super.onDestroy();
    }


    private void loadFBInterstitialAd() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad, cancels any pending timed show and sets interstitialDismissed,
                // so later resumes no longer schedule one.
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                interstitialDismissed = true;
            }
        });
        interstitialAdFB.loadAd();
    }


    private void showDelayedFBInterstitial() {

        // Called by the timed runnable; it shows the ad only when it has finished loading.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();

        }
    }

    private void showFBInterstitial() {

        // Used on Back; it also shows the ad only if it is loaded.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();

        }
    }

    /**
     * Builds the AdMob interstitial without loading it; when the ad closes, onAdClosed requests
     * the next one so a later show can succeed.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {

        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        // A new request is built on each call.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
