/*
 * AsyncTask that uploads a multipart form while showing a horizontal progress dialog, then tells a
 * Handler whether the server accepted it. Callers add text parts, file parts and headers, then
 * call execute. doInBackground measures and posts the entity, a listener on the entity feeds
 * percentages to the dialog, and onPostExecute turns the JSON reply into a Message. The client is
 * shut down after the request, so each instance serves one upload.
 */
package com.callenia.base.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.callenia.base.enumerate.ResultEnum;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpMultipartPost extends AsyncTask<String, Integer, String> {
    private Context context;
    private CustomMultipartEntity postEntity = null;
    private HttpClient httpClient = null;
    private HttpPost httpPost = null;
    private Handler handler = null;
    private ProgressDialog pd;
    private long totalSize;

    public HttpMultipartPost(String url, Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Converts bytes written into a whole percentage of totalSize; 512 of 2048 bytes gives 25.
        // publishProgress passes it to onProgressUpdate on the main thread.
        postEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
            @Override
            public void transferred(long num) {
                publishProgress((int) ((num / (float) totalSize) * 100));
            }
        });
        httpClient = new DefaultHttpClient();
        httpPost = new HttpPost(url);
    }

    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("上传文件中...");
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String serverResponse = null;
        HttpContext httpContext = new BasicHttpContext();
        try {
            // totalSize has to be set before execute, because the listener divides by it while the
            // entity is being written.
            totalSize = postEntity.getContentLength();
            httpPost.setEntity(postEntity);
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            serverResponse = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return serverResponse;
    }

    public void addPart(String name, StringBody body) {
        postEntity.addPart(name, body);
    }

    public void addPart(String name, FileBody body) {
        postEntity.addPart(name, body);
    }

    public void setHeader(String name, String value) {
        httpPost.setHeader(name, value);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        pd.setProgress(progress[0]);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(String result) {
        pd.dismiss();
        Message message = handler.obtainMessage();
        try {
            JSONObject jsObject = new JSONObject(result);
            // If invokeState differs from ResultEnum.SUCCESS's result, the message gets what=0
            // with the server's result field as obj; if it matches, it gets what=1 with no obj. A
            // null or non-JSON reply falls into the catch and also gives what=0, and the finally
            // block sends exactly one message each time.
            if (!ResultEnum.SUCCESS.getResult().equals(jsObject.get("invokeState"))) {
                message.what = 0;
                message.obj = jsObject.get("result");
            } else {
                message.what = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 0;
            message.obj = "网络异常,请稍后重试!";
        } finally {
            handler.sendMessage(message);
        }
    }
}
