/*
 * Hosts a Unity game inside UnityPlayerActivity and bridges it to the SDKAccount account and
 * payment service, a push helper and a download helper. Public methods such as Init, Login, Pay
 * and EnterGame copy their string arguments into SDK bean objects and pass them to the SDK
 * singleton. SDK results come back through the SDKListener registered in Init and are forwarded as
 * UnitySendMessage calls, posted to the main looper, to the object named by CALL_BACK_OBJ_NAME.
 * Lifecycle callbacks are relayed to the SDK and the load helper. Analytics events go to FYData.
 */
package com.obdavex.ylj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.obdavex.android.api.FYData;
import com.obdavex.youli.sdk.SDKAccount;
import com.obdavex.youli.sdk.base.bean.SDKGameInfo;
import com.obdavex.youli.sdk.base.bean.SDKInitInfo;
import com.obdavex.youli.sdk.base.bean.SDKOrderInfo;
import com.obdavex.youli.sdk.base.bean.SDKPayInfo;
import com.obdavex.youli.sdk.base.bean.SDKUserInfo;
import com.obdavex.youli.sdk.base.helper.SDKMetaDataUtil;
import com.obdavex.youli.sdk.base.listener.SDKListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import download.LoadHelper;

import gtpush.PushApiHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity {
	/**
	 * Name of the Unity GameObject that receives every SendToUnity message; the scene needs an
	 * object with exactly this name, brackets included.
	 */
	final String CALL_BACK_OBJ_NAME = "[ObdavexSDK]";
	SDKAccount sdk;
	/**
	 * Real display size in pixels, filled by getRealSize; both stay 0 when that lookup fails.
	 */
	private int height;
    private int width;
    
    /**
     * Both helpers are constructed with the activity and initialised with it in onCreate.
     */
    PushApiHelper pushHelper = new PushApiHelper();
    LoadHelper loadHelper = new LoadHelper();
	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        sdk = SDKAccount.getInstance();
        sdk.doOnCreate(this);
        
        // The same flag set is applied again by AutoSetSystemUiVisibility on focus gain, pause and
        // resume. It hides the status and navigation bars and lets the layout extend beneath them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
                                                         View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
                                                         View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |  
                                                         View.SYSTEM_UI_FLAG_FULLSCREEN | 
                                                         View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                                                         View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Fills width and height, which AutoSetSystemUiVisibility later copies into the Unity
        // view's layout params.
        getRealSize();
        pushHelper.Init(this);
        loadHelper.Init(this);
    }
    
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Runs only when focus is gained, for example after an overlay window closes.
        if (hasFocus)
        {
            AutoSetSystemUiVisibility();
        }
    }
    
    void AutoSetSystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
                                                         View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
                                                         View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |  
                                                         View.SYSTEM_UI_FLAG_FULLSCREEN | 
                                                         View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                                                         View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Sizes the Unity view to the full real display, including areas under the hidden bars, by
        // editing its existing layout params in place.
        mUnityPlayer.getView().getLayoutParams().width = width;  
        mUnityPlayer.getView().getLayoutParams().height = height;  
    }
    
    /**
     * Reads the display's full pixel size by calling Display.getRealMetrics through reflection,
     * which counts areas covered by system bars. Any failure is only printed, leaving width and
     * height as they were.
     */
    private void getRealSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {  
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");  
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);  
            method.invoke(display, dm);  
            width = dm.widthPixels;  
            height = dm.heightPixels ;  
        } catch(Exception e) {  
            e.printStackTrace();  
        }  
    }
   
    
    public void SendToUnity(String funcName) {
        // Sends an empty string because UnitySendMessage always takes a string argument.
        SendToUnity(funcName, "");
    }
    
    public void SendToUnity(String funcName, String args)    {
        // Posting through a main-looper Handler lets any thread call this. Delivery happens on a
        // later pass of the main loop, not before this method returns.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new MyRunnable(CALL_BACK_OBJ_NAME, funcName, args);
        mainHandler.post(myRunnable);
    }
    
    /**
     * Holds target object, method name and argument so each posted message carries its own values.
     */
    class MyRunnable implements Runnable {
        String objName;
        String funcName;
        String args;
        
        public MyRunnable(String obj, String func, String args) {
            objName = obj;
            funcName = func;
            this.args = args;
        }
        
        @Override
        public void run() {
            UnityPlayer.UnitySendMessage(objName, funcName, args);
        }
    }
    
    /**
     * Registers one listener for all SDK callbacks. Each callback becomes a Unity method call of
     * the same name, with a JSON string where data is passed.
     */
    public void Init(String gameVersion) {
    	SDKInitInfo initInfo = new SDKInitInfo();
        initInfo.setGameVersion(gameVersion);
        sdk.doInit(this, initInfo, new SDKListener() {
            
            @Override
            public void usercenterShowed() {
                SendToUnity("usercenterShowed");
            }
            
            @Override
            public void usercenterHided() {
                SendToUnity("usercenterHided");
            }
            
            @Override
            public void showMessege(int code, String desc) {
                // Payload is {"code":..., "desc":...}; a failed put is ignored and the partial
                // object is still sent.
                JSONObject obj = new JSONObject();
                try {
                	obj.put("code", code);
                	obj.put("desc", desc);
				} catch (Exception e) {
				}
                SendToUnity("showMessege", obj.toString());
            }
            
            @Override
            public void paySuccess() {
                SendToUnity("paySuccess");
            }
            
            @Override
            public void payFailure() {
                SendToUnity("payFailure");
            }
            
            @Override
            public void payCancel() {
                SendToUnity("payCancel");
            }
            
            @Override
            public void pausePageShowed() {
                SendToUnity("pausePageShowed");
            }
            
            @Override
            public void pausePageHided() {
                SendToUnity("pausePageHided");
            }
            
            @Override
            public void logouFinish(boolean flag) {
                // The flag is not forwarded; Unity only learns that logouFinish happened.
                SendToUnity("logouFinish");
            }
            
            @Override
            public void loginSuccess(SDKUserInfo info) {
                // Serialises the user info; any getter that returns null makes JSONObject.put
                // leave that key out.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("ext", info.getExt());
                    obj.put("nickName", info.getNickname());
                    obj.put("platform", info.getPlatform());
                    obj.put("token", info.getToken());
                    obj.put("uid", info.getUid());
                    obj.put("username", info.getUsername());
                    obj.put("uuid", info.getUuid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SendToUnity("loginSuccess", obj.toString());
            }
            
            @Override
            public void loginFailure() {
                SendToUnity("loginFailure");
            }
            
            @Override
            public void loginCancel() {
                SendToUnity("loginCancel");
            }
            
            @Override
            public void initFinish(boolean flag) {
                JSONObject obj = new JSONObject();
                try {
                    // Unity receives {"isSuccess":true} or {"isSuccess":false}.
                    obj.put("isSuccess", flag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SendToUnity("initFinish", obj.toString());
                
                // Looks up FYSDK_PLATFORM_NAME only to write it to the debug log.
                String FYSDK_PLATFORM_NAME = SDKMetaDataUtil.getStringMetaData(getApplicationContext(), "FYSDK_PLATFORM_NAME");
                Log.d("FYSDK", "FYSDK_PLATFORM_NAME" + FYSDK_PLATFORM_NAME);
                
            }
            
            @Override
            public void exitGame() {
                SendToUnity("exitGame");
            }

            @Override
            public void antiAddiction() {
                SendToUnity("antiAddiction");
            }
        });
    }
    public void Login() {
        // Posted to the main looper so sdk.doLogin runs on the main thread whatever thread calls
        // Login; the other SDK calls here run on the caller's thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                sdk.doLogin(MainActivity.this);
            }
        };
        mainHandler.post(myRunnable);
    }
    public void SwitchAccount() {
        sdk.doSwitchAccount(this);
    }
    /**
     * Each argument is copied one-to-one into SDKPayInfo; uid feeds setUserId.
     */
    public void Pay(String amount, String coinType, String ext,
            String NotifyUri, String orderId, String productId,
            String productName, String roleId, String roleLevel,
            String roleName, String serverId, String serverName,
            String uid, String username, String vipLevel) {
        SDKPayInfo payInfo = new SDKPayInfo();
        payInfo.setAmount(amount);
        payInfo.setCoinType(coinType);
        payInfo.setExt(ext);
        payInfo.setNotifyUri(NotifyUri);
        payInfo.setOrderId(orderId);
        payInfo.setProductId(productId);
        payInfo.setProductName(productName);
        payInfo.setRoleId(roleId);
        payInfo.setRoleLevel(roleLevel);
        payInfo.setRoleName(roleName);
        payInfo.setServerId(serverId);
        payInfo.setServerName(serverName);
        payInfo.setUserId(uid);
        payInfo.setUsername(username);
        payInfo.setVipLevel(vipLevel);
        sdk.doPay(this, payInfo);
    }
    public boolean ExitGame() {
        // Returns the SDK's answer unchanged.
        return sdk.doExitGame(this);
    }
    public void EnterGame(String ext, String nickName, String roleId, String roleLevel, String roleName,
                          String serverId, String serverName, String uid) {
        SDKGameInfo gameInfo = new SDKGameInfo();
        gameInfo.setExt(ext);
        gameInfo.setNickName(nickName);
        gameInfo.setRoleId(roleId);
        gameInfo.setRoleLevel(roleLevel);
        gameInfo.setRoleName(roleName);
        gameInfo.setServerId(serverId);
        gameInfo.setServerName(serverName);
        gameInfo.setUid(uid);
        sdk.doEnterGame(this, gameInfo);
    }
    /**
     * Sends an SDKGameInfo with no fields set.
     */
    public void UpdateRole() {
        SDKGameInfo gameInfo = new SDKGameInfo();
        sdk.doUpdateRole(this, gameInfo);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the SDK after the superclass handles it.
        sdk.doOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lifecycle overrides relay to the SDK after the superclass call; destroy, pause and
        // resume also notify the load helper.
        sdk.doOnDestroy(this);
        loadHelper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.doOnNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.doOnPaused(this);
        // The immersive flags and view size are reapplied as the activity pauses.
        AutoSetSystemUiVisibility();
        Log.i("Obdavex", "ylj_onPause");
    loadHelper.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.doOnRestart(this);
    }

    @Override
    protected void onResume() {
    	// Flags are applied before super.onResume, so the window is already immersive as Unity
    	// resumes.
    	AutoSetSystemUiVisibility();
        super.onResume();
        sdk.doOnResumed(this);
        loadHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.doOnStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.doOnStop(this);
    }
    
    public void Logout(){
    	// Calls sdk.doLogout directly on the calling thread.
    	sdk.doLogout(this);
    }
    public void Setting(boolean bool){
    	sdk.doSetting(this,bool);
    }
    
    public String GetFYDataChannelId() {
    	// Both FYData getters read their values through the SDK rather than FYData itself.
    	return sdk.getFYDataChannelId();
    }
    
    public String GetFYDataDeviceId(){
    	return sdk.getFYDataDeviceId(this);
    }
    public void UserCenter(){
    	sdk.doUserCenter(this);
    }
    
    public void AntiAddiction(){
    	sdk.doAntiAddiction(this);
    }
    
    public void UploadGameInfo(String ext, String nickName, String roleId, String roleLevel, String roleName,
            String serverId, String serverName, String uid){
    	SDKGameInfo gameInfo = new SDKGameInfo();
        gameInfo.setExt(ext);
        gameInfo.setNickName(nickName);
        gameInfo.setRoleId(roleId);
        gameInfo.setRoleLevel(roleLevel);
        gameInfo.setRoleName(roleName);
        gameInfo.setServerId(serverId);
        gameInfo.setServerName(serverName);
        gameInfo.setUid(uid);
        sdk.doUploadGameInfo(this, gameInfo);
    }
    
    public String GetSDKOrderId(){
    	// Reads the order ID held by the SDKOrderInfo singleton.
    	return SDKOrderInfo.getInstance().getOrderId();
    }
    
    public String GetPushCID() {
        String strCID = pushHelper.GetCID();
        // Logs the client ID before returning it, including when it is null.
        Log.d("[PushHelper]","SetPushAccount : GetPushCID" + strCID);
        return strCID;
    }
    
    public boolean SetPushAccount(String strAccount) {
        Log.d("[PushHelper]","SetPushAccount : MainActivity :" + strAccount);
        return pushHelper.SetAccount(strAccount);
    }
    
    public void SetPushTag(String strTags) {
        pushHelper.SetTag(strTags);
    }
    
    public void SetPushTurn(boolean value) {
        pushHelper.SetPushTurn(value);
    }
    
    public boolean IsPushTurn() {
        return pushHelper.IsTurnedOn();
    }
    
    public void EventLogin(String channel) {
    	// Records an event_login event whose only detail is step=channel. FYData.start must
    	// already have run, and the call may upload at once when ten events are queued.
    	Map<String, String> event = new HashMap<String, String>();
    	event.put("step", channel);
        FYData.getInstance().doRecordEvent("event_login", event);
    }
    
    public void EventRecord(String event,String key,String value) {
        // Wraps the single key/value pair into the detail map that FYData expects.
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        FYData.getInstance().doRecordEvent(event, map);
    }
    
    public boolean OnClicked(int i) {
        // Only logs the index and always reports true.
        Log.d("OnClicked : ", String.format("%d", i));
        return true;
    }
    
    public LoadHelper GetLoadHelper() {
        return loadHelper;
    }
    
    /**
     * Starts the intent from act on the UI thread. If no activity can handle it, a short toast is
     * shown instead of the exception escaping.
     */
    public void SendIntent(final Activity act, final Intent intent) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    act.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(act, "启动应该商店出错，请尝试手动下载！", Toast.LENGTH_SHORT).show();
                }
            }
        };

        runOnUiThread(r);
    }
}
