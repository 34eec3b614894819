package com.drarono.qaforadviser.view.msg;

import android.os.Handler;
import android.os.Message;

import com.drarono.qaforadviser.http.model.ModelMsgUnreadReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelUnread;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

/**
 * Holds the unread counts and relays each unread reply to the handlers that are registered.
 */
public class MsgManager {

    //接到信息后将信息交给哪里的handler 到 handerMain
    public static Handler handerMain;

    //接到信息后将信息交给哪里的handler 到 handlerMsg
    public static Handler handlerMsg;

    //未读信息
    public static ModelUnread unread;

    /**
     * 通知信息
     */
    public static void notifyMsg() {

        if (UserProxy.getInstance().isLogin()) {
            ModelMsgUnreadReq m = new ModelMsgUnreadReq();
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one.
            m.setmHandler(new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    System.out.println("未读数据来了");
                    ModelRes res = (ModelRes) msg.obj;


                    ModelUnread modelUnread = (ModelUnread) res.getObj();
                    MsgManager.setUnread(modelUnread);

                    // Only the handlers that are registered get it. A Message can be sent only
                    // once, so each gets its own, carrying the same ModelRes.
                    if (getHanderMain() != null) {
                        Message msg1 = getHanderMain().obtainMessage();
                        msg1.obj = res;
                        getHanderMain().sendMessage(msg1);
                    }
                    if (getHandlerMsg() != null) {
                        Message msg2 = getHandlerMsg().obtainMessage();
                        msg2.obj = res;
                        getHandlerMsg().sendMessage(msg2);
                    }
                }
            });
            m.setAuth_ticket(UserProxy.getInstance().getAuthTicket());
            m.execute(m);
        }


    }

    public static Handler getHandlerMsg() {
        return handlerMsg;
    }

    public static void setHandlerMsg(Handler handlerMsg) {
        MsgManager.handlerMsg = handlerMsg;
    }


    public static Handler getHanderMain() {
        return handerMain;
    }

    public static void setHanderMain(Handler handerMain) {
        MsgManager.handerMain = handerMain;
    }

    public static ModelUnread getUnread() {
        // The first call returns an empty ModelUnread at once. Real counts replace it later
        // through setUnread.
        if (unread == null) {

            unread = new ModelUnread();
            notifyMsg();
        }
        return unread;
    }

    public static void setUnread(ModelUnread unread) {
        MsgManager.unread = unread;
    }


}
