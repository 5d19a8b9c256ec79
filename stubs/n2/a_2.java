// Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo (Play Core is not served as a jar here).
package n2;

public class a_2 {

	private final int updateAvailability;

	public a_2(int updateAvailability) {
		this.updateAvailability = updateAvailability;
	}

	/** updateAvailability(): 1 = not available, 2 = available, 3 = developer-triggered update in progress. */
	public int c() {
		return updateAvailability;
	}

	/** isUpdateTypeAllowed(int): any update type is allowed once an update is available. */
	public boolean a(int updateType) {
		return updateAvailability == 2 || updateAvailability == 3;
	}
}
