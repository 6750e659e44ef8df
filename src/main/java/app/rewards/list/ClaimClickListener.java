/*
 * Handles a Claim Reward tap for one row. It builds a reward dialog from gift_claimed_layout and
 * shows it. The ClaimCallback records the package and removes the row only when the dialog's
 * button is pressed. Claimed packages are saved to the "Installed_Apps_Pref" preferences, with the
 * package name as both key and value. The RewardListener is then told the removed index and the
 * new list size.
 */
package app.rewards.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rs.app.gfxtool.pubg.R;

public class ClaimClickListener implements View.OnClickListener {

	public final AppListAdapter adapter;
	public final int position;
	
	public ClaimClickListener(AppListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Runs once the user confirms the claim dialog
		AppListAdapter.ClaimCallback callback = new AppListAdapter.ClaimCallback() {

			@Override
			public void onClaim() {
				// The package is read before the removal, because remove(position) shifts later
				// entries down.
				String appPkg = adapter.apps.get(position).packageName;
				SharedPreferences prefs = adapter.context.getSharedPreferences("Installed_Apps_Pref", 0);
				prefs.edit().putString(appPkg, appPkg).apply();
				adapter.apps.remove(position);
				// Example: removing index 1 from three apps passes position 1 and a total of 2.
				int count = adapter.apps.size();
				adapter.listener.claimRewardOnInstall(position, count);
			}
			
		};
		LayoutInflater inflater = (LayoutInflater) adapter.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so layout params on the root are dropped; the lint warning
		// about this is suppressed.
		@SuppressLint("InflateParams") View view = inflater.inflate(R.layout.gift_claimed_layout, null, false);
		TextView title = view.findViewById(R.id.txt);
		TextView rewardNote = view.findViewById(R.id.reward_txt);
		TextView note2 = view.findViewById(R.id.txt2);
		Button okay = view.findViewById(R.id.cancelBtn);
		
		title.setText("Congratulation, You win app install reward");
		rewardNote.setText(" $5 ");
		note2.setText("Please install more apps to win more and more rewards.");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, 
				R.style.MatrialAlertDialogRounded);
		// Detaches the view if it already has a parent, since a dialog's content view can have
		// only one.
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
		builder.setView(view);
		AlertDialog dialog = builder.create();
		
		dialog.show();
		// The claim callback runs only through this button, which is wired after the dialog is
		// shown.
		okay.setOnClickListener(new ClaimConfirmListener(adapter, dialog, callback));
	}	
}
