/*
 * The game's download helper, which Unity gets by GetLoadHelper. It keeps the activity while that
 * lives and follows its lifecycle.
 */
package download;

import android.app.Activity;
import android.util.Log;

public class LoadHelper {

    private Activity activity;

    public void Init(Activity activity) {
        this.activity = activity;
        Log.d("FYSDK", "---LoadHelper Init---");
    }

    public void onPause() {
        Log.d("FYSDK", "---LoadHelper onPause---");
    }

    public void onResume() {
        Log.d("FYSDK", "---LoadHelper onResume---");
    }

    /**
     * Lets the activity go.
     */
    public void onDestroy() {
        Log.d("FYSDK", "---LoadHelper onDestroy---");
        activity = null;
    }
}
