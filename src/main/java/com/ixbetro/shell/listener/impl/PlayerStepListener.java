/*
 * Routes a step report from the game into startup or gameplay statistics. A numeric tag is matched
 * against StepStat.StepType values. The resource download steps go through _statStepOfStartUp, and
 * the load, main-scene and first-entry steps go through statStepOfStartUp. Any other number is
 * saved through GameStat, but only when IxbetroHelper.isGameStat is set. A non-numeric tag is read
 * as comma-separated text whose second field is the resource version, which is stored before the
 * begin-download step is recorded.
 */
package com.ixbetro.shell.listener.impl;

import android.util.Log;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.stat.GameStat;
import com.ixbetro.util.StringUtil;

/**
 * 角色步骤统计Listener。
 */
public class PlayerStepListener implements IToCallListener {
    @Override
    public String toCall(String tag) {
        Log.i("PlayerStepListener", "步骤："+tag);
        if(StringUtil.isNumber(tag)) {
            int id = Integer.valueOf(tag);
            if (id == StepStat.StepType.ResDownloadError.getValue())
                IxbetroHelper._statStepOfStartUp(StepStat.StepType.ResDownloadError);
            else if (id == StepStat.StepType.ResDownloadSuccess.getValue())
                IxbetroHelper._statStepOfStartUp(StepStat.StepType.ResDownloadSuccess);
            else if (id == StepStat.StepType.LoadResSuccess.getValue())
                IxbetroHelper.statStepOfStartUp(StepStat.StepType.LoadResSuccess);
            else if (id == StepStat.StepType.EnterMainScence.getValue())
                IxbetroHelper.statStepOfStartUp(StepStat.StepType.EnterMainScence);
            else if (id == StepStat.StepType.FirstEnterGuan.getValue())
                IxbetroHelper.statStepOfStartUp(StepStat.StepType.FirstEnterGuan);
            else {
                //统计操作步骤
                if (IxbetroHelper.isGameStat)
                    GameStat.save(IxbetroHelper.getActivity(), Config.instance().Service_Url, id);
            }
        }
        else {
            // 逗号分隔，第二项为资源版本号
            String[] ss = tag.split(",");
            // The tag must contain at least one comma, or ss[1] is out of range.
            String oldV = StepStat.getCurVersion(IxbetroHelper.getActivity());
            // Either way resVersion ends up equal to the tag's second field, for example "x,1.2"
            // gives "1.2". Only a changed version is written back to StepStat's storage.
            if(!oldV.equals(ss[1])){
                IxbetroHelper.resVersion = ss[1];
                StepStat.setNewVersion(IxbetroHelper.getActivity(), IxbetroHelper.resVersion);
            }else{
                IxbetroHelper.resVersion = oldV;
            }
            IxbetroHelper._statStepOfStartUp(StepStat.StepType.ResBeginDownload);
        }
        return "";
    }
}
