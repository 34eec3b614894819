/*
 * Stand-in for the app's server (which cannot be had): the in-memory state and the seed loader.
 * Every reply the stand-in gives is computed from this state.
 */
package com.drarono.qaforadviser.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 服务器状态：账号、票据、验证码、问答、消息、收入、积分商城和静态数据
 */
class Store {

    /** 账号（顾问或提问者） */
    static class User {
        int id;
        String name, mobile, password, avatar;
        boolean female, active = true, forbidden, asker;
        String job = "", brands = "", inviteCode, invitedBy, openKey, pushToken;
        int cityId;
        /** -1 未提交，0 审核中，1 已通过，2 被驳回 */
        int cert = -1;
        int certType;
        String realName = "", idNo = "", intro = "", idPhoto = "", qualPhoto = "", certNote = "";
        int points, credit = 60;
        double balance, income, withdrawn;
        String account, accountOwner, accountType;
    }

    static class Question {
        int id, askerId, category, masterId, serialId, bestAnswerId;
        String title, text, master = "", serial = "";
        boolean picture;
        long time;
        final List<Integer> answers = new ArrayList<Integer>();
    }

    static class Answer {
        int id, questionId, adviserId;
        String text;
        long time;
        /** 追问（提问者）和追答（顾问），按时间顺序 */
        final List<Entry> thread = new ArrayList<Entry>();
    }

    static class Entry {
        int userId;
        String text;
        long time;
    }

    static class Message {
        int id, userId;
        String type, content, relatedType = "", relatedId = "", linkUrl, avatar;
        boolean read;
        long time;
    }

    /** 收入、提现、积分记录共用 */
    static class Record {
        int id, userId, type;
        double amount;
        String label;
        long time;
    }

    static class Sms {
        String id, mobile, code;
        int api;
        boolean used;
    }

    static class City {
        int id, parentId;
        String name, fullName, initial, pinyin;
    }

    static class Brand {
        int id;
        String name, initial, spell, english;
        final List<String> series = new ArrayList<String>();
    }

    static class Product {
        int id, points, stock, status = 1, pictures;
        double price;
        boolean virtual;
        String name, description;
    }

    static class Order {
        int id, userId, productId, status;
        String recipient, mobile, address, express = "", expressNo = "";
        long time;
    }

    final SecureRandom random = new SecureRandom();
    final long start = System.currentTimeMillis();

    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Integer> tickets = new HashMap<String, Integer>();
    final Map<String, Integer> loginFailures = new HashMap<String, Integer>();
    final Map<String, Sms> sms = new HashMap<String, Sms>();
    final Map<String, String> lastSms = new HashMap<String, String>();
    final Map<String, String> captchas = new HashMap<String, String>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final Map<Integer, Question> questions = new LinkedHashMap<Integer, Question>();
    final Map<Integer, Answer> answers = new LinkedHashMap<Integer, Answer>();
    final Set<String> favourites = new HashSet<String>();
    final List<int[]> reports = new ArrayList<int[]>();
    /** 每个接口号被调用的次数 */
    final Map<Integer, Integer> calls = new HashMap<Integer, Integer>();
    /** 下一次请求失败的接口号 */
    final Set<Integer> failing = new HashSet<Integer>();
    final List<Message> messages = new ArrayList<Message>();
    final List<Record> rewards = new ArrayList<Record>();
    final List<Record> withdrawals = new ArrayList<Record>();
    final List<Record> pointRecords = new ArrayList<Record>();
    final Map<Integer, Map<String, Object>> shipping = new HashMap<Integer, Map<String, Object>>();

    final Map<Integer, String> categories = new LinkedHashMap<Integer, String>();
    final Map<String, String> jobs = new LinkedHashMap<String, String>();
    final List<City> cities = new ArrayList<City>();
    final List<Brand> brands = new ArrayList<Brand>();
    final List<Product> products = new ArrayList<Product>();
    final List<Order> orders = new ArrayList<Order>();
    final List<String[]> banners = new ArrayList<String[]>();

    private int nextUser = 1, nextQuestion = 101, nextAnswer = 501, nextCity = 101, seq = 1;

