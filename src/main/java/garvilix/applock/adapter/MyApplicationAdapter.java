package garvilix.applock.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import garvilix.applock.Home;
import garvilix.applock.R;
import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.utils.PInfo;

/**
 * Binds installed apps to rows with two toggles: switchtoggle saves the locked state under the
 * package name, faketoggle saves it under the package name plus "fake".
 */
public class MyApplicationAdapter extends ArrayAdapter<PInfo> implements CompoundButton.OnCheckedChangeListener {

    private Activity activity;
    private ArrayList<PInfo> apps;
    /**
     * Holds the holder of the row bound last; onCheckedChanged uses the holder of the row whose
     * toggle fired.
     */
    private ViewHolder viewHolder;
    private MyPreferences prefs;
    private InterstitialAd mInterstitialAdMob;
    private PInfo item;

    public MyApplicationAdapter(Activity context, int textViewResourceId,
                                ArrayList<PInfo> objects) {
        super(context, textViewResourceId, objects);
        this.activity = context;
        this.apps = objects;
        prefs = new MyPreferences(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public PInfo getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        viewHolder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapterlayoutversion, null);

            // A new interstitial is created and loaded once per newly inflated row, not per bind;
            // recycled rows reuse the last one.
            mInterstitialAdMob = createAdmobInterstitial();
            loadAdmobAd();

            // well set up the ViewHolder
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.appicon);
            viewHolder.textView = convertView.findViewById(R.id.appname);
            viewHolder.fakeButton = convertView.findViewById(R.id.faketoggle);
            viewHolder.switchButton = convertView.findViewById(R.id.switchtoggle);
            // store the holder with the view.
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.appname, viewHolder.textView);
            convertView.setTag(R.id.appicon, viewHolder.imageView);
            convertView.setTag(R.id.faketoggle, viewHolder.fakeButton);
            convertView.setTag(R.id.switchtoggle, viewHolder.switchButton);

        } else {
            // we've just avoided calling findViewById() on resource everytime
            // just use the viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        item = apps.get(position);

        // Listeners are cleared before setChecked so that binding a recycled row does not fire
        // onCheckedChanged and write the previous row's state to prefs.
        viewHolder.fakeButton.setOnCheckedChangeListener(null);
        viewHolder.switchButton.setOnCheckedChangeListener(null);
        // A recycled row may come with a toggle that an earlier app's row hid.
        viewHolder.fakeButton.setVisibility(View.VISIBLE);
        viewHolder.switchButton.setVisibility(View.VISIBLE);

        // get the TextView and set the name of the item
        viewHolder.textView.setText(item.getAppName());

        // get the ImageView and set the icon of the item
        viewHolder.imageView.setImageDrawable(item.getIcon());

        // ToggleButton and set the checked state of the item

        //setting tag to toggle button for identification
        viewHolder.switchButton.setTag(position);
        // The checked state comes from item.isStatus(), while the fake toggle reads prefs
        // directly.
        viewHolder.switchButton.setChecked(item.isStatus());

        // events can be assigned to this object
        viewHolder.switchButton.setOnCheckedChangeListener(this);

        //---------------------------------------------------------------------------------extra fake
        viewHolder.fakeButton.setTag(position);
        // Key is package name plus "fake"; a missing key reads as false.
        viewHolder.fakeButton.setChecked(prefs.getBoolean(item.packageName + "fake", false));

        // events can be assigned to this object
        viewHolder.fakeButton.setOnCheckedChangeListener(this);

        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag set in getView is the row position, used to find the app in apps.
        ViewHolder viewHolder = (ViewHolder) ((View) buttonView.getParent()).getTag();
        switch (buttonView.getId()) {
            case R.id.faketoggle:
                // Turning the fake toggle either way hides the lock switch of its row.
                viewHolder.switchButton.setVisibility(View.GONE);
                if (isChecked) {
                    prefs.saveBoolean(apps.get((int) buttonView.getTag()).getPackageName() + "fake", true);
                } else
                    prefs.saveBoolean(apps.get((int) buttonView.getTag()).getPackageName() + "fake", false);
                break;

            case R.id.switchtoggle:

                // Turning the lock switch either way hides the fake toggle of its row.
                viewHolder.fakeButton.setVisibility(View.GONE);

                if (isChecked) {
                    apps.get((int) buttonView.getTag()).setStatus(true);
                    prefs.saveBoolean(apps.get((int) buttonView.getTag()).getPackageName(), true);
                    // notifyDataSetChanged rebinds rows, and getView clears listeners first, so
                    // this does not loop back here.
                    notifyDataSetChanged();
                } else {
                    apps.get((int) buttonView.getTag()).setStatus(false);
                    prefs.saveBoolean(apps.get((int) buttonView.getTag()).getPackageName(), false);
                    notifyDataSetChanged();
                    // Unlocking also clears the fake flag for that package, so a later lock starts
                    // with fake off.
                    Home.statusFlag = false;
                    prefs.saveBoolean(apps.get((int) buttonView.getTag()).getPackageName() + "fake", false);

                }
                break;
        }
    }

    private InterstitialAd createAdmobInterstitial() {

        // The listener reloads after each close so another ad is ready for the next show.
        InterstitialAd interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getContext().getString(R.string.interstitial_full_screen));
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

    /**
     * Load admob interstitial ad
     */
    private void loadAdmobAd() {
        // Interstitial ad
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Needs mInterstitialAdMob set first; getView assigns it before calling this.
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Shows only when an ad has finished loading; otherwise does nothing.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * we need this so we don't have to call "findViewById" repeatedly
     * and can simply scroll through the list without lag
     */
    static class ViewHolder {
        protected TextView textView;
        protected ImageView imageView;
        protected ToggleButton switchButton;
        protected ToggleButton fakeButton;
    }

}
