/*
 * Covers the forgotten-PIN mail and the unlock history. sendPin clears the mock mailbox, stores
 * the PIN and recovery address and makes AsyncTask work run inline on the calling thread. Both
 * mail tests call it first, so a click's send finishes before the checks. The history tests write
 * entries straight through DataBase, then check the History screen's newest-first order, clearing,
 * the cap on stored rows and the wipe on upgrade.
 */
package garvilix.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.jvnet.mock_javamail.Mailbox;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import garvilix.applock.database.DataBase;
import garvilix.applock.database.HistoryData;
import garvilix.applock.utils.Extra;

public class RecoveryAndHistoryTest extends AppTest {
	private static final String TO = "user@example.org";

	private SentRecoveryPin sendPin() {
		Mailbox.clearAll();
		prefs.saveString("default", "4711");
		prefs.saveString(KeyConstants.KEY_RECOVERY_ADDRESS, TO);
		// Running AsyncTask work with Runnable::run makes the mail send complete within the click,
		// so the toast and mailbox can be read right after idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return start(SentRecoveryPin.class, new Intent());
	}

	@Test
	public void forgotPinMailsSavedPinToSavedAddress() throws Exception {
		SentRecoveryPin screen = sendPin();
		screen.findViewById(R.id.btnsendcode).performClick();
		idle(100);
		assertEquals("Your Pin Send Successfully On Your Registered E-Mail", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Mailbox.get(TO).size());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Mailbox.get(TO).get(0).writeTo(body);
		// The saved PIN is placed in the HTML body in italics.
		assertTrue(body.toString().contains("<i>4711</i>"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void forgotPinOfflineSendsNothing() throws Exception {
		SentRecoveryPin screen = sendPin();
		// Removing the active network makes the screen refuse to send, so the mailbox stays empty.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		screen.findViewById(R.id.btnsendcode).performClick();
		idle(100);
		assertEquals("Please Check Internate Setting", ShadowToast.getTextOfLatestToast());
		assertTrue(Mailbox.get(TO).isEmpty());
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void historyListsNewestFirstAndClears() {
		DataBase db = new DataBase(app);
		// The two times are 10^11 ms (over three years) apart, so their date strings differ and
		// the newest-first order is visible in the rows.
		long older = 1_500_000_000_000L, newer = 1_600_000_000_000L;
		db.createHistoryList(app.getPackageName(), older);
		db.createHistoryList("com.example.mail", newer);
		History history = start(History.class, new Intent());
		ListView list = history.findViewById(R.id.history_list);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		assertEquals(Extra.getDate(newer), text(first, R.id.date));
		assertEquals(Extra.getTime(newer), text(first, R.id.time));
		assertEquals(Extra.getDate(older), text(second, R.id.date));
		// The older entry is the app's own package, and its row shows the app's label.
		assertTrue(text(second, R.id.appName).contains("App Lock"));
		assertEquals(View.GONE, history.findViewById(R.id.content_not_found).getVisibility());
		// Clearing empties both the adapter and the table, shows the not-found view and hides the
		// clear button.
		history.findViewById(R.id.clearHistory).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(db.fetchAllHistoryList().isEmpty());
		assertEquals(View.VISIBLE, history.findViewById(R.id.content_not_found).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.clearHistory).getVisibility());
	}

	@Test
	public void historyTrimsOldestBeyondFiftyAndUpgradeEmptiesIt() {
		DataBase db = new DataBase(app);
		// Inserts 53 entries stamped 1000, 2000, up to 53000 ms.
		for (long t = 1; t <= 53; t++)
			db.createHistoryList("com.example.mail", t * 1000);
		List<HistoryData> all = db.fetchAllHistoryList();
		// Only 51 of the 53 rows remain. They run newest first from 53000 down to 3000, so the
		// entries at 1000 and 2000 were the ones dropped.
		assertEquals(51, all.size());
		assertEquals(53000, all.get(0).getTimeStamp());
		assertEquals(3000, all.get(50).getTimeStamp());
		// Upgrading from version 1 to 2 leaves the history table empty.
		db.onUpgrade(db.getWritableDatabase(), 1, 2);
		assertTrue(db.fetchAllHistoryList().isEmpty());
	}
}
