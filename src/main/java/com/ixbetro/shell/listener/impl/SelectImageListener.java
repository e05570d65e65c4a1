package com.ixbetro.shell.listener.impl;

import android.content.Intent;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.zhy.imageloader.SelectImagesActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选择图片
 */
public class SelectImageListener implements IToCallListener {
    @Override
    public String toCall(String tag) {
        Intent intent = new Intent(IxbetroHelper.getActivity(),
                SelectImagesActivity.class);
        // Excludes the app's own simpleImage folder from the picker.
        intent.putStringArrayListExtra("UNSEARCH_FOLDERS",
                new ArrayList<>(Arrays.asList(IxbetroHelper.getExtStoragePath()+"/simpleImage")) );
        // The tag is kept so the result handler for request code PICK_IMAGE can pass it back.
        IxbetroHelper.tag = tag;
        IxbetroHelper.getActivity().startActivityForResult(intent, IxbetroHelper.PICK_IMAGE);
        return "";
    }
}
