/*
 * A two-button confirmation dialog that callers subclass by overriding onYes and onNo. Both
 * constructors fill the shared dialog layout, attach this as the click listener for both buttons
 * and show the dialog at once. One constructor takes an icon resource id and the other takes a
 * Drawable. Any click on a button dismisses the dialog before running the matching hook.
 */
package garvilix.applock.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import garvilix.applock.R;
import garvilix.applock.receiver.PackageAdded;

public class MyDialog extends Dialog implements android.view.View.OnClickListener {
	public TextView nobtn;
	public TextView yesbtn;
	/**
	 * These empty defaults make an unhandled choice simply close the dialog.
	 */
	public void onYes() {
	}
	public void onNo() {
	}

	
	public MyDialog(Context context,String title, String message, int icLauncher, String yes, String no) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(R.id.dialog_title)).setText(""+title);
		((TextView) findViewById(R.id.dialog_msge)).setText(""+message);
		((ImageView) findViewById(R.id.dialog_icon)).setImageResource(icLauncher);
		yesbtn = findViewById(R.id.yesbtn);
		nobtn = findViewById(R.id.nobtn);
		
		// Concatenating with an empty string turns a null argument into the text null instead of
		// throwing.
		yesbtn.setText(""+yes);
		nobtn.setText(""+no);
		
		yesbtn.setOnClickListener(this);
		nobtn.setOnClickListener(this);
		// show runs inside the constructor, so a subclass's field initializers have not run yet
		// when the dialog first appears.
		show();
	}
	
	
	
	/**
	 * PackageAdded is passed to Dialog as its Context, so this overload needs that object to be a
	 * Context.
	 */
	public MyDialog(PackageAdded context, String title, String message, Drawable drawable, String lock, String no) {
		
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(R.id.dialog_title)).setText(""+title);
		((TextView) findViewById(R.id.dialog_msge)).setText(""+message);
		((ImageView) findViewById(R.id.dialog_icon)).setImageDrawable(drawable);
		yesbtn = findViewById(R.id.yesbtn);
		nobtn = findViewById(R.id.nobtn);
		
		yesbtn.setText(""+lock);
		nobtn.setText(""+no);
		
		yesbtn.setOnClickListener(this);
		nobtn.setOnClickListener(this);
		show();
	}



	
	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the hook runs, so the hooks cannot rely on it still being
		// on screen.
		dismiss();
		switch (v.getId()) {
		case R.id.yesbtn:
			onYes();
			break;
		case R.id.nobtn:
			onNo();
			break;
		}
	}
}
