package app.ads;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.appodeal.ads.Appodeal;
import com.rs.app.gfxtool.pubg.MainActivity;

import app.booster.ui.GfxSettingsFragment;
import app.booster.ui.GfxSettingsHost;

/**
 * Spinner listener that reacts only to selections preceded by a touch, so programmatic selections
 * during setup do not count as user changes.
 */
public class AdSelectListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

    public boolean userTouched=false;
    public Host host;

    public interface Host {
    }

    public AdSelectListener(Host host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int
            position, long id) {
        // userTouched is set by onTouch and cleared below, so each touch allows at most one
        // counted selection.
        if(userTouched==true)
        {
            // Host must actually be a GfxSettingsHost; any other implementation throws
            // ClassCastException here.
            GfxSettingsHost ifc = (GfxSettingsHost)host;
            int cnt = ifc.fragment.pendingCount;
            ifc.fragment.applied = true;
            ifc.fragment.applyText.setText("APPLY");
            ifc.fragment.applyText.setTextColor(ifc.fragment.applyTextColor);
            ifc.fragment.applyCard.setCardBackgroundColor(ifc.fragment.purpleColor);
            // When MainActivity.adsDisabled is true the counter is left unchanged and no ad is shown.
            if(!MainActivity.adsDisabled ) {
                cnt++;
                ifc.fragment.pendingCount = cnt;
                // Every third user selection shows something: at 3 and 6, and at 9 the counter
                // resets to 0 so the cycle repeats.
                if (cnt == 3) {
                    Appodeal.show(GfxSettingsFragment.mainActivity, 128);
                } else if(cnt == 6 ) {
                    if (Appodeal.isLoaded(3)) {
                        Appodeal.show(GfxSettingsFragment.mainActivity, 3);
                    }
                } else if(cnt == 9 ) {
                    ifc.fragment.pendingCount = 0;
                    Appodeal.show(GfxSettingsFragment.mainActivity, 3);
                    if (Appodeal.isLoaded(3)) {
                    } else {
                        if (Appodeal.isLoaded(128)) {
                            Appodeal.show(GfxSettingsFragment.mainActivity, 128);
                        }
                    }
                }
            }
            // Cleared after handling so the next selection needs a fresh touch.
            userTouched=false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed so the spinner still opens normally.
        userTouched = true;
        return false;
    }
}
