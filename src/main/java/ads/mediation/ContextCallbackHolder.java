package ads.mediation;

import android.content.Context;

/**
 * Holder for context and callback references during JSON processing.
 */
public final class ContextCallbackHolder implements AdController.ConfigResultHandler {
    /**
     * Keeps both references together for later config handling; it adds no behaviour of its own.
     */
    public final Context context;
    public final AdController.ConfigListener listener;

    public ContextCallbackHolder(Context context, AdController.ConfigListener listener) {
        this.context = context;
        this.listener = listener;
    }

}
