/*
 * Marker interface with no methods; FetchTask expects its implementations to also be
 * AdResultListener.
 */
package app.rewards.list;

public interface ResultCallback {

}
