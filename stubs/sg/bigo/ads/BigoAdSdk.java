// Stand-in for the Bigo ad service's SDK (an ad service, not rebuilt here): initialising answers on
// the main looper.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        Log.i("BigoAdSdk", "initialize " + config.getAppId());
        new Handler(Looper.getMainLooper()).post(listener::onInitialized);
    }
}
