/*
 * Turns device facts into display strings: the core count from the runtime, total RAM from
 * ActivityManager, and screen size, refresh rate and density from the activity's default display.
 * MemoryInfo and ScreenInfo are inner classes, so they read the outer context and activity.
 * ScreenInfo fills its metrics once when built, so its getters describe the display as it was at
 * getScreenInfo.
 */
package app.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.Locale;

/**
 * What the About page shows of this device, as text a user reads.
 */
public class DeviceInfo {
    public final Context context;
    public final Activity activity;

    public DeviceInfo(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public MemoryInfo getMemoryInfo() {
        return new MemoryInfo();
    }

    public ScreenInfo getScreenInfo() {
        return new ScreenInfo();
    }

    public class MemoryInfo {
        public String getRam() {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            // totalMem is in bytes, so 6442450944 gives "6.0 GB"; Locale.US keeps the decimal
            // point a dot in every device locale.
            return String.format(Locale.US, "%.1f GB", info.totalMem / (1024.0 * 1024 * 1024));
        }
    }

    public class ScreenInfo {
        public final Display display = activity.getWindowManager().getDefaultDisplay();
        public final DisplayMetrics metrics = new DisplayMetrics();

        public ScreenInfo() {
            display.getRealMetrics(metrics);
        }

        public String getDisplay() {
            return metrics.widthPixels + " x " + metrics.heightPixels;
        }

        public String getRefreshRate() {
            // Rounds to whole hertz: 59.94 shows as "60 Hz".
            return Math.round(display.getRefreshRate()) + " Hz";
        }

        public String getDensity() {
            return metrics.densityDpi + " dpi";
        }
    }
}
