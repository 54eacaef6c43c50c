/*
 * Shows history entries as list rows. Each row has the app's icon and name, found from the entry's
 * package name, and the entry's timestamp split into date and time text.
 */
package garvilix.applock.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import garvilix.applock.R;
import garvilix.applock.database.HistoryData;
import garvilix.applock.utils.Extra;

public class HistoryListAdapter extends ArrayAdapter<HistoryData> {

	private List<HistoryData> historylist;
	private Activity act;

	public HistoryListAdapter(Activity a, ArrayList<HistoryData> list) {
		// Resource id 0 and no items are passed to the base adapter; the count, the items and the
		// rows all come from historylist instead.
		super(a, 0);
		this.historylist = list;
		this.act = a;
	}

	@Override
	public int getCount() {
		return historylist.size();
	}

	@Override
	public HistoryData getItem(int i) {
		return historylist.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		// The recycled view argument is ignored, so a new row is inflated on every call.
		View v = act.getLayoutInflater().inflate(R.layout.history_item, null);

		TextView appName = v.findViewById(R.id.appName);
		TextView date = v.findViewById(R.id.date);
		TextView time = v.findViewById(R.id.time);
		ImageView appIcon = v.findViewById(R.id.appIcon);

		Extra extra = new Extra(act, historylist.get(position).getPackName());
		appIcon.setImageDrawable(extra.appIcon);
		// The name is padded with five leading spaces.
		appName.setText(
				"     " + new Extra(act, historylist.get(position).getPackName()).appName);
		date.setText(Extra.getDate(historylist.get(position).getTimeStamp()));
		time.setText(Extra.getTime(historylist.get(position).getTimeStamp()));

		return v;
	}
}
