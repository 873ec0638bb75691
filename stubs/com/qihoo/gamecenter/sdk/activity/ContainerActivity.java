/*
 * Stand-in for the 360 game center's screen activity; requests aimed at it are answered by Matrix.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
