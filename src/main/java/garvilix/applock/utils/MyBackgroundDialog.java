/*
 * Shows a non-cancelable dialog for choosing the background theme and saves the choice as
 * theme_type in MyPreferences: 0 for default, 1 for syst_wl and 2 for gallery. The ids array maps
 * each stored number back to its radio button, so its order must match those numbers. Picking an
 * image returns to the owning activity under PICK_FROM_FILE, and OK brings Settings to the front
 * before the dialog closes.
 */
package garvilix.applock.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import garvilix.applock.R;
import garvilix.applock.Settings;
import garvilix.applock.prefs.MyPreferences;

public class MyBackgroundDialog extends Dialog implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private final Button ok;
	private final Activity activity;
	private final RadioGroup radioGroup;
	private final MyPreferences prefs;
	private final RadioButton gallery;
	/**
	 * Indexed by the stored theme_type, so only values 0 to 2 are valid here.
	 */
	int ids[] = { R.id.theme_default, R.id.syst_wl, R.id.theme_gallery };
	private final int PICK_FROM_FILE;

	public MyBackgroundDialog(Activity activity, MyPreferences prefs,
			int PICK_FROM_FILE, Button theme_ok) {
		super(activity);
		this.activity = activity;
		this.prefs = prefs;
		this.PICK_FROM_FILE = PICK_FROM_FILE;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.theme);
		ok = findViewById(R.id.theme_ok);
		radioGroup = findViewById(R.id.theme_rg);
		radioGroup.setOnCheckedChangeListener(this);
		ok.setOnClickListener(this);
		gallery = findViewById(R.id.theme_gallery);
		gallery.setOnClickListener(this);
		// Restores the saved choice, defaulting to 1. The listener is already attached, so this
		// check can fire onCheckedChanged and save the same value again.
		radioGroup.check(ids[prefs.getInt("theme_type", 1)]);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.theme_default:
			prefs.saveInt("theme_type", 0);
			break;
		case R.id.syst_wl:
			prefs.saveInt("theme_type", 1);
			break;
		case R.id.theme_gallery:
			// While Settings.rgGallerychecker is set, selecting gallery is reverted to the stored
			// choice and nothing is saved.
			if (Settings.rgGallerychecker) {
				radioGroup.check(ids[prefs.getInt("theme_type", 1)]);
			} else {
				prefs.saveInt("theme_type", 2);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the gallery radio reaches both listeners, and onClick fires even when it is
		// already checked, so the picker opens again on each tap.
		case R.id.theme_gallery:

			Intent intent = new Intent();
			// Show only images, no videos or anything else
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			// Always show the chooser (if there are multiple options
			// available)
			activity.startActivityForResult(
					Intent.createChooser(intent, "Complete action using"),
					PICK_FROM_FILE);

			break;
		case R.id.theme_ok:

			Intent inte = new Intent(activity, Settings.class);
			// REORDER_TO_FRONT brings an existing Settings instance in the task to the front
			// instead of stacking a new one.
			inte.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(inte);
			dismiss();

			break;

		}
	}

}
