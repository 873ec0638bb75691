/*
 * Stand-in for the Unity engine's player view. UnitySendMessage prints the message that the game's
 * scripts would receive, and keeps it in sent, so a driver or test can read it.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    /**
     * Each message as "object method argument".
     */
    public static final List<String> sent = new CopyOnWriteArrayList<String>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public View getView() {
        return this;
    }

    public static void UnitySendMessage(String obj, String method, String arg) {
        String message = obj + " " + method + " " + arg;
        sent.add(message);
        System.out.println("UnitySendMessage " + message);
    }
}
