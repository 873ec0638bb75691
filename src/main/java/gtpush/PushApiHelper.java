/*
 * The game's push calls, made on the push service's client (PushClient), which Init starts.
 */
package gtpush;

import android.app.Activity;

import pushservice.PushClient;

public class PushApiHelper {

    private PushClient client;

    public void Init(Activity activity) {
        client = PushClient.start(activity.getApplicationContext());
    }

    /**
     * The client id the push service gave, null before it gave one.
     */
    public String GetCID() {
        return client.getClientId();
    }

    /**
     * Binds the account; false when the service refused it.
     */
    public boolean SetAccount(String account) {
        return client.bindAccount(account);
    }

    /**
     * @param tags comma-separated tags, which replace the earlier ones
     */
    public void SetTag(String tags) {
        client.setTags(tags.split(","));
    }

    public void SetPushTurn(boolean value) {
        client.setPushOn(value);
    }

    public boolean IsTurnedOn() {
        return client.isPushOn();
    }
}
