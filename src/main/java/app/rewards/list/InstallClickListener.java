/*
 * Opens the store page for the row's app: it tries a market: URI first and falls back to the Play
 * web URL if no activity handles it.
 */
package app.rewards.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class InstallClickListener implements View.OnClickListener {

	public final AppListAdapter adapter;
	public final int position;
	
	public InstallClickListener(AppListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// The package is looked up by the stored position at click time, so it reflects the
			// list as it stands then.
			adapter.context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="+adapter.apps.get(position).packageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			adapter.context.startActivity(new Intent(
					Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + adapter.apps.get(position).packageName)));
		}
	}	
}
