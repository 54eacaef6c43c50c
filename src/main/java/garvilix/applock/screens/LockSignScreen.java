/*
 * Covers a launched app with a gesture pad and compares each drawn gesture with a library saved as
 * "gesturesConf" in the app's files directory. If that library fails to load, it hands the same
 * intent extras to the PIN screen. Wrong gestures raise a persisted login_count, and from the
 * fifth one a lockout length is saved and MyService's timer starts. While MyService.counter is
 * positive at creation, the pad is hidden and a countdown is shown in its place. A recognised
 * gesture resets the count, records history if enabled and finishes.
 */
package garvilix.applock.screens;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import garvilix.applock.Home;
import garvilix.applock.R;
import garvilix.applock.database.DataBase;
import garvilix.applock.display.ScreenDensity;
import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.receiver.MyService;
import garvilix.applock.utils.Extra;

public class LockSignScreen extends Activity implements
GestureOverlayView.OnGesturePerformedListener {
	private GestureLibrary	mLibrary;
	private TextView		title;
	private ImageView		icon;
	private GestureOverlayView	gesture;
	private TextView hint;
	private int count;
	private MyPreferences prefs;
	private String packageName;
	private TextView	mintv,sectv,spacetv;
	private CountDownTimer	timer;
	private long remTime;
	private LinearLayout timeLayout;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any Exception or Error from requesting no title is swallowed so the rest of setup
		// continues.
		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		catch(Exception e){

		}
		catch(Error e){

		}
		//--------Set Theme---------
		
		Theme.setKeyBoardTheme(this);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gesture_screen);
		packageName = getIntent().getStringExtra("packageName");
		LinearLayout layout = findViewById(R.id.gesture_screen);
		Button btn = findViewById(R.id.gesture_btn);
		title = findViewById(R.id.appNameg);
		icon = findViewById(R.id.appIconpg);
		Extra extra = new Extra(this, packageName);
		
		icon.setImageDrawable(extra.appIcon);
		title.setText(extra.appName + "");
		hint = findViewById(R.id.gesture_text);
		gesture = findViewById(R.id.gestures);
		
		
		 timeLayout = findViewById(R.id.timeLayoutc);
		mintv = findViewById(R.id.min_sign);
		spacetv = findViewById(R.id.timeSpace_sign);
		sectv = findViewById(R.id.sec_sign);
		prefs = new MyPreferences(LockSignScreen.this);
		// The digital font from assets is shared by the minute, separator and second views of the
		// countdown.
		Typeface  font = Typeface.createFromAsset(getAssets(), "digital-7.ttf");
		mintv.setTextSize(TypedValue.COMPLEX_UNIT_SP,	ScreenDensity.getDensityText(40, LockSignScreen.this));
		mintv.setTypeface(font);
		
		spacetv.setTextSize(TypedValue.COMPLEX_UNIT_SP,	ScreenDensity.getDensityText(30, LockSignScreen.this));
		spacetv.setTypeface(font);
		sectv.setTextSize(TypedValue.COMPLEX_UNIT_SP,	ScreenDensity.getDensityText(40, LockSignScreen.this));
		sectv.setTypeface(font);
		
		// A positive counter means a lockout is still running, so the countdown replaces the pad
		// straight away.
		if (MyService.counter > 0)
			updateText();
		
		btn.setVisibility(View.GONE);

		mLibrary = GestureLibraries
				.fromFile(new File(getFilesDir(), "gesturesConf"));
		try {
			if (!mLibrary.load()) {
				// putExtras copies every extra, including packageName, so the PIN screen locks the
				// same app; finish removes this screen from the back stack.
				startActivity(new Intent(this, LockPinScreen.class).putExtras(getIntent()));
				finish();
			}
		} catch (Exception e) {

		}
		//---------------------Setting theme------------
		Theme.setTheme(layout, new MyPreferences(LockSignScreen.this),
				LockSignScreen.this);
		gesture.addOnGesturePerformedListener(this);
	}
private void updateText() {
		
		long time=prefs.getlong("start_time", 0);
		// Remaining seconds equal the stored start_time times ten minus the counter; start_time 3
		// and counter 12 give 30 - 12 = 18 seconds.
		long countdowntime=time*10-MyService.counter;
		remTime=countdowntime;
		
		gesture.setVisibility(View.INVISIBLE);
		timeLayout.setVisibility(View.VISIBLE);
		timer = new CountDownTimer(countdowntime*1000, 1000) {

			   public void onTick(long millisUntilFinished) {
				   // Rounds to the nearest second, so a tick at 17996 ms shows 18 rather than 17.
				   remTime=Math.round(millisUntilFinished / 1000.0);
				   long s=remTime%60;
				  hint.setText(R.string.rem_time);
				  // Splits the seconds into zero-padded minutes and seconds; 75 seconds shows "01"
				  // and "15".
				  long min=remTime/60;
				  if(min<10)
					  mintv.setText("0"+min);
				  else
				  mintv.setText(min+""); 
				  if(s<10)
				  sectv.setText("0"+s);
				  else
					  sectv.setText(s+"");
				 
			   }

			   // When time runs out, the pad is shown again and the countdown hidden.
			   public void onFinish() {
				   mintv.setText("00");
				   sectv.setText("00");
				  hint.setText("Draw an unlock Signature");
				  gesture.setVisibility(View.VISIBLE);
				  timeLayout.setVisibility(View.INVISIBLE);
			   }
			}.start();
	}
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
		// Only the best prediction counts, and it must score above 3.0.
		if ((predictions.size() > 0)
				&& !(predictions.get(0).score <= 3.0)) {
			// A success clears the failure count, so the next lockout again needs five misses.
			prefs.saveInt("login_count", 0);
			try {
				Home.serviceFlag = false;
				if (prefs.getBoolean("history_status", true)) {
					DataBase db = new DataBase(getApplicationContext());
					db.createHistoryList(packageName,
							System.currentTimeMillis());
				}
			} catch (Exception e) {
				System.out.println("error" + e);
			}
			finish();

		} else {
			count = prefs.getInt("login_count", 0);
			count++;
			prefs.saveInt("login_count", count);
			// The fifth failure saves 3 and the sixth saves 4, so updateText's budget grows from
			// 30 to 40 seconds.
			if (count >= 5) {
				prefs.savelong("start_time", count - 2);
				MyService.startCountTimer(count - 2);
			}
			
			Theme.wrongSound(LockSignScreen.this, "Wrong Sign");
		}
	}

	@Override
	public void onBackPressed() {
		// Cancels the countdown so it stops updating the views after the screen is left.
		if(timer!=null){
			timer.cancel();
		}
		try {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(startMain);
		} catch (Exception e) {
		}

		// Unlike the PIN screen, this screen finishes after sending the user home.
		this.finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops a running countdown so its ticks no longer reach the destroyed views.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
