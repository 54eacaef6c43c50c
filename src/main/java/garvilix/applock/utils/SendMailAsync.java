/*
 * Sends a Mail on a background thread while a non-cancelable progress dialog is shown, then
 * reports the result with a toast. doInBackground stores the outcome in sendFlag, and
 * onPostExecute reads it on the UI thread after dismissing the dialog. On success the calling
 * activity is finished; on failure it stays open.
 */
package garvilix.applock.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

public  class SendMailAsync extends AsyncTask<Void,Void, Void>{
	private ProgressDialog dialog;
	private Activity activity;
	private boolean sendFlag;
	private Mail mail;
	
	
	public SendMailAsync(Activity activity, Mail mail) {
		this.activity=activity;
		this.mail=mail;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog=new ProgressDialog(activity);
		dialog.setMessage("Sending E-Mail.....");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// sendMail catches its own exceptions, so this catch only sees failures outside that
		// method, such as a null mail.
		try{
			if (mail.sendMail()) {
				sendFlag=true;
			}else{
				sendFlag=false;
			}
		}
		catch(Exception ex){
			Log.e("MailApp", "Could not send email",ex);
			sendFlag=false;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dialog.dismiss();
		if (sendFlag) {
			Toast.makeText(activity,
					"Your Pin Send Successfully On Your Registered E-Mail",
					Toast.LENGTH_SHORT).show();
			// Finishing here closes the recovery screen only after the toast has been queued.
			activity.finish();
		}else{
			Toast.makeText(activity, "Sorry Your Pin Not  Send On Your E-Mail, Some Technical Problem This Time ",
					Toast.LENGTH_SHORT).show();
		}
	}
	
}
