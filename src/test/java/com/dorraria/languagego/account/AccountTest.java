/*
 * Drives the account screens in Robolectric against the stub server behind TestServer. Each jN
 * test goes through one user task screen by screen, then checks the outcome on the server or in
 * InfoManager. The later tests check input validation, an expired token and the code countdown.
 * Screens are either built directly or followed from the intent the previous screen started. Text
 * is set directly, and each click runs the main looper. setUp resets the server and the local
 * login before every test, and tearDown undoes what a test leaves in process-wide state.
 */
package com.dorraria.languagego.account;

import static com.dorraria.languagego.TestServer.PASSWORD;
import static com.dorraria.languagego.TestServer.PHONE;
import static com.dorraria.languagego.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorraria.languagego.MainActivity;
import com.dorraria.languagego.R;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.account.adapter.CollectListAdapter;
import com.dorraria.languagego.account.bean.LoginInfoBean;
import com.dorraria.languagego.account.bean.UserInfoBean;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.http.api.LGServiceApi;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.manager.ScreenTransManager;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.mtim.texttrans.TextTranslateResultActivity;
import com.dorraria.languagego.utils.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J1-J13 through the account screens against the replacement server, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Called directly to seed or read server state outside any screen; each call blocks through
     * blockingFirst.
     */
    private final LGServiceApi api = RetrofitUtils.getInstance().getLanguageGoApi();

    @Before
    public void setUp() {
        TestServer.reset();
        // Marks the app as already opened, so a MainActivity built here stays on its home screens
        // instead of finishing into the guide. commit writes the value before any screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_preference_name", Context.MODE_PRIVATE)
                .edit().putBoolean("is_first_open", false).commit();
    }

    /** InfoManager outlives the test: a user left in it makes the next app start load it with a dead token. */
    @After
    public void tearDown() {
        InfoManager.getInstance().clearUserInfo();
        // Removes the scheduler handler that codeButtonCountsDownSixtySeconds installs, so later
        // tests run their timers on the default schedulers.
        RxJavaPlugins.reset();
    }

    // ---- helpers ----

    private static void idle() {
        // Runs only tasks already due on the main looper. Work that waits on a server answer needs
        // waitFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> c) {
        // setup takes the activity through create, start, resume and making it visible, with an
        // intent that has no extras.
        return Robolectric.buildActivity(c).setup().get();
    }

    /** The activity that from starts next (waiting for it), opened as the app would open it. */
    private static <T extends Activity> T follow(Activity from, Class<T> c) {
        // peek leaves the intent in place and get then takes it, so the same start is never seen
        // twice.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling lets handlers posted by the click run before the test looks at the screen.
        idle();
    }

    /** Asks for an SMS code with the screen's button and types what the server sent. */
    private static void smsCode(Activity a, String phone, int button, int field) {
        click(a, button);
        // The code only exists once the request reaches the server, so it is polled for rather
        // than read at once.
        waitFor(() -> TestServer.smsCode(phone) != null);
        type(a, field, TestServer.smsCode(phone));
    }

    private static <T extends Dialog> T dialog(Class<T> c) {
        // Both the type and isShowing are checked, since the latest dialog may be of another type
        // or already dismissed.
        waitFor(() -> c.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return c.cast(ShadowDialog.getLatestDialog());
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    private static MainActivity me() {
        // Extra tab 2 opens the tab whose views the tests below use: nickname, photo, about and
        // collections.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 2);
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    private UserInfoBean serverUser() {
        // Asks the server for the profile, so checks see what was saved there rather than what a
        // screen shows.
        return api.getUserInfo().blockingFirst().data.getUser();
    }

    private boolean canLogin(String phone, String password) {
        return api.loginByPsw(phone, password).blockingFirst().isSuccess();
    }

    private static void loggedOutUser() {
        TestServer.login();
        // The account now exists on the server with PHONE and PASSWORD, but the app starts logged
        // out.
        InfoManager.getInstance().clearUserInfo();
    }

    // ---- jobs ----

    @Test
    public void j1_logInWithPassword() {
        loggedOutUser();
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_account, PHONE);
        type(a, R.id.et_paw, PASSWORD);
        click(a, R.id.btn_login);
        // LoginActivity finishes after a successful login, so waiting for that waits for the
        // server's answer.
        waitFor(a::isFinishing);
        assertTrue(InfoManager.getInstance().isLogin());
    }

    @Test
    public void j2_logInWithSmsCodeAfterCaptchaAndCountryChoice() {
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.btn_login_no_psw);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_phone_code).getVisibility());
        click(a, R.id.tv_phone_code);
        // The intent is kept before follow takes it, because receiveResult needs the very intent
        // the result answers.
        Intent choose = shadowOf(a).peekNextStartedActivity();
        ChooseCountryActivity c = follow(a, ChooseCountryActivity.class);
        RecyclerView list = c.findViewById(R.id.rv_contacts);
        // The full country list loads first; more than 50 rows shows it is filled before the
        // search runs.
        waitFor(() -> list.getAdapter().getItemCount() > 50);
        type(c, R.id.choose_country_et_keyword, "日本");
        click(c, R.id.choose_country_iv_search);
        // Waits for the laid-out child as well as the adapter count, because the row is clicked
        // through its view.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.rl_click_layout).performClick();
        assertTrue(c.isFinishing());
        // The chosen country's result is delivered to the login screen by hand, as it would be
        // when the chooser closes.
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("+81", text(a, R.id.tv_phone_code));

        type(a, R.id.et_account, "9012345678");
        smsCode(a, "9012345678", R.id.tv_get_check_code, R.id.et_paw);
        // The chosen code has to travel with the SMS request, not only appear on screen.
        assertEquals("+81", TestServer.lastForm("/app/account/sendSmsCode").get("areaCode"));
        // a second code from this device within ten minutes needs the picture code
        LoginActivity b = start(LoginActivity.class);
        click(b, R.id.btn_login_no_psw);
        type(b, R.id.et_account, "13912345678");
        click(b, R.id.tv_get_check_code);
        ImageIdentifyDialog d = dialog(ImageIdentifyDialog.class);
        // The server stores the captcha under this device id, the same id the app sends.
        String udid = DeviceInfo.getUniqueNumMd5(RuntimeEnvironment.getApplication());
        waitFor(() -> TestServer.captcha(udid) != null);
        ((TextView) d.findViewById(R.id.login_et_image_identify)).setText(TestServer.captcha(udid));
        click(d, R.id.login_bt_sure);
        waitFor(() -> TestServer.smsCode("13912345678") != null);

        // Back on the first screen, which still holds the +81 number and its code, the login
        // completes.
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        assertTrue(InfoManager.getInstance().isLogin());
    }

    @Test
    public void j3_register() {
        RegisterStartActivity a = start(RegisterStartActivity.class);
        click(a, R.id.register_service_agreement_1);
        // Taking the web screen's intent here also clears it, so follow below finds the next
        // start.
        assertEquals(CommonWebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        type(a, R.id.et_account, "13700000000");
        smsCode(a, "13700000000", R.id.tv_get_check_code, R.id.et_paw);
        // Checks that the registration screen asks for its code with type 3.
        assertEquals("3", TestServer.lastForm("/app/account/sendSmsCode").get("type"));
        click(a, R.id.btn_next);
        RegisterCompleteActivity c = follow(a, RegisterCompleteActivity.class);
        type(c, R.id.et_nick, "小明");
        // On this screen et_phone and et_check_code take the password and its repeat.
        type(c, R.id.et_phone, "abc12345");
        type(c, R.id.et_check_code, "abc12345");
        click(c, R.id.btn_next);
        click(dialog(AccountResultDialog.class), R.id.tv_result_button);
        assertTrue(c.isFinishing());
        // Registration also logs the app in, so InfoManager holds the new account and the me tab
        // shows its nickname.
        assertEquals("13700000000", InfoManager.getInstance().getUserInfo().getUser().getCellphone());
        assertEquals("小明", text(me(), R.id.tv_nick));
        assertTrue(canLogin("13700000000", "abc12345"));
    }

    @Test
    public void j4_resetForgottenPassword() {
        loggedOutUser();
        LoginActivity l = start(LoginActivity.class);
        click(l, R.id.tv_forget_psw);
        CheckPhoneNumActivity c = follow(l, CheckPhoneNumActivity.class);
        type(c, R.id.et_account, PHONE);
        smsCode(c, PHONE, R.id.tv_get_check_code, R.id.et_paw);
        click(c, R.id.btn_next);
        ResetPaswdActivity r = follow(c, ResetPaswdActivity.class);
        type(r, R.id.et_phone, "newpass12");
        type(r, R.id.et_check_code, "newpass12");
        click(r, R.id.btn_next);
        dialog(AccountResultDialog.class);
        // After the reset, the screen's button becomes the way back to the login page.
        assertEquals("返回登录页", text(r, R.id.btn_next));
        assertTrue(canLogin(PHONE, "newpass12"));
    }

    @Test
    public void j5_changePassword() {
        TestServer.login();
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.tv_modify_pws);
        CheckPhoneNumActivity c = follow(s, CheckPhoneNumActivity.class);
        // The right title text moves on from the phone check to the password screen without an SMS
        // code.
        click(c, R.id.right_container_title_text);
        ModifyPswActivity m = follow(c, ModifyPswActivity.class);
        type(m, R.id.modify_psw_et_psw, PASSWORD);
        click(m, R.id.btn_login);
        // The first press checks the old password. The confirm row appears only after that check
        // passes, and then the same field takes the new password.
        waitFor(() -> m.findViewById(R.id.modify_psw_rl_sure_psw).getVisibility() == View.VISIBLE);
        type(m, R.id.modify_psw_et_psw, "xyz12345");
        type(m, R.id.modify_psw_et_new_psw, "xyz12345");
        click(m, R.id.btn_login);
        click(dialog(AccountResultDialog.class), R.id.tv_result_button);
        // A password change logs the app out.
        assertFalse(InfoManager.getInstance().isLogin());
        assertTrue(canLogin(PHONE, "xyz12345"));
    }

    @Test
    public void j6_changePhone() {
        TestServer.login();
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.tv_modify_account);
        ModifyAccountActivity m = follow(s, ModifyAccountActivity.class);
        type(m, R.id.modify_account_et_new_account, "13600000000");
        smsCode(m, "13600000000", R.id.modify_account_tv_get_idendtify, R.id.modify_account_et_identify);
        click(m, R.id.modify_account_bt_sure);
        click(dialog(AccountResultDialog.class), R.id.tv_result_button);
        assertFalse(InfoManager.getInstance().isLogin());
        // After a phone change the login screen is opened, and its intent is looked up on the
        // application's shadow rather than on an activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The old password still works with the new number.
        assertTrue(canLogin("13600000000", PASSWORD));
    }

    @Test
    public void j7_changeNicknameAndEmail() {
        TestServer.login();
        MainActivity main = me();
        click(main, R.id.tv_nick);
        ModifyNickActivity n = follow(main, ModifyNickActivity.class);
        type(n, R.id.et_nick, "新昵称");
        click(n, R.id.right_container_title_text);
        waitFor(n::isFinishing);
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.tv_modify_email);
        // Editing the e-mail reuses the nickname screen.
        ModifyNickActivity e = follow(s, ModifyNickActivity.class);
        type(e, R.id.et_nick, "me@example.com");
        click(e, R.id.right_container_title_text);
        waitFor(e::isFinishing);
        // Both values are read back from the server after both screens have finished.
        assertEquals("新昵称", serverUser().getNickName());
        assertEquals("me@example.com", serverUser().getEmail());
    }

    @Test
    public void j8_changeAvatar() throws Exception {
        TestServer.login();
        MainActivity main = me();
        // no storage for the crop file: the loading view goes
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath().resolve("missing"));
        click(main, R.id.civ_photo);
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Puts the real directory back, so the second pick can create its crop file.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());

        click(main, R.id.civ_photo);
        pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(main).getNextStartedActivity();
        // The crop intent names the file the cropped image is expected in; writing bytes there
        // plays the crop app's part.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Exactly one upload must arrive, which also shows that the first pick, made without
        // storage, sent nothing.
        waitFor(() -> TestServer.hits("/app/account/updatePortrait") == 1);
        assertTrue(serverUser().getAvatar().endsWith("user_photo"));
    }

    @Test
    public void j9_profileAndLogout() {
        TestServer.login();
        // The default nickname ends with 8000, the last four digits of PHONE.
        assertEquals("用户8000", text(me(), R.id.tv_nick));
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.logout);
        click(dialog(com.dorraria.languagego.common.CommonDialog.class), R.id.tv_dialog_right);
        assertFalse(InfoManager.getInstance().isLogin());
        // After logout the settings button turns into a login button.
        assertEquals("登录", text(s, R.id.logout));
    }

    @Test
    public void j10_feedback() {
        FeedbackActivity f = start(FeedbackActivity.class);
        type(f, R.id.et_name, "张三");
        type(f, R.id.et_phone, PHONE);
        type(f, R.id.et_content, "翻译很准确");
        // The counter shows the content length against a limit of 500: five characters give 5/500.
        assertEquals("5/500", text(f, R.id.tv_input_length));
        click(f, R.id.btn_act);
        waitFor(f::isFinishing);
        assertEquals("翻译很准确", TestServer.lastForm("/app/feedback/commit").get("content"));
    }

    @Test
    public void j11_updateCheckDownloads() {
        MainActivity main = me();
        click(main, R.id.tv_about);
        click(dialog(com.dorraria.languagego.common.CommonDialog.class), R.id.tv_dialog_right);
        // mDownAPKId stays -1 until a download has been queued.
        assertTrue(main.mDownAPKId != -1);
    }

    @Test
    public void j12_settings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File junk = new File(app.getCacheDir(), "junk");
        // 2048 bytes in the cache show as 2.00K. After clearing, the size reads 0K and the file is
        // gone.
        new FileOutputStream(junk).write(new byte[2048]);
        SettingActivity s = start(SettingActivity.class);
        assertEquals("2.00K", text(s, R.id.buffer_size));
        click(s, R.id.tv_clear_buffer);
        waitFor(() -> "0K".equals(text(s, R.id.buffer_size)));
        assertFalse(junk.exists());

        click(s, R.id.sb_screen);
        // Advances the looper by 300 ms, so the switch's delayed work finishes before its state is
        // compared with the manager's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ScreenTransManager.getInstance().queryScreenStatus(),
                ((com.dorraria.languagego.core.widget.SlideButton) s.findViewById(R.id.sb_screen)).isChecked());

        click(s, R.id.tv_user_pro);
        follow(s, CommonWebActivity.class);
    }

    @Test
    public void j13_collections() {
        TestServer.login();
        // A translation made through the API supplies a record id to collect, so the list has
        // exactly one entry to open.
        String id = api.translateText("[\"你好\"]", "zh", "ja").blockingFirst().data.getList().get(0).getId();
        api.collection(id, 1).blockingFirst();
        MainActivity main = me();
        click(main, R.id.iv_collection);
        CollectListActivity c = follow(main, CollectListActivity.class);
        RecyclerView list = c.findViewById(R.id.recyclerView);
        // Waits for the row view and not only the data, because the row is clicked through its
        // view.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        TextTranslateResultActivity r = follow(c, TextTranslateResultActivity.class);
        click(r, R.id.iv_frag_ft_arrow_b);                      // the record's languages are locked
        assertEquals("中文简体", text(r, R.id.tv_resource_lang));
        assertEquals("日语", text(r, R.id.tv_target_lang));
        // The row's action icon removes the collection; the empty view appears once the list has
        // nothing left.
        list.getChildAt(0).findViewById(R.id.item_info_iv_act).performClick();
        waitFor(() -> c.findViewById(R.id.null_data_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void collectionRowBelowARemovedOneOpensItsOwnItem() {
        TestServer.login();
        for (String s : new String[]{"你好", "再见"}) {
            api.collection(api.translateText("[\"" + s + "\"]", "zh", "ja").blockingFirst().data.getList().get(0).getId(), 1).blockingFirst();
        }
        CollectListActivity c = start(CollectListActivity.class);
        RecyclerView list = c.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // below is the second row's view. After item 0 is removed it holds the only remaining
        // item, and clicking it must open that item, not whatever now sits at its old position.
        View below = list.getChildAt(1);
        // The text is read before the removal, so the check does not depend on what the adapter
        // binds afterwards.
        String content = ((TextView) below.findViewById(R.id.item_info_tv_src)).getText().toString();
        ((CollectListAdapter) list.getAdapter()).removeItem(0);
        idle();
        below.performClick();
        Bundle b = shadowOf(c).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(content, ((TransCompareBean) b.getSerializable("trans_compare_bean")).getContent());
    }

    // ---- rules ----

    @Test
    public void inputChecksStopBeforeTheServer() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_account, "abc");
        type(a, R.id.et_paw, PASSWORD);
        click(a, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        FeedbackActivity f = start(FeedbackActivity.class);
        type(f, R.id.et_name, "张三");
        type(f, R.id.et_phone, "12345");
        click(f, R.id.btn_act);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        Bundle b = new Bundle();
        b.putString("phone", PHONE);
        ResetPaswdActivity r = Robolectric.buildActivity(ResetPaswdActivity.class,
                new Intent().putExtra("bundle", b)).setup().get();
        type(r, R.id.et_phone, "onlyletters");
        type(r, R.id.et_check_code, "onlyletters");
        click(r, R.id.btn_next);
        assertEquals("密码必须为数字和字母", ShadowToast.getTextOfLatestToast());
        // No request reached any of the three endpoints, so each check stopped its action inside
        // the app.
        assertEquals(0, TestServer.hits("/app/account/login") + TestServer.hits("/app/feedback/commit")
                + TestServer.hits("/app/account/resetPassword"));
    }

    @Test
    public void expiredTokenSendsToLogin() {
        TestServer.login();
        // Replaces the stored login with one whose token the server does not know and whose user
        // is empty.
        InfoManager.getInstance().updateUserInfo(new Gson().fromJson("{\"token\":\"expired\",\"user\":{}}", LoginInfoBean.class));
        ModifyNickActivity n = start(ModifyNickActivity.class);
        type(n, R.id.et_nick, "x");
        click(n, R.id.right_container_title_text);
        // The save sent with that token fails, which clears the login and opens the login screen.
        waitFor(() -> !InfoManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeButtonCountsDownSixtySeconds() {
        TestScheduler clock = new TestScheduler();
        // Timers on the computation scheduler now run on the test clock, so the countdown moves
        // only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RegisterStartActivity a = start(RegisterStartActivity.class);
        type(a, R.id.et_account, "13700000000");
        click(a, R.id.tv_get_check_code);
        TextView button = a.findViewById(R.id.tv_get_check_code);
        // The button is disabled once the code request is answered and the countdown has begun.
        waitFor(() -> !button.isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        // One virtual second shows 59s; 59 more bring the count to zero and restore the button.
        assertEquals("59s", button.getText().toString());
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        idle();
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
