/*
 * Reports app analytics events through the MobclickAgent library, keyed by the int constants
 * declared here. Each event has an int constant and a string constant with the same name plus
 * _STR. p, start and end all turn the int into its string through getId and pass that string to
 * MobclickAgent. The ints are grouped by thousands (1000s, 2000s, 3000s, 4000s), while the table
 * in the Javadoc numbers the same groups 0 to 3. start and end time one event between them, so for
 * one event they must be called as a pair with the same id.
 */
package com.drarono.qaforadviser.util.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 表示统计id
 * <p>
 * 模块,模块名称,英文标识符
 * 0,问答模块,u_qa
 * 0,等待解答,u_qa_wait_answer
 * 0,等待解决,u_qa_wait_solve
 * 0,问答分类,u_qa_category
 * 0,问答详情,u_qa_detail
 * 0,问题跟进,u_qa_more_chat
 * 0,问答收藏,u_qa_collect
 * 0,参与解答,u_qa_answer_in_list
 * 0,解答详情,u_qa_answer_in_detail
 * 0,评论记录,u_qa_chat
 * <p>
 * 1,消息模块,u_msg
 * 1,删除消息,u_msg_msg_del_all
 * 1,全部已读,u_msg_msg_read_all
 * 1,删除消息,u_msg_reply_del_all
 * 1,全部已读,u_msg_reply_read_all
 * <p>
 * 2,我的模块,u_my
 * 2,采纳数量,u_my_answer_adopt
 * 2,回答数量,u_my_answer_answer
 * 2,收藏数量,u_my_answer_collect
 * 2,我的悬赏,u_my_reward
 * 2,提现账号,u_my_withdrawals
 * 2,提现记录,u_my_withdrawals_record
 * 2,邀请好友,u_my_invite
 * 2,分享到QQ,u_my_invite_qq
 * 2,分享到微信,u_my_invite_wx
 * 2,分享到朋友圈,u_my_invite_wx_circle
 * 2,短信邀请,u_my_invite_msg
 * 2,如何提高接单数量,u_my_readme
 * 2,告别无问题环节,u_my_readme_one
 * 2,高效率跟买车人沟通,u_my_readme_two
 * 2,优质的评论记录,u_my_readme_three
 * 2,如何保持账号活跃,u_my_readme_four
 * 2,修改绑定,u_my_change_bind
 * 2,退出当前账号,u_my_logout
 * <p>
 * 3,用户模块
 * 3,用户第一次登录,u_user_first_login
 * 3,提交顾问认证,u_user_auth
 * 3,跳过顾问认证,u_user_jump_auth
 */
public class U {

