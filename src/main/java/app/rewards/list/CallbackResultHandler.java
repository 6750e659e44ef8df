/*
 * Wraps a ResultCallback; FetchTask casts its handler to this type to reach the callback.
 */
package app.rewards.list;

public final class CallbackResultHandler implements ResultHandler {

	public final ResultCallback callback;
	
	public CallbackResultHandler(ResultCallback callback) {
		this.callback = callback;
	}
}
