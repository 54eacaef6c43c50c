/*
 * Records a drawn gesture as a new sign, or checks a second drawing against it, depending on the
 * mode given at construction. Mode 0 writes the stroke to the temporary store, and mode 1 reads
 * that same file back, so the first drawing must be saved before the confirmation step can match
 * anything. A stroke that matches is saved to the confirmation store, and in both modes success
 * enables the supplied button.
 */
package garvilix.applock.utils;

import android.app.Activity;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.view.MotionEvent;
import android.widget.Button;

import java.util.ArrayList;

import garvilix.applock.screens.ChangeSign;
import garvilix.applock.screens.Theme;

public class ChangeSignProcessor implements
GestureOverlayView.OnGestureListener {

	private Button btn;
	// 0 = record the new sign, 1 = confirm it against the recorded one
	private int mode;
	private Activity activity;
	private Gesture gesture;

	public ChangeSignProcessor(Activity activity, Button btn, int mode) {
		this.btn = btn;
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent event) {

	}

	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {

	}

	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
		gesture = overlay.getGesture();
		if (gesture != null) {

			// Any mode other than 0 or 1 ignores the stroke.
			if (mode == 0) {
				GestureLibrary store = GestureLibraries
						.fromFile(ChangeSign.mStoreFileTemp);
				// This library is never loaded, so save writes only this one stroke and replaces
				// whatever the file held before.
				store.addGesture("asb", gesture);
				store.save();
				btn.setEnabled(true);
			} else if (mode == 1) {
				GestureLibrary mLibrary = GestureLibraries
						.fromFile(ChangeSign.mStoreFileTemp.getAbsolutePath());
				if (mLibrary != null) {
					mLibrary.load();
				}
				ArrayList<Prediction> predictions = mLibrary
						.recognize(gesture);

				// The check passes only when there is at least one prediction and the first one
				// scores above 3.0. For example, a score of 2.5 counts as a mismatch: it disables
				// the button and plays the error feedback.
				if (predictions.size() > 0 && !(predictions.get(0).score <= 3.0)) {
					GestureLibrary store = GestureLibraries
							.fromFile(ChangeSign.mStoreFileConf);
					store.addGesture("asb", gesture);
					store.save();

					btn.setEnabled(true);
				} else {
					btn.setEnabled(false);
					Theme.wrongSound(activity, "Mis-Match Sign");
				}
			}
		}

	}

	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {

	}

}
