package app.ads;

/**
 * The GFX page's choices, as collectSettings reads them from its widgets.
 */
public class GfxSettings {
    public String resolution, style, graphics, shadow, fps, graphicsApi;
    public boolean ramOptimization, cpuCooling, batteryOptimization, rememberSettings;
}
