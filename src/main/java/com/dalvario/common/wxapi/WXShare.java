/*
 * Shares a bitmap through the opensdk IWXAPI. On each call, shareImage creates and registers the
 * API object with appId, wraps the bitmap in a WXImageObject inside a WXMediaMessage, and sends it
 * as a SendMessageToWX request to either a chat session or the timeline. A ShareHandler built from
 * the optional callback maps result message codes to onShareResult calls with a text label.
 */
package com.dalvario.common.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShare implements IWXAPIEventHandler {

    private String appId = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    private Context context;

    Handler handler;

    public WXShare(Context context) {
        this.context = context;
    }

    public void shareImage(boolean isShareToFriend, Bitmap bitmap, ShareCallback callback) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);

        if (callback != null) {
            handler = new ShareHandler(callback);
        }
        // 初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is the prefix followed by System.currentTimeMillis(), so ids differ only between
        // calls made in different milliseconds.
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        // true selects the one-to-one chat scene (WXSceneSession) and false the timeline scene.
        req.scene = isShareToFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    private String buildTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
    }

    static  class ShareHandler extends Handler {


        private ShareCallback callback;

        public ShareHandler( ShareCallback callback){
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgCode = msg.what;
            String message;

            // Code 99 carries a Bundle read for "extraData" and produces no callback; any other
            // code is a result, with 0 reported as success and every other value as failure.
            if (msgCode == 99) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String data = bundle.getString("extraData");

                }
            } else {
                message = (msgCode == 0 ? "分享成功" : "分享失败");
                callback.onShareResult(msgCode,message);
            }
        }
    }

    public interface ShareCallback {

        void onShareResult(int code,String message);

    }
}
