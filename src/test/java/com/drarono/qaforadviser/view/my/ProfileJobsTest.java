package com.drarono.qaforadviser.view.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.Host;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.Stand;
import com.drarono.qaforadviser.view.my.activity.ActivityGetCityList;
import com.drarono.qaforadviser.view.my.activity.ActivityGetMasterList;
import com.drarono.qaforadviser.view.my.activity.ActivityMyIdentityAuthentication;
import com.drarono.qaforadviser.view.my.activity.ActivityMyModifyInformation;
import com.drarono.qaforadviser.view.my.activity.ActivityWaitingForReview;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep1;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep2;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep3;
import com.drarono.qaforadviser.view.user.activity.ActivityRegistSuccess;
import com.drarono.qaforadviser.widget.pull.PullToRefreshPinnedHeaderListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab's profile jobs and the adviser certification, through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private static final Intent CAMERA = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    private static final Intent ALBUM = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

    @Before
    public void setUp() {
        Stand.start();
        // the device's media provider: a gallery picture's DATA column is its file in the app's files dir
        Stand.mediaStore(uri -> {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture(uri.getLastPathSegment()).getPath()});
            return cursor;
        });
    }

    @After
    public void tearDown() {
        Stand.stop();
        System.clearProperty(LocationClient.CITY_PROPERTY);
    }

    /**
     * J8, J9: a new user, shown with placeholders, applies from the 认证 row with a camera and a gallery picture after the
     * three mistakes, waits for review, is rejected, re-applies from Step2 filled with the uploaded
     * pictures, is approved and sees the approved identity.
     */
    @Test
    public void certifyWithTwoPicturesThenReapplyAfterRejectionAndGetApproved() {
        Stand.startApp();
        Stand.register("13800138000", "abc123");
        Stand.waitFor(ActivityRegistSuccess.class);
        Stand.click(R.id.tv_common_right_title);
        myTab();
        waitForText(R.id.user_certification_result_tv, "未认证");
        assertEquals("汽车顾问", text(R.id.user_name_tv));
        assertEquals("暂无", text(R.id.user_title_tv));
        assertEquals("暂无", text(R.id.user_brand_tv));
        Stand.click(R.id.user_certification_rl);
        Stand.waitFor(ActivityAuthenticationStep1.class);
        Stand.click(R.id.authentication_salesman_rl);
        Stand.waitFor(ActivityAuthenticationStep2.class);
        Stand.type(R.id.authentication_real_name_et, "Zhang San");
        submitExpecting("请输入中文名字");
        Stand.type(R.id.authentication_real_name_et, "张三");
        Stand.type(R.id.authentication_id_card_number_et, "11010119900307123");
        submitExpecting("请输入正确身份证号码");
        Stand.type(R.id.authentication_id_card_number_et, "110101199003071234");
        submitExpecting("请上传身份证正面照");
        choosePicture(R.id.authentication_id_card_number_photo_iv, R.id.choose_first_button_tv, CAMERA,
                new Intent().putExtra("data", bitmap(Color.RED)));
        choosePicture(R.id.authentication_certificate_photo_iv, R.id.choose_second_button_tv, ALBUM,
                new Intent().setData(galleryPicture(Color.BLUE)));
        Stand.click(R.id.authentication_submit_b);
        Stand.waitFor(ActivityAuthenticationStep3.class);
        Stand.click(R.id.authentication_success_b);
        Stand.waitFor(ActivityMain.class);
        waitForText(R.id.user_certification_result_tv, "等待审核");
        Stand.click(R.id.user_certification_rl);
        Stand.waitFor(ActivityWaitingForReview.class);
        Stand.server.staff().rejectCertification("13800138000", "照片不清晰");
        Stand.click(R.id.iv_common_left_title);
        waitForText(R.id.user_certification_result_tv, "驳回认证");
        Stand.click(R.id.user_certification_rl);
        Stand.waitFor(ActivityAuthenticationStep2.class);
        waitForText(R.id.authentication_id_card_number_et, "110101199003071234");
        assertEquals("重新提交", text(R.id.authentication_submit_b));
        waitForPicture(R.id.authentication_id_card_number_photo_iv, Color.RED);
        waitForPicture(R.id.authentication_certificate_photo_iv, Color.BLUE);
        Stand.type(R.id.authentication_real_name_et, "张小三");
        Stand.click(R.id.authentication_submit_b);
        Stand.waitFor(ActivityAuthenticationStep3.class);
        Stand.click(R.id.authentication_success_b);
        waitForText(R.id.user_certification_result_tv, "等待审核");

        Stand.server.staff().approveCertification("13800138000", "");
        Stand.click(R.id.main_ll_tab1);
        myTab();
        waitForText(R.id.user_certification_result_tv, "已认证");
        Stand.click(R.id.user_certification_rl);
        Stand.waitFor(ActivityMyIdentityAuthentication.class);
        assertEquals("张小三", text(R.id.user_name_tv));
        assertEquals("110101199003071234", text(R.id.user_cashing_value_tv));
        assertEquals("未填写", text(R.id.user_note_info_tv));
    }

    /** J22: the 我的 tab shows the adviser's profile from 2011, and again after a change when it is shown again. */
    @Test
    public void myTabShowsTheProfileAndRefreshesWhenShownAgain() {
        loginAdviser();
        waitForText(R.id.user_name_tv, "王建国");
        assertEquals("LV2", text(R.id.user_level_tv));
        assertEquals("4S店销售顾问", text(R.id.user_title_tv));
        assertEquals("奥迪、大众", text(R.id.user_brand_tv));
        assertEquals("5", text(R.id.user_ask_account_txt));
        assertEquals("2", text(R.id.user_accepted_count_txt));
        assertEquals("￥160.0", text(R.id.user_reward_account_txt));
        assertEquals("已认证", text(R.id.user_certification_result_tv));
        assertEquals("已绑定账号", text(R.id.user_binding_arrow_txt));

        // the seed's question 104 has this adviser's answer, not yet adopted
        Stand.server.staff().adopt(Stand.server.staff().answerIdOf(104, "13900000001"));
        Stand.click(R.id.main_ll_tab1);
        myTab();
        waitForText(R.id.user_accepted_count_txt, "3");
        assertEquals("￥165.0", text(R.id.user_reward_account_txt));
    }

    /** J23: the avatar from the gallery, the gender and the profession change on the screen and on the 我的 tab. */
    @Test
    public void changeAvatarGenderAndProfession() {
        loginAdviser();
        Stand.click(R.id.user_info_rl);
        Stand.waitFor(ActivityMyModifyInformation.class);
        choosePicture(R.id.user_modify_icon_rl, R.id.album, ALBUM, new Intent().setData(galleryPicture(Color.GREEN)));
        waitForPicture(R.id.user_icon_view, Color.GREEN);

        assertEquals("男", text(R.id.user_modify_gender_tv));
        Stand.click(R.id.user_gender_rl);
        clickInDialog(R.id.album);
        waitForText(R.id.user_modify_gender_tv, "女");
        Stand.click(R.id.user_gender_rl);
        clickInDialog(R.id.album);
        Stand.quiet();
        assertEquals("女", text(R.id.user_modify_gender_tv));

        Stand.click(R.id.user_profession_rl);
        ListView jobs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.spinner_profession_list);
        int position = 1; // 维修技师
        jobs.performItemClick(jobs.getAdapter().getView(position, null, jobs), position, position);
        waitForText(R.id.user_selected_profession_tv, "维修技师");

        Stand.click(R.id.iv_common_left_title);
        waitForText(R.id.user_title_tv, "维修技师");
        waitForPicture(R.id.user_icon_view, Color.GREEN);
    }

    /**
     * J24: the located city shows at the top and stops being located when the screen closes; a letter header opens
     * nothing; a municipality and a province without cities are saved at once, a province opens its cities (only the
     * last one tapped), and a city tapped twice is saved once.
     */
    @Test
    public void chooseWorkCity() {
        System.setProperty(LocationClient.CITY_PROPERTY, "深圳市");
        loginAdviser();
        Stand.click(R.id.user_info_rl);
        Stand.waitFor(ActivityMyModifyInformation.class);
        Stand.click(R.id.user_city_rl);
        ActivityGetCityList cities = Stand.waitFor(ActivityGetCityList.class);
        waitForText(R.id.current_loc, "深圳市");
        tapCity(R.id.proviceLstView, R.id.provice_letter, "T");
        assertTrue("a header opened a city list", Host.current().findViewById(R.id.my_list) == null);
        tapCity(R.id.proviceLstView, R.id.provice_loc, "天津市");
        Stand.waitFor(ActivityMyModifyInformation.class);
        assertEquals("天津市", text(R.id.user_selected_city_tv));
        assertTrue("still locating", !cities.mLocationClient.isStarted());

        Stand.click(R.id.user_city_rl);
        Stand.waitFor(ActivityGetCityList.class);
        Stand.server.staff().removeCities("台湾省");
        tapCity(R.id.proviceLstView, R.id.provice_loc, "台湾省");
        Stand.waitFor(ActivityMyModifyInformation.class);
        assertEquals("台湾省", text(R.id.user_selected_city_tv));

        Stand.click(R.id.user_city_rl);
        Stand.waitFor(ActivityGetCityList.class);
        tapCity(R.id.proviceLstView, R.id.provice_loc, "福建省", "广东省");
        Stand.quiet();
        assertEquals(4, ((ListView) Host.current().findViewById(R.id.my_list)).getCount());
        tapCity(R.id.my_list, R.id.item_city_name, "深圳市", "深圳市");
        Stand.waitFor(ActivityMyModifyInformation.class);
        assertEquals("广东省 深圳市", text(R.id.user_selected_city_tv));
    }

    /** J25: two brands ticked in the A–Z list are saved by Back, shown, and ticked again when the list is reopened; four are refused, three then saved. */
    @Test
    public void chooseGoodAtBrands() {
        loginAdviser();
        Stand.click(R.id.user_info_rl);
        Stand.waitFor(ActivityMyModifyInformation.class);
        Stand.click(R.id.user_good_at_brand_rl);
        Stand.waitFor(ActivityGetMasterList.class);
        Stand.quiet();
        brandRow("宝马").performClick();
        brandRow("奔驰").performClick();
        Stand.click(R.id.iv_common_left_title);
        Stand.waitFor(ActivityMyModifyInformation.class);
        assertEquals("宝马、奔驰", text(R.id.user_selected_good_at_brand_tv));

        Stand.click(R.id.user_good_at_brand_rl);
        Stand.waitFor(ActivityGetMasterList.class);
        assertTrue((Boolean) brandRow("宝马").getTag());
        assertTrue((Boolean) brandRow("奔驰").getTag());
        brandRow("奥迪").performClick();
        brandRow("大众").performClick();
        Stand.click(R.id.iv_common_left_title);
        Stand.waitForToast("最多选择3个品牌");
        brandRow("大众").performClick();
        Stand.click(R.id.iv_common_left_title);
        Stand.waitFor(ActivityMyModifyInformation.class);
        Stand.click(R.id.iv_common_left_title);
        waitForText(R.id.user_brand_tv, "奥迪、宝马、奔驰");
    }

    /** J23 without network: the failed avatar upload closes its progress dialog. */
    @Test
    public void avatarUploadWithoutNetwork() {
        loginAdviser();
        Stand.click(R.id.user_info_rl);
        Stand.waitFor(ActivityMyModifyInformation.class);
        offline();
        choosePicture(R.id.user_modify_icon_rl, R.id.album, ALBUM, new Intent().setData(galleryPicture(Color.GREEN)));
        Stand.waitForToast("网络不给力呦，亲~");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J25 without network: a pull that fails stops refreshing, and Back leaves the brand list with nothing saved. */
    @Test
    public void brandListWithoutNetwork() {
        loginAdviser();
        Stand.click(R.id.user_info_rl);
        Stand.waitFor(ActivityMyModifyInformation.class);
        String brands = text(R.id.user_selected_good_at_brand_tv);
        Stand.click(R.id.user_good_at_brand_rl);
        ActivityGetMasterList masters = Stand.waitFor(ActivityGetMasterList.class);
        Stand.quiet();
        offline();
        PullToRefreshPinnedHeaderListView list = (PullToRefreshPinnedHeaderListView) masters.findViewById(R.id.pull_to_refresh_listview_cartypelist);
        list.setRefreshing(false);
        masters.onPullDownToRefresh(list);
        Stand.waitForToast("网络不给力呦，亲~");
        assertFalse(list.isRefreshing());
        brandRow("宝马").performClick();
        Stand.click(R.id.iv_common_left_title);
        Stand.waitFor(ActivityMyModifyInformation.class);
        assertEquals(brands, text(R.id.user_selected_good_at_brand_tv));
    }

    // ---------------------------------------------------------------- helpers

    private static void loginAdviser() {
        Stand.startApp();
        Stand.login("13900000001", "abc12345");
        myTab();
    }

    /** Shows the 我的 tab (its flip animation switches the fragment when it ends). */
    private static void myTab() {
        Stand.waitFor(ActivityMain.class);
        Stand.click(R.id.main_ll_tab3);
        Host.run(1000);
    }

    /** The device loses its network. */
    private static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    private static void submitExpecting(String toast) {
        Stand.click(R.id.authentication_submit_b);
        Stand.waitForToast(toast);
    }

    /** Taps the picture row and the dialog's choice, then answers the camera or gallery as the device does. */
    private static void choosePicture(int row, int choice, Intent request, Intent result) {
        Stand.click(row);
        clickInDialog(choice);
        shadowOf(Host.current()).receiveResult(request, Activity.RESULT_OK, result);
        Host.settle();
    }

    private static void clickInDialog(int id) {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        Host.settle();
    }

    private static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static File picture(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
    }

    /** A picture in the gallery: its file, and its Uri in the media provider. */
    private static Uri galleryPicture(int color) {
        String name = "p" + Integer.toHexString(color);
        try (FileOutputStream out = new FileOutputStream(picture(name))) {
            bitmap(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(name).build();
    }

    private static String text(int id) {
        return ((TextView) Host.current().findViewById(id)).getText().toString();
    }

    private static void waitForText(final int id, final String text) {
        assertTrue("expected " + text, Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(id));
            }
        }, 15000));
    }

    /** Waits until the image view shows a picture of (about) the colour. */
    private static void waitForPicture(final int id, final int color) {
        assertTrue("no picture on " + id, Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView view = (ImageView) Host.current().findViewById(id);
                if (!(view.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
                int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
                return Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 40;
            }
        }, 15000));
    }

    /** Taps the rows of the province or city list that show the names, one right after another as a quick user does. */
    private static void tapCity(int list, int text, String... names) {
        int[] positions = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            positions[i] = row(list, text, names[i]);
        }
        for (int position : positions) {
            ((ListView) Host.current().findViewById(list)).performItemClick(null, position, 0);
        }
        Host.settle();
    }

    /** The brand list's row that shows the name, as its adapter makes it (with the tick as its tag). */
    private static View brandRow(String name) {
        int position = row(R.id.pinnedsectionlistview, R.id.brandname, name);
        ListView list = (ListView) Host.current().findViewById(R.id.pinnedsectionlistview);
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits until the list has a row whose text view shows the name, and gives its position. */
    private static int row(final int id, final int text, final String name) {
        final int[] row = {-1};
        assertTrue("no row " + name, Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) Host.current().findViewById(id);
                for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    TextView view = (TextView) list.getAdapter().getView(i, null, list).findViewById(text);
                    row[0] = view.getVisibility() == View.VISIBLE && name.contentEquals(view.getText()) ? i : row[0];
                }
                return row[0] >= 0;
            }
        }, 15000));
        return row[0];
    }
}
