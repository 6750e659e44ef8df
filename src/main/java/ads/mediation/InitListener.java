package ads.mediation;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialization callback listener.
 */
public final class InitListener implements OnInitializationCompleteListener {

    /**
     * Initialization complete callback.
     */
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
