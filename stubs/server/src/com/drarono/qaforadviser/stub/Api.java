/*
 * Stand-in for the app's server (which cannot be had): the apis. Each reply is computed from the
 * request and the state in Store; the envelope is {"status":int,"message":String,"result":...}.
 */
package com.drarono.qaforadviser.stub;

import com.drarono.qaforadviser.stub.Store.Answer;
import com.drarono.qaforadviser.stub.Store.Brand;
import com.drarono.qaforadviser.stub.Store.City;
import com.drarono.qaforadviser.stub.Store.Entry;
import com.drarono.qaforadviser.stub.Store.Message;
import com.drarono.qaforadviser.stub.Store.Order;
import com.drarono.qaforadviser.stub.Store.Product;
import com.drarono.qaforadviser.stub.Store.Question;
import com.drarono.qaforadviser.stub.Store.Record;
import com.drarono.qaforadviser.stub.Store.Sms;
import com.drarono.qaforadviser.stub.Store.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 接口实现：按接口号分派
 */
class Api {

    /** An application error: sent as HTTP 200 with this status and message. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Store db;
    private final StandInServer server;
    private final boolean verbose;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Base of absolute URLs for the request being handled (from its Host header). */
    private String base;
    private Map<String, String> params;

    Api(Store db, StandInServer server, boolean verbose) {
        this.db = db;
        this.server = server;
        this.verbose = verbose;
    }

