/*
 * Uploads each base64 image held in IxbetroHelper.imageBase64s and reports the resulting URLs to
 * the game as one semicolon-joined string through UpLoadPicfinish.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.utils.Log;
import com.ixbetro.shell.utils.UploadFileUtil;
import com.ixbetro.util.StringUtil;

/**
 * 上传图片的Listener。
 */
public class UploadImagesListener implements IToCallListener {

    @Override
    public String toCall(String tag) {

        String param = "";
        for (String imageBase64 : IxbetroHelper.imageBase64s.values()) {
            String imageUrl = UploadFileUtil
                    .uploadImageBase64(imageBase64);
            Log.e("FileUtil", imageUrl);

            // An empty URL stops the loop at once and sends "error". Images already uploaded are
            // not reported, and the map is kept.
            if (StringUtil.isEmpty(imageUrl)) {
                IxbetroCom.callGameFunction(ToCallGame.UpLoadPicfinish, "error");
                return "";
            } else {
                param = param + imageUrl + ";";
            }
        }
        // With no images nothing is sent. Otherwise the trailing semicolon is trimmed, for example
        // "a;b;" becomes "a;b", and the map is cleared after the call.
        if (StringUtil.isEmpty(param))
            return "";
        IxbetroCom.callGameFunction(ToCallGame.UpLoadPicfinish,param.substring(0,param.length() - 1));
        IxbetroHelper.imageBase64s.clear();
        return "";
    }
}
