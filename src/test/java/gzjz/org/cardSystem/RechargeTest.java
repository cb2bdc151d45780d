/*
 * Drives AccountRechargeActivity under Robolectric against the server that TestServer points
 * cardSystem.host at. One test logs in and clicks each preset amount tile, checking the amount
 * field and which tile is highlighted. It then checks that the two pay-method boxes act as one
 * choice and submits. On submit it waits for the failure toast from CcbMorePay and checks for an
 * 18-digit order id. The other test checks the toasts that stop a submit with no amount or no
 * method.
 */
package gzjz.org.cardSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import gzjz.org.cardSystem.activity.AccountRechargeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The recharge form, the order from the server and the pay stand-in's unpaid answer. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/**
	 * Runs once before the tests; TestServer.start does nothing when cardSystem.host is already
	 * set, so every test class in the JVM shares one server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	@Test
	public void presetsAndPayMethodGiveAnUnpaidOrder() throws Exception {
		UserTest.login("student", "123456");
		AccountRechargeActivity a = Robolectric.buildActivity(AccountRechargeActivity.class).setup().get();
		int[] tiles = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six };
		String[] amounts = { "0.01", "100", "150", "200", "500", "800" };
		// For tile i the amount field must read amounts[i] and only tile i may use the fangxinga
		// background. For example, clicking R.id.three expects "150", with the other five on
		// ll_account_bg.
		for (int i = 0; i < tiles.length; i++) {
			a.findViewById(tiles[i]).performClick();
			assertEquals(amounts[i], MainScreensTest.text(a, R.id.et_account));
			for (int j = 0; j < tiles.length; j++)
				assertEquals(i == j ? R.drawable.fangxinga : R.drawable.ll_account_bg,
						shadowOf(a.findViewById(tiles[j]).getBackground()).getCreatedFromResId());
		}
		CheckBox wx = a.findViewById(R.id.is_wx), zfb = a.findViewById(R.id.is_zfb);
		// Checking wx and then zfb must leave only zfb checked, and checking wx again only wx.
		wx.performClick();
		zfb.performClick();
		assertTrue(zfb.isChecked() && !wx.isChecked());
		wx.performClick();
		assertTrue(wx.isChecked() && !zfb.isChecked());
		a.findViewById(R.id.account_button).performClick();
		// CcbMorePay.pay posts onFailed to the main looper. await keeps idling the looper every 20
		// ms until the latest toast equals the prefixed message, failing after 10 s.
		TestServer.await(() -> "onFailed:未支付：建行支付替身不收款".equals(ShadowToast.getTextOfLatestToast()));
		// Uses the order id as the assertion message, so a failure shows the actual value.
		assertTrue(a.ORDERID, a.ORDERID.matches("\\d{18}"));
	}

	@Test
	public void submitNeedsAmountThenMethod() throws Exception {
		AccountRechargeActivity a = Robolectric.buildActivity(AccountRechargeActivity.class).setup().get();
		View submit = a.findViewById(R.id.account_button);
		submit.performClick();
		assertEquals("请选择充值金额或者填写充值金额", ShadowToast.getTextOfLatestToast());
		UserTest.type(a, R.id.et_account, "20");
		CheckBox zfb = a.findViewById(R.id.is_zfb);
		// Two clicks leave zfb unchecked, so an amount is set but no method is chosen.
		zfb.performClick();
		zfb.performClick();
		submit.performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
	}
}
