/*
 * Sizes text and lays out views by the screen's density bucket, and reads the screen width and
 * height in pixels. getDensityText multiplies a given size by a factor picked per density.
 * getDensityImage sets layout weights on two views and, for six of its eight density cases,
 * applies a large text style to a title. Both methods store the activity (and the buttons) in
 * static fields for setBtnStyle and null them before returning, so setBtnStyle works only while
 * getDensityImage runs.
 */
package garvilix.applock.display;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Screen size and density helpers; activity and btn are static and are cleared after each use.
 */
public class ScreenDensity {
	private static Activity activity;
	private static Button[] btn;

	/* Scales the given size by a factor chosen from the screen density */
	public static float getDensityText(int density, Activity act) {
		// Returned unchanged when the density matches no case below. For example, size 10 gives
		// 25.0 on a high-density screen and 32.0 on xx-high, and stays 10 at density 400.
		float densitytext = 15;
		DisplayMetrics metrics = new DisplayMetrics();
		activity = act;

		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			densitytext = (float) (density * 1.5);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			densitytext = (density * 2);
			break;
		case DisplayMetrics.DENSITY_TV:
			densitytext = (float) (density * 5.5);
			break;
		case DisplayMetrics.DENSITY_HIGH:
			densitytext = (float) (density * 2.5);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			densitytext = (float) (density * 2.8);
			break;
		case DisplayMetrics.DENSITY_400:
			densitytext = density;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			densitytext = (float) (density * 3.2);
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			densitytext = (float) (density * 3.5);
			break;
		}
		// Cleared so the static field keeps no activity after the call.
		activity = null;
		return densitytext;
	}

	public static void getDensityImage(Activity act,
			RelativeLayout mylayout, TextView myspace, Button[] btn,
			TextView title) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity = act;
		// setBtnStyle reads both static fields, so they are stored before the switch.
		ScreenDensity.btn = btn;

		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A density with no case leaves both views' layout params and the title as they were.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			// Zero height with a weight lets the parent LinearLayout share space by weight. Here
			// mylayout gets all of it, because myspace's weight is 0. At extra-high density the
			// split is 4.5 to 1.8, about 71% to 29%.
			mylayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 6.3f));
			myspace.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 0f));

			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			mylayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 5f));
			myspace.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 1.3f));
			setBtnStyle(title);
			break;
		case DisplayMetrics.DENSITY_TV:
			mylayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 4.3f));
			myspace.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 2f));
			setBtnStyle(title);
			break;
		case DisplayMetrics.DENSITY_HIGH:
			mylayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 5f));
			myspace.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 1.3f));
			setBtnStyle(title);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			mylayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 4.5f));
			myspace.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 1.8f));
			setBtnStyle(title);
			break;

		// Same weights as low density, and like it this case leaves the title style untouched.
		case DisplayMetrics.DENSITY_400:
			mylayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 6.3f));
			myspace.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 0f));
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			mylayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 4f));
			myspace.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 2.3f));
			setBtnStyle(title);
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			mylayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 4f));
			myspace.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 2.3f));
			setBtnStyle(title);
			break;
		}
		activity = null;
		ScreenDensity.btn = null;

	}

	/**
	 * Width in pixels from the activity's default display.
	 */
	public static int getWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay()
				.getWidth();
	}

	public static int getHeight(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay()
				.getHeight();
	}

	/**
	 * Gives the same result as getWidth, but from any Context, through the window service.
	 */
	public static int Width(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return display.getWidth();
	}

	public static int Height(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return display.getHeight();
	}

	/**
	 * Applies the device default large text appearance to title using the stored activity; it is
	 * called only from getDensityImage, which sets that field first.
	 */
	@SuppressWarnings("deprecation")
	private static void setBtnStyle(TextView title) {
		title.setTextAppearance(activity,
				android.R.style.TextAppearance_DeviceDefault_Large);

		for (int i = 0; i < btn.length; i++) {
		}

	}
}
