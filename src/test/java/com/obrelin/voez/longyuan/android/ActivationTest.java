package com.obrelin.voez.longyuan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obrelin.voez.uc.R;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivationTest extends AppTestBase {
	Dialog dialog;

	/** Unity's part: the token URL requested and its reply handed to onResult. */
	void loginAsUnity() throws Exception {
		// Clears the 500 ms repeat-login guard so this doLogin is not dropped.
		activity.reLogin();
		activity.doLogin(server.url());
		// Each call adds one onLoginSuccess, so the newest URL belongs to this login.
		List<String> urls = unity("onLoginSuccess");
		activity.onResult(HttpsHelper.request(urls.get(urls.size() - 1), null, 5000, 5000));
		// Runs what onResult posted to the UI thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void enter(String code) {
		((EditText) dialog.findViewById(R.id.voez_input)).setText(code);
		dialog.findViewById(R.id.btn_do).performClick();
	}

	int tips() {
		// The tips view's background resource id tells which result image is shown.
		return shadowOf(dialog.findViewById(R.id.voez_tips).getBackground()).getCreatedFromResId();
	}

	@Test
	public void activationCodeLetsNewPlayerIn() throws Exception {
		loginAsUnity();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		enter("CODE1");
		// State 1 goes with the success tips; the answer arrives later, hence the polling.
		until("the success tips", () -> activity.state == 1);
		// The progress dialog shown during the request has been closed.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
		assertEquals(R.drawable.voez_text_success, tips());
		assertTrue(dialog.findViewById(R.id.voez_tips).isShown());
		// The token is kept only once the set button is pressed.
		assertEquals("", MainActivity.mToken);
		dialog.findViewById(R.id.voez_btn_set).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(MainActivity.mToken, unity("onTokenSuccess").get(0));
		assertFalse(MainActivity.mToken.isEmpty());
		// The account is now activated, so get_token hands a token at once and Unity hears
		// onTokenSuccess again.
		loginAsUnity();
		assertEquals(2, unity("onTokenSuccess").size());
	}

	@Test
	public void badCodesAreRefusedAndResultsShown() throws Exception {
		// Uses CODE2 from another account first, so entering it below gets the used answer, code
		// 8.
		HttpsHelper.request(server.url() + "active_token?account_internal_id=A0&active_code=CODE2", null, 5000, 5000);
		loginAsUnity();
		dialog = ShadowDialog.getLatestDialog();
		enter(" ");
		until("the empty-code toast", () -> ShadowToast.showedToast("激活码不能为空"));
		enter("AB-12");
		until("the bad-code toast", () -> ShadowToast.showedToast("激活码只能包含数字和字母"));
		// Only that request and the get_token one: the blank and "AB-12" codes sent nothing.
		assertEquals(2, server.requests.size());
		enter("CODE2");
		until("the used tips", () -> activity.state == 2);
		assertEquals(R.drawable.voez_text_used, tips());
		// The input hides while result tips show; the set button brings it back.
		assertFalse(dialog.findViewById(R.id.voez_input).isShown());
		dialog.findViewById(R.id.voez_btn_set).performClick();
		assertTrue(dialog.findViewById(R.id.voez_input).isShown());
		enter("NOPE");
		until("the invalid tips", () -> activity.state == 3);
		assertEquals(R.drawable.voez_text_invalid, tips());
		dialog.findViewById(R.id.voez_btn_set).performClick();
		assertTrue(dialog.findViewById(R.id.voez_input).isShown() && dialog.isShowing());
		assertTrue(MainActivity.mToken.isEmpty());
		// Port 1 on loopback refuses connections; this failure's message, got first, is what the
		// toast must end with.
		MainActivity.host = "http://127.0.0.1:1/";
		String refused = "";
		try {
			HttpsHelper.request(MainActivity.host, null, 5000, 5000);
		} catch (IOException e) {
			refused = e.getMessage();
		}
		enter("CODE1");
		String toast = "使用激活码失败, " + refused;
		until("the failed-request toast", () -> ShadowToast.showedToast(toast));
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void updatePromptOpensUrl() {
		activity.onResult("{\"code\":11,\"msg\":\"请更新\",\"url\":\"http://localhost/game.apk\"}");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请更新", shadowOf(update).getMessage());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://localhost/game.apk", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
