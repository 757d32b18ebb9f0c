/*
 * Sends a WeChat binding request for an account and relays the result to a MessageListener.
 * bindWechat flattens the WechatBean into plain fields, including a gender label, and passes this
 * object as the callback. QdRequestManager later calls onFailure or onSuccess on it.
 */
package com.garrilix.yundong.Ui.model;

import com.garrilix.yundong.Bean.WechatBean;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.network.QdRequestManager;

/**
 * Each request made through this model reports back here; errors go to the listener as a message,
 * and any server answer goes to onReply with its status.
 */
public class BindWxModel implements  QdRequestManager.ResponseCallback {
    /**
     * Set in the constructor, so bindWechat's null check fails only if a caller later clears this
     * public field.
     */
    public QdRequestManager api;
    public MessageListener listener;
    public BindWxModel(MessageListener listener) {
        this.listener = listener;
        api =new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (listener!=null){
             listener.onRequestFailed(errMsg);
        }
        // Logged after the listener call, so an exception thrown by the listener skips this log
        // line.
        Logger.error("BindWXModel","serverError = "+serverError +" errCode = "+errCode+" errMsg = "+errMsg);
    }

    @Override
    public void onSuccess(Object data, int status, String msg) {
        Logger.error("BindWXModel","status = "+status +" msg = "+msg);
        if (listener!=null){
            listener.onReply(status,msg);
        }
    }


    /**
     * wechatBean must not be null, because getSex and the other getters are called on it directly
     * once api is present.
     */
    public void bindWechat(String account, WechatBean wechatBean){
        if (api!=null){
            // Sex code 2 sends the female label; every other code, including zero or an unexpected
            // number, sends the male label.
            String sex = "男";
            int sexInt = wechatBean.getSex();
            if (sexInt==2){
                sex = "女";
            }

            api.bindWx(account,wechatBean.getUnionid(),wechatBean.getOpenid(),wechatBean.getNickname(),wechatBean.getHeadimgurl(),sex,wechatBean.getProvince(),wechatBean.getCity(),this);
        }
    }
}
