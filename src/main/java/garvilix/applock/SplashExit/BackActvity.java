/*
 * Exit screen that Home opens on Back: the app name with Rate, More apps and Privacy links
 * (opened with ACTION_VIEW) and Exit, which finishes.
 */
package garvilix.applock.SplashExit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import garvilix.applock.R;
import garvilix.applock.SplashExit.TokanData.Glob;

public class BackActvity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_exit);
        ((TextView) findViewById(R.id.exit_app_name)).setText(Glob.app_name);
        int[] buttons = {R.id.exit_rate, R.id.exit_more, R.id.exit_privacy, R.id.exit_exit};
        for (int id : buttons)
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_rate:
                open(Glob.app_link);
                break;
            case R.id.exit_more:
                open(Glob.acc_link);
                break;
            case R.id.exit_privacy:
                open(Glob.privacy_link);
                break;
            case R.id.exit_exit:
                finish();
                break;
        }
    }

    private void open(String link) {
        // Some Glob links end in a newline, so the link is trimmed before parsing.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim())));
    }
}
