/*
 * Maps each event name the game sends to the shell to a constant and, for many of them, to the
 * listener class that handles it. getCallType turns an incoming string into a constant by exact,
 * case-sensitive comparison. ToCallShellListenerRegister.registerAll creates one instance of each
 * listener class and registers it for its constant. Constants built with the one-argument
 * constructor have no class: registerAll skips them, and lookups for them fall back to the shared
 * empty listener unless a handler is registered directly.
 */
package com.ixbetro.shell.listener;

import com.ixbetro.shell.listener.impl.AutoDownloadListener;
import com.ixbetro.shell.listener.impl.ChangeAccountListener;
import com.ixbetro.shell.listener.impl.ClearBase64Listener;
import com.ixbetro.shell.listener.impl.CloseGroupNoticesListener;
import com.ixbetro.shell.listener.impl.CloseLogoListener;
import com.ixbetro.shell.listener.impl.DeleteBase64ByTagListener;
import com.ixbetro.shell.listener.impl.DeleteFilesListener;
import com.ixbetro.shell.listener.impl.DownloadResErrorListener;
import com.ixbetro.shell.listener.impl.DownloadResMd5ErrorListener;
import com.ixbetro.shell.listener.impl.ExitListener;
import com.ixbetro.shell.listener.impl.GetConfigListener;
import com.ixbetro.shell.listener.impl.GetIdentityListener;
import com.ixbetro.shell.listener.impl.GetLocalNotificationDataListener;
import com.ixbetro.shell.listener.impl.GetPreLoadDataListener;
import com.ixbetro.shell.listener.impl.GetServerListFailListener;
import com.ixbetro.shell.listener.impl.GetVersionListener;
import com.ixbetro.shell.listener.impl.LoggerListener;
import com.ixbetro.shell.listener.impl.LoginGameServerErrorListener;
import com.ixbetro.shell.listener.impl.MD5Listener;
import com.ixbetro.shell.listener.impl.ManualDownloadListener;
import com.ixbetro.shell.listener.impl.NetStatusListener;
import com.ixbetro.shell.listener.impl.PayListener;
import com.ixbetro.shell.listener.impl.PhoneModelListener;
import com.ixbetro.shell.listener.impl.PhoneVersionListener;
import com.ixbetro.shell.listener.impl.PlayerInfoListener;
import com.ixbetro.shell.listener.impl.PlayerStepListener;
import com.ixbetro.shell.listener.impl.RecorderCancelListener;
import com.ixbetro.shell.listener.impl.RecorderEndListener;
import com.ixbetro.shell.listener.impl.RecorderPlayListener;
import com.ixbetro.shell.listener.impl.RecorderPlayStopListener;
import com.ixbetro.shell.listener.impl.RecorderResendListener;
import com.ixbetro.shell.listener.impl.RecorderStartListener;
import com.ixbetro.shell.listener.impl.RequestPermissionListener;
import com.ixbetro.shell.listener.impl.ResoureListFailListener;
import com.ixbetro.shell.listener.impl.SDKLoginListener;
import com.ixbetro.shell.listener.impl.SelectImageListener;
import com.ixbetro.shell.listener.impl.ServerListResultListener;
import com.ixbetro.shell.listener.impl.ToCheckPermissionListener;
import com.ixbetro.shell.listener.impl.UploadImagesListener;
import com.ixbetro.shell.listener.impl.VersionUpdateCheckerListener;

/***
 * 接收Game发出的事件内容
 */
public enum ToCallShell {
    GetConfig("ToShell_GetConfig", GetConfigListener.class),                                //获取SDK的配置
    ServerListResult("ToShell_ServerListResult", ServerListResultListener.class),           //获取服务器列表结果
    GetServerListFail("ToShell_GetServerListFail", GetServerListFailListener.class),        //获取服务器列表失败
    /**
     * The constant name and its handler differ: ToShell_LocalServerId is routed to the version
     * update checker listener.
     */
    LocalServerId("ToShell_LocalServerId", VersionUpdateCheckerListener.class),             //开始检测更新
    ManualDownload("ToShell_ManualDownload", ManualDownloadListener.class),                 //玩家选择手动下载
    AutoDownload("ToShell_AutoDownload", AutoDownloadListener.class),                       //拉取到的下载地址下载
    ResoureListFail("ToShell_ResoureListFail", ResoureListFailListener.class),              //获取资源列表失败
    DownloadResError("ToShell_DownloadResError", DownloadResErrorListener.class),           //下载失败
    DownloadResMd5Error("ToShell_DownloadResMd5Error", DownloadResMd5ErrorListener.class),  //下载资源文件校验失败
    /**
     * The only constant whose name repeats the ToShell_ prefix, so code refers to it as
     * ToCallShell.ToShell_SdkLogin.
     */
    ToShell_SdkLogin("ToShell_SdkLogin", SDKLoginListener.class),                           //SDK登录
    GetIdentity("ToShell_GetIdentity", GetIdentityListener.class),                          //防沉迷提交用户信息
    Pay("ToShell_Pay", PayListener.class),                                                  //充值
    NetStatus("ToShell_NetStatus", NetStatusListener.class),                                //获取网络状态
    CloseGroupNotices("ToShell_CloseGroupNotices", CloseGroupNoticesListener.class),        //关闭群公告
    GetVersion("ToShell_GetVersion", GetVersionListener.class),                             //获取版本号
    LoginGameServerError("ToShell_LoginGameServerError", LoginGameServerErrorListener.class),                             //登录游戏服失败
    PlayerInfo("ToShell_PlayerInfo", PlayerInfoListener.class),                             //登录游戏服成功 获取角色数据
    /**
     * From here through PaySuccess no listener class is given, so these events reach the empty
     * listener unless registerToCallShell is called for them directly.
     */
    CreateRole("ToShell_CreateRole"),                                                       //创建角色
    UpgradeLvl("ToShell_UpgradeLvl"),                                                       //升级
    ConsumeGold("ToShell_ConsumeGold"),                                                     //消费金币

