/*
 * Returns preloaded data by key: "ServerList", "ListJson" and "DefServerId" give the server list,
 * the list JSON and the default resource server id. The keys are case-sensitive, and any other key
 * gets an empty string.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.PreLoad;
import com.ixbetro.shell.listener.IToCallListener;

/**
 * 返回预加载的数据
 */
public class GetPreLoadDataListener implements IToCallListener {

    @Override
    public String toCall(String key) {
        if ("ServerList".equals(key)) {
            return PreLoad.getServerList();
        } else if ("ListJson".equals(key)) {
            return PreLoad.getListJson();
        } else if ("DefServerId".equals(key)) {
            return PreLoad.getResUrlServerId();
        } else {
            return "";
        }
    }
}
