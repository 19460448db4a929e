/*
 * Robolectric tests drive the security centre and its pay-password and gesture screens as a
 * logged-in member, then check both what each screen shows and what the in-process Backend
 * recorded. Each test seeds the default member in setUp, or logs in a different one, before
 * building its first activity, because the screens read that login as they start. Screen data
 * arrives asynchronously, so the tests wait on a view condition before asserting. Multi-screen
 * flows are followed by taking the intent each screen started and building the next activity from
 * it.
 */
package com.mitalin.boluolicai.my;

import static com.mitalin.boluolicai.Screens.answer;
import static com.mitalin.boluolicai.Screens.loggedIn;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.popup;
import static com.mitalin.boluolicai.Screens.seed;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.type;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.Backend;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.login.GesturesPasswordEditActivity;
import com.zenbevio.activity.AuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The security centre: real name, pay password (set, change, reset) and the gesture password. */
@RunWith(RobolectricTestRunner.class)
public class AnquanJobsTest {
	/**
	 * Runs before every test, so each test starts as the default member and replaces that login
	 * itself when it needs another one.
	 */
	@Before
	public void setUp() {
		// The default member has a bank card, a real name and a pay password on the Backend, and
		// the assertions below depend on all three.
		seed("phone", Backend.PHONE, "memberId", "1");
	}

	/**
	 * Builds the security centre and returns only once its answers have landed.
	 */
	private AnquanActivity anquan() {
		AnquanActivity anquan = Robolectric.buildActivity(AnquanActivity.class).setup().get();
		// Waits for two separate fields because the pay-password label and the bank number are
		// filled by different answers, and asserting after only one of them would race the other.
		waitFor(() -> !text(anquan, R.id.tvPaypassword).isEmpty() && !text(anquan, R.id.AnquanBankNo).isEmpty());
		return anquan;
	}

	@Test
	public void securityShowsTheMaskedAccountAndOpensItsEntries() {
		AnquanActivity anquan = anquan();
		// Masking keeps the first four and last three phone digits, and the card and ID numbers
		// keep four at each end, so 6225880112345678 shows as 6225****5678. A name keeps only its
		// last character, after an asterisk.
		assertEquals("1390****001", text(anquan, R.id.tvPhoneNumber));
		assertEquals("6225****5678", text(anquan, R.id.AnquanBankNo));
		assertEquals("*三", text(anquan, R.id.AnquanName));
		// The label reads "change" because this member already has a pay password;
		// firstPayPasswordIsSetTwiceTheSame sees "set" for a member without one.
		assertEquals("修改", text(anquan, R.id.tvPaypassword));
		// Each click must be followed by next, which checks the screen started by that click
		// before the next click starts another.
		anquan.findViewById(R.id.llNameRenzheng).performClick();
		next(anquan, AnquanRenzhengActivity1.class);
		anquan.findViewById(R.id.llAnquan_goGaimima).performClick();
		next(anquan, AnquanGaimima.class);
	}

	@Test
	public void securityOpensWithNoPhoneStored() {
		// The login carries no phone, so the screen has to cope with a missing value rather than a
		// masked one.
		loggedIn("memberId", "1");
		AnquanActivity anquan = Robolectric.buildActivity(AnquanActivity.class).setup().get();
		waitFor(() -> text(anquan, R.id.AnquanBankNo).equals("您还没有绑定银行卡"));
		// With no stored phone the number field stays empty instead of failing.
		assertEquals("", text(anquan, R.id.tvPhoneNumber));
	}

