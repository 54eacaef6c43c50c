/*
 * Records a new unlock signature in two stages. The first gesture overlay takes the drawing, and a
 * second, hidden overlay takes a redraw to confirm it. Each overlay gets a ChangeSignProcessor
 * holding the shared button and a stage index of 0 or 1. The button's label drives the stage
 * change and the final save of the lock flags.
 */
package garvilix.applock.screens;

import android.app.Activity;
import android.gesture.GestureOverlayView;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import garvilix.applock.R;
import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.utils.ChangeSignProcessor;

public class ChangeSign extends Activity implements View.OnClickListener {

	private GestureOverlayView gestureView, gestureViewCon;

	private TextView tv;

	private Button btn;

	/**
	 * Static and public, so other classes can reach the gesture files; both are null until
	 * onCreate assigns them in the app's files directory.
	 */
	public static File mStoreFileTemp, mStoreFileConf;
	private MyPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is dropped only on platforms before ICS, and it must be requested before
		// setContentView.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		Theme.setKeyBoardTheme(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gesture_screen);
		mStoreFileTemp = new File(getFilesDir(), "gesturesTemp");
		mStoreFileConf = new File(getFilesDir(), "gesturesConf");

		tv = findViewById(R.id.gesture_text);
		btn = findViewById(R.id.gesture_btn);
		// Starts disabled. This class never enables it, but the processors are handed the same
		// button.
		btn.setEnabled(false);
		btn.setOnClickListener(this);
		prefs = new MyPreferences(this);

		Theme.setTheme(findViewById(R.id.gesture_screen), new MyPreferences(this), this);

		gestureView = findViewById(R.id.gestures);
		gestureViewCon = findViewById(R.id.gestures1);
		// The confirm overlay stays hidden until the first stage's button press swaps the two
		// overlays.
		gestureViewCon.setVisibility(View.GONE);
		gestureView.addOnGestureListener(new ChangeSignProcessor(ChangeSign.this, btn, 0));
		gestureViewCon.addOnGestureListener(new ChangeSignProcessor(ChangeSign.this, btn, 1));

	}

	@Override
	public void onClick(View v) {

		// The label decides the stage: "Continue" moves to the redraw, and any other label, such
		// as "Confirm", saves.
		if (btn.getText().toString().equalsIgnoreCase("Continue")) {
			gestureView.setVisibility(View.GONE);
			gestureViewCon.setVisibility(View.VISIBLE);
			btn.setText("Confirm");
			tv.setText("Redraw Signature to confirm");
			btn.setEnabled(false);

		} else {
			// lock_type is set to 2 only when the signature is first enabled; an existing
			// lock_type is kept otherwise.
			if (!prefs.getBoolean("unlock_sign", false)) {
				prefs.saveInt("lock_type", 2);
			}
			prefs.saveBoolean("unlock_sign", true);
			Toast.makeText(getApplicationContext(), "save", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
