/*
 * Lists the stored history entries from DataBase through HistoryListAdapter. The theme and the
 * list are both refreshed on every resume. An empty list shows the "not found" text and hides the
 * clear button; a non-empty list does the reverse.
 */
package garvilix.applock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import garvilix.applock.adapter.HistoryListAdapter;
import garvilix.applock.database.DataBase;
import garvilix.applock.database.HistoryData;
import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.screens.Theme;

public class History extends AppCompatActivity implements View.OnClickListener {

    private DataBase dataBase;
    private TextView noContent;
    private Button clear;
    private ListView list;
    private LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 14 the title is removed, and this must come before setContentView.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.history);

        mainLayout = findViewById(R.id.history_main);
        dataBase = new DataBase(this);
        list = findViewById(R.id.history_list);
        noContent = findViewById(R.id.content_not_found);
        clear = findViewById(R.id.clearHistory);
        clear.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar shows only the home arrow.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves exactly like the Back key.
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is applied in onResume, so a theme chosen elsewhere shows as soon as this
        // screen returns.
        Theme.setTheme(mainLayout, new MyPreferences(this), this);
        showHistory();
    }

    private void showHistory() {
        ArrayList<HistoryData> listData;

        // The entries are fetched again on each resume, so entries recorded while the screen was
        // hidden appear without recreating it.
        listData = dataBase.fetchAllHistoryList();

        list.setAdapter(new HistoryListAdapter(this, listData));
        // The visibility of the two views is always set as a pair, so exactly one of the empty
        // message and the clear button is visible.
        if (listData.isEmpty()) {
            noContent.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
        } else {
            noContent.setVisibility(View.GONE);
            clear.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        dataBase.clearHistory();
        showHistory();
    }
}