	@Test
	public void realNameIsShownOnceVerifiedAndVerifiedThroughTheForm() {
		// The default member is already verified, so the screen shows the done layout instead of
		// the form.
		AnquanRenzhengActivity1 done = Robolectric.buildActivity(AnquanRenzhengActivity1.class).setup().get();
		waitFor(() -> done.findViewById(R.id.llRenzheng_done).getVisibility() == View.VISIBLE);
		assertEquals("3301****1234", text(done, R.id.tvRenzheng_idCard));

		// The new member has no real name, so the same screen opens on the form.
		loggedIn("phone", Backend.NEW_PHONE, "memberId", "1");
		AnquanRenzhengActivity1 form = Robolectric.buildActivity(AnquanRenzhengActivity1.class).setup().get();
		waitFor(() -> form.findViewById(R.id.llRenzheng_form).getVisibility() == View.VISIBLE);
		type(form, R.id.etRenzheng_name, "李四");
		// A 14-digit ID number is rejected with the name-and-ID hint, and the 18-digit one two
		// steps later is accepted.
		type(form, R.id.etRenzheng_idCard, "33010219920202");
		assertEquals("请输入正确的姓名和身份证号码", answer(form.findViewById(R.id.btnRenzheng_ok)));
		type(form, R.id.etRenzheng_idCard, "330102199202021245");
		assertEquals("实名认证成功", answer(form.findViewById(R.id.btnRenzheng_ok)));
		waitFor(() -> form.findViewById(R.id.llRenzheng_done).getVisibility() == View.VISIBLE);
		assertEquals("*四", text(form, R.id.tvRenzheng_name));
		// Checks that the accepted ID number was stored unmasked on the Backend, not only shown on
		// screen.
		assertEquals("330102199202021245", Backend.member(Backend.NEW_PHONE).getString("id_card"));
	}

	@Test
	public void withoutACardRealNameGoesThroughCardAuthentication() {
		// Without a bound card, verifying the real name goes through card authentication instead
		// of the form.
		loggedIn("phone", Backend.NEW_PHONE, "memberId", "1");
		AnquanActivity anquan = anquan();
		assertEquals("您还没有绑定银行卡", text(anquan, R.id.AnquanBankNo));
		anquan.findViewById(R.id.llNameRenzheng).performClick();
		Intent auth = next(anquan, AuthActivity.class);
		// The authentication screen is asked for an amount of 1 here, not an amount the member
		// chose.
		assertEquals("1", auth.getStringExtra("money"));
	}

	@Test
	public void firstPayPasswordIsSetTwiceTheSame() {
		loggedIn("phone", Backend.NEW_PHONE, "memberId", "1");
		AnquanActivity anquan = anquan();
		assertEquals("设置", text(anquan, R.id.tvPaypassword));
		anquan.findViewById(R.id.llAnquan_goGaimima).performClick();
		// For a member with no pay password the change entry first shows a dialog, and its
		// positive button leads on to setting one.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The started intent is reused so that the set-password screen gets the extras that put it
		// in first-set mode.
		Intent first = next(anquan);
		AnquanResetPayPassword2Activity set = Robolectric.buildActivity(AnquanResetPayPassword2Activity.class, first)
				.setup().get();
		// The llview section is hidden in this mode.
		assertEquals(View.GONE, set.findViewById(R.id.llview).getVisibility());
		type(set, R.id.etResetPasswrod_newPassword, "111111");
		type(set, R.id.etResetPasswrod_newPasswordOK, "222222");
		// Two different entries give the mismatch message and store nothing.
		assertEquals("两次输入的密码不一致", answer(set.findViewById(R.id.btnResetPasswordOK)));
		type(set, R.id.etResetPasswrod_newPasswordOK, "111111");
		answer(set.findViewById(R.id.btnResetPasswordOK));
		next(set, AnquanActivity.class);
		// Only the matching pair reaches the Backend.
		assertEquals("111111", Backend.member(Backend.NEW_PHONE).getString("pay_passwd"));
	}

