package app.rewards.list;

/**
 * One entry in the reward app list; status decides between install and claim.
 */
public class AppInfo {
    public String title;
    public String iconUrl;
    public String packageName;
    public String status;
}
