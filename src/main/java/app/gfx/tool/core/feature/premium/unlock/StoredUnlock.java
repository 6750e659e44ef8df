package app.gfx.tool.core.feature.premium.unlock;

/**
 * One plan's unlock as UnlockStorage keeps it; times are milliseconds as text. The defaults are
 * the record of a plan never bought, which UnlockChecker reads as Locked.
 */
public class StoredUnlock {
    public String title = "";
    public String remaining = "0";
    public String startTime = "0";
    public String expiry = "0";
}
