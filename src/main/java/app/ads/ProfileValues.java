package app.ads;

import java.util.Arrays;

/**
 * The values UserCustom.ini takes for the GFX page's choices. A choice left at "Select or Skip"
 * has no value, and gives null.
 */
public class ProfileValues {
    public final String qualitySetting, hdrSetting, shadowSwitch, contentScaleFactor, vulkanSetting;

    public ProfileValues(GfxSettings settings) {
        qualitySetting = indexOf(settings.graphics, "Smooth", "Balanced", "HD", "HDR", "Ultra HD");
        hdrSetting = indexOf(settings.style, "Classic", "Colorful", "Realistic", "Soft", "Movie");
        shadowSwitch = indexOf(settings.shadow, "Disable", "Enable");
        vulkanSetting = indexOf(settings.graphicsApi, "OpenGL", "Vulkan");
        // The game renders 720 lines at scale 1, so "1920X1080" scales by 1.5.
        String[] size = settings.resolution.split("X");
        contentScaleFactor = size.length == 2 ? String.valueOf(Integer.parseInt(size[1]) / 720f) : null;
    }

    private static String indexOf(String choice, String... entries) {
        int index = Arrays.asList(entries).indexOf(choice);
        return index < 0 ? null : String.valueOf(index);
    }
}
