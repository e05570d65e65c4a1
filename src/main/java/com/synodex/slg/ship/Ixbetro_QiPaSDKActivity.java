/*
 * Android activity that joins the game shell to a channel SDK reached through SuperHelper,
 * GMHelper and SynoDexHolder. onCreate sets base-class flags and starts the base SDK. It then
 * registers the listeners the shell calls for role creation, level-up and three store screens,
 * installs the login and pay handlers in SelritraAPI, creates the SDK helper and adds a logout
 * listener. Every later lifecycle callback is forwarded to superHelper, so its assignment in
 * onCreate has to come first. loadData builds the shell's settings from manifest meta-data with
 * fallbacks. uploadUserData reports role data read from the login delegate.
 */
package com.synodex.slg.ship;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melneto.synodex.SynoDexHolder;
import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.listener.ToCallShell;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.shell.utils.Log;
import com.selritra.api.SelritraAPI;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.base.IGmTopupListen;
import com.caldavel.gmsupersdk.constant.FunctionType;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.presenter.SuperHelper;

public class Ixbetro_QiPaSDKActivity extends BaseActivity {

    /**
     * Filled from the "channel" meta-data at the start of loadData; it is empty until then and is
     * what getParentChannelKey returns.
     */
    private String parentChannelKey = "";
    /**
     * Gates the base SDK initialisation in onCreate; it starts true.
     */
    boolean isOpen = true;