    OpenWebView("ToShell_OpenWebView"),                                                     //打开二级页面的浏览器
    OpenUserCenter("ToShell_OpenUserCenter"),                                               //打开用户中心
    OpenBBS("ToShell_OpenBBS"),                                                     //打开论坛
    ThirdShare("ToShell_ThirdShare"),                                                     //三方分享

    GetChannelName("ToShell_GetChannelName"),                                                //获取渠道名字
    AddGold("ToShell_AddGold"),                                                                //增加金币
    AddItem("ToShell_AddItem"),                                                             //增加道具
    UseItem("ToShell_UseItem"),                                                             //使用道具
    StartInstance("ToShell_StartInstance"),                                                 //开始副本
    FinishInstance("ToShell_FinishInstance"),                                                 //完成副本
    PaySuccess("ToShell_PaySuccess"),                                                       //充值成功
    SelectImage("ToShell_SelectImage", SelectImageListener.class),                          //选择照片
    MD5("ToShell_MD5", MD5Listener.class),                                                  //获取MD5值
    /**
     * The game must send ToShell_uploadPic, with a lowercase first letter after the prefix, to
     * reach this constant.
     */
    UploadImages("ToShell_uploadPic", UploadImagesListener.class),                          //上传图片
    /**
     * The constant name starts lowercase and the string is ToShell_deleByTag. Lookups match only
     * that exact spelling.
     */
    deleteByTag("ToShell_deleByTag", DeleteBase64ByTagListener.class),                      //删除所有包含标记的文件
    CleanPicCache("ToShell_cleanPicCache", ClearBase64Listener.class),                      //清除所有base64文件
    DeleteFiles("ToShell_DeleteFiles", DeleteFilesListener.class),                          //删除传过来的文件列表
    /**
     * The string is ToShell_GetPhoneVer, shorter than the constant name suggests.
     */
    PhoneVersion("ToShell_GetPhoneVer", PhoneVersionListener.class),                        //获取手机系统版本
    PhoneModel("ToShell_GetPhoneModel", PhoneModelListener.class),                        //获取系统model
    Exit("ToShell_Exit", ExitListener.class),                                               //退出
    Logger("ToShell_Logger", LoggerListener.class),                                         //打印log日志
    ChangeAccount("ToShell_ChangeAccount", ChangeAccountListener.class),                    //切换账号
    /**
     * Matched by ToShell_ToCloseLogo, which repeats "To" after the prefix.
     */
    CloseLogo("ToShell_ToCloseLogo", CloseLogoListener.class),                              //关闭Logo界面
    PlayerStep("ToShell_PlayerStep", PlayerStepListener.class),                             //玩家步骤
    GetPreLoadData("ToShell_GetPreLoadData", GetPreLoadDataListener.class),                 //获取预加载数据

    //录音相关调用
    RecorderStart("ToShell_RecorderStart", RecorderStartListener.class),                    //开始录音
    RecorderEnd("ToShell_RecorderEnd", RecorderEndListener.class),                          //录音结束
    RecorderPlay("ToShell_RecorderPlay", RecorderPlayListener.class),                          //开始播放
    RecorderCancel("ToShell_RecorderCancel", RecorderCancelListener.class),                //取消录音
    RecorderPlayStop("ToShell_RecorderPlayStop", RecorderPlayStopListener.class),                //停止播放
    RecorderResend("ToShell_RecorderResend", RecorderResendListener.class),                //重新发送
    /**
     * Shares its constant name with ToCallGame.GetLocalNotificationData, but this one matches
     * ToShell_SendLocalNotificationData.
     */
    GetLocalNotificationData("ToShell_SendLocalNotificationData", GetLocalNotificationDataListener.class),                //获取本地通知数据
    ToCheckPermission("ToShell_ToCheckPermission", ToCheckPermissionListener.class),                //检查权限
    RequestPermission("ToShell_RequestPermission", RequestPermissionListener.class),                //申请权限

    //打开GM商店
    OpenGmShop("ToShell_OpenGmShop"),
    //打开资源商店
    OpenResourceStore("ToShell_OpenResourceStore"),
    //打开优惠中心
    OpenSuperDiscount("ToShell_OpenSuperDiscount"),

    /**
     * Ends the constant list. The three store constants just above it also have no listener class
     * and fall back to the empty listener.
     */
    ;

    /**
     * Compared by getCallType. Every constant passes a literal here, so equals is never called on
     * null.
     */
    String value;
    /**
     * Left null by the one-argument constructor. ToCallShellListenerRegister reads it directly,
     * which works because both types share a package.
     */
    Class<? extends IToCallListener> clazz;

    ToCallShell(String event) {
        this.value = event;
    }

    /**
     * The class needs an accessible no-argument constructor, because registerAll creates it with
     * newInstance.
     */
    ToCallShell(String event, Class<? extends IToCallListener> clazz) {
        this.value = event;
        this.clazz = clazz;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Scans the constants in declaration order, costing up to one comparison per constant. An
     * unknown or null string returns null, which callers must handle.
     */
    public static ToCallShell getCallType(String value) {
        for (ToCallShell type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
