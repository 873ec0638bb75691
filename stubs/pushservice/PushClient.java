/*
 * Stand-in for the push service's client library: start assigns a client id, and the client keeps
 * the bound account, the tags and the on/off switch, logging each change.
 */
package pushservice;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class PushClient {

    private static final String TAG = "PushClient";
    private final String clientId = UUID.randomUUID().toString();
    private String account;
    private boolean pushOn = true;

    public static PushClient start(Context context) {
        PushClient client = new PushClient();
        Log.d(TAG, "started for " + context.getPackageName() + ", client id " + client.clientId);
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Refuses an empty account.
     */
    public boolean bindAccount(String account) {
        if (account == null || account.isEmpty()) {
            return false;
        }
        this.account = account;
        Log.d(TAG, "account " + account);
        return true;
    }

    public void setTags(String[] tags) {
        Log.d(TAG, "tags " + Arrays.toString(tags));
    }

    public void setPushOn(boolean on) {
        pushOn = on;
        Log.d(TAG, "push " + (on ? "on" : "off"));
    }

    public boolean isPushOn() {
        return pushOn;
    }
}