    /**
     * Question-and-answer group: the 1000 base stands for the module itself and offsets 1 to 9 for
     * its sub-events. A new int added here also needs its own case in getId, or it is reported
     * with an empty id. Ints must stay distinct across all groups, because the switch in getId
     * will not compile with two equal case labels.
     */
    public final static int U_QA = 1000;
    public final static String U_QA_STR = "u_qa";
    public final static int U_QA_WAIT_ANSWER = 1001;
    public final static String U_QA_WAIT_ANSWER_STR = "u_qa_wait_answer";
    public final static int U_QA_WAIT_SOLVE = 1002;
    public final static String U_QA_WAIT_SOLVE_STR = "u_qa_wait_solve";
    public final static int U_QA_CATEGORY = 1003;
    public final static String U_QA_CATEGORY_STR = "u_qa_category";
    public final static int U_QA_DETAIL = 1004;
    public final static String U_QA_DETAIL_STR = "u_qa_detail";
    public final static int U_QA_MORE_CHAT = 1005;
    public final static String U_QA_MORE_CHAT_STR = "u_qa_more_chat";
    public final static int U_QA_COLLECT = 1006;
    public final static String U_QA_COLLECT_STR = "u_qa_collect";
    public final static int U_QA_ANSWER_IN_LIST = 1007;
    public final static String U_QA_ANSWER_IN_LIST_STR = "u_qa_answer_in_list";
    public final static int U_QA_ANSWER_IN_DETAIL = 1008;
    public final static String U_QA_ANSWER_IN_DETAIL_STR = "u_qa_answer_in_detail";
    public final static int U_QA_CHAT = 1009;
    public final static String U_QA_CHAT_STR = "u_qa_chat";
    /**
     * Message group, 2000 to 2004. The two delete-all events and the two read-all events differ
     * only by msg versus reply in their ids, and the Javadoc table gives each pair the same
     * Chinese name.
     */
    public final static int U_MSG = 2000;
    public final static String U_MSG_STR = "u_msg";
    public final static int U_MSG_MSG_DEL_ALL = 2001;
    public final static String U_MSG_MSG_DEL_ALL_STR = "u_msg_msg_del_all";
    public final static int U_MSG_MSG_READ_ALL = 2002;
    public final static String U_MSG_MSG_READ_ALL_STR = "u_msg_msg_read_all";
    public final static int U_MSG_REPLY_DEL_ALL = 2003;
    public final static String U_MSG_REPLY_DEL_ALL_STR = "u_msg_reply_del_all";
    public final static int U_MSG_REPLY_READ_ALL = 2004;
    public final static String U_MSG_REPLY_READ_ALL_STR = "u_msg_reply_read_all";
    /**
     * "My" group, 3000 to 3018 and the longest one. The four readme sub-events 3013 to 3016 come
     * right after their parent 3012, and the three invite channels 3008 to 3011 come right after
     * invite 3007.
     */
    public final static int U_MY = 3000;
    public final static String U_MY_STR = "u_my";
    public final static int U_MY_ANSWER_ADOPT = 3001;
    public final static String U_MY_ANSWER_ADOPT_STR = "u_my_answer_adopt";
    public final static int U_MY_ANSWER_ANSWER = 3002;
    public final static String U_MY_ANSWER_ANSWER_STR = "u_my_answer_answer";
    public final static int U_MY_ANSWER_COLLECT = 3003;
    public final static String U_MY_ANSWER_COLLECT_STR = "u_my_answer_collect";
    public final static int U_MY_REWARD = 3004;
    public final static String U_MY_REWARD_STR = "u_my_reward";
    public final static int U_MY_WITHDRAWALS = 3005;
    public final static String U_MY_WITHDRAWALS_STR = "u_my_withdrawals";
    public final static int U_MY_WITHDRAWALS_RECORD = 3006;
    public final static String U_MY_WITHDRAWALS_RECORD_STR = "u_my_withdrawals_record";
    public final static int U_MY_INVITE = 3007;
    public final static String U_MY_INVITE_STR = "u_my_invite";
    public final static int U_MY_INVITE_QQ = 3008;
    public final static String U_MY_INVITE_QQ_STR = "u_my_invite_qq";
    public final static int U_MY_INVITE_WX = 3009;
    public final static String U_MY_INVITE_WX_STR = "u_my_invite_wx";
    public final static int U_MY_INVITE_WX_CIRCLE = 3010;
    public final static String U_MY_INVITE_WX_CIRCLE_STR = "u_my_invite_wx_circle";
    public final static int U_MY_INVITE_MSG = 3011;
    public final static String U_MY_INVITE_MSG_STR = "u_my_invite_msg";
    public final static int U_MY_README = 3012;
    public final static String U_MY_README_STR = "u_my_readme";
    public final static int U_MY_README_ONE = 3013;
    public final static String U_MY_README_ONE_STR = "u_my_readme_one";
    public final static int U_MY_README_TWO = 3014;
    public final static String U_MY_README_TWO_STR = "u_my_readme_two";
    public final static int U_MY_README_THREE = 3015;
    public final static String U_MY_README_THREE_STR = "u_my_readme_three";
    public final static int U_MY_README_FOUR = 3016;
    public final static String U_MY_README_FOUR_STR = "u_my_readme_four";
    public final static int U_MY_CHANGE_BIND = 3017;
    public final static String U_MY_CHANGE_BIND_STR = "u_my_change_bind";
    public final static int U_MY_LOGOUT = 3018;
    public final static String U_MY_LOGOUT_STR = "u_my_logout";
    /**
     * User group starts at 4001. Unlike the other groups it has no x000 constant for the module
     * itself, which matches the Javadoc table giving the user module no identifier.
     */
    public final static int U_USER_FIRST_LOGIN = 4001;
    public final static String U_USER_FIRST_LOGIN_STR = "u_user_first_login";
    public final static int U_USER_AUTH = 4002;
    public final static String U_USER_AUTH_STR = "u_user_auth";
    public final static int U_USER_JUMP_AUTH = 4003;
    public final static String U_USER_JUMP_AUTH_STR = "u_user_jump_auth";


    /**
     * 上报统计信息
     *
     * @param context
     * @param typeId
     */
    public static void p(Context context, int typeId) {
        // Counts one occurrence of the event. For example, p(ctx, U_MY_INVITE_QQ) maps 3008
        // through getId and sends the event id "u_my_invite_qq". A plain number that matches no
        // constant is sent as the empty string.
        MobclickAgent.onEvent(context, getId(typeId));
    }


