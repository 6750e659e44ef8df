/*
 * Counts user-made selections in an AdapterView and shows ads at fixed counts. onItemSelected acts
 * only after onTouch has set the flag, so a selection with no touch before it changes nothing.
 * Each counted selection resets the fragment's apply button to APPLY and, unless ads are disabled,
 * raises its pendingCount. The host must be a GfxSettingsHost, since it is cast to one.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.appodeal.ads.Appodeal;
import com.rs.app.gfxtool.pubg.MainActivity;

import app.booster.ui.GfxSettingsFragment;
import app.booster.ui.GfxSettingsHost;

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
        if(userTouched==true)
        {
            GfxSettingsHost settingsHost = (GfxSettingsHost)host;
            int cnt = settingsHost.fragment.pendingCount;
            settingsHost.fragment.applied = true;
            settingsHost.fragment.applyText.setText("APPLY");
            settingsHost.fragment.applyText.setTextColor(settingsHost.fragment.applyTextColor);
            settingsHost.fragment.applyCard.setCardBackgroundColor(settingsHost.fragment.purpleColor);
            // When MainActivity.adsDisabled is true the counter is left unchanged and no ad is shown.
            if(!MainActivity.adsDisabled ) {
                cnt++;
                settingsHost.fragment.pendingCount = cnt;
                // Counting from 0, the third touched selection shows a rewarded video and the
                // sixth shows an interstitial only if one is loaded. The ninth sets the counter
                // back to 0, so the cycle repeats.
                if (cnt == 3) {
                    Appodeal.show(GfxSettingsFragment.mainActivity, Appodeal.REWARDED_VIDEO);
                } else if(cnt == 6 ) {
                    if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                        Appodeal.show(GfxSettingsFragment.mainActivity, Appodeal.INTERSTITIAL);
                    }
                } else if(cnt == 9 ) {
                    settingsHost.fragment.pendingCount = 0;
                    Appodeal.show(GfxSettingsFragment.mainActivity, Appodeal.INTERSTITIAL);
                    if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                    } else {
                        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                            Appodeal.show(GfxSettingsFragment.mainActivity, Appodeal.REWARDED_VIDEO);
                        }
                    }
                }
            }
            userTouched=false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        userTouched = true;
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
