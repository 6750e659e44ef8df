/*
 * Shows a device summary page with a rating bar and, when an ad host is set, a native ad slot.
 * onCreateView inflates the layout and caches its views, and onViewCreated fills them from Build
 * constants and a DeviceInfo helper, then wires the rating listener. onResume and onPause pass
 * this page's nativeAdHolder container to the host activity and clear it again. The host field is
 * assigned from outside after construction and is cast to MainActivity, so any host set here must
 * be that activity.
 */
package app.booster.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;

import app.ads.AdHost;
import app.ads.DeviceInfo;

import com.rs.app.gfxtool.pubg.MainActivity;
import com.rs.app.gfxtool.pubg.R;

public class AboutFragment extends Fragment {

    public AboutFragment() {
        // Required empty public constructor
    }

    public View rootView;

    public TextView deviceName, androidVersion, apiLevel, cpuCore, ram, display, refreshRate, density;
    public AppCompatRatingBar ratingBar;

    /**
     * Set by the pager adapter; when it is null, onResume and onPause skip all ad handling.
     */
    public AdHost host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without a bundle nothing is read.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_about, container, false);

        deviceName = rootView.findViewById(R.id.deviceName);
        androidVersion = rootView.findViewById(R.id.androidVersion);
        apiLevel = rootView.findViewById(R.id.apiLevel);
        cpuCore = rootView.findViewById(R.id.cpuCore);
        ram = rootView.findViewById(R.id.ram);
        display = rootView.findViewById(R.id.display);
        refreshRate = rootView.findViewById(R.id.refreshRate);
        density = rootView.findViewById(R.id.density);
        ratingBar = rootView.findViewById(R.id.ratingBar);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the activity's ad container: its views are removed, it is hidden, and the
        // activity's reference is nulled so it no longer points into this fragment's layout.
        if (host != null) {
            MainActivity mainActivity = (MainActivity) host;
            if (mainActivity.nativeAdHolder != null) {
                mainActivity.nativeAdHolder.removeAllViews();
                mainActivity.nativeAdHolder.setVisibility(View.GONE);
                mainActivity.nativeAdHolder = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null) {
            // The container is looked up in this fragment's own layout on every resume and handed
            // to the activity, pairing with onPause, which clears it.
            LinearLayout nativeHolder = rootView.findViewById(R.id.nativeAdHolder);
            ((MainActivity) host).showNativeAd(nativeHolder);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);

        DeviceInfo deviceInfo = new DeviceInfo(getContext(), getActivity());
        // Shows the brand string from Build, not the model name.
        deviceName.setText(Build.BRAND);
        androidVersion.setText(String.valueOf(Build.VERSION.RELEASE));
        apiLevel.setText(String.valueOf(Build.VERSION.SDK_INT));
        cpuCore.setText(String.valueOf(deviceInfo.getCpuCores()));
        // RAM, display, refresh rate and density come from the memory and screen info objects of
        // DeviceInfo.
        ram.setText(deviceInfo.getMemoryInfo().getRam());
        display.setText(deviceInfo.getScreenInfo().getDisplay());
        refreshRate.setText(deviceInfo.getScreenInfo().getRefreshRate());
        density.setText(deviceInfo.getScreenInfo().getDensity());

        // Half-star steps, so the values run 0.5, 1.0, 1.5 and so on up to the bar's maximum.
        ratingBar.setStepSize(0.5f);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only changes made by the user act; changes set from code are ignored.
                if (fromUser) {
                    // Only exactly 5.0 opens the store listing; with half steps, 4.5 or any lower
                    // rating shows the thank-you toast instead.
                    if (rating == 5.0f) {
                        try {
                            // Tries the market: scheme first, and if no app handles it, the
                            // ActivityNotFoundException leads to the web listing URL.
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="+getContext().getPackageName())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                        }
                    }
                    else {
						Toast.makeText(getContext(), "Thank You", Toast.LENGTH_SHORT).show();
					}
                }
            }
        });
    }
}
