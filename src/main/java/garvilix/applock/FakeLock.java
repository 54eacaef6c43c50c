/*
 * Shows a fake crash dialog for a locked app, naming the app passed in the "packageName" extra.
 * onResume reads that extra and builds the dialog. The dialog's only button sends the user to the
 * home screen. onStop finishes the activity, so it never lingers once hidden.
 */
package garvilix.applock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import garvilix.applock.utils.Extra;

public class FakeLock extends Activity {

    private String packageName;
    private AlertDialog.Builder alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed only below API 14, and requestWindowFeature must run before
        // setContentView.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fake);
    }

    protected void onResume() {
        super.onResume();
        // Read on every resume, so the dialog is rebuilt each time the activity returns to the
        // foreground.
        packageName = getIntent().getStringExtra("packageName");
        showDialog();
    }

    private void showDialog() {
        alertDialog = new AlertDialog.Builder(this);
        // Not cancelable, so Back or an outside touch cannot close it; Ok is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Unfortunately, " + new Extra(this, packageName).appName + " has stopped.");
        alertDialog.setPositiveButton("Ok", new GoHomeClickListener());
        alertDialog.create().show();
    }


    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    class GoHomeClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                Intent appStarter = new Intent(Intent.ACTION_MAIN);
                appStarter.addCategory(Intent.CATEGORY_HOME);
                appStarter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set
                // above. Any exception is swallowed and the dialog stays shown.
                FakeLock.this.getApplication().startActivity(appStarter);
            } catch (Exception E) {

            }
        }

    }
}
