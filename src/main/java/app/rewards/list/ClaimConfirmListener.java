/*
 * Confirm button for the claim dialog: it closes the dialog and then runs the claim callback. The
 * adapter argument is not stored.
 */
package app.rewards.list;

import android.app.AlertDialog;
import android.view.View;

public class ClaimConfirmListener implements View.OnClickListener {

	public final AlertDialog dialog;
	public final AppListAdapter.ClaimCallback callback;
	
	public ClaimConfirmListener(AppListAdapter adapter, AlertDialog dialog, AppListAdapter.ClaimCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	
	@Override
	public void onClick(View v) {
		dialog.cancel();
		callback.onClaim();
	}
	
}