	@Override
	protected void onCreating(Bundle savedInstanceState) {
		super.onCreating(savedInstanceState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Both base-class flags are assigned before super.onCreate, so any use of them during the
        // base creation already sees these values.
        isLoadData = true;
        isShowDefaultExitView = false;


		super.onCreate(savedInstanceState);
        if (isOpen){
            //初始化baseSDK
            SynoDexHolder.getInstance().init(this, "YOUR_APP_ID");
        }

        //绑定渠道事件，以便通知具体shell访问具体sdk
        ToCallShellListenerRegister.registerToCallShell(ToCallShell.CreateRole, new CreateRoleListener(this));
        ToCallShellListenerRegister.registerToCallShell(ToCallShell.UpgradeLvl, new UpgradeLvlListener(this));

        // Each store event is tied to its own listener class below, and each opens a different GM
        // store screen.
        ToCallShellListenerRegister.registerToCallShell(ToCallShell.OpenGmShop, new OpenGmShopListener(this));
        ToCallShellListenerRegister.registerToCallShell(ToCallShell.OpenResourceStore, new OpenResourceStoreListener(this));
        ToCallShellListenerRegister.registerToCallShell(ToCallShell.OpenSuperDiscount, new OpenSuperDiscountListener(this));



		// Both handlers keep this activity, so login results can store ids on it and reach its
		// handler.
		SelritraAPI.setLoginHandler(new QiPaSDKLoginHandler(this));
		SelritraAPI.setPayHandler(new QiPaSDKPayHandler(this));

        //初始化
        superHelper = SuperHelper.geApi();
        // superHelper is assigned here and used by every lifecycle forwarder below, so this must
        // run before them.
        superHelper.activity_creat(this, savedInstanceState);
        GMHelper.init(this);
		//注册登出监听
		superHelper.register_logoutListen(new LogoutListen() {
			@Override
			public void defeat(String s) {

			}
			@Override
			public void logout_success(String s) {
                Log.e("QiPaShell","IxbetroHelper.changeAccount()");
                // isPostedData is set before changeAccount, so it already holds true when the
                // account switch starts.
                IxbetroHelper.isPostedData = true;
                IxbetroHelper.changeAccount();
			}
			@Override
			public void logout_defeat(String s) {

			}
		});
	}
	/**
	 * The login handler fills the user, server and identity ids after login completes. A non-empty
	 * user id later tells login_success that an account was already signed in.
	 */
	void setUserId(String uId){
        this.uId = uId;
    }
	String getSdkUserId(){
        return uId;
    }
    void setServerId(String sId){
        serverId = sId;
    }
    void setIdentityId(String iId){
        identityId = iId;
    }
    /**
     * Assigned in onCreate from SuperHelper.geApi(); uploadUserData and showExitView call geApi()
     * directly instead.
     */
    SuperHelper superHelper;

    /**
     * Builds a GameInfor from the login delegate's current server and player values and sends it
     * through the SDK; every result is only logged. Callers pass "createrole", "levelup" or
     * "enterserver" as the type. Every player and server lookup goes through getLoginDelegate(),
     * so that delegate must already be set.
     */
    public static void uploadUserData(String type) {
        Log.e("QiPaShell","uploadUserData  type:"+type);

        GameInfor gameInfor = new GameInfor();
        gameInfor.setRole_type(type);//类型
        gameInfor.setService_name(SelritraAPI.getLoginDelegate().getServerByKey("name")); //服务器名
        gameInfor.setService_id(String.valueOf(getServerId()));        //服务器id
        gameInfor.setRole_id(SelritraAPI.getLoginDelegate().getPlayerInfoByKey("playerId"));       //角色id
        gameInfor.setRole_name(SelritraAPI.getLoginDelegate().getPlayerInfoByKey("playerName"));     //角色name
        gameInfor.setRole_level( SelritraAPI.getLoginDelegate().getPlayerInfoByKey("lvl"));      //角色level
        gameInfor.setDescribe("");   //说明
        String gold = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("gold");
        // Missing gold is sent as "0" and a missing "vipLvl" as "1", so a player with no vip entry
        // is reported at vip 1; experience is always "1".
        gameInfor.setMoney( gold==null?"0":gold);         //游戏币
        gameInfor.setExperience("1");    //角色经验
        String vip = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("vipLvl");
        gameInfor.setVip(vip==null?"1":vip);
        gameInfor.setPartyName("无帮派");  //帮会名称
        // Role time is the current epoch milliseconds written as decimal text.
        gameInfor.setRole_time(System.currentTimeMillis()+"");           //时间戳

        SuperHelper.geApi().setData(gameInfor, new GameInforListen() {
            @Override
            public void defeat(String s) {
                Log.e("QiPaShell","角色上报失败"+s);

            }

            @Override
            public void game_info_success(String s) {
                Log.e("QiPaShell","角色上报成功"+s);

            }

            @Override
            public void game_info_defeat(String s) {
                Log.e("QiPaShell","角色上报失败"+s);

            }
        });
    }
    /**
     * Uses the SDK's exit prompt in place of a shell exit view. Confirming finishes the activity
     * and ends the process with status 0, while cancelling only logs and leaves the game running.
     */
    @Override
    public void showExitView() {

        //此处为退出界面
        // 用第三方sdk退出的写法
        SuperHelper.geApi().EndGame(new LogoutGameListen() {
            @Override
            public void confirm() {
                Log.e("QiPaShell","我是游戏退出方法");
                finish();
                System.exit(0);
            }

            @Override
            public void cancel() {
                Log.e("QiPaShell","我是游戏取消方法");
            }
        });


    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving, restoring, and onStart through onDestroy all call super first and then the SDK.
        superHelper.activity_save_instance_state(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        superHelper.activity_restore_instance_state(savedInstanceState);
    }
	@Override
	protected void onStart() {
		super.onStart();
		superHelper.activity_start();
	}
	@Override
	protected void onPause() {
		super.onPause();
		superHelper.activity_pause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		superHelper.activity_restart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		superHelper.activity_resume();
	}
	@Override
	protected void onStop() {
		super.onStop();
		superHelper.activity_stop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		superHelper.activity_destroy();
        // Also releases the base SDK started in onCreate, after the channel SDK has been told of
        // the destroy.
        SynoDexHolder.getInstance().onDestroy();
	}
    
	@Override
    public void  onNewIntent(Intent intent) {
        // New intents, activity results and configuration changes reach the SDK before super, the
        // reverse of the order in the other callbacks.
        superHelper.activity_newIntent(intent);
        super.onNewIntent(intent);
    }
    
	@Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results go to super first and then to the SDK with the same code and arrays.
        superHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        superHelper.activity_Result(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        superHelper.activity_configurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * toCall returns an empty string at once and posts the store opening to the main thread, so it
     * returns before the store appears. Tapping top-up inside the store asks the game to show its
     * pay view, with an empty argument.
     */
    public class OpenGmShopListener implements IToCallListener{
		private Ixbetro_QiPaSDKActivity activity;
    	public OpenGmShopListener(Ixbetro_QiPaSDKActivity activity) {
			this.activity = activity;
		}
    	@Override
    	public String toCall(String jsonParam) {
    		IxbetroHelper.sendToMainThread(new Runnable()
			{
				@Override
				public void run()
				{
					GMHelper.geApi().openGMStore(FunctionType.GMStore, OpenGmShopListener.this.activity, new IGmTopupListen() {
						@Override
						public void onTopupClick() {
							IxbetroCom.callGameFunction(ToCallGame.CallGamePayView.getValue(), "");
						}
					});
				}
			});
    		return "";
    	}
    	
	}

    /**
     * The role-creation and level-up listeners each report role data with their fixed type and
     * return an empty string.
     */
    public static class CreateRoleListener implements IToCallListener {
		private Ixbetro_QiPaSDKActivity activity;
		public CreateRoleListener(Ixbetro_QiPaSDKActivity activity) {
			this.activity = activity;
		}
		@Override
		public String toCall(String jsonParam) {
            Ixbetro_QiPaSDKActivity.uploadUserData("createrole");
			return "";
		}
	}

    public static class UpgradeLvlListener implements IToCallListener {
		private Ixbetro_QiPaSDKActivity activity;
		public UpgradeLvlListener(Ixbetro_QiPaSDKActivity activity) {
			this.activity = activity;
		}
		@Override
		public String toCall(String jsonParam) {
            Ixbetro_QiPaSDKActivity.uploadUserData("levelup");
			return "";
		}
	}
    
    /**
     * Same main-thread pattern as the GM shop, but it opens the resource store and passes null as
     * the top-up listener.
     */
    public class OpenResourceStoreListener implements IToCallListener{
		private Ixbetro_QiPaSDKActivity activity;
    	public OpenResourceStoreListener(Ixbetro_QiPaSDKActivity activity) {
			this.activity = activity;
		}
    	@Override
    	public String toCall(String jsonParam) {
    		Log.d("IxbetroCom", "OpenResourceStoreListener");
    		IxbetroHelper.sendToMainThread(new Runnable()
			{
				@Override
				public void run()
				{
					GMHelper.geApi().openGMStore(FunctionType.ResourcesStore, OpenResourceStoreListener.this.activity, null);
				}
			});
    		return "";
    	}
    	
	}
    
    /**
     * Opens the super-discount store, whose top-up button leads to the game's pay view just as in
     * the GM shop.
     */
    public class OpenSuperDiscountListener implements IToCallListener{
		private Ixbetro_QiPaSDKActivity activity;
    	public OpenSuperDiscountListener(Ixbetro_QiPaSDKActivity activity) {
			this.activity = activity;
		}
    	@Override
    	public String toCall(String jsonParam) {
    		IxbetroHelper.sendToMainThread(new Runnable()
			{
				@Override
				public void run() {
					GMHelper.geApi().openGMStore(FunctionType.SuperDiscount, OpenSuperDiscountListener.this.activity, 
						new IGmTopupListen() {
							@Override
							public void onTopupClick() {
								IxbetroCom.callGameFunction(ToCallGame.CallGamePayView.getValue(), "");
							}
						});
				}
			});
    		return "";
    	}
	}

    /**
     * Builds the settings bundle handed back to the base activity. Each value is read from
     * meta-data under the same key, with a built-in default, except Game_Key and PayRefIds, which
     * are fixed. PayRefIds joins ten recharge ids with "|". Any exception, such as a QD_Code value
     * Integer.valueOf cannot parse, is logged and yields null rather than a partial bundle.
     */
    @Override
    public Bundle loadData() {
        try {

			// Assigned before the bundle is built, so the channel key is kept even if a later step
			// throws.
			parentChannelKey = getMetaData("channel","qipazjbt6");

            Bundle bundle = new Bundle();
            bundle.putString("LoginSettingUrl",getMetaData("LoginSettingUrl",  "https://list.game.example/servers/qipazjbt6.json" ));
            bundle.putString("BackupLoginSettingUrl",getMetaData("BackupLoginSettingUrl","https://list.game.example/servers/qipazjbt6.json" ));
            bundle.putString("AuthUrl",getMetaData("AuthUrl","https://bridge.game.example/qipa/auth" ));
            bundle.putString("createOrderUrl",getMetaData("createOrderUrl","https://bridge.game.example/qipa/createdOrder" ));
            bundle.putString("Service_Url",getMetaData("Service_Url","https://service.game.example/service/services" ));
            bundle.putString("QD_Key",getMetaData("QD_Key","qipazjbt6" ));
            bundle.putString("Game_Key","Warship");
            bundle.putString("PayRefIds", "rechargeAndroid_001|rechargeAndroid_002|rechargeAndroid_003"
                    + "|rechargeAndroid_004|rechargeAndroid_005|rechargeAndroid_006|rechargeAndroid_007|rechargeAndroid_008"
                    + "|rechargeAndroid_009|rechargeAndroid_010");
            // A meta-data entry of 919, stored as either a number or text, becomes "919" through
            // getMetaData and then the int 919 here.
            bundle.putInt("QD_Code1",Integer.valueOf(getMetaData("QD_Code1","919")));
            bundle.putInt("QD_Code2",Integer.valueOf(getMetaData("QD_Code2","919")));
            return bundle;
        } catch (Exception e) {
            com.ixbetro.shell.utils.Log.e("LoadData", "json数据呢！！",e);
            return null;
        }
    }

	public String getParentChannelKey() {
		return parentChannelKey;
	}

	//读取meta-data中的值，没有时返回默认值
	private String getMetaData(String key, String defaultValue) {
		// A null mateData, a missing key or a null value all give the default; otherwise the
		// value's string form comes back.
		if(mateData != null) {
			Object v = mateData.get(key);
			return v != null ? String.valueOf(v) : defaultValue ;
		}
		return defaultValue;
	}
}
