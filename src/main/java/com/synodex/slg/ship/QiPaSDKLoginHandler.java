/*
 * Login handler that runs the channel SDK login and hands its result to the game's login delegate.
 * onLogin starts the SDK login. On success it parses the reply after a one-second delay and passes
 * super_user_id and token on. onLoginCompleted stores the ids on the activity and tells the SDK
 * which server is entered. onLoginCompletedWithGame reports role data.
 */
package com.synodex.slg.ship;

import android.util.Log;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.util.StringUtil;
import com.selritra.api.EventArgs;
import com.selritra.api.ILoginHandler;
import com.selritra.api.SelritraAPI;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.presenter.SuperHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QiPaSDKLoginHandler implements ILoginHandler
{
	private Ixbetro_QiPaSDKActivity activity;
	public QiPaSDKLoginHandler(Ixbetro_QiPaSDKActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onLogin(EventArgs args)
	{
		Log.e("QiPaShell","============onLogin============");

		SuperHelper.geApi().login(new LoginListen() {
			@Override
			public void defeat(String s) {
				Log.e("QiPaShell",s);
			}

			@Override
			public void login_defeat(String s) {
				Log.e("QiPaShell",s);
			}

			@Override
			public void login_success(final String s) {
				Log.e("QiPaShell","login_success");
				  // A non-empty stored user id means an earlier login already completed, so the
				  // shell's account switch runs before the new login is passed on.
				  if (!StringUtil.isEmpty(activity.getSdkUserId())){
					  IxbetroHelper.changeAccount();
				  }
				//登录成功
				activity.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							// If the reply is not JSON or lacks super_user_id or token, a
							// JSONException is printed and neither the login delegate nor
							// hideWaitView is called.
							JSONObject jsonObject = new JSONObject(s);

							Map<String, String> params = new HashMap<String, String>(4);
							String super_user_id = jsonObject.getString("super_user_id");
							String token = jsonObject.getString("token");
							params.put("super_user_id", super_user_id);
							params.put("token", token);
							SelritraAPI.getLoginDelegate().login(params);
							SelritraAPI.getCommonDelegate().hideWaitView();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, 1000);
				}
		});
	}

	@Override
	public void onLoginCompleted(EventArgs args)
	{
        // A missing key stores null. Storing userId here is what makes the next login_success
        // switch accounts first.
        activity.setUserId(args.getEventData("userId"));
        activity.setServerId(args.getEventData("serverId"));
        activity.setIdentityId(args.getEventData("identityId"));

		GameInfor gameInfor = new GameInfor();
		gameInfor.setService_name(SelritraAPI.getLoginDelegate().getServerByKey("name"));
		gameInfor.setService_id(args.getEventData("serverId"));
		// The server name comes from the login delegate, while the id comes from the completion
		// event.
		SuperHelper.geApi().canEnter(gameInfor, new CanEnterListen() {
			@Override
			public void canEnterListen(boolean b) {

			}
		});
	}

	@Override
	public void onLoginError(EventArgs args)
	{
		activity.reset();

	}
    
    @Override
    public void onLoginCompletedWithGame(EventArgs args) {
        //进入服务器时上报角色数据
    	Ixbetro_QiPaSDKActivity.uploadUserData("enterserver");
    }
    
    
    @Override
    public boolean isAccountManager() {
    	return false;
    }
    @Override
    public void onAccountManage(EventArgs args) {
    	
    }
    
}
