/*
 * Gson TypeToken that captures the generic type ArrayList<AppInfo>, for deserialising whole lists.
 */
package app.rewards.list;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class AppListType extends TypeToken<ArrayList<AppInfo>> {

}
