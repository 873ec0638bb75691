/*
 * Unity's part, for the start (not a test): opens the app's MainActivity under Robolectric, calls
 * its public methods from the lines of the file named by -Dunity.calls ("Name arg arg ..."), lets
 * the main looper run and prints each return value. UnityPlayer prints each message Unity receives.
 */
package com.obdavex.ylj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.calls")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            for (Method method : MainActivity.class.getMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                    Object[] args = new Object[words.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> type = method.getParameterTypes()[i];
                        args[i] = type == boolean.class ? Boolean.valueOf(words[i + 1])
                                : type == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                    }
                    Object result = method.invoke(activity, args);
                    shadowOf(Looper.getMainLooper()).idle();
                    System.out.println("Unity called " + line.trim()
                            + (method.getReturnType() == void.class ? "" : " -> " + result));
                }
            }
        }
        // Gives the analytics worker time to reach the server before the run ends.
        Thread.sleep(2000);
    }
}