	@Test
	public void payPasswordIsChangedWithTheOldOne() {
		// As the default member, who already has a pay password, the menu offers both change and
		// reset.
		AnquanGaimima menu = Robolectric.buildActivity(AnquanGaimima.class).setup().get();
		menu.findViewById(R.id.llxiugaiPayPassword).performClick();
		next(menu, AnquanGaiPayPasswordActivity.class);
		AnquanGaiPayPasswordActivity change = Robolectric.buildActivity(AnquanGaiPayPasswordActivity.class).setup().get();
		type(change, R.id.etGai_oldPassword, Backend.PAY_PASSWORD);
		type(change, R.id.etGai_newPassword, "654321");
		type(change, R.id.etGai_newPasswordOK, "654321");
		answer(change.findViewById(R.id.btnGai_passwordOK));
		// A successful change finishes the screen, and the new password replaces the old one on
		// the Backend.
		assertTrue(change.isFinishing());
		assertEquals("654321", Backend.member(Backend.PHONE).getString("pay_passwd"));
	}

	@Test
	public void payPasswordIsResetAfterTheIdCardAndACode() {
		AnquanGaimima menu = Robolectric.buildActivity(AnquanGaimima.class).setup().get();
		menu.findViewById(R.id.llResetPayPassword).performClick();
		next(menu, AnquanResetPayPassword1Activity.class);
		AnquanResetPayPassword1Activity step1 = Robolectric.buildActivity(AnquanResetPayPassword1Activity.class).setup().get();
		// This number differs from the member's ID in its last digit only, so the check compares
		// the whole number.
		type(step1, R.id.etReset1_idCard, "330102199001011235");
		assertEquals("身份证号不正确", answer(step1.findViewById(R.id.btnReset1_next)));
		type(step1, R.id.etReset1_idCard, "330102199001011234");
		step1.findViewById(R.id.btnReset1_next).performClick();
		// Step one ends by finishing itself, so the wait is on isFinishing rather than on a new
		// screen.
		waitFor(step1::isFinishing);

		AnquanResetPayPassword2Activity step2 = Robolectric.buildActivity(AnquanResetPayPassword2Activity.class,
				next(step1)).setup().get();
		// Requesting a code makes the Backend record it, so the test can read the code that was
		// actually sent.
		answer(step2.findViewById(R.id.btnReset_getPhoneCode));
		String code = Backend.lastCode(Backend.PHONE);
		// Picks a value that is sure to differ from the real code: "111111" when the code is
		// "000000", otherwise "000000".
		type(step2, R.id.etResetPasswrod_code, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", answer(step2.findViewById(R.id.btnResetPasswordNext)));
		type(step2, R.id.etResetPasswrod_code, code);
		answer(step2.findViewById(R.id.btnResetPasswordNext));
		// Only a correct code reveals the confirm button for the new password.
		assertEquals(View.VISIBLE, step2.findViewById(R.id.btnResetPasswordOK).getVisibility());
		type(step2, R.id.etResetPasswrod_newPassword, "777777");
		type(step2, R.id.etResetPasswrod_newPasswordOK, "777777");
		answer(step2.findViewById(R.id.btnResetPasswordOK));
		assertEquals("777777", Backend.member(Backend.PHONE).getString("pay_passwd"));
	}

	@Test
	public void gestureSetupAsksForTheLoginPasswordFirst() {
		AnquanActivity anquan = anquan();
		anquan.findViewById(R.id.llShoushimima).performClick();
		// The gesture entry opens a popup asking for the login password before anything else.
		View view = popup().getContentView();
		((EditText) view.findViewById(R.id.etshoushipaswrod)).setText("wrong999");
		assertEquals("密码错误", answer(view.findViewById(R.id.btnshoushiYes)));
		((EditText) view.findViewById(R.id.etshoushipaswrod)).setText(Backend.PASSWORD);
		assertEquals("验证成功", answer(view.findViewById(R.id.btnshoushiYes)));
		next(anquan, GesturesPasswordEditActivity.class);
		// A correct password opens the gesture editor and closes the security centre behind it.
		assertTrue(anquan.isFinishing());
	}
}