    /**
     * 根据统计类型获取 前端可以识别的id
     *
     * @param typeId
     * @return
     */
    private static String getId(int typeId) {
        // Starts empty, so any typeId with no case falls through the switch and returns "".
        // Examples are 4000, 0, or a negative value.
        String idStr = "";
        // Each case copies the string constant that sits next to the int of the same name. The
        // mapping is kept by hand, so a new event needs its int, its string and its case added
        // together. A case that names the wrong string reports the wrong event without any error.
        switch (typeId) {
            case U_QA:
                idStr = U_QA_STR;
                break;
            case U_QA_WAIT_ANSWER:
                idStr = U_QA_WAIT_ANSWER_STR;
                break;
            case U_QA_WAIT_SOLVE:
                idStr = U_QA_WAIT_SOLVE_STR;
                break;
            case U_QA_CATEGORY:
                idStr = U_QA_CATEGORY_STR;
                break;
            case U_QA_DETAIL:
                idStr = U_QA_DETAIL_STR;
                break;
            case U_QA_MORE_CHAT:
                idStr = U_QA_MORE_CHAT_STR;
                break;
            case U_QA_COLLECT:
                idStr = U_QA_COLLECT_STR;
                break;
            case U_QA_ANSWER_IN_LIST:
                idStr = U_QA_ANSWER_IN_LIST_STR;
                break;
            case U_QA_ANSWER_IN_DETAIL:
                idStr = U_QA_ANSWER_IN_DETAIL_STR;
                break;
            case U_QA_CHAT:
                idStr = U_QA_CHAT_STR;
                break;


            case U_MSG:
                idStr = U_MSG_STR;
                break;
            case U_MSG_MSG_DEL_ALL:
                idStr = U_MSG_MSG_DEL_ALL_STR;
                break;
            case U_MSG_MSG_READ_ALL:
                idStr = U_MSG_MSG_READ_ALL_STR;
                break;
            case U_MSG_REPLY_DEL_ALL:
                idStr = U_MSG_REPLY_DEL_ALL_STR;
                break;
            case U_MSG_REPLY_READ_ALL:
                idStr = U_MSG_REPLY_READ_ALL_STR;
                break;


            case U_MY:
                idStr = U_MY_STR;
                break;
            case U_MY_ANSWER_ADOPT:
                idStr = U_MY_ANSWER_ADOPT_STR;
                break;
            case U_MY_ANSWER_ANSWER:
                idStr = U_MY_ANSWER_ANSWER_STR;
                break;
            case U_MY_ANSWER_COLLECT:
                idStr = U_MY_ANSWER_COLLECT_STR;
                break;
            case U_MY_REWARD:
                idStr = U_MY_REWARD_STR;
                break;
            case U_MY_WITHDRAWALS:
                idStr = U_MY_WITHDRAWALS_STR;
                break;
            case U_MY_WITHDRAWALS_RECORD:
                idStr = U_MY_WITHDRAWALS_RECORD_STR;
                break;
            case U_MY_INVITE:
                idStr = U_MY_INVITE_STR;
                break;
            case U_MY_INVITE_QQ:
                idStr = U_MY_INVITE_QQ_STR;
                break;
            case U_MY_INVITE_WX:
                idStr = U_MY_INVITE_WX_STR;
                break;
            case U_MY_INVITE_WX_CIRCLE:
                idStr = U_MY_INVITE_WX_CIRCLE_STR;
                break;
            case U_MY_INVITE_MSG:
                idStr = U_MY_INVITE_MSG_STR;
                break;
            case U_MY_README:
                idStr = U_MY_README_STR;
                break;
            case U_MY_README_ONE:
                idStr = U_MY_README_ONE_STR;
                break;
            case U_MY_README_TWO:
                idStr = U_MY_README_TWO_STR;
                break;
            case U_MY_README_THREE:
                idStr = U_MY_README_THREE_STR;
                break;
            case U_MY_README_FOUR:
                idStr = U_MY_README_FOUR_STR;
                break;
            case U_MY_CHANGE_BIND:
                idStr = U_MY_CHANGE_BIND_STR;
                break;
            case U_MY_LOGOUT:
                idStr = U_MY_LOGOUT_STR;
                break;


            case U_USER_FIRST_LOGIN:
                idStr = U_USER_FIRST_LOGIN_STR;
                break;
            case U_USER_AUTH:
                idStr = U_USER_AUTH_STR;
                break;
            case U_USER_JUMP_AUTH:
                idStr = U_USER_JUMP_AUTH_STR;
                break;
        }

        // This is the only exit, so unknown ids are never signalled to the caller. The caller sees
        // only the empty string that goes to MobclickAgent.
        return idStr;
    }

    public static void start(Context context, int typeId) {
        // Opens a timed event and uses the caller's class name as the label, such as an activity
        // class. end computes the label the same way, so the two calls only match when both get a
        // context of the same class and the same typeId.
        MobclickAgent.onEventBegin(context, getId(typeId), context.getClass().getName());
    }

    public static void end(Context context,int typeId){
        // Closes the timed event opened by start with the same typeId. The label comes from
        // context.getClass().getName() again, so passing a different context class here gives a
        // different label than the matching start call.
        MobclickAgent.onEventEnd(context,getId(typeId),context.getClass().getName());
    }
}
