/*
 * Starts a payment from the JSON parameter. The pay channel's event args are cloned and every JSON
 * field is added to the clone, which then goes to the registered pay handler.
 */
package com.ixbetro.shell.listener.impl;

import android.util.Log;
import android.widget.Toast;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.util.ResoureUtil;
import com.ixbetro.util.StringUtil;
import com.selritra.api.EventArgs;
import com.selritra.api.IPayHandler;
import com.selritra.api.SelritraAPI;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行支付行为
 *
 */
public class PayListener implements IToCallListener {

    @SuppressWarnings("unchecked")
    @Override
    public String toCall(String params) {

        Log.e("payList", params);
        // An empty parameter only shows the parameter-error toast. When no pay handler is
        // registered, nothing happens and no toast is shown.
        if (StringUtil.isEmpty(params)) {
            SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "errorParam"), Toast.LENGTH_SHORT);
        } else {
            IPayHandler payHandler = SelritraAPI.getPayHandler();

            if (payHandler != null) {
                EventArgs args = SelritraAPI.getPayDelegate().getPayChannel().clone();
                try {
                    JSONObject json = new JSONObject(params);
                    // E.g. {"amount":"6","productId":"p1"} adds amount and productId to the args
                    // before onPay.
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        args.addEventData(key, json.getString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On bad JSON an error toast is shown and the payment does not start.
                    SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "errorParam"), Toast.LENGTH_SHORT);
                    return "";
                }

                payHandler.onPay(args);
            }
        }

        return "";
    }
}
