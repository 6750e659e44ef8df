package app.booster.ui;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses its dialog; the fragment argument is ignored.
 */
public class DismissListenerOne implements android.content.DialogInterface.OnClickListener {

    public DismissListenerOne(PremiumFragment p) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


}