    int seq() {
        return seq++;
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---------------- 查找 ----------------

    /** 按手机号或用户名找账号；没有时为null */
    User find(String who) {
        if (who == null) {
            return null;
        }
        for (User u : users.values()) {
            if (who.equals(u.mobile) || who.equalsIgnoreCase(u.name)) {
                return u;
            }
        }
        return null;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    City city(int id) {
        for (City c : cities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Brand brand(int id) {
        for (Brand b : brands) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    Brand brand(String name) {
        for (Brand b : brands) {
            if (b.name.equals(name)) {
                return b;
            }
        }
        return null;
    }

    // ---------------- 变更 ----------------

    User newUser(String name, String mobile, String password) {
        User u = new User();
        u.id = nextUser++;
        u.name = name;
        u.mobile = mobile;
        u.password = password;
        u.avatar = "/files/pic/u" + u.id + ".png";
        String code;
        do {
            code = Integer.toString(60466176 + random.nextInt(2000000000), 36).toUpperCase();
        } while (byInvite(code) != null);
        u.inviteCode = code;
        users.put(u.id, u);
        return u;
    }

    User byInvite(String code) {
        for (User u : users.values()) {
            if (code != null && code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    String newTicket(User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tickets.put(t, u.id);
        return t;
    }

    Question newQuestion(User asker, String title, String text, int category, boolean picture,
                         String master, String serial, long time) {
        Question q = new Question();
        q.id = nextQuestion++;
        q.askerId = asker.id;
        q.title = title;
        q.text = text == null ? "" : text;
        q.category = category;
        q.picture = picture;
        q.time = time;
        Brand b = master == null ? null : brand(master);
        if (b != null) {
            q.master = b.name;
            q.masterId = b.id;
            int i = serial == null ? -1 : b.series.indexOf(serial);
            if (i >= 0) {
                q.serial = serial;
                q.serialId = b.id * 100 + i + 1;
            }
        }
        questions.put(q.id, q);
        return q;
    }

    Answer newAnswer(Question q, User adviser, String text, long time) {
        Answer a = new Answer();
        a.id = nextAnswer++;
        a.questionId = q.id;
        a.adviserId = adviser.id;
        a.text = text;
        a.time = time;
        answers.put(a.id, a);
        q.answers.add(a.id);
        return a;
    }

    Message message(int userId, String type, String content, String relatedType, String relatedId,
                    String linkUrl, String avatar, long time) {
        Message m = new Message();
        m.id = seq();
        m.userId = userId;
        m.type = type;
        m.content = content;
        m.relatedType = relatedType == null ? "" : relatedType;
        m.relatedId = relatedId == null ? "" : relatedId;
        m.linkUrl = linkUrl;
        m.avatar = avatar;
        m.time = time;
        messages.add(m);
        return m;
    }

    Record record(List<Record> list, int userId, int type, double amount, String label, long time) {
        Record r = new Record();
        r.id = seq();
        r.userId = userId;
        r.type = type;
        r.amount = amount;
        r.label = label;
        r.time = time;
        list.add(r);
        return r;
    }

    /** 提问者追问：记入对话，并给顾问一条回复消息 */
    void followUp(Answer a, String text, long time) {
        Question q = questions.get(a.questionId);
        User asker = users.get(q.askerId);
        Entry e = new Entry();
        e.userId = asker.id;
        e.text = text;
        e.time = time;
        a.thread.add(e);
        message(a.adviserId, "reply", asker.name + "追问了您：" + text, "ViewAnwserReplyList",
                String.valueOf(a.id), null, asker.avatar, time);
    }

    /** 采纳最佳答案：问题解决，顾问得到5元奖励、20积分和一条回复消息 */
    void adopt(Answer a, long time) {
        Question q = questions.get(a.questionId);
        if (q.bestAnswerId != 0) {
            throw new IllegalStateException("question " + q.id + " already has a best answer");
        }
        q.bestAnswerId = a.id;
        User adviser = users.get(a.adviserId);
        User asker = users.get(q.askerId);
        adviser.balance += 5;
        adviser.income += 5;
        adviser.points += 20;
        record(rewards, adviser.id, 1, 5, "答案被采纳", time);
        record(pointRecords, adviser.id, 1, 20, "答案被采纳", time);
        message(adviser.id, "reply", asker.name + "采纳了您的回答：" + q.title, "ViewAnwserReplyList",
                String.valueOf(a.id), null, asker.avatar, time);
    }

    /** 认证审核：通过时发"UserAuthenticated"通知，驳回时发带说明的通知 */
    void review(User u, boolean approve, String note, long time) {
        if (u.cert == -1) {
            throw new IllegalStateException("user " + u.id + " has not applied for certification");
        }
        u.cert = approve ? 1 : 2;
        u.certNote = note == null ? "" : note;
        String text = approve ? "恭喜您，顾问认证已通过！" : "很抱歉，您的顾问认证被驳回。";
        if (note != null && note.length() > 0) {
            text += note;
        }
        message(u.id, "notice", text, approve ? "UserAuthenticated" : "", "", null, null, time);
    }

    // ---------------- 种子数据 ----------------

    void seed(File file) throws Exception {
        Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        JsonObject root;
        try {
            root = JsonParser.parseReader(r).getAsJsonObject();
        } finally {
            r.close();
        }
        for (JsonElement e : root.getAsJsonArray("categories")) {
            categories.put(i(e, "id"), s(e, "name"));
        }
        for (JsonElement e : root.getAsJsonArray("professions")) {
            jobs.put(s(e, "key"), s(e, "value"));
        }
        int provinceId = 1, districtId = 1001;
        for (JsonElement e : root.getAsJsonArray("provinces")) {
            City p = addCity(provinceId++, 0, s(e, "name"), s(e, "name"), s(e, "initial"), s(e, "pinyin"));
            JsonObject districts = e.getAsJsonObject().getAsJsonObject("districts");
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cities")) {
                City city = addCity(nextCity++, p.id, c.getAsString(), p.name + c.getAsString(), null, null);
                // the third level (ActivityCityList picks province, city and district)
                if (districts != null && districts.has(city.name)) {
                    for (JsonElement d : districts.getAsJsonArray(city.name)) {
                        addCity(districtId++, city.id, d.getAsString(), city.fullName + d.getAsString(), null, null);
                    }
                }
            }
        }
        for (JsonElement e : root.getAsJsonArray("brands")) {
            Brand b = new Brand();
            b.id = i(e, "id");
            b.name = s(e, "name");
            b.initial = s(e, "initial");
            b.spell = s(e, "spell");
            b.english = s(e, "english");
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("series")) {
                b.series.add(x.getAsString());
            }
            brands.add(b);
        }
        long hour = 3600 * 1000L;
        for (JsonElement e : root.getAsJsonArray("askers")) {
            User u = newUser(s(e, "name"), s(e, "mobile"), s(e, "password"));
            u.asker = true;
            u.female = e.getAsJsonObject().has("female") && e.getAsJsonObject().get("female").getAsBoolean();
        }
        for (JsonElement e : root.getAsJsonArray("advisers")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(s(e, "name"), s(e, "mobile"), s(e, "password"));
            u.female = o.has("female") && o.get("female").getAsBoolean();
            u.job = s(e, "job");
            u.brands = s(e, "brands");
            for (City c : cities) {
                if (c.name.equals(s(e, "city"))) {
                    u.cityId = c.id;
                }
            }
            u.certType = i(e, "type");
            u.realName = s(e, "realName");
            u.idNo = s(e, "idNo");
            u.intro = s(e, "intro");
            u.idPhoto = "/files/pic/id" + u.id + ".png";
            u.qualPhoto = "/files/pic/qual" + u.id + ".png";
            u.points = i(e, "points");
            u.credit = i(e, "credit");
            u.cert = 0;
            review(u, true, "", start - 400 * hour);
            if (o.has("bonus")) {
                double bonus = o.get("bonus").getAsDouble();
                u.balance += bonus;
                u.income += bonus;
                record(rewards, u.id, 2, bonus, "活动奖励", start - 300 * hour);
            }
            if (o.has("account")) {
                u.account = s(e, "account");
                u.accountOwner = u.realName;
                u.accountType = "zfb";
            }
        }
        JsonArray qs = root.getAsJsonArray("questions");
        for (int n = 0; n < qs.size(); n++) {
            JsonObject o = qs.get(n).getAsJsonObject();
            long t = start - (qs.size() - n) * 5 * hour;
            Question q = newQuestion(find(s(o, "asker")), s(o, "title"), s(o, "text"), i(o, "category"),
                    o.has("picture") && o.get("picture").getAsBoolean(), s(o, "brand"), s(o, "series"), t);
            if (!o.has("answers")) {
                continue;
            }
            int k = 0;
            for (JsonElement ae : o.getAsJsonArray("answers")) {
                k++;
                Answer a = newAnswer(q, find(s(ae, "adviser")), s(ae, "text"), t + k * hour / 2);
                JsonObject ao = ae.getAsJsonObject();
                if (ao.has("followUps")) {
                    int f = 0;
                    for (JsonElement fe : ao.getAsJsonArray("followUps")) {
                        followUp(a, fe.getAsString(), a.time + (++f) * hour / 4);
                    }
                }
                if (ao.has("best") && ao.get("best").getAsBoolean()) {
                    adopt(a, t + 3 * hour);
                }
            }
        }
        for (JsonElement e : root.getAsJsonArray("products")) {
            Product p = new Product();
            p.id = i(e, "id");
            p.name = s(e, "name");
            p.points = i(e, "points");
            p.price = e.getAsJsonObject().get("price").getAsDouble();
            p.stock = i(e, "stock");
            p.pictures = Math.max(1, i(e, "pictures"));
            p.virtual = e.getAsJsonObject().get("virtual").getAsBoolean();
            p.description = s(e, "description");
            products.add(p);
        }
        for (JsonElement e : root.getAsJsonArray("banners")) {
            banners.add(new String[]{s(e, "title"), s(e, "link")});
        }
    }

    private City addCity(int id, int parentId, String name, String fullName, String initial, String pinyin) {
        City c = new City();
        c.id = id;
        c.parentId = parentId;
        c.name = name;
        c.fullName = fullName;
        c.initial = initial;
        c.pinyin = pinyin;
        cities.add(c);
        return c;
    }

    private static String s(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int i(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }
}
