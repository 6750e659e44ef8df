/*
 * Receives an asynchronous result: subclasses must implement onSuccess, while onError does nothing
 * unless overridden.
 */
package app.consent;

import com.explorestack.consent.exception.ConsentManagerException;

public abstract class Callback<OutputType> {
    public abstract void onSuccess(OutputType result);

    public void onError(ConsentManagerException error) {
    }
}
