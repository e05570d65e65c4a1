/*
 * Names the events the shell sends to the game. Each constant carries the exact string passed to
 * the game, as LoginDelegate does with LoginSuccess.getValue().
 */
package com.ixbetro.shell.listener;

/***
 * 回调给Game的事件内容
 */
public enum ToCallGame {
    StartUp("ToGame_StartUp"),                                          //游戏启动
    LoginSuccess("ToGame_LoginSuccess"),                                //登陆成功
    IdentityResult("ToGame_IdentityResult"),                            //防沉迷的消息回调
    GroupNotices("ToGame_GroupNotices"),                                //热更新群公告
    ShowVersionUpdateDlg("ToGame_ShowVersionUpdateDlg"),                //热更新开始检查
    ShowDownloadDlg("ToGame_ShowDownloadDlg"),                          //热更新显示下载进度
    /**
     * The string uses lowercase "update" unlike the constant name, and the game receives only the
     * string.
     */
    UpdateProgress("ToGame_updateProgress"),                            //热更新下载进度
    DownloadError("ToGame_DownloadError"),                              //热更新下载错误
    EndCheckUpdate("ToGame_EndCheckUpdate"),                            //热更新结束
    LogoClosed("ToGame_LogoClosed"),                                    //隐藏Logo
    ChangeAccount("ToGame_ChangeAccount"),                              //切换账号
    GetLocalNotificationData("ToGame_GetLocalNotificationData"),        //获取通知栏推送消息
    SDKInitSuccess("ToGame_SDKInitSuccess"),                            //sdk初始化完成
    //打开截图页面
    ShowUploadPic("ToGame_showUploadPic"),
    //上传图片完成
    UpLoadPicfinish("ToGame_upLoadPicfinish"),

    //录音相关
    RecorderData("ToGame_RecorderData"),                         //语音录制完成
    RecorderPlayEnd("ToGame_RecorderPlayEnd"),                         //播放完成
    /**
     * Sent as ToGame_RecorderSendToServer; the constant name does not appear in the event.
     */
    RecorderSend2Server("ToGame_RecorderSendToServer"),          //上传服务器
    DownloadRecorderFailed("ToGame_DownloadRecorderFailed"),            //播放时下载语音文件失败
    RecorderPlayStart("ToGame_RecorderPlayStart"),
    RecorderPlayError("ToGame_RecorderPlayError"),
    AudioNormal("ToGame_AudioNormal"),
    AudioInCall("ToGame_AudioInCall"),
    PermissionCall("ToGame_PermissionCall"),

    //调用CallGamePayView
    CallGamePayView("ToGame_CallGamePayView"),




    /**
     * The lone semicolon ends the constant list, so a new event goes above it, followed by a
     * comma.
     */
    ;

    /**
     * The event string handed to the game, read through getValue.
     */
    String value;

    ToCallGame(String event) {
        this.value = event;
    }

    public String getValue() {
        return this.value;
    }


}
