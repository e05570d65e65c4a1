/*
 * Fetches the recharge channel list from the URL that the login delegate supplies and keeps it as
 * key and name pairs in one shared EventArgs. setPayChannelUrl starts an asynchronous request
 * whose callback fills the list. getPayChannel returns a copy once the list has entries. While it
 * is still empty, getPayChannel makes a blocking request to the URL that setPayChannelUrl last
 * stored and fills the list itself.
 */
package com.ixbetro.shell.delegate;

import android.util.Log;

import com.ixbetro.util.HttpConnection;
import com.ixbetro.util.StringUtil;
import com.selritra.api.EventArgs;
import com.selritra.api.IPayDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值代理类
 */
public class PayDelegate implements IPayDelegate {
    /**
     * Shared by the asynchronous fetch and the blocking fallback; both append into it while holding
     * its lock, and readers copy it under the same lock.
     */
    private final EventArgs channels = new EventArgs();
    private String payChannelUrl = null;

    @Override
    public void setPayChannelUrl(String url) {
        // The URL is kept so that getPayChannel can repeat the request if the asynchronous one has
        // not filled the list yet.
        payChannelUrl = url;
        HttpConnection connection = HttpConnection.create(payChannelUrl, new HttpConnection.CallbackListener() {
            @Override
            public void callBack(int code, String resultStr) {
                // Any other status is only logged, and the list stays empty until getPayChannel's
                // blocking fetch fills it.
                if (code == 200) {
                    if (StringUtil.isEmpty(resultStr)) {
                        Log.e("PayDelegate", "获取充值通道列表的json为空");
                        return;
                    }
                    JSONArray jsonLish = null;
                    try {
                        jsonLish = new JSONArray(resultStr);
                        synchronized (channels) {
                            // Each element needs both channelKey and name. The first element
                            // missing either one ends the loop with a JSONException, and channels
                            // appended before it stay in the list.
                            for (int i = 0; i < jsonLish.length(); i++) {
                                JSONObject json = jsonLish.getJSONObject(i);
                                String channelKey = json.getString("channelKey");
                                String channelName = json.getString("name");
                                channels.addEventData(channelKey, channelName);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("PayDelegate", "获取充值通道列表的json格式不正确：" + jsonLish, e);
                    }

                } else {
                    Log.e("PayDelegate", "获取充值通道列表返回的responseCode不是200，----" + code);
                }
            }
        });
        connection.exec(true);   //异步
    }

    @Override
    public EventArgs getPayChannel() {
        //已经获取过的话直接返回
        synchronized (channels) {
            // An empty list means no fetch has produced a channel yet, so execution falls through
            // to the blocking request.
            if (!channels.isEmpty()) {
                return channels.clone();
            }
        }
        //没有值的话，就阻塞取
        HttpConnection connection = HttpConnection.create(payChannelUrl, new HttpConnection.CallbackListener() {
            @Override
            public void callBack(int code, String resultStr) {
            }
        });
        // Blocks the calling thread until the response arrives; the empty listener does nothing,
        // and the body is read afterwards through getResult.
        connection.exec(false);   //同步
        String resultStr = connection.getResult();
        if (StringUtil.isEmpty(resultStr)) {
            return channels;
        }
        JSONArray jsonLish = null;
        // The lock is held across parsing so that the background callback cannot interleave its
        // appends with these.
        synchronized (channels) {
            try {
                jsonLish = new JSONArray(resultStr);
                for (int i = 0; i < jsonLish.length(); i++) {
                    JSONObject json = jsonLish.getJSONObject(i);
                    String channelKey = json.getString("channelKey");
                    String channelName = json.getString("name");
                    channels.addEventData(channelKey, channelName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("PayDelegate", "获取充值通道列表的json格式不正确：" + jsonLish, e);
            }
            // A copy, taken under the lock, as on the cached path: the background fetch may still
            // be adding to the shared list.
            return channels.clone();
        }
    }

    @Override
    public void contactCustomerService(EventArgs eventArgs) {
        //do nothing
    }

}
