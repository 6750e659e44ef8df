/*
 * Dialog button handler that only cancels the dialog; the owner argument is accepted but not
 * stored.
 */
package app.booster.ui;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(GfxSettingsFragment owner) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
