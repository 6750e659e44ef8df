/*
 * Marker interface with no methods; FetchTask casts it to CallbackResultHandler.
 */
package app.rewards.list;

public interface ResultHandler {

}
