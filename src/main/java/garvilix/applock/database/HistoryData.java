package garvilix.applock.database;

/**
 * One row of the history list: its id, the unlocked package and the time of the unlock.
 */
public class HistoryData {
	private String id;
	private String packName;
	private long timeStamp;

	public HistoryData(String id, String packName, long timeStamp) {
		this.id = id;
		this.packName = packName;
		this.timeStamp = timeStamp;
	}

	public String getId() {
		return id;
	}

	public String getPackName() {
		return packName;
	}

	public long getTimeStamp() {
		return timeStamp;
	}
}
