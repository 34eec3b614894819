/*
 * Stand-in for the app's server (which cannot be had): the staff side. What the server's staff,
 * the SMS gateway or the askers in their own app would do, as plain calls for runs and tests.
 */
package com.drarono.qaforadviser.stub;

import com.drarono.qaforadviser.stub.Store.Answer;
import com.drarono.qaforadviser.stub.Store.User;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 后台操作。Users are named by mobile or user name; an unknown one throws IllegalArgumentException.
 */
public class Staff {

    private final Store db;

    Staff(Store db) {
        this.db = db;
    }

    /** The last SMS code sent to the mobile (4002-4004), or null. */
    public String smsCode(String mobile) {
        synchronized (db) {
            return db.lastSms.get(mobile);
        }
    }

    /** The code shown in the image of a 4001 verify id, or null once used. */
    public String imageCode(String verifyId) {
        synchronized (db) {
            return db.captchas.get(verifyId);
        }
    }

    /** Approves a submitted certification; the adviser gets a "UserAuthenticated" notice. */
    public void approveCertification(String mobileOrName, String note) {
        synchronized (db) {
            db.review(user(mobileOrName), true, note, System.currentTimeMillis());
        }
    }

    /** Rejects a submitted certification; the adviser gets a notice with the note. */
    public void rejectCertification(String mobileOrName, String note) {
        synchronized (db) {
            db.review(user(mobileOrName), false, note, System.currentTimeMillis());
        }
    }

    public int userIdOf(String mobileOrName) {
        synchronized (db) {
            return user(mobileOrName).id;
        }
    }

    /** The id of the adviser's answer on the question, or 0. */
    public int answerIdOf(int questionId, String adviserMobileOrName) {
        synchronized (db) {
            User u = user(adviserMobileOrName);
            for (Answer a : db.answers.values()) {
                if (a.questionId == questionId && a.adviserId == u.id) {
                    return a.id;
                }
            }
            return 0;
        }
    }

    /** The asker follows up in the answer's thread; the adviser gets a reply message. */
    public void followUp(int answerId, String text) {
        synchronized (db) {
            db.followUp(answer(answerId), text, System.currentTimeMillis());
        }
    }

    /** The asker adopts the answer: question settled, adviser credited 5.00 and 20 points, reply message. */
    public void adopt(int answerId) {
        synchronized (db) {
            db.adopt(answer(answerId), System.currentTimeMillis());
        }
    }

    /** Ships an order: status 2 (已发货) with the express company and number (7203/7204 show them). */
    public void shipOrder(int orderId, String company, String number) {
        synchronized (db) {
            for (Store.Order o : db.orders) {
                if (o.id == orderId) {
                    o.status = 2;
                    o.express = company;
                    o.expressNo = number;
                    return;
                }
            }
            throw new IllegalArgumentException("no order " + orderId);
        }
    }

    /** Takes the product's pictures down; its replies then carry no picture list. */
    public void removePictures(int productId) {
        synchronized (db) {
            for (Store.Product p : db.products) {
                if (p.id == productId) {
                    p.pictures = 0;
                    return;
                }
            }
            throw new IllegalArgumentException("no product " + productId);
        }
    }

    /** Takes the province's cities and their districts down; the province then has no sub-regions. */
    public void removeCities(String province) {
        synchronized (db) {
            Set<Integer> gone = new HashSet<Integer>();
            for (Iterator<Store.City> it = db.cities.iterator(); it.hasNext(); ) {
                Store.City c = it.next();
                if (c.parentId == 0 && c.name.equals(province)) {
                    gone.add(c.id);
                } else if (gone.contains(c.parentId)) {
                    gone.add(c.id);
                    it.remove();
                }
            }
        }
    }

    /** A notice to the user; with a link it opens the web page (RelatedType "ViewWebPage"). Returns its id. */
    public int postNotice(int userId, String text, String linkUrlOrNull) {
        synchronized (db) {
            if (!db.users.containsKey(userId)) {
                throw new IllegalArgumentException("no user " + userId);
            }
            return db.message(userId, "notice", text, linkUrlOrNull == null ? "" : "ViewWebPage", "",
                    linkUrlOrNull, null, System.currentTimeMillis()).id;
        }
    }

    /** A reply message from the staff: RelatedType "FeedBack" answers the user's feedback, "ViewWebPage" opens the link. Returns its id. */
    public int postReply(int userId, String text, String relatedType, String linkUrlOrNull) {
        synchronized (db) {
            if (!db.users.containsKey(userId)) {
                throw new IllegalArgumentException("no user " + userId);
            }
            return db.message(userId, "reply", text, relatedType, "", linkUrlOrNull, null,
                    System.currentTimeMillis()).id;
        }
    }

    /** Disables the account: 908 on its tickets, no login. */
    public void disableAccount(String mobileOrName) {
        synchronized (db) {
            user(mobileOrName).forbidden = true;
        }
    }

    /** The api's service fails (status 500 on each request) until it is up again. */
    public void setDown(int api, boolean down) {
        synchronized (db) {
            if (down) {
                db.down.add(api);
            } else {
                db.down.remove(api);
            }
        }
    }

    /** The push token the user's app registered (6001), or null. */
    public String pushTokenOf(String mobileOrName) {
        synchronized (db) {
            return user(mobileOrName).pushToken;
        }
    }

    /** The reports received (1202), oldest first: {user id, question id, answer id}. */
    public java.util.List<int[]> reports() {
        synchronized (db) {
            return new java.util.ArrayList<int[]>(db.reports);
        }
    }

    /** How many requests the api number has had; 0 counts the requests of every api. */
    public int calls(int api) {
        synchronized (db) {
            if (api == 0) {
                int all = 0;
                for (int n : db.calls.values()) {
                    all += n;
                }
                return all;
            }
            return db.calls.containsKey(api) ? db.calls.get(api) : 0;
        }
    }

    private User user(String who) {
        User u = db.find(who);
        if (u == null) {
            throw new IllegalArgumentException("no user " + who);
        }
        return u;
    }

    private Answer answer(int id) {
        Answer a = db.answers.get(id);
        if (a == null) {
            throw new IllegalArgumentException("no answer " + id);
        }
        return a;
    }
}