    String call(int api, Map<String, String> params, Map<String, byte[]> files, String base) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        synchronized (db) {
            this.base = base;
            this.params = params;
            db.calls.put(api, db.calls.containsKey(api) ? db.calls.get(api) + 1 : 1);
            try {
                if (db.down.contains(api)) {
                    throw new Fail(500, "服务器繁忙，请稍后再试");
                }
                Object result = dispatch(api, files);
                reply.put("status", 0);
                reply.put("message", "");
                reply.put("result", result == null ? new LinkedHashMap<String, Object>() : result);
            } catch (Fail f) {
                reply.put("status", f.status);
                reply.put("message", f.getMessage());
            }
        }
        return gson.toJson(reply);
    }

    private Object dispatch(int api, Map<String, byte[]> files) {
        switch (api) {
            // ---------------- 问答 ----------------
            case 1001: return questionList();
            case 1002: return questionDetail();
            case 1003: return answeredList();
            case 1004: return favouriteList();
            case 1005: return thread();
            case 1006: return answerList();
            case 1104: return addReply();
            case 1106: return addAnswer();
            case 1201: return favour();
            case 1202: return report();
            // ---------------- 用户 ----------------
            case 2002: db.tickets.remove(str("auth_ticket")); return null;
            case 2003: return login();
            case 2004: return thirdPartyLogin();
            case 2005: return thirdPartyBind();
            case 2006: return register();
            case 2007: return resetPassword();
            case 2010: return bindMobile();
            case 2011: return userInfo(user(), intp("user_id"));
            case 2012: return obj("UserAvatar", url(upload(files, user(), true)));
            case 2013: return obj("ImageUrl", url(upload(files, user(), false)));
            case 2014: user().female = intp("gender") == 1; return null;
            case 2015: return changeJob();
            case 2016: return changeCity();
            case 2017: return changeBrands();
            case 2018: return certify();
            case 2019: return jobList();
            case 2020: return obj("IsMatch", checkIdNo());
            case 2021: return identify();
            case 2022: return changeNickname();
            case 2023: return level(user());
            // ---------------- 收入 ----------------
            case 2201: case 2206: return account(user());
            case 2202: return obj("RewardList", rewardList());
            case 2203: return obj("WithdrawList", withdrawList());
            case 2204: return withdraw();
            case 2205: return bindAccount();
            // ---------------- 消息 ----------------
            case 3001: return messageList();
            case 3002: return unread();
            case 3003: case 3005: return changeMessages(api == 3005);
            // ---------------- 验证码、地区 ----------------
            case 4001: return captcha();
            case 4002: case 4003: case 4004: return sendSms(api);
            case 4005: return obj("CityList", cityList());
            // ---------------- 品牌、推送 ----------------
            case 5003: return obj("list", brandList());
            case 5004: return obj("list", serialList());
            case 6001: user().pushToken = str("device_token"); return null;
            case 6002: user().pushToken = null; return null;
            // ---------------- 积分商城、发现 ----------------
            case 7101: return obj("PointList", pointList());
            case 7201: return obj("ProductList", productList());
            case 7202: return product(productOf(intp("product_id")));
            case 7203: return obj("OrderList", orderList());
            case 7204: return order(orderOf(intp("order_id")));
            case 7205: case 7207: return exchange();
            case 7206: return obj("ShippingList", shippingList());
            case 8001: return obj("BannerList", bannerList());
            case 8002: return obj("RankList", personalRank());
            case 8003: return obj("RankList", areaRank());
            default:
                throw new Fail(404, "接口不存在：" + api);
        }
    }

    // ================= 问答 =================

    private Object questionList() {
        user();
        Set<Integer> cats = new HashSet<Integer>();
        for (String c : str("category_id").split(",")) {
            if (c.trim().matches("\\d+")) {
                cats.add(Integer.parseInt(c.trim()));
            }
        }
        int state = intp("state");
        List<Object> list = new ArrayList<Object>();
        for (Question q : newest(db.questions.values())) {
            if ((cats.isEmpty() || cats.contains(q.category)) && (state == 0 || status(q) == state)) {
                list.add(question(q));
            }
        }
        return obj("QuestionList", page(list));
    }

    private Object questionDetail() {
        User u = user();
        Question q = questionOf(intp("question_id"));
        User asker = db.users.get(q.askerId);
        int mine = 0;
        List<Object> others = new ArrayList<Object>();
        List<Answer> all = answersOf(q);
        Collections.reverse(all);
        for (Answer a : all) {
            if (a.adviserId == u.id) {
                mine = a.id;
            }
            if (a.id != q.bestAnswerId) {
                others.add(answer(a));
            }
        }
        Map<String, Object> d = obj("Id", q.id, "MyAnswerId", mine,
                "IsFavorite", db.favourites.contains(u.id + ":" + q.id), "MasterName", q.master,
                "SerialName", q.serial, "MasterId", q.masterId, "SerialId", q.serialId,
                "ImageUrls", picture(q), "FormatTime", shortTime(q.time), "CreateTime", iso(q.time),
                "Title", q.title, "Content", q.text.length() > 0 ? q.text : q.title, "UserId", asker.id,
                "UserName", asker.name, "Status", status(q), "TotalAnswerCount", q.answers.size(),
                "AnswerList", page(others));
        if (q.bestAnswerId != 0) {
            d.put("BestAnswer", answer(db.answers.get(q.bestAnswerId)));
        }
        return d;
    }

    private Object answeredList() {
        int userId = intp("user_id");
        boolean best = "true".equals(str("best_answer_only"));
        List<Answer> mine = new ArrayList<Answer>();
        for (Answer a : db.answers.values()) {
            Question q = db.questions.get(a.questionId);
            if (a.adviserId == userId && (!best || q.bestAnswerId == a.id)) {
                mine.add(a);
            }
        }
        Collections.reverse(mine);
        List<Object> list = new ArrayList<Object>();
        for (Answer a : mine) {
            Map<String, Object> m = question(db.questions.get(a.questionId));
            m.put("AnswerId", a.id);
            m.put("IsBestAnswer", db.questions.get(a.questionId).bestAnswerId == a.id);
            m.put("AnswerContent", a.text);
            list.add(m);
        }
        return obj("QuestionList", page(list));
    }

    private Object favouriteList() {
        User u = user();
        List<Object> list = new ArrayList<Object>();
        for (Question q : newest(db.questions.values())) {
            if (db.favourites.contains(u.id + ":" + q.id)) {
                list.add(question(q));
            }
        }
        return obj("QuestionList", page(list));
    }

    /**
     * The thread: the question (by the asker), then the answer and its follow-ups. With
     * question_id (and a ticket) it is the ticket owner's thread on that question, or the question
     * alone when that adviser has not answered it.
     */
    private Object thread() {
        Answer a;
        Question q;
        if (intp("answer_id") > 0) {
            a = answerOf(intp("answer_id"));
            q = db.questions.get(a.questionId);
        } else {
            User u = user();
            q = questionOf(intp("question_id"));
            a = null;
            for (Answer x : answersOf(q)) {
                if (x.adviserId == u.id) {
                    a = x;
                }
            }
        }
        User asker = db.users.get(q.askerId);
        List<Object> list = new ArrayList<Object>();
        list.add(obj("Id", q.id, "QuestionId", q.id, "Content", q.text.length() > 0 ? q.text : q.title,
                "UserId", asker.id, "UserName", asker.name, "UserAvatar", url(asker.avatar), "UserType", 0,
                "ImageUrls", picture(q), "FormatTime", shortTime(q.time), "CreateTime", iso(q.time)));
        if (a != null) {
            list.add(answer(a));
            for (Entry e : a.thread) {
                User w = db.users.get(e.userId);
                list.add(obj("Id", a.id, "QuestionId", q.id, "Content", e.text, "UserId", w.id,
                        "UserName", w.name, "UserAvatar", url(w.avatar), "UserType", w.asker ? 0 : 1,
                        "FormatTime", shortTime(e.time), "CreateTime", iso(e.time)));
            }
        }
        return obj("ReplyList", list);
    }

    private Object answerList() {
        user();
        List<Answer> all = answersOf(questionOf(intp("question_id")));
        Collections.reverse(all);
        List<Object> list = new ArrayList<Object>();
        for (Answer a : all) {
            list.add(answer(a));
        }
        return obj("AnswerList", page(list));
    }

    private Object addReply() {
        User u = user();
        Answer a = answerOf(intp("answer_id"));
        if (a.adviserId != u.id) {
            throw new Fail(134, "只能在自己的回答下回复");
        }
        String text = str("content").trim();
        if (text.length() == 0) {
            throw new Fail(132, "回复内容不能为空");
        }
        Entry e = new Entry();
        e.userId = u.id;
        e.text = text;
        e.time = now();
        a.thread.add(e);
        return null;
    }

    private Object addAnswer() {
        User u = user();
        if (u.cert != 1) {
            throw new Fail(130, "请先通过顾问认证");
        }
        Question q = questionOf(intp("question_id"));
        for (Answer a : answersOf(q)) {
            if (a.adviserId == u.id) {
                throw new Fail(131, "您已经回答过这个问题");
            }
        }
        if (q.bestAnswerId != 0) {
            throw new Fail(133, "该问题已解决");
        }
        String text = str("answer_content").trim();
        if (text.length() < 5) {
            throw new Fail(132, "至少输入5个字");
        }
        return obj("answerId", db.newAnswer(q, u, text, now()).id);
    }

    private Object favour() {
        User u = user();
        Question q = questionOf(intp("question_id"));
        if ("true".equals(str("favor_or_not"))) {
            db.favourites.add(u.id + ":" + q.id);
        } else {
            db.favourites.remove(u.id + ":" + q.id);
        }
        return null;
    }

    private Object report() {
        User u = user();
        int qid = intp("question_id"), aid = intp("answer_id");
        if (aid > 0) {
            answerOf(aid);
        } else {
            questionOf(qid);
        }
        db.reports.add(new int[]{u.id, qid, aid});
        return null;
    }

    // ================= 用户 =================

    /** Captcha after 3 wrong passwords for the name: then the login must carry verify_id + verify_code (4001). */
    private Object login() {
        String name = str("username").trim();
        String key = name.toLowerCase();
        Integer failures = db.loginFailures.get(key);
        if (failures != null && failures >= 3) {
            String code = db.captchas.remove(str("verify_id"));
            if (code == null || !code.equals(str("verify_code").trim())) {
                throw new Fail(110, str("verify_id").length() == 0 ? "请输入图片验证码" : "图片验证码错误");
            }
        }
        User u = db.find(name);
        if (u == null || u.password == null || !u.password.equals(server.decrypt(str("password")))) {
            db.loginFailures.put(key, failures == null ? 1 : failures + 1);
            throw new Fail(101, "用户名或密码错误");
        }
        if (u.forbidden) {
            throw new Fail(111, "您的账号已被禁用");
        }
        db.loginFailures.remove(key);
        return userInfo(u, db.newTicket(u));
    }

    private String openKey() {
        String type = str("open_type");
        if (!Arrays.asList("weixin", "qq", "weibo").contains(type)) {
            throw new Fail(103, "不支持的登录方式");
        }
        String id = str("open_id").length() > 0 ? str("open_id") : str("access_token");
        if (id.length() == 0) {
            throw new Fail(103, "授权信息缺失");
        }
        return type + ":" + id;
    }

    private User byOpenKey(String key) {
        for (User u : db.users.values()) {
            if (key.equals(u.openKey)) {
                return u;
            }
        }
        return null;
    }

    private Object thirdPartyLogin() {
        User u = byOpenKey(openKey());
        if (u == null) {
            throw new Fail(102, "该账号尚未绑定");
        }
        if (u.forbidden) {
            throw new Fail(111, "您的账号已被禁用");
        }
        return userInfo(u, db.newTicket(u));
    }

    /** Creates the (inactive) account for a third-party login: 104 invalid name, 102 name taken. */
    private Object thirdPartyBind() {
        String key = openKey();
        User u = byOpenKey(key);
        if (u == null) {
            String name = str("username");
            if (!validName(name)) {
                throw new Fail(104, "用户名不合法");
            }
            if (db.find(name) != null) {
                throw new Fail(102, "用户名已被占用");
            }
            u = db.newUser(name, null, null);
            u.openKey = key;
            u.active = false;
        }
        return userInfo(u, db.newTicket(u));
    }

    private static boolean validName(String name) {
        return name != null && name.matches("[\\p{IsHan}A-Za-z0-9_]{2,20}");
    }

    private Object register() {
        String mobile = mobile();
        String name = str("username").trim();
        String password = password();
        if (db.byMobile(mobile) != null) {
            throw new Fail(105, "该手机号已注册");
        }
        if (!validName(name)) {
            throw new Fail(104, "用户名不合法");
        }
        if (db.find(name) != null) {
            throw new Fail(102, "用户名已被占用");
        }
        User inviter = null;
        if (str("invite_code").length() > 0) {
            inviter = db.byInvite(str("invite_code").trim());
            if (inviter == null) {
                throw new Fail(109, "邀请码无效");
            }
        }
        useSms(mobile, 4003);
        User u = db.newUser(name, mobile, password);
        u.invitedBy = inviter == null ? null : inviter.inviteCode;
        return userInfo(u, db.newTicket(u));
    }

    private Object resetPassword() {
        String mobile = mobile();
        String password = password();
        User u = db.byMobile(mobile);
        if (u == null) {
            throw new Fail(106, "该手机号未注册");
        }
        useSms(mobile, 4004);
        u.password = password;
        return null;
    }

    private Object bindMobile() {
        User u = user();
        String mobile = mobile();
        User other = db.byMobile(mobile);
        if (other != null && other != u) {
            throw new Fail(105, "该手机号已被其他账号绑定");
        }
        useSms(mobile, 4003);
        u.mobile = mobile;
        u.active = true;
        return null;
    }

    private String mobile() {
        return mobile("mobile");
    }

    private String mobile(String key) {
        String m = str(key).trim();
        if (!m.matches("1\\d{10}")) {
            throw new Fail(107, "请输入有效的手机号");
        }
        return m;
    }

    private String password() {
        String pw = server.decrypt(str("password"));
        if (pw == null || pw.length() < 6 || pw.length() > 16) {
            throw new Fail(108, "请设置密码为6-16位英文或数字");
        }
        return pw;
    }

    private void useSms(String mobile, int api) {
        Sms s = db.sms.get(str("verify_id"));
        if (s == null || s.used || s.api != api || !s.mobile.equals(mobile) || !s.code.equals(str("verify_code").trim())) {
            throw new Fail(103, "验证码错误");
        }
        s.used = true;
    }

    private Map<String, Object> userInfo(User me, int userId) {
        User u = userId == 0 ? me : db.users.get(userId);
        if (u == null) {
            throw new Fail(404, "用户不存在");
        }
        return userInfo(u, null);
    }

    private Map<String, Object> userInfo(User u, String ticket) {
        return obj("Id", u.id, "UserId", u.id, "UserName", u.name, "UserAvatar", url(u.avatar),
                "AuthTicket", ticket, "AdviserAuthenticationStatus", u.cert, "IsActive", u.active,
                "AdviserInfo", u.cert == -1 ? null : adviserInfo(u));
    }

    private Map<String, Object> adviserInfo(User u) {
        int answered = 0, adopted = 0;
        for (Answer a : db.answers.values()) {
            if (a.adviserId == u.id) {
                answered++;
                if (db.questions.get(a.questionId).bestAnswerId == a.id) {
                    adopted++;
                }
            }
        }
        City c = db.city(u.cityId);
        return obj("Id", u.id, "Gender", u.female, "IsForbidden", u.forbidden, "RealName", u.realName,
                "AccountBalance", u.balance, "InviteCode", u.inviteCode, "IdentityNo", u.idNo,
                "Instruction", u.intro, "HasWithdrawlAccount", u.account != null, "BrandCodes", u.brands,
                "OccupationCode", u.job, "Occupation", db.jobs.containsKey(u.job) ? db.jobs.get(u.job) : "",
                "AnswerCount", answered, "Level", 1 + Math.min(8, adopted / 2),
                "Location", c == null ? "" : c.name, "AdoptionCount", String.valueOf(adopted),
                "AdoptionRate", answered == 0 ? "0%" : Math.round(adopted * 100.0 / answered) + "%",
                "Brands", brandNames(u.brands), "Point", u.points);
    }

    private String brandNames(String codes) {
        StringBuilder sb = new StringBuilder();
        for (String id : codes.split(",")) {
            Brand b = id.trim().matches("\\d+") ? db.brand(Integer.parseInt(id.trim())) : null;
            if (b != null) {
                sb.append(sb.length() > 0 ? "、" : "").append(b.name);
            }
        }
        return sb.toString();
    }

    /** Stores an upload (file field "file") and returns its path; 2012 also makes it the avatar. */
    private String upload(Map<String, byte[]> files, User u, boolean avatar) {
        byte[] data = files.get("file");
        if (data == null || data.length == 0) {
            throw new Fail(140, "请选择图片");
        }
        String name = db.seq() + (data[0] == (byte) 0x89 ? ".png" : ".jpg");
        db.uploads.put(name, data);
        if (avatar) {
            u.avatar = "/files/up/" + name;
        }
        return "/files/up/" + name;
    }

    private Object changeJob() {
        User u = user();
        String job = str("job");
        for (Map.Entry<String, String> e : db.jobs.entrySet()) {
            // the profession's name, as the edit screen of another version sends it
            job = e.getValue().equals(job) ? e.getKey() : job;
        }
        if (!db.jobs.containsKey(job)) {
            throw new Fail(141, "职业不存在");
        }
        u.job = job;
        return null;
    }

    private Object changeCity() {
        User u = user();
        City c = str("city").trim().matches("\\d+") ? db.city(Integer.parseInt(str("city").trim())) : null;
        if (c == null) {
            throw new Fail(142, "城市不存在");
        }
        u.cityId = c.id;
        return null;
    }

    private Object changeBrands() {
        User u = user();
        List<String> ids = new ArrayList<String>();
        for (String id : str("brands").split(",")) {
            if (id.trim().length() == 0) {
                continue;
            }
            if (!id.trim().matches("\\d+") || db.brand(Integer.parseInt(id.trim())) == null) {
                throw new Fail(143, "品牌不存在");
            }
            ids.add(id.trim());
        }
        if (ids.size() > 3) {
            throw new Fail(144, "最多选择3个品牌");
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(sb.length() > 0 ? "," : "").append(id);
        }
        u.brands = sb.toString();
        return null;
    }

    private Object certify() {
        User u = user();
        if (u.cert == 1) {
            throw new Fail(150, "您已通过认证");
        }
        int type = intp("user_type");
        String name = str("real_name").trim();
        String idNo = server.decrypt(str("real_id")).trim();
        if (type < 0 || type > 3) {
            throw new Fail(151, "请选择身份");
        }
        if (!name.matches("\\p{IsHan}{2,20}")) {
            throw new Fail(152, "请输入中文名字");
        }
        if (idNo.length() != 15 && idNo.length() != 18) {
            throw new Fail(153, "请输入正确身份证号码");
        }
        if (str("identity_photo").length() == 0) {
            throw new Fail(154, "请上传身份证正面照");
        }
        u.certType = type;
        u.realName = name;
        u.idNo = idNo;
        u.intro = str("introduction");
        u.idPhoto = str("identity_photo");
        u.qualPhoto = str("qualification_photo");
        u.cert = 0;
        return null;
    }

    private Object jobList() {
        List<Object> list = new ArrayList<Object>();
        int i = 1;
        for (Map.Entry<String, String> e : db.jobs.entrySet()) {
            list.add(obj("Id", i++, "Key", e.getKey(), "Value", e.getValue()));
        }
        return obj("JobList", list);
    }

    private boolean checkIdNo() {
        User u = user();
        String idNo = server.decrypt(str("real_id"));
        return u.idNo.length() > 0 && idNo != null && u.idNo.equalsIgnoreCase(idNo.trim());
    }

    private Object identify() {
        User u = user();
        if (u.cert == -1) {
            throw new Fail(155, "尚未提交认证资料");
        }
        return obj("RealName", u.realName, "IdentityNo", u.idNo, "Instruction", u.intro,
                "IdentityPhoto", url(u.idPhoto), "QualificationPhoto", url(u.qualPhoto), "Type", u.certType);
    }

    private Object changeNickname() {
        User u = user();
        String name = str("nickname").trim();
        if (!validName(name)) {
            throw new Fail(104, "昵称不合法");
        }
        User other = db.find(name);
        if (other != null && other != u) {
            throw new Fail(102, "昵称已被占用");
        }
        u.name = name;
        return null;
    }

    private Object level(User u) {
        int answered = 0, adopted = 0;
        for (Answer a : db.answers.values()) {
            if (a.adviserId == u.id) {
                answered++;
                adopted += db.questions.get(a.questionId).bestAnswerId == a.id ? 1 : 0;
            }
        }
        int lv = 1 + Math.min(8, adopted / 2);
        return obj("Experience", answered * 10 + adopted * 50, "AdoptCount", adopted, "Credit", u.credit,
                "NextLevelExperience", lv * 100, "NextLevelAdoptCount", lv * 2, "NextLevelCredit", lv * 60);
    }

    // ================= 收入、提现 =================

    private Object account(User u) {
        return obj("TotalIncome", u.income, "TotalWithdraw", u.withdrawn, "Balance", u.balance,
                "Account", u.account == null ? "" : u.account,
                "AccountOwner", u.accountOwner == null ? "" : u.accountOwner,
                "AccountType", u.accountType == null ? "" : u.accountType);
    }

    private List<Object> rewardList() {
        User u = user();
        List<Object> list = new ArrayList<Object>();
        for (Record r : mineNewest(db.rewards, u)) {
            list.add(obj("Id", r.id, "RewardId", r.id, "Money", r.amount, "Type", r.type,
                    "RewardType", r.label, "CreateTime", dayTime(r.time)));
        }
        return page(list);
    }

    private List<Object> withdrawList() {
        User u = user();
        List<Object> list = new ArrayList<Object>();
        for (Record r : mineNewest(db.withdrawals, u)) {
            list.add(obj("Id", r.id, "Money", r.amount, "Status", r.label, "CreateTime", dayTime(r.time)));
        }
        return page(list);
    }

    private Object withdraw() {
        User u = user();
        int money = intp("money");
        if (money <= 0 || money % 50 != 0) {
            throw new Fail(120, "提现金额必须是50的倍数");
        }
        if (u.account == null) {
            throw new Fail(121, "请先绑定账户");
        }
        if (money > u.balance) {
            throw new Fail(122, "余额不足");
        }
        u.balance -= money;
        u.withdrawn += money;
        db.record(db.withdrawals, u.id, 0, money, "处理中", now());
        return null;
    }

    /** account and account_owner arrive RSA-encrypted; the owner was URL-encoded (UTF-8) before. */
    private Object bindAccount() {
        User u = user();
        if (u.cert != 1) {
            throw new Fail(123, "请先通过身份认证");
        }
        String account = server.decrypt(str("account"));
        String owner = server.decrypt(str("account_owner"));
        try {
            owner = owner == null ? null : URLDecoder.decode(owner, "UTF-8");
        } catch (Exception e) {
            throw new Fail(124, "账户姓名有误");
        }
        if (account == null || account.trim().length() == 0 || owner == null || owner.trim().length() == 0) {
            throw new Fail(124, "请填写真实姓名或者账号");
        }
        if (!Arrays.asList("zfb", "ylk", "wx").contains(str("account_type"))) {
            throw new Fail(125, "不支持的账户类型");
        }
        u.account = account.trim();
        u.accountOwner = owner.trim();
        u.accountType = str("account_type");
        return null;
    }

    // ================= 消息 =================

    private Object messageList() {
        User u = user();
        String type = str("message_type");
        int unread = 0;
        List<Object> list = new ArrayList<Object>();
        for (int i = db.messages.size() - 1; i >= 0; i--) {
            Message m = db.messages.get(i);
            if (m.userId == u.id && m.type.equals(type)) {
                unread += m.read ? 0 : 1;
                list.add(obj("Id", m.id, "MessageId", String.valueOf(m.id), "RelatedId", m.relatedId,
                        "RelatedType", m.relatedType, "Content", m.content, "LinkUrl", m.linkUrl,
                        "HasRead", m.read, "FormatTime", shortTime(m.time), "CreateTime", iso(m.time),
                        "UserAvatar", url(m.avatar)));
            }
        }
        return obj("UnreadMsgCount", unread, "Messages", page(list));
    }

    private Object unread() {
        User u = user();
        Map<String, Object> counts = obj("Notice", 0, "Broadcast", 0, "Reply", 0, "Adopt", 0);
        for (Message m : db.messages) {
            if (m.userId == u.id && !m.read) {
                String k = Character.toUpperCase(m.type.charAt(0)) + m.type.substring(1);
                counts.put(k, (Integer) counts.get(k) + 1);
            }
        }
        return counts;
    }

    /** Marks read (3003) or deletes (3005) the given ids, whatever their type; no ids = all of that type. */
    private Object changeMessages(boolean delete) {
        User u = user();
        Set<String> ids = new HashSet<String>();
        for (String id : str("message_ids").split(",")) {
            if (id.trim().length() > 0) {
                ids.add(id.trim());
            }
        }
        for (int i = db.messages.size() - 1; i >= 0; i--) {
            Message m = db.messages.get(i);
            if (m.userId == u.id && (ids.isEmpty() ? m.type.equals(str("message_type")) : ids.contains(String.valueOf(m.id)))) {
                if (delete) {
                    db.messages.remove(i);
                } else {
                    m.read = true;
                }
            }
        }
        return null;
    }

    // ================= 验证码、地区、品牌 =================

    private Object captcha() {
        String id = "i" + db.seq() + db.digits(4);
        String code = db.digits(4);
        db.captchas.put(id, code);
        if (verbose) {
            System.out.println("image code " + id + ": " + code);
        }
        return obj("verify", obj("VerifyId", id, "VerifyImage", url("/files/captcha/" + id + ".png")));
    }

    /** 4003 only for a mobile not registered; 4004 only for a registered one; 4002 any. */
    private Object sendSms(int api) {
        String mobile = mobile();
        if (api == 4003 && db.byMobile(mobile) != null) {
            throw new Fail(105, "该手机号已注册");
        }
        if (api == 4004 && db.byMobile(mobile) == null) {
            throw new Fail(106, "该手机号未注册");
        }
        Sms s = new Sms();
        s.id = "s" + db.seq() + db.digits(4);
        s.mobile = mobile;
        s.code = db.digits(6);
        s.api = api;
        db.sms.put(s.id, s);
        db.lastSms.put(mobile, s.code);
        if (verbose) {
            System.out.println("SMS to " + mobile + ": " + s.code);
        }
        return obj("verify", obj("VerifyId", s.id));
    }

    private List<Object> cityList() {
        int parent = intp("city_id");
        List<Object> list = new ArrayList<Object>();
        for (City c : db.cities) {
            if (c.parentId == parent) {
                list.add(obj("Id", c.id, "CityId", c.id, "CityName", c.name, "CityFullName", c.fullName,
                        "PinYin", c.pinyin, "Initial", c.initial, "ParentId", c.parentId));
            }
        }
        return list;
    }

    private List<Object> brandList() {
        List<Object> list = new ArrayList<Object>();
        for (Brand b : db.brands) {
            int count = 0;
            for (Question q : db.questions.values()) {
                count += q.masterId == b.id ? 1 : 0;
            }
            list.add(obj("Id", b.id, "MasterID", b.id, "Name", b.name, "englishname", b.english,
                    "spell", b.spell, "allspell", b.spell, "PV", 100 * b.id, "Initial", b.initial,
                    "CoverPhoto", url("/files/pic/b" + b.id + ".png"), "questioncount", count));
        }
        return list;
    }

    private List<Object> serialList() {
        Brand b = db.brand(intp("master_id"));
        if (b == null) {
            throw new Fail(143, "品牌不存在");
        }
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < b.series.size(); i++) {
            int id = b.id * 100 + i + 1;
            list.add(obj("Id", id, "SerialID", id, "Name", b.series.get(i), "ShowName", b.series.get(i),
                    "BrandName", b.name, "Initial", b.initial, "CoverPhoto", url("/files/pic/s" + id + ".png")));
        }
        return list;
    }

    // ================= 积分商城、排行 =================

    private List<Object> pointList() {
        User u = user();
        List<Object> list = new ArrayList<Object>();
        for (Record r : mineNewest(db.pointRecords, u)) {
            list.add(obj("Id", r.id, "Point", (int) r.amount, "Description", r.label,
                    "FormatTime", shortTime(r.time), "CreateTime", dayTime(r.time)));
        }
        return page(list);
    }

    private List<Object> productList() {
        user();
        List<Object> list = new ArrayList<Object>();
        for (Product x : db.products) {
            list.add(product(x));
        }
        return page(list);
    }

    private Product productOf(int id) {
        for (Product x : db.products) {
            if (x.id == id) {
                return x;
            }
        }
        throw new Fail(160, "商品不存在");
    }

    private Map<String, Object> product(Product x) {
        List<String> pics = new ArrayList<String>();
        for (int i = 1; i <= x.pictures; i++) {
            pics.add(url("/files/pic/p" + x.id + "_" + i + ".png"));
        }
        return obj("Id", x.id, "ProductId", x.id, "ProductName", x.name, "BonusPoint", x.points,
                "MarketPrice", x.price, "Status", x.status, "StockQty", x.stock, "PictureUrlArray", pics.isEmpty() ? null : pics,
                "CoverUrl", pics.isEmpty() ? null : pics.get(0), "Description", x.description, "IsVirtual", x.virtual);
    }

    private List<Object> orderList() {
        User u = user();
        List<Object> list = new ArrayList<Object>();
        for (int i = db.orders.size() - 1; i >= 0; i--) {
            if (db.orders.get(i).userId == u.id) {
                list.add(order(db.orders.get(i)));
            }
        }
        return page(list);
    }

    private Order orderOf(int id) {
        User u = user();
        for (Order o : db.orders) {
            if (o.id == id && o.userId == u.id) {
                return o;
            }
        }
        throw new Fail(161, "订单不存在");
    }

    private Map<String, Object> order(Order o) {
        Product x = productOf(o.productId);
        return obj("Id", o.id, "OrderId", o.id, "Status", o.status, "IsVirtual", x.virtual,
                "Address", o.address, "ExpressCompanyName", o.express, "ExpressOrderNo", o.expressNo,
                "RecipientName", o.recipient, "RecipientMobile", o.mobile, "ProductName", x.name,
                "BonusPoint", x.points, "MarketPrice", x.price, "CoverUrl", url("/files/pic/p" + x.id + "_1.png"),
                "FormatTime", shortTime(o.time), "CreateTime", dayTime(o.time));
    }

    /** Physical goods need a region and address; virtual goods an SMS code from 4002 instead. */
    private Object exchange() {
        User u = user();
        Product x = productOf(intp("product_id"));
        String name = str("recipient_name").trim(), mobile = mobile("recipient_mobile");
        if (name.length() == 0) {
            throw new Fail(162, "请填写收货人");
        }
        if (x.status != 1 || x.stock <= 0) {
            throw new Fail(163, "商品已兑完");
        }
        if (u.points < x.points) {
            throw new Fail(164, "积分不足");
        }
        String address;
        if (x.virtual) {
            useSms(mobile, 4002);
            address = "";
        } else {
            City pr = db.city(intp("province_id")), c = db.city(intp("city_id")), d = db.city(intp("county_id"));
            if (pr == null || str("detail_address").trim().length() == 0) {
                throw new Fail(165, "请填写收货地址");
            }
            String region = pr.name + (c == null || c == pr ? "" : " " + c.name) + (d == null ? "" : " " + d.name);
            address = region + " " + str("detail_address").trim();
            db.shipping.put(u.id, obj("RecipientName", name, "RecipientMobile", mobile, "ProvinceId", pr.id,
                    "CityId", c == null ? pr.id : c.id, "CountyId", intp("county_id"),
                    "DetailAdress", str("detail_address").trim(), "CityAddress", region));
        }
        x.stock--;
        u.points -= x.points;
        db.record(db.pointRecords, u.id, 2, -x.points, "兑换" + x.name, now());
        Order o = new Order();
        o.id = db.seq();
        o.userId = u.id;
        o.productId = x.id;
        o.status = x.virtual ? 3 : 1;
        o.recipient = name;
        o.mobile = mobile;
        o.address = address;
        o.time = now();
        db.orders.add(o);
        return obj("OrderId", o.id);
    }

    private List<Object> shippingList() {
        User u = user();
        List<Object> list = new ArrayList<Object>();
        if (db.shipping.containsKey(u.id)) {
            list.add(db.shipping.get(u.id));
        }
        return list;
    }

    private List<Object> bannerList() {
        List<Object> list = new ArrayList<Object>();
        int i = 1;
        for (String[] b : db.banners) {
            list.add(obj("Id", i, "Title", b[0], "LinkUrl", b[1], "ImgUrl", url("/files/pic/banner" + i++ + ".png")));
        }
        return list;
    }

    private List<Object> personalRank() {
        user();
        final Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
        for (User u : db.users.values()) {
            if (u.cert == 1) {
                counts.put(u.id, 0);
            }
        }
        for (Answer a : db.answers.values()) {
            if (counts.containsKey(a.adviserId)) {
                counts.put(a.adviserId, counts.get(a.adviserId) + 1);
            }
        }
        List<Integer> ids = new ArrayList<Integer>(counts.keySet());
        Collections.sort(ids, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return counts.get(b) - counts.get(a);
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < ids.size() && i < 20; i++) {
            User u = db.users.get(ids.get(i));
            list.add(obj("Id", i + 1, "Order", i + 1, "UserId", u.id, "RealName", u.realName,
                    "UserAvatar", url(u.avatar), "AnswerCount", counts.get(u.id)));
        }
        return list;
    }

    private List<Object> areaRank() {
        user();
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Answer a : db.answers.values()) {
            City c = db.city(db.users.get(a.adviserId).cityId);
            if (c != null) {
                counts.put(c.name, counts.containsKey(c.name) ? counts.get(c.name) + 1 : 1);
            }
        }
        List<String> names = new ArrayList<String>(counts.keySet());
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < names.size(); i++) {
            list.add(obj("Id", i + 1, "Order", i + 1, "CityName", names.get(i), "AnswerCount", counts.get(names.get(i))));
        }
        return list;
    }

    // ================= 共用 =================

    /** The ticket's user: 907 for a ticket the server does not know, 908 for a disabled account. */
    private User user() {
        Integer id = db.tickets.get(str("auth_ticket"));
        if (id == null) {
            throw new Fail(907, "登录已失效，请重新登录");
        }
        User u = db.users.get(id);
        if (u.forbidden) {
            throw new Fail(908, "您的账号被禁用");
        }
        return u;
    }

    private Question questionOf(int id) {
        Question q = db.questions.get(id);
        if (q == null) {
            throw new Fail(170, "问题不存在");
        }
        return q;
    }

    private Answer answerOf(int id) {
        Answer a = db.answers.get(id);
        if (a == null) {
            throw new Fail(171, "回答不存在");
        }
        return a;
    }

    private List<Answer> answersOf(Question q) {
        List<Answer> list = new ArrayList<Answer>();
        for (int id : q.answers) {
            list.add(db.answers.get(id));
        }
        return list;
    }

    /** 3 = no answer yet, 1 = answered but not settled, 2 = settled (best answer adopted). */
    private static int status(Question q) {
        return q.answers.isEmpty() ? 3 : q.bestAnswerId == 0 ? 1 : 2;
    }

    private List<Question> newest(java.util.Collection<Question> all) {
        List<Question> list = new ArrayList<Question>(all);
        Collections.sort(list, new Comparator<Question>() {
            @Override
            public int compare(Question a, Question b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    private static List<Record> mineNewest(List<Record> all, User u) {
        List<Record> list = new ArrayList<Record>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).userId == u.id) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    private Map<String, Object> question(Question q) {
        User asker = db.users.get(q.askerId);
        return obj("Id", q.id, "Title", q.title, "UserId", asker.id, "UserName", asker.name,
                "UserAvatar", url(asker.avatar), "SerialId", q.serialId, "MasterId", q.masterId,
                "CategoryId", q.category, "CategoryName", db.categories.get(q.category), "Status", status(q),
                "AnswerCount", q.answers.size(), "FormatTime", shortTime(q.time), "CreateTime", iso(q.time),
                "MasterName", q.master, "SerialName", q.serial, "ImageUrls", picture(q),
                "AutoBrandName", q.master, "AutoSubBrandName", q.serial);
    }

    private Map<String, Object> answer(Answer a) {
        Question q = db.questions.get(a.questionId);
        User w = db.users.get(a.adviserId);
        int appends = 0;
        for (Entry e : a.thread) {
            appends += e.userId == q.askerId ? 1 : 0;
        }
        return obj("Id", a.id, "QuestionId", q.id, "Content", a.text, "UserId", w.id, "UserName", w.name,
                "UserAvatar", url(w.avatar), "UserType", 1, "IsActive", w.active,
                "IsBestAnswer", q.bestAnswerId == a.id, "FormatTime", shortTime(a.time), "CreateTime", iso(a.time),
                "AppendAnswerCount", appends,
                "ConversationCount", 1 + (q.picture ? 1 : 0) + 1 + a.thread.size());
    }

    /** Question pictures carry a {width} token, which the app replaces. */
    private String picture(Question q) {
        return q.picture ? url("/files/pic/q" + q.id + ".png") + "?w={width}" : null;
    }

    private List<Object> page(List<Object> all) {
        int index = Math.max(1, intp("page_index"));
        int size = intp("page_size") > 0 ? intp("page_size") : 10;
        int from = Math.min(all.size(), (index - 1) * size);
        return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private String url(String path) {
        return path == null || !path.startsWith("/") ? path : base + path;
    }

    private String str(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    private int intp(String key) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String iso(long t) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(t));
    }

    private static String shortTime(long t) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(t));
    }

    private static String dayTime(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    /** An ordered JSON object from key, value pairs; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }
}
