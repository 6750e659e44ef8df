package app.booster.ui;

import android.content.DialogInterface;

/**
 * Button handler that only cancels its dialog; the fragment argument is ignored.
 */
public class CancelListenerOne implements android.content.DialogInterface.OnClickListener {

    public CancelListenerOne(PremiumFragment p) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }


}
