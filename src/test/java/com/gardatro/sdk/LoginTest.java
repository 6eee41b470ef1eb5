/*
 * Drives the login screens end to end against the StandInServer: fast join as a trial user,
 * sign-in again with a stored token, account login with a wrong and then the right password,
 * registration, and a password reset by phone code. Each flow checks the code 2 login answer and
 * also the server's own records or request log.
 */
package com.gardatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.gardatro.gamesdk.model.GardaTroUserInfo;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.utils.GardaTroSharedPUtils;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.view.fragment.GardaTroAgreementFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroAccountLoginFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroFastJoinFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroForgetPwdFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroInputPwdFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroLoginFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroSignInFragment;

import org.junit.Test;

import java.time.Duration;

import standin.AccountRoutes;

public class LoginTest extends AccountTestBase {

	@Test
	public void fastJoinGetsATrialAccountAndReportsTheUser() {
		GardaTroMainActivity activity = openLogin();
		// With no stored token, login opens on the fast join screen.
		awaitScreen(activity, GardaTroFastJoinFragment.class);
		click(activity, "ly_btn_fast_join");

		GardaTroUserInfo info = (GardaTroUserInfo) awaitAnswer(2);
		AccountRoutes.Account account = server.account.accounts.get(info.getUserName());
		// Fast join creates a trial account on the server, and the reported uid and token are that
		// account's.
		assertTrue(account.trial);
		assertEquals(account.uid, info.getUid());
		assertEquals(account.token, info.getToken());
		assertTrue(activity.isFinishing());
		// The token is kept in shared preferences under "token"; this is what a later login signs
		// in with.
		assertEquals(account.token, GardaTroSharedPUtils.getString(activity, "token", ""));
	}

	@Test
	public void storedTokenSignsInAgainAndSwitchAccountOpensAccountLogin() {
		fastJoin();
		GardaTroMainActivity activity = openLogin();
		awaitScreen(activity, GardaTroLoginFragment.class);
		// Opening login again with the stored token answers code 2 without any button press, using
		// one /user/tokenLogin request.
		GardaTroUserInfo info = (GardaTroUserInfo) awaitAnswer(2);
		assertEquals(1, server.requestsTo("/user/tokenLogin").size());
		assertEquals(GardaTroConfig.user.getToken(), info.getToken());

		activity = openLogin();
		awaitScreen(activity, GardaTroLoginFragment.class);
		click(activity, "ly_login_switch");
		awaitScreen(activity, GardaTroAccountLoginFragment.class);
		// Three more seconds on Robolectric's clock after switching accounts bring no second token
		// login, so the pending sign-in does not go ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, server.requestsTo("/user/tokenLogin").size());
	}

	@Test
	public void accountLoginRefusesAWrongPasswordAndTakesTheRightOne() {
		AccountRoutes.Account account = account("player" + newPhone(), "secret1", "");
		GardaTroMainActivity activity = openAccountLogin();
		type(activity, "ly_account_login_name", account.uname);
		type(activity, "ly_account_login_pwd", "wrong-1");
		click(activity, "ly_account_login_btn");
		// A wrong password shows the server's message and leaves the user on the account login
		// screen.
		awaitToast(AccountRoutes.WRONG_LOGIN);
		assertTrue(screen(activity) instanceof GardaTroAccountLoginFragment);

		type(activity, "ly_account_login_pwd", account.pwd);
		click(activity, "ly_account_login_btn");
		assertEquals(account.uid, ((GardaTroUserInfo) awaitAnswer(2)).getUid());
	}

	@Test
	public void registrationNeedsTheAgreementAndAPasswordWithinTheLimits() {
		GardaTroMainActivity activity = openAccountLogin();
		click(activity, "ly_account_login_sign");
		awaitScreen(activity, GardaTroSignInFragment.class);
		// The agreement screen opens from the sign-up screen, and back returns to it.
		click(activity, "ly_sign_agreement_text");
		awaitScreen(activity, GardaTroAgreementFragment.class);
		activity.onBackPressed();
		awaitScreen(activity, GardaTroSignInFragment.class);

		String phone = newPhone();
		type(activity, "ly_signin_phone", phone);
		type(activity, "ly_signin_pwd", "good-pwd");
		click(activity, "ly_sign_sign");
		// Without the agreement box checked, sign-up is refused with a toast.
		awaitToast(string("ly_sign_uncheck_agreement"));

		((CheckBox) view(activity, "ly_sign_agreement_check_box")).setChecked(true);
		type(activity, "ly_signin_pwd", "short");
		click(activity, "ly_sign_sign");
		// "short" fails the password limit that the server sent with the user config, whose tip is
		// shown; neither refused attempt sends /user/register.
		awaitToast(GardaTroConfig.user.getUserLimit().getPwdTip());
		assertTrue(server.requestsTo("/user/register").isEmpty());

		type(activity, "ly_signin_pwd", "good-pwd");
		click(activity, "ly_sign_sign");
		GardaTroUserInfo info = (GardaTroUserInfo) awaitAnswer(2);
		// Registering with a phone makes the phone the user name and the account's mobile.
		assertEquals(phone, info.getUserName());
		assertEquals(phone, server.account.accounts.get(phone).mobile);
	}

	@Test
	public void forgottenPasswordIsResetWithTheCodeSentToThePhone() {
		String phone = newPhone();
		account(phone, "old-pwd", phone);
		GardaTroMainActivity activity = openAccountLogin();
		click(activity, "ly_account_login_forget");
		awaitScreen(activity, GardaTroForgetPwdFragment.class);
		type(activity, "ly_ver_phone", phone);
		click(activity, "ly_obtain_ver_code_btn");
		awaitToast(string("ly_forget_pwd_send_verification_code_suc"));
		// Once a code is sent, the button is disabled and shows a countdown of at most 60.
		assertFalse(view(activity, "ly_obtain_ver_code_btn").isEnabled());
		assertTrue(Integer.parseInt(text(activity, "ly_obtain_ver_code_btn")) <= 60);

		String code = server.account.code(2, phone);
		// Picks a code that is sure to differ from the real one: "111111" if the real one is
		// "000000", otherwise "000000".
		type(activity, "ly_ver_vercode", code.equals("000000") ? "111111" : "000000");
		click(activity, "ly_ver_next_step");
		awaitToast(AccountRoutes.WRONG_CODE);
		type(activity, "ly_ver_vercode", code);
		click(activity, "ly_ver_next_step");
		awaitScreen(activity, GardaTroInputPwdFragment.class);
		type(activity, "ly_input_pwd_new", "new-pwd");
		type(activity, "ly_input_pwd_repeat", "new-pwd");
		click(activity, "ly_input_pwd_finish");
		awaitScreen(activity, GardaTroAccountLoginFragment.class);

		type(activity, "ly_account_login_name", phone);
		type(activity, "ly_account_login_pwd", "old-pwd");
		click(activity, "ly_account_login_btn");
		// After the reset, the old password is refused and the new one logs in.
		awaitToast(AccountRoutes.WRONG_LOGIN);
		type(activity, "ly_account_login_pwd", "new-pwd");
		click(activity, "ly_account_login_btn");
		awaitAnswer(2);
	}
}
