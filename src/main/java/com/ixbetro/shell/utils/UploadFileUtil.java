/*
 * Sends images to a fixed endpoint. uploadImage decodes a file, recompresses it to JPEG,
 * Base64-encodes it and posts it as form fields through AsyncHttpClient. It then hands the
 * listener a JSON string, built from paramJson, that wraps the file path and the response body.
 * ucUploadListener parses that wrapper and the status and msg fields inside it. uploadImageBase64
 * posts content that is already encoded through HttpConnection and returns the server's msg
 * directly.
 */
package com.ixbetro.shell.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ixbetro.util.HttpConnection;
import com.ixbetro.util.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadFileUtil {
    /**
     * Both slots are bare %s, so callers pass values through JSONObject.quote, which adds the
     * quotes and the escaping; for /a.jpg and a body of ok the result is
     * {"fileName":"/a.jpg","data":"ok"}.
     */
    static final String paramJson = "{\"fileName\":%s,\"data\":%s}";
    static final String sumbitUrl = "http://feedback.uc.cn/feedback/api/submit_image";

    /**
     * 上传图片.
     *
     * @param filePath 本地文件路径URL.
     * @param listener 事件监听器.
     */
    public static void uploadImage(final String filePath, final IUploadListener listener)
    {
        Bitmap bitmap = null;
        try
        {
            // decodeFile returns null for a missing or undecodable file; compress then throws
            // NullPointerException, which the catch below turns into uploadFailed with an empty
            // result.
            bitmap = BitmapFactory.decodeFile(filePath);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // A quality of 40 out of 100 trades image detail for a smaller Base64 body.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every
            // byte written.
            baos.close();


            byte[] iconbytes = baos.toByteArray();
            String ssBase64Content = Base64.encodeToString(iconbytes, 0, iconbytes.length, Base64.DEFAULT);

            RequestParams params = new RequestParams();
            params.put("instance", "YOUR_INSTANCE_ID");
            params.put("code", MD5.digest("YOUR_INSTANCE_ID" + "YOUR_APP_SECRET", true));
            params.put("fileName", filePath);
            params.put("ssBase64Content", ssBase64Content);


            // post returns before the request completes, so the finally block recycles the bitmap
            // while the upload is still pending; only the encoded string is sent, not the bitmap.
            new AsyncHttpClient().post(sumbitUrl, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    if (listener != null)
                        listener.uploadFailed(String.format(paramJson, JSONObject.quote(filePath), JSONObject.quote(content)), error);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String res) {
                    super.onSuccess(statusCode, headers, res);
                    if (listener != null) {

                        listener.uploadSuccess(String.format(paramJson, JSONObject.quote(filePath), JSONObject.quote(new String(res))));
                    }


                }
            });
        }
        catch(Exception e)
        {
            Log.e("UploadFileUtil", "", e);
            if (listener != null)
                listener.uploadFailed("", e);
        }
        finally
        {
            // Once a bitmap was decoded, its pixel memory is freed here on both the success path
            // and the failure path.
            if(bitmap!=null && !bitmap.isRecycled())
                bitmap.recycle();
        }



    }

    public static IUploadListener ucUploadListener = new IUploadListener()
    {

        @Override
        public void uploadSuccess(String result)
        {
            try
            {
                // The outer object is the paramJson wrapper, and its data field holds the raw
                // response body as a string.
                JSONObject jsonObject = new JSONObject(result);
                String fileName = jsonObject.optString("fileName");
                String data = jsonObject.optString("data");

                String url = "";
                boolean isSuccess = false;

                if(!StringUtil.isEmpty(data))
                {
                    JSONObject dataJsonObj = new JSONObject(data);

                    String status = dataJsonObj.optString("status");
                    String msg = dataJsonObj.optString("msg");

                    // Only an exact status of "000000" counts as success, and msg is then taken as
                    // the url; any other status leaves isSuccess false and url empty.
                    if("000000".equals(status))
                    {
                        isSuccess = true;
                        url = msg;
                    }
                }


                JSONObject dataJsonObj = new JSONObject();
                dataJsonObj.put("fileName", fileName);
                dataJsonObj.put("isSuccess", isSuccess);
                dataJsonObj.put("url", url);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }


        @Override
        public void uploadFailed(String result, Throwable e)
        {
            try
            {
                // The empty result sent from uploadImage's catch block cannot be parsed, so that
                // case ends in the catch below.
                JSONObject jsonObject = new JSONObject(result);
                String fileName = jsonObject.optString("fileName");

                JSONObject dataJsonObj = new JSONObject();
                dataJsonObj.put("fileName", fileName);
                dataJsonObj.put("isSuccess", false);
                dataJsonObj.put("url", "");
                dataJsonObj.put("data", jsonObject.optString("data"));
            }
            catch(JSONException ex)
            {
                ex.printStackTrace();
            }
        }
    };


    public static String uploadImageBase64(final String ssBase64Content)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("instance", "YOUR_INSTANCE_ID"));
        params.add(new BasicNameValuePair("code", MD5.digest("YOUR_INSTANCE_ID" + "YOUR_APP_SECRET", true)));
        params.add(new BasicNameValuePair("ssBase64Content", ssBase64Content));



        HttpConnection.CallbackListener listener = new HttpConnection.CallbackListener()
        {
            @Override
            public void callBack(int statusCode, String content) {

            }
        };

        HttpConnection httpConnection = HttpConnection.create(sumbitUrl, params, listener);
        httpConnection.exec(false);

        String result = httpConnection.getResult();
        // An empty result, a body that is not JSON, or any status other than "000000" all lead to
        // the null return. Unlike uploadImage, this reads the body as a flat object with status
        // and msg.
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);

                String status = json.optString("status");
                String msg = json.optString("msg");


                if("000000".equals(status))
                    return msg;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
