package com.drarono.qaforadviser.view.discovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.Host;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.Stand;
import com.drarono.qaforadviser.model.ModelOrder;
import com.drarono.qaforadviser.view.discovery.activity.ActivityListRule;
import com.drarono.qaforadviser.view.discovery.activity.ActivityTopList;
import com.drarono.qaforadviser.view.discovery.fragment.FragmentDiscovery;
import com.drarono.qaforadviser.view.my.activity.ActivityCityList;
import com.drarono.qaforadviser.view.my.activity.ActivityExchangeRecord;
import com.drarono.qaforadviser.view.my.activity.ActivityExchangeSuccess;
import com.drarono.qaforadviser.view.my.activity.ActivityGoodsDetails;
import com.drarono.qaforadviser.view.my.activity.ActivityIntegralDetailed;
import com.drarono.qaforadviser.view.my.activity.ActivityIntegralRuleExplain;
import com.drarono.qaforadviser.view.my.activity.ActivityMyIntegral;
import com.drarono.qaforadviser.view.my.activity.ActivityOrderDetails;
import com.drarono.qaforadviser.view.my.activity.ActivityWriteOrder;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaOthers;
import com.drarono.qaforadviser.view.user.activity.ActivityRegistSuccess;
import com.drarono.qaforadviser.view.user.activity.ActivityWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** U1–U5: discovery, the rank lists and the points shop (screens of another version) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {

    /** Seeded with 600 points, plus 20 for each of the two answers of his that were adopted. */
    private static final String ADVISER = "13900000001";

    @Before
    public void setUp() {
        Stand.start();
    }

    @After
    public void tearDown() {
        Stand.stop();
    }

    /** U1: the banners come when the host shows the fragment again; a banner opens its page, the entries the ranks and the shop. */
    @Test
    public void discoveryShowsBannersAndOpensRanksAndShop() {
        loginAs(ADVISER);
        FragmentActivity discovery = hostDiscovery();
        waitForText(discovery, "顾问答题赢积分");
        // the page shown first (the pager starts on page 10000, and 10000 % 2 = 0) is the first banner
        View banner = ((ViewGroup) discovery.findViewById(R.id.adv_pager)).getChildAt(0);
        assertTrue(((String) banner.getTag()).endsWith("/banner1.png"));
        banner.performClick();
        Host.settle();
        assertEquals("http://www.example.com/banner/points.html",
                Stand.waitFor(ActivityWebView.class).getIntent().getStringExtra("web_view_url"));
        discovery.findViewById(R.id.discovery_list_rl).performClick();
        Host.settle();
        Stand.waitFor(ActivityTopList.class);
        discovery.findViewById(R.id.discovery_integral_rl).performClick();
        Host.settle();
        Stand.waitFor(ActivityMyIntegral.class);
    }

    /** U1: a user not yet certified is offered the certification instead of the rank lists. */
    @Test
    public void uncertifiedUserIsOfferedCertification() {
        Stand.startApp();
        Stand.register("13800138000", "abc123");
        Stand.waitFor(ActivityRegistSuccess.class);
        Stand.click(R.id.tv_common_right_title);
        Stand.waitFor(ActivityMain.class);
        hostDiscovery().findViewById(R.id.discovery_list_rl).performClick();
        Host.settle();
        waitForText(null, RuntimeEnvironment.getApplication().getString(R.string.discovery_unconfirm_text));
    }

    /** U2: advisers ranked by answers, the area tab ranks cities; a row opens the adviser, the rules open. */
    @Test
    public void topListRanksAdvisersAndCities() {
        loginAs(ADVISER);
        Activity top = Host.start(intent(ActivityTopList.class));
        waitForText(top, "李明");
        waitForText(top, "广州市");
        rowOf(waitForText(top, "王建国")).findViewById(R.id.list_ci_avatar).performClick();
        Host.settle();
        assertEquals(Stand.server.staff().userIdOf(ADVISER),
                Stand.waitFor(ActivityQaOthers.class).getIntent().getIntExtra("userid", 0));
        Host.current().onBackPressed();
        Host.settle();
        tap(top, "地区榜");
        assertEquals(1, ((android.support.v4.view.ViewPager) top.findViewById(R.id.discovery_main_viewpager)).getCurrentItem());
        Stand.click(R.id.discovery_tv_rule);
        Stand.waitFor(ActivityListRule.class);
        waitForText(Host.current(), "排行规则");
    }

    /** U3: the points from 2011 and the products; the history lists the points earned; the rules open. */
    @Test
    public void myIntegralShowsPointsProductsAndHistory() {
        loginAs(ADVISER);
        Activity shop = Host.start(intent(ActivityMyIntegral.class));
        waitForText(shop, "640");
        waitForText(shop, "车载手机支架");
        Stand.click(R.id.integralDetailed);
        waitForText(Stand.waitFor(ActivityIntegralDetailed.class), "答案被采纳");
        waitForText(Host.current(), "+20");
        Host.current().onBackPressed();
        Host.settle();
        Stand.click(R.id.tv_common_right_title);
        Stand.waitFor(ActivityIntegralRuleExplain.class);
    }

    /**
     * U4, U5: the adviser picks a region through the host (a letter header opens nothing; a province without cities
     * and a city without districts come back as they are; of two provinces tapped at once only the last opens; the
     * closed screen stops locating), exchanges a physical product, the points drop, and the shipped order is in the
     * records with its district; its new status reaches the list.
     */
    @Test
    public void exchangePhysicalProductThenFindTheOrderInTheRecords() {
        loginAs(ADVISER);
        Activity shop = Host.start(intent(ActivityMyIntegral.class));
        waitForText(shop, "640");
        tap(shop, "车载手机支架");
        waitForText(Stand.waitFor(ActivityGoodsDetails.class), "39.00");
        Stand.click(R.id.nowExchange);
        Activity order = Stand.waitFor(ActivityWriteOrder.class);
        Stand.type(R.id.username, "王建国");
        Stand.type(R.id.phoneNumber, ADVISER);
        Stand.click(R.id.selectCity);
        Activity cities = Stand.waitFor(ActivityCityList.class);
        tapProvinces(cities, "A");
        assertTrue("a header opened a city list", cities.findViewById(R.id.my_list) == null);
        tapProvinces(cities, "广东省");
        tap(cities, "广州市");
        Stand.click(R.id.title_right_close_tv);
        Stand.server.staff().removeCities("台湾省");
        tapProvinces(cities, "台湾省");
        Stand.waitFor(ActivityWriteOrder.class);
        assertEquals("台湾省", ((TextView) order.findViewById(R.id.selectCity)).getText().toString().trim());

        Stand.click(R.id.selectCity);
        cities = Stand.waitFor(ActivityCityList.class);
        tapProvinces(cities, "福建省", "甘肃省");
        Stand.quiet();
        assertEquals(3, ((AdapterView<?>) cities.findViewById(R.id.my_list)).getCount());
        tap(cities, "嘉峪关市");
        Stand.waitFor(ActivityWriteOrder.class);
        assertEquals("甘肃省 嘉峪关市", ((TextView) order.findViewById(R.id.selectCity)).getText().toString());
        assertTrue("still locating", !((ActivityCityList) cities).mLocationClient.isStarted());

        Stand.click(R.id.selectCity);
        cities = Stand.waitFor(ActivityCityList.class);
        tap(cities, "安徽省");
        tap(cities, "芜湖市");
        tap(cities, "镜湖区");
        assertEquals("安徽省 芜湖市 镜湖区", ((TextView) order.findViewById(R.id.selectCity)).getText().toString());
        Stand.type(R.id.address_detailed, "中山路1号");
        assertTrue(order.findViewById(R.id.submit).isEnabled());
        Stand.click(R.id.submit);
        tap(null, "确定");
        Stand.waitFor(ActivityExchangeSuccess.class);

        Activity records = Stand.waitFor(ActivityExchangeRecord.class);
        waitForText(records, "待发货");
        View row = rowOf(waitForText(records, "车载手机支架"));
        ModelOrder placed = (ModelOrder) ((AdapterView<?>) row.getParent()).getItemAtPosition(1);
        Stand.server.staff().shipOrder(placed.getOrderId(), "顺丰速运", "SF1001");
        tap(records, "车载手机支架");
        Activity details = Stand.waitFor(ActivityOrderDetails.class);
        waitForText(details, "已发货");
        for (String shown : new String[]{"王建国", ADVISER, "安徽省 芜湖市 镜湖区 中山路1号", "顺丰速运", "SF1001"}) {
            waitForText(details, shown);
        }
        Stand.click(R.id.iv_common_left_title);
        waitForText(Stand.waitFor(ActivityExchangeRecord.class), "已发货");
        Stand.click(R.id.iv_common_left_title);
        waitForText(Stand.waitFor(ActivityMyIntegral.class), "440");
    }

    /** U4 mistakes: too few points gives no_score_insufficient; a virtual product without a code "请先获取验证码". */
    @Test
    public void tooFewPointsAndVirtualWithoutCodeAreRefused() {
        loginAs(ADVISER);
        waitForText(Host.start(intent(ActivityGoodsDetails.class).putExtra("productId", 2)), "汽车应急启动电源");
        Stand.click(R.id.nowExchange);
        waitForText(null, RuntimeEnvironment.getApplication().getString(R.string.no_score_insufficient));

        Host.start(intent(ActivityWriteOrder.class).putExtra("productId", 3).putExtra("isVirtual", true).putExtra("point", 500));
        Stand.type(R.id.username, "王建国");
        Stand.type(R.id.phoneNumber, ADVISER);
        Stand.type(R.id.yzm, "123456");
        Stand.click(R.id.submit);
        tap(null, "确定");
        Stand.waitForToast("请先获取验证码");
    }

    /** U4 product page: swiping through the pictures keeps only the pager's pages; a product without pictures still fills its page. */
    @Test
    public void productPicturesSwipeAndNoPictures() {
        loginAs(ADVISER);
        Activity details = Host.start(intent(ActivityGoodsDetails.class).putExtra("productId", 2));
        waitForText(details, "汽车应急启动电源");
        ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager);
        for (int page : new int[]{2, 0, 2, 0}) {
            pager.setCurrentItem(page, false);
            Host.run(100);
        }
        assertEquals(2, pager.getChildCount());

        Stand.server.staff().removePictures(1);
        waitForText(Host.start(intent(ActivityGoodsDetails.class).putExtra("productId", 1)), "车载手机支架");
    }

    private static void loginAs(String mobile) {
        Stand.startApp();
        Stand.login(mobile, "abc12345");
        Stand.waitFor(ActivityMain.class);
        Stand.quiet();
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** FragmentDiscovery in a plain FragmentActivity, hidden and shown again as a host does on changing tabs. */
    private static FragmentActivity hostDiscovery() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentDiscovery discovery = new FragmentDiscovery();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discovery).commit();
        Host.run(200);
        host.getSupportFragmentManager().beginTransaction().hide(discovery).commit();
        host.getSupportFragmentManager().beginTransaction().show(discovery).commit();
        Host.run(100);
        return host;
    }

    /** Waits (bounded) until a TextView with exactly this text shows on the screen (null: in the last dialog); returns it. */
    private static View waitForText(final Activity screen, final String text) {
        final View[] found = new View[1];
        assertTrue("no text " + text, Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                Window in = screen != null ? screen.getWindow() : dialog != null ? dialog.getWindow() : null;
                ArrayList<View> views = new ArrayList<View>();
                if (in != null) {
                    in.getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                }
                for (View v : views) {
                    found[0] = v.isShown() && text.equals(((TextView) v).getText().toString()) ? v : found[0];
                }
                return found[0] != null;
            }
        }, 15000));
        return found[0];
    }

    /** Taps the text as a user does: the list row it is in, else the nearest clickable view. */
    private static void tap(Activity screen, String text) {
        View v = waitForText(screen, text);
        View row = rowOf(v);
        if (row != null) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            while (!v.isClickable()) {
                v = (View) v.getParent();
            }
            v.performClick();
        }
        Host.settle();
    }

    /** Taps the rows of the city screen's province list that show the letters or names, one right after another as a quick user does. */
    private static void tapProvinces(Activity screen, String... names) {
        waitForText(screen, "A");
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.proviceLstView);
        ArrayList<Integer> rows = new ArrayList<Integer>();
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (name.contentEquals(((TextView) row.findViewById(R.id.provice_loc)).getText())
                        || name.contentEquals(((TextView) row.findViewById(R.id.provice_letter)).getText())) {
                    rows.add(i);
                }
            }
        }
        for (int row : rows) {
            list.performItemClick(null, row, 0);
        }
        Host.settle();
    }

    /** The list row that holds the view, or null. */
    private static View rowOf(View v) {
        while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v.getParent() instanceof AdapterView ? v : null;
    }
}
