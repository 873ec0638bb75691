/*
 * Wraps the Matrix game-center library behind one singleton that a game calls for init, login,
 * account switch, payment, exit and an anti-addiction check. Each feature builds an Intent aimed
 * at ContainerActivity with a numeric function code and hands it to Matrix with an
 * IDispatcherCallback. That callback parses the JSON string it receives and reports to the
 * SDKContainerListener stored by doInit. doInit must therefore run first: it stores the listener
 * and sets the orientation flag that each launch passes along. Login-style callbacks store the
 * access token that payment and the anti-addiction check later send back.
 */
package com.obdavex.youli.sdk.replace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obdavex.android.api.FYData;
import com.obdavex.youli.sdk.base.bean.SDKGameInfo;
import com.obdavex.youli.sdk.base.bean.SDKInitInfo;
import com.obdavex.youli.sdk.base.bean.SDKPayData;
import com.obdavex.youli.sdk.base.bean.SDKUserData;
import com.obdavex.youli.sdk.base.bean.SDKUserInfo;
import com.obdavex.youli.sdk.base.config.SDKInnerConfig;
import com.obdavex.youli.sdk.base.listener.SDKContainerListener;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKContainer {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    private static volatile SDKContainer instance = null;
    private SDKContainerListener containerlistener;

	/**
	 * Null until a login, account-switch or anti-addiction re-login callback reports errno 0;
	 * doPay and doAntiAddiction send whatever value is here at that moment.
	 */
	private String accessToken = null;
	private String playerId;
	private String playerName;
	/**
	 * Boxed flag set only by doInit and passed as the screen_orientation value on the container
	 * launches.
	 */
	private Boolean isLand;
	
    
    
    private SDKContainer(){
    }
    
    /**
     * Lazily creates the single instance; the outer check skips locking once it exists, and the
     * inner check stops two threads that both saw null from creating two.
     */
    public static SDKContainer getInstance(){
        if(instance==null){
            synchronized (SDKContainer.class) {
                if(instance==null){
                    instance = new SDKContainer();
                }
            }
        }
        return instance;
    }

    /**
     * Reports initFinish(true) straight after Matrix.init returns, without waiting for any result,
     * and before isLand is assigned, so isLand is still unset while initFinish runs.
     */
    public void doInit(Activity activity, SDKInitInfo sdkInitInfo, SDKContainerListener listener) {
    	this.containerlistener = listener;
    	Log.d("FYSDK","---SDKContainer doInit---");
		//调用360SDK的init方法
		Matrix.init(activity);
		String platformVersion = "";
		//回调初始化成功
		this.containerlistener.initFinish(true);
		Log.d("FYSDK","---Platform Version---" + platformVersion );
    	// Any value other than "0", including null, gives false; calling equals on the literal
    	// avoids a NullPointerException when the config value is unset.
    	if("0".equals(SDKInnerConfig.FYSDK_GAME_ORIENTATION)){
    		isLand = true;
    	} else {
    		isLand = false;
    	}
    }

    /**
     * Records analytics step 21 before launching the login screen and step 22 when its callback
     * fires, so the pair brackets the login UI.
     */
    public void doLogin(final Activity activity) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("step", "21");
		FYData.getInstance().doRecordEvent("event_login", p);
		Log.d("FYSDK", "event_login--21");
		Log.d("FYSDK","---SDKContainer doLogin---");
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("function_code", 257);
		intent.putExtra("screen_orientation", isLand);
		// A missing errno defaults to -1 and a missing errmsg defaults to the cancel text, so an
		// empty JSON object counts as a cancel; errno -1 with any other message, and any errno
		// other than 0 or -1, report a login failure.
		IDispatcherCallback callback = new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				Map<String, String> p = new HashMap<String, String>();
				p.put("step", "22");
				FYData.getInstance().doRecordEvent("event_login", p);
				Log.d("FYSDK", "event_login--22");
				try {
					JSONObject joData = new JSONObject(data);
					int errno = joData.optInt("errno",-1);
					String msg = joData.optString("errmsg", "登录取消");
					if(-1 == errno && msg.equals("登录取消")){
						SDKContainer.this.containerlistener.loginCancel();
					}else if(errno == 0){
						// 获取AccessToken
						String token = joData.getJSONObject("data").getString("access_token");
						// Reached only after data.access_token was read; a missing data object or
						// token throws first, and the broad catch logs it and reports a login
						// failure.
						SDKUserData sdkUserData = new SDKUserData();
						sdkUserData.setCode(token);
						// Stored before loginSuccess so that a payment or anti-addiction call made
						// from inside that callback already sends the new token.
						accessToken = token;
						SDKContainer.this.containerlistener.loginSuccess(activity, sdkUserData);
					}else{
						SDKContainer.this.containerlistener.loginFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
					SDKContainer.this.containerlistener.loginFailure();
				}

			}
		};
		Matrix.execute(activity, intent, callback);
	}

    public void doLogout(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doLogout---");
		// Only notifies the listener; no Matrix call is made and accessToken keeps its last value.
		containerlistener.logouFinish(true);
	}
    
    public void doSwitchAccount(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doSwitchAccount---");
    	Intent intent = new Intent(activity, ContainerActivity.class);
    	intent.putExtra("screen_orientation", isLand);
		intent.putExtra("function_code",258);
		// Account switch hands its result to QihooCallBackAccountSwitch, which keeps the activity
		// so loginSuccess can receive it.
		IDispatcherCallback accountSwitchCallback = new QihooCallBackAccountSwitch(activity);
		Matrix.invokeActivity(activity, intent, accountSwitchCallback);
    }
    
    /**
     * Applies the same rules as the login callback: default errno -1 with the cancel text means
     * cancel, errno 0 stores a new token, anything else is a login failure.
     */
    private class QihooCallBackAccountSwitch implements IDispatcherCallback {
    	Activity activity;
    	public QihooCallBackAccountSwitch(Activity activity){
    		this.activity = activity;
    	}
		@Override
		public void onFinished(String data) {
			try {
				JSONObject joData = new JSONObject(data);
				int errno = joData.optInt("errno",-1);
				String msg = joData.optString("errmsg", "登录取消");
				if(-1 == errno && msg.equals("登录取消")){
					SDKContainer.this.containerlistener.loginCancel();
				}else if(errno == 0){
					// 获取AccessToken
					String token = joData.getJSONObject("data").getString("access_token");
					SDKUserData sdkUserData = new SDKUserData();
					sdkUserData.setCode(token);
					accessToken = token;
					SDKContainer.this.containerlistener.loginSuccess(activity, sdkUserData);
				}else{
					SDKContainer.this.containerlistener.loginFailure();
				}
			} catch (Exception e) {
				e.printStackTrace();
				SDKContainer.this.containerlistener.loginFailure();
			}
		}
    		
    };

    public void doPay(Activity activity, SDKPayData sdkPayData) {
    	Log.d("FYSDK","---SDKContainer doPay---");
		// Fills the bundle from the pay data, the stored token and the uid in SDKUserInfo; the
		// role id goes into both app_user_name and app_user_id, and the order id into both
		// app_ext_2 and app_order_id.
		Bundle bundle = new Bundle();
		String amount = sdkPayData.getAmount();
		String productId = sdkPayData.getProductId();
		String productName = sdkPayData.getProductName();
		String payDesc = sdkPayData.getPayDesc();
		String orderId = sdkPayData.getOrderId();
		String notiUrl = sdkPayData.getNotifyUri();
		bundle.putBoolean("screen_orientation", isLand);
		bundle.putString("access_token", accessToken);
		bundle.putString("qihoo_user_id", SDKUserInfo.getInstance().getUid());
		
		// amount is in yuan: "5" becomes "500" and "5.5" becomes "550"; a null amount makes
		// Double.valueOf throw, and no payment screen opens.
		bundle.putString("amount", String.valueOf(Math.round(Double.valueOf(amount)*100)));//金额单位为分
		bundle.putString("rate", "10");
		bundle.putString("product_name", productName);
		bundle.putString("product_id", productId);
		bundle.putString("notify_uri", notiUrl);
		
		bundle.putString("app_name", SDKInnerConfig.getExtra("GameName"));
		Log.d("FYSDK","Game" + SDKInnerConfig.getExtra("GameName"));
		bundle.putString("app_user_name", sdkPayData.getRoleId());
		bundle.putString("app_user_id", sdkPayData.getRoleId());
		bundle.putString("app_ext_2",  orderId);
		bundle.putString("app_order_id", orderId);

		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("function_code", 1025);
		intent.putExtras(bundle);
		Matrix.invokeActivity(activity, intent, new QihooCallBackpay());
    }
    
    private class QihooCallBackpay implements IDispatcherCallback{

		@Override
		public void onFinished(String data) {
			// An empty or null result is ignored; a missing error_code or error_msg throws
			// JSONException, which is logged, so no listener method runs.
			if(!TextUtils.isEmpty(data)){
				try {
					JSONObject jsonRes = new JSONObject(data);
					// error_code 状态码： 0 支付成功， -1 支付失败， 1 支付取消， -2 不处理
					int errorCode = jsonRes.getInt("error_code");
					Log.d("FYSDK",jsonRes.getString("error_msg"));
					switch (errorCode) {		
					case 0:
						SDKContainer.this.containerlistener.paySuccess();
						break;
					case 1:
						SDKContainer.this.containerlistener.payCancel();
						break;
					case -1:
						SDKContainer.this.containerlistener.payFailure();
						break;
					// For -2 the listener gets no pay result at all.
					case -2:
						break;
					// Codes outside the four listed above are reported as failures too.
					default :
						SDKContainer.this.containerlistener.payFailure();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
    	
    }
    
    
    public void doSetting(Activity activity, boolean isVisiable) {
    	Log.d("FYSDK","---SDKContainer doSetting---");
    }
    
    public void doUserCenter(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doUserCenter---");
    }
    
    
    public void doExitGame(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doExitGame---");
    	Bundle bundle = new Bundle();
    	bundle.putBoolean("screen_orientation", isLand);
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(activity, intent, new QihooCallBackExitGame());
	}
    
    /**
     * Only which == 2 forwards exitGame; 0, 1 and any other value produce no listener call.
     */
    private class QihooCallBackExitGame implements IDispatcherCallback{
		@Override
		public void onFinished(String result) {
			
				try {
					JSONObject joResult = new JSONObject(result);
					
					// Going through String.valueOf accepts which as either a JSON number or a
					// numeric string, so both 2 and "2" reach case 2.
					int which = Integer.valueOf(String.valueOf(joResult.get("which")));
					switch (which) {
					case 0:
						break;
					case 1:
						break;
					case 2:
						SDKContainer.this.containerlistener.exitGame();
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
    }
    
    /**
     * Sends the stored uid and token, so the check depends on an earlier login having filled
     * accessToken.
     */
    public void doAntiAddiction(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doAntiAddiction---");
		Intent intent = new Intent(activity, ContainerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLand);
		bundle.putString("qihoo_user_id", SDKUserInfo.getInstance().getUid());
		bundle.putString("access_token", accessToken);
		bundle.putInt("function_code", 2052);
		intent.putExtras(bundle);
		Matrix.execute(activity, intent, new QihooCallBackAntiaddiction(activity));
    }
    
    /**
     * Keeps the activity so the follow-up launch and loginSuccess can use it.
     */
    private class QihooCallBackAntiaddiction implements IDispatcherCallback{
    	Activity activity;
    	public QihooCallBackAntiaddiction(Activity activity){
    		this.activity = activity;
    	}
		@Override
		public void onFinished(String data) {
			if(!TextUtils.isEmpty(data)){
				try {
					JSONObject resultJson = new JSONObject(data);
					int errorCode = resultJson.getInt("error_code");
					// A non-zero error_code gives no callback; with 0, the first entry of
					// content.ret holds the status.
					if(errorCode == 0){
						JSONObject info = resultJson.getJSONObject("content").getJSONArray("ret").getJSONObject(0);
            			int status = info.getInt("status");//0：成年人，1：未成年人
            			// Status 0 opens a further container screen with function code 260,
            			// sending only the uid, and its result goes through the same token logic
            			// as login.
            			if(status ==0){
            				Bundle bundle = new Bundle();
            				bundle.putString("qihoo_user_id", SDKUserInfo.getInstance().getUid());
            				bundle.putInt("function_code", 260);
            				Intent intent = new Intent(activity, ContainerActivity.class);
            				intent.putExtras(bundle);
            				// Mirrors the login callback but also logs the raw data on cancel;
            				// errno 0 replaces accessToken before reporting loginSuccess.
            				IDispatcherCallback callback = new IDispatcherCallback() {
            					
            					@Override
            					public void onFinished(String data) {
            						try {
            							JSONObject joData = new JSONObject(data);
            							int errno = joData.optInt("errno",-1);
            							String msg = joData.optString("errmsg", "登录取消");
            							if(-1 == errno && msg.equals("登录取消")){
            								SDKContainer.this.containerlistener.loginCancel();
            								Log.d("FYSDK",data + "---data" + msg);
            							}else if(errno == 0){
            								// 获取AccessToken
            								String token = joData.getJSONObject("data").getString("access_token");
            								SDKUserData sdkUserData = new SDKUserData();
            								sdkUserData.setCode(token);
            								accessToken = token;
            								SDKContainer.this.containerlistener.loginSuccess(activity, sdkUserData);
            							}else{
            								SDKContainer.this.containerlistener.loginFailure();
            							}
            						} catch (Exception e) {
            							e.printStackTrace();
            							SDKContainer.this.containerlistener.loginFailure();
            						}

            					}
            				};
            				Matrix.invokeActivity(activity, intent, callback);
            			}else if(status == 1){
            				SDKContainer.this.containerlistener.antiAddiction();
            			}
            		}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	
		}
    }
    
    /**
     * Only records role id and name in fields; nothing is sent to Matrix.
     */
    public void doUploadGameInfo(Activity activity, SDKGameInfo gameInfo) {
    	Log.d("FYSDK","---SDKContainer doUploadGameInfo---");
    	playerId = gameInfo.getRoleId();
    	playerName = gameInfo.getRoleName();
    }
    
    /**
     * The role hooks from here to doQuitRole only write a log line.
     */
    public void doCreateRole(Activity activity, SDKGameInfo gameInfo) {
    	Log.d("FYSDK","---SDKContainer doCreateRole---");
    }
    
    public void doEnterGame(Activity activity, SDKGameInfo gameInfo) {
    	Log.d("FYSDK","---SDKContainer doCreateRole---");
    }
    
    public void doUpdateRole(Activity activity, SDKGameInfo gameInfo) {
    	Log.d("FYSDK","---SDKContainer doCreateRole---");
    }
    
    public void doQuitRole(Activity activity, SDKGameInfo gameInfo) {
    	Log.d("FYSDK","---SDKContainer doCreateRole---");
    }
    
    
    /**
     * The activity lifecycle forwards only log, except doOnDestroy.
     */
    public void doOnCreate(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doOnCreate---");
    }
    
    public void doOnStart(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doOnStart---");
    }
    
    public void doOnResumed(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doOnResumed---");
    }
    public void doOnPaused(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doOnPaused---");
    }
    
    public void doOnStop(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doOnStop---");
    }
    
    
    /**
     * Releases Matrix for this activity; the singleton, its listener and accessToken remain.
     */
    public void doOnDestroy(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doOnDestroy---");
    	Matrix.destroy(activity);
    }
    
    public void doOnActivityResult(Activity activity, int requestCode,
    		int resultCode, Intent intent) {
    	Log.d("FYSDK","---SDKContainer doOnActivityResult---");
    }
    
    public void doOnNewIntent(Activity activity, Intent intent) {
    	Log.d("FYSDK","---SDKContainer doOnNewIntent---");
    }
    
    public void doOnRestart(Activity activity) {
    	Log.d("FYSDK","---SDKContainer doOnRestart---");
    }
}
