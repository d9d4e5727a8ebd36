/*
 * Runs the server settings dialog, login, home screen, history, personal information and password
 * change against a BackendServer seeded from stubs/server/seed.json. setUp starts the server on a
 * free port, saves its address, and clears session statics and preferences, so each test starts
 * logged out. The helpers at the end type into fields, tap buttons and wait for the notice dialog,
 * toast or text view that carries each answer. The expected names, systems and timestamps come
 * from that seed.
 */
package com.syrirex.GansuSI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrirex.GansuSI.params.CacheParams;
import com.syrirex.GansuSI.params.PersonInfoParams;
import com.syrirex.GansuSI.ui.ChangePWDActivity;
import com.syrirex.GansuSI.ui.LoginActivity;
import com.syrirex.GansuSI.ui.MainActivity;
import com.syrirex.GansuSI.ui.PersonalInfoActivity;
import com.syrirex.GansuSI.ui.RecogHistoryActivity;
import com.syrirex.GansuSI.ui.ResultActivity;
import com.syrirex.GansuSI.ui._BaseActivity;
import com.syrirex.GansuSI.uitls.MyUtils;
import com.syrirex.GansuSI.uitls.PrefUtils;
import com.syrirex.GansuSI.uitls.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.BackendServer;

import static com.syrirex.GansuSI.TestSupport.login;
import static com.syrirex.GansuSI.TestSupport.nextActivity;
import static com.syrirex.GansuSI.TestSupport.submit;
import static com.syrirex.GansuSI.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server address, login, home screen, history, personal information and password change, each run
 * through the app's own screens against the back-end stand-in.
 * Native graphics, so that the round header is really drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerJobsTest {
    /**
     * ID card numbers of seeded persons: ZHOU and SUN log in with passwords, while ZHANG, LI and
     * QIAN log in without one.
     */
    private static final String ZHANG = "620102198001011234", LI = "620102198505052345",
            QIAN = "620102199912128901", SUN = "620102198808083456", ZHOU = "620102198202026789";
    private BackendServer server;
    /**
     * The host:port of the running server, which the settings dialog test checks as the live
     * address.
     */
    private String addr;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8));
        addr = "127.0.0.1:" + server.port();
        PrefUtils.setAddress(TestSupport.app(), "http", addr);
        // Session state of earlier tests: the statics and SPUtils' preferences of an earlier application.
        PersonInfoParams.clearInfo();
        CacheParams.sessionId = null;
        TestSupport.resetStorage();
        Field sp = SPUtils.class.getDeclaredField("instance");
        sp.setAccessible(true);
        // With the static cleared, the next getInstance() opens the preferences of the current
        // application.
        sp.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void settingDialogChecksAndSavesTheServerAddress() throws Exception {
        String closed;
        // A port released right after binding gives an address with no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = "127.0.0.1:" + s.getLocalPort();
        }
        PrefUtils.setAddress(TestSupport.app(), "http", closed);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.configButton).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        // The dialog opens showing the saved address; the checks then cover unparseable input, a
        // refused connection and, later, the live server.
        assertEquals(closed, text(dlg.findViewById(R.id.et_addr)));
        assertEquals("请输入正确的服务器地址", check(dlg, "no such address"));
        assertEquals("连接异常,请检查输入地址是否错误或者服务器故障", check(dlg, closed));
        // An address that OkHttp refuses is saved unchecked; the login reports the failure and stays.
        ((EditText) dlg.findViewById(R.id.et_addr)).setText("127.0.0.1:80a");
        dlg.findViewById(R.id.sure).performClick();
        // submit leaves the outcome to the notice; here no screen is started.
        submit(login, "张三", ZHANG, null);
        assertEquals("服务器处理异常", notice(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.configButton).performClick();
        dlg = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the scheme spinner reports its selection
        assertEquals("连接成功", check(dlg, addr));
        dlg.findViewById(R.id.sure).performClick();
        // Confirming a checked address closes the dialog, and a login then reaches home.
        assertFalse(dlg.isShowing());
        assertTrue(login(login, "张三", ZHANG, null) instanceof MainActivity);
    }

    @Test
    public void loginOfInsuredAndOperatorWithItsMessagesAndRememberedPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds a name, an ID card number, a password (null for none) and the expected
        // notice; none of these logins starts a screen.
        String[][] bad = {{"", ZHANG, null, "姓名或者证件号码不能为空"}, {"张 三", ZHANG, null, "非法姓名,请不要输入空格"},
                {"张三", "620102 198001011234", null, "非法身份证号,请不要输入空格"}, {"王二", ZHANG, null, "用户不存在"},
                {"周强", ZHOU, "", "密码不能为空"}, {"周强", ZHOU, "654321", "密码错误"}};
        for (String[] b : bad) {
            submit(login, b[0], b[1], b[2]);
            assertEquals(b[3], notice(login));
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        Activity home = login(login, "张三", ZHANG, null);
        assertEquals("姓名：张三", text(home.findViewById(R.id.tvName)));
        assertEquals("身份证号码：" + ZHANG, text(home.findViewById(R.id.tv_cardNO)));
        // Insured persons have no assist view, so findViewById returns null.
        assertNull(home.findViewById(R.id.ivAssistRecog));
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "周强", ZHOU, "123456");
        assertEquals("", SPUtils.getInstance().getString("pwd")); // not remembered, not stored

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ticking remember stores the password, so the login screen that exit reopens comes back
        // filled in.
        login.findViewById(R.id.cb_remember_pwd).performClick();
        home = login(login, "周强", ZHOU, "123456");
        assertEquals("姓名：周强", text(home.findViewById(R.id.tvName)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivAssistRecog).getVisibility());
        home.findViewById(R.id.ivExit).performClick();
        Activity again = nextActivity(home);
        assertEquals("周强", text(again.findViewById(R.id.etLoginName)));
        assertEquals(ZHOU, text(again.findViewById(R.id.etLoginId)));
        assertEquals("123456", text(again.findViewById(R.id.etLoginPwd)));
    }

    @Test
    public void homeScreenShowsThePersonAndSwitchesInsuranceSystem() throws Exception {
        final Activity home = login(null, "张三", ZHANG, null);
        final ImageView header = home.findViewById(R.id.ivHeader);
        // Waits for both the notice panel and the face photo, since the test reads both.
        waitUntil(() -> home.findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE
                && PersonInfoParams.facePhoto != null);
        assertEquals("参加险种：企业职工基本养老保险,工伤保险", text(home.findViewById(R.id.tv_busitype)));
        Bitmap round = ((BitmapDrawable) header.getDrawable()).getBitmap();
        assertEquals(PersonInfoParams.facePhoto.getWidth(), round.getWidth());
        assertEquals(round.getWidth(), round.getHeight());
        // The header is cut to a square as wide as the photo with a transparent corner, so pixel
        // (0,0) is 0.
        assertEquals(0, round.getPixel(0, 0));
        assertEquals("上次认证时间：" + MyUtils.longToStrng(1709341200000L, true), text(home.findViewById(R.id.tvTime)));
        assertEquals("您已于" + MyUtils.longToStrng(1709341200000L, false) + "认证成功",
                text(home.findViewById(R.id.tv_notice)));

        // Two systems are offered; picking row 1 relabels the field and reloads the last
        // identification time for that system.
        home.findViewById(R.id.tv_busitype).performClick();
        ListView systems = ShadowDialog.getLatestDialog().findViewById(R.id.lv_sysLists);
        assertEquals(2, systems.getAdapter().getCount());
        View row = systems.getAdapter().getView(1, null, systems);
        assertEquals("工伤保险", text(row.findViewById(R.id.tvSystem)));
        systems.performItemClick(row, 1, 1);
        assertEquals("工伤保险", text(home.findViewById(R.id.tv_busitype)));
        waitUntil(() -> text(home.findViewById(R.id.tvTime)).endsWith(MyUtils.longToStrng(1706749200000L, true)));

        // No system joined, and a last record that is a won appeal.
        JsonObject appealed = new JsonObject();
        appealed.addProperty("identifyResult", 4);
        appealed.addProperty("identifyTime", 1709600400000L);
        server.personByIdCard(QIAN).getAsJsonArray("records").add(appealed);
        home.findViewById(R.id.ivExit).performClick();
        // Exit returns to the login screen, which is reused for the next person.
        final Activity none = login(nextActivity(home), "钱七", QIAN, null);
        assertEquals("参加险种：未参加任何险种", text(none.findViewById(R.id.tv_busitype)));
        waitUntil(() -> none.findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE);
        assertEquals("您已于" + MyUtils.longToStrng(1709600400000L, false) + "申诉成功",
                text(none.findViewById(R.id.tv_notice)));
    }

    @Test
    public void historyListsRecordsOrShowsNoticeOrServerMessage() throws Exception {
        Activity home = login(null, "张三", ZHANG, null);
        home.findViewById(R.id.ivHistory).performClick();
        final Activity history = nextActivity(home);
        final ListView list = history.findViewById(R.id.lvHistoryList);
        waitUntil(() -> list.getAdapter() != null);
        // Rows are expected newest first, each with its state word and its formatted time, and the
        // empty notice stays GONE.
        String[] states = {"认证成功", "认证失败", "申诉状态"};
        long[] times = {1709341200000L, 1709254800000L, 1706749200000L};
        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount());
        for (int i = 0; i < 3; i++) {
            View row = rows.getView(i, null, list);
            assertEquals(states[i], text(row.findViewById(R.id.tvExplainState)));
            assertEquals(MyUtils.longToStrng(times[i], true), text(row.findViewById(R.id.tvTime)));
        }
        assertEquals(View.GONE, history.findViewById(R.id.tv_notice).getVisibility());

        home.findViewById(R.id.ivExit).performClick();
        home = login(nextActivity(home), "李四", LI, null);
        home.findViewById(R.id.ivHistory).performClick();
        // A person with no records gets the no-records notice instead of rows.
        assertEquals("暂无认证记录", shownNotice(nextActivity(home)));

        CacheParams.sessionId = "expired"; // a session the server no longer knows
        // A history screen built directly sends the expired session and shows the server's
        // message.
        assertEquals("会话已失效，请重新登录",
                shownNotice(Robolectric.buildActivity(RecogHistoryActivity.class).setup().get()));
    }

    @Test
    public void personalInformationIsCheckedAndSavedOnTheServer() throws Exception {
        final Activity home = login(null, "张三", ZHANG, null);
        waitUntil(() -> PersonInfoParams.facePhoto != null);
        // A result screen built directly also starts face capture; removing that intent leaves the
        // info screen as the next one started.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        shadowOf(TestSupport.app()).getNextStartedActivity(); // the face capture screen it opens
        result.findViewById(R.id.btn_result_change).performClick();
        Activity info = nextActivity(result);
        assertEquals(PersonalInfoActivity.class, info.getClass());
        assertEquals("张三", text(info.findViewById(R.id.tvUserName)));
        assertEquals("男", text(info.findViewById(R.id.tvUserSex)));
        assertEquals(ZHANG, text(info.findViewById(R.id.tvUserIDNum)));
        assertEquals("10001", text(info.findViewById(R.id.tvUserInfoPersonalNum)));
        assertEquals("兰州市城关区", text(info.findViewById(R.id.tvLiveAreaName)));
        assertEquals("zhangsan@example.com", text(info.findViewById(R.id.etEmail)));
        assertEquals(PersonInfoParams.facePhoto,
                ((BitmapDrawable) ((ImageView) info.findViewById(R.id.ivUserOfficeCopyPhoto)).getDrawable()).getBitmap());

        // Each row holds an email, a phone, an address and the expected toast: a 6-character email
        // fails on length, a 20-character one without @ fails on format, and an empty email
        // passes.
        String[][] bad = {{"a@b.cn", "13800000001", "甘肃省兰州市", "邮箱最多30位字符；最少10位"},
                {"zhangsan.example.com", "13800000001", "甘肃省兰州市", "邮箱格式不正确"},
                {"", "138", "甘肃省兰州市", "联系电话最多13位字符；最少6位字符"},
                {"", "13800000001", "兰州", "地址最多30位字符；最少6位字符"}};
        for (String[] b : bad) {
            assertEquals(b[3], save(info, b[0], b[1], b[2]));
        }
        // The failed saves leave the server's email unchanged.
        assertEquals("zhangsan@example.com", server.personByIdCard(ZHANG).get("email").getAsString());
        // A phone number with a space is accepted and is later read back without the space.
        assertEquals("信息保存成功", save(info, "zs@mail.gansu.cn", "0931 8888888", "甘肃省兰州市城关区新路8号"));
        info.findViewById(R.id.ll_back).performClick();
        assertEquals(MainActivity.class, nextActivity(info).getClass());

        // A new login reads the profile from the server again, and the screen opened directly shows it.
        home.findViewById(R.id.ivExit).performClick();
        assertEquals(MainActivity.class, login(nextActivity(home), "张三", ZHANG, null).getClass());
        // Opened directly after a new login, the info screen shows what the server now stores.
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("zs@mail.gansu.cn", text(info.findViewById(R.id.etEmail)));
        assertEquals("09318888888", text(info.findViewById(R.id.etUserPhoneNum)));
        assertEquals("甘肃省兰州市城关区新路8号", text(info.findViewById(R.id.etContactAddress)));
    }

    @Test
    public void passwordChangeForOperatorAndInsured() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This login is expected to finish the home screen at once and open the password change
        // screen.
        Activity home = login(login, "孙丽", SUN, "888888");
        assertTrue(home.isFinishing());
        Activity change = nextActivity(home);
        assertEquals(ChangePWDActivity.class, change.getClass());
        // Each row holds a new password, its repeat and the expected notice.
        String[][] bad = {{"", "", "请输入新密码！"}, {"666666", "", "请再次输入新密码！"}, {"666666", "666667", "两次密码输入不一致！"}};
        for (String[] b : bad) {
            assertEquals(b[2], changePwd(change, b[0], b[1]));
        }
        assertEquals("密码修改成功！请重新登录", changePwd(change, "666666", "666666"));
        // A successful change leaves no stored password and returns to login.
        assertEquals("", SPUtils.getInstance().getString("pwd"));
        login = (LoginActivity) nextActivity(change);
        submit(login, "孙丽", SUN, "888888");
        assertEquals("密码错误", notice(login));
        home = login(login, "孙丽", SUN, "666666");
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivAssistRecog).getVisibility());

        home.findViewById(R.id.ivExit).performClick();
        login(nextActivity(home), "张三", ZHANG, null);
        // For the insured, the old password comes in the pwd extra; after the first change it no
        // longer matches, so the second screen reports a wrong old password.
        Intent old = new Intent(TestSupport.app(), ChangePWDActivity.class).putExtra("pwd", "123456");
        change = Robolectric.buildActivity(ChangePWDActivity.class, old).setup().get();
        assertEquals("密码修改成功！请重新登录", changePwd(change, "654321", "654321"));
        change = Robolectric.buildActivity(ChangePWDActivity.class, old).setup().get();
        assertEquals("原密码错误", changePwd(change, "777777", "777777"));
    }

    // ------------------------------------------------------------------ the user's steps

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Waits for the screen's notice dialog, reads it and taps its confirm button. */
    private static String notice(Activity a) throws Exception {
        final _BaseActivity screen = (_BaseActivity) a;
        waitUntil(() -> screen.noticeDialog != null && screen.noticeDialog.isShowing());
        Dialog d = screen.noticeDialog;
        String msg = text(d.findViewById(R.id.tvNotice));
        d.findViewById(R.id.btnSure).performClick();
        return msg;
    }

    private static String shownNotice(final Activity history) throws Exception {
        final View n = history.findViewById(R.id.tv_notice);
        // Returns the notice text once the history screen has made it visible.
        waitUntil(() -> n.getVisibility() == View.VISIBLE);
        return text(n);
    }

    private static String check(Dialog dlg, String address) throws Exception {
        final TextView result = dlg.findViewById(R.id.check_text);
        ((EditText) dlg.findViewById(R.id.et_addr)).setText(address);
        dlg.findViewById(R.id.check).performClick();
        // Waits until the in-progress text that starts with 正在检测 is replaced by a result.
        waitUntil(() -> !text(result).startsWith("正在检测"));
        return text(result);
    }

    private static String save(Activity info, String email, String phone, String address) throws Exception {
        // Resetting toasts makes the latest toast null, so the wait below sees only the answer to
        // this save.
        ShadowToast.reset();
        ((EditText) info.findViewById(R.id.etEmail)).setText(email);
        ((EditText) info.findViewById(R.id.etUserPhoneNum)).setText(phone);
        ((EditText) info.findViewById(R.id.etContactAddress)).setText(address);
        info.findViewById(R.id.btnSaveInfo).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String changePwd(Activity change, String pwd, String again) throws Exception {
        ((EditText) change.findViewById(R.id.newPWD)).setText(pwd);
        ((EditText) change.findViewById(R.id.againPWD)).setText(again);
        change.findViewById(R.id.pwdSubmit).performClick();
        // The answer arrives as a notice dialog, which notice() waits for, reads and confirms.
        return notice(change);
    }
}
