/*
 * Robolectric tests that launch kxxxp anew for each test and check what Utils does with it: the
 * game and device details it gathers, the carrier it derives from the SIM operator, the calls it
 * makes into GameInterface and UMGameAgent (read back from the Android log), and the redeem
 * dialog. Handler messages wait on the main looper, so tests that post them call idle() before
 * asserting.
 */
package com.joyme.qmddp;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.utils.classes.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class kxxxpTest {
	
	private Intent m_launch;
	private kxxxp m_game;
	
	// Utils keeps its first instance for the life of the process: each test starts the game as a new process.
	@Before
	public void startGame() throws Exception {
		Field instance = Utils.class.getDeclaredField("m_utils");
		instance.setAccessible(true);
		// The field is static, so the target is null. Clearing it lets the sharedUtils call in
		// onCreate build a new instance around this test's activity.
		instance.set(null, null);
		Context app = RuntimeEnvironment.getApplication();
		m_launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() drives the activity through create and resume, so Utils already holds this
		// activity when each test body starts.
		m_game = Robolectric.buildActivity(kxxxp.class, m_launch).setup().get();
	}
	
	private static void idle(){
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/**
	 * Keeps only the message text of entries under the given tag, in logging order; a tag never
	 * logged gives an empty list.
	 */
	private static List<String> reports(String tag){
		List<String> msgs = new ArrayList<String>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)){
			msgs.add(item.msg);
		}
		return msgs;
	}
	
	/**
	 * Message 2 makes the handler show the redeem dialog. Its view is cast to EditText, and the
	 * code is typed in before any button is clicked.
	 */
	private static AlertDialog openRedeem(String code){
		Utils.sendShowRViewMsg();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		return dialog;
	}
	
	@Test
	public void startGathersTheGameInfo(){
		assertEquals(kxxxp.class.getName(), m_launch.getComponent().getClassName());
		assertEquals("qmddp", Utils.getGameName());
		assertEquals("joyme_" + m_game.getString(R.string.mm_channel_id), Utils.getSpName());
		assertEquals("1.2.0", Utils.getGameVersionCode());
		assertEquals(Build.VERSION.RELEASE, Utils.getSystemVersion());
		assertEquals(Build.MODEL, Utils.getDeviceInf());
		// A second sharedUtils call returns the first instance, so the "other" channel id is
		// ignored.
		assertSame(Utils.getInstance(), Utils.sharedUtils(m_game, "other"));
	}
	
	@Test
	public void carrierComesFromTheSim(){
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) m_game.getSystemService(Context.TELEPHONY_SERVICE));
		// Each row holds the operator code, the carrier expected from getComm and the flag
		// expected from getYd. An empty code and the unknown "99999" both fall back to ChinaMobile
		// and true, as do "46002" and "46007".
		String[][] cases = {{"46000", "ChinaMobile", "true"}, {"46001", "ChinaUnit", "false"}, {"46002", "ChinaMobile", "true"},
			{"", "ChinaMobile", "true"}, {"46003", "ChinaNet", "false"}, {"46007", "ChinaMobile", "true"}, {"99999", "ChinaMobile", "true"}};
		for(String[] c : cases){
			sim.setSimOperator(c[0]);
			// Runs again after each setSimOperator so the new operator is the one read.
			Utils.getInstance().initPhoneUseMobileType();
			assertEquals(c[0], c[1], Utils.getComm());
			assertEquals(c[0], Boolean.parseBoolean(c[2]), Utils.getYd());
		}
	}
	
	@Test
	public void moreGamesOpensTheBillingSdk(){
		Utils.moreGame();
		// The entry names the context's class, which shows Utils passes the activity itself.
		assertEquals(asList("viewMoreGames " + kxxxp.class.getName()), reports("GameInterface"));
	}
	
	@Test
	public void quitEndsTheGame(){
		Utils.quitGame();
		assertTrue(m_game.isFinishing());
	}
	
	@Test
	public void playerIsReported(){
		Utils.setUserInfo(42);
		assertEquals(asList("setPlayerInfo [42, 10, 1, gf]", "setPlayerLevel [level-1]"), reports("UMGameAgent"));
	}
	
	@Test
	public void firstPurchaseIsReported(){
		// The arguments map in order to pay_second "30", pay_day "2" and pay_index "5".
		Utils.firstPay("30", "2", "5");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pay_index", "5");
		map.put("pay_second", "30");
		map.put("pay_day", "2");
		assertEquals(asList("onEvent [first_purchase, " + map + "]"), reports("UMGameAgent"));
	}
	
	@Test
	public void diamondsSpentAreReportedByIndex(){
		for(int index : new int[]{0, 3, 4, 7, -1}){
			Utils.costDiamond(index, 100);
		}
		// Traced: 0, 3 and 4 report their own item, and 7 and -1 report "test". The price is 50.0
		// for 4 and 7 and 30.0 for the rest. The 100 never appears, and the count is always 1.
		assertEquals(asList("buy [item0, 1, 30.0]", "buy [item3, 1, 30.0]", "buy [item4, 1, 50.0]", "buy [test, 1, 50.0]",
			"buy [test, 1, 30.0]"), reports("UMGameAgent"));
	}
	
	@Test
	public void itemsUsedAreReportedByIndex(){
		for(String index : new String[]{"2", "4", "5", "-1"}){
			Utils.useItem(index, "", "");
		}
		// "5" and "-1" both fall back to item0. The index is parsed as an integer, so "1.5"
		// throws.
		assertEquals(asList("use [item2, 1, 30.0]", "use [item4, 1, 30.0]", "use [item0, 1, 30.0]", "use [item0, 1, 30.0]"),
			reports("UMGameAgent"));
		assertThrows(NumberFormatException.class, () -> Utils.useItem("1.5", "", ""));
	}
	
	@Test
	public void levelsAreReportedByTag(){
		for(int tag = 0; tag < 4; tag++){
			Utils.sendUMLevel(3, tag);
		}
		// Tags 0, 1 and 2 map to start, fail and finish; tag 3 reports nothing.
		assertEquals(asList("startLevel [level3]", "failLevel [level3]", "finishLevel [level3]"), reports("UMGameAgent"));
	}
	
	@Test
	public void redeemDialogSendsTheCode(){
		AlertDialog dialog = openRedeem("");
		assertEquals("请输入您的兑换码", shadowOf(dialog).getTitle());
		// The negative button is the confirm button. With an empty code it only shows a prompt
		// toast, and no progress dialog replaces the redeem dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		assertSame(dialog, ShadowDialog.getLatestDialog());
		
		openRedeem("A1B2").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// A real code opens a progress dialog, which is dismissed again once the failure toast is
		// shown.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("兑换失败，请连接网络！", ShadowToast.getTextOfLatestToast());
		
		dialog = openRedeem("A1B2");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button only closes the dialog, so the toast count stays at the two shown
		// earlier.
		assertFalse(dialog.isShowing());
		assertEquals(2, ShadowToast.shownToastCount());
	}
	
	@Test
	public void redeemAnswerPicksTheToast(){
		// An answer that arrives with no redeem pending shows no toast.
		Utils.disRViewMsg("true");
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
		// "true" and "false" each pick their own toast; any other answer gives the network-failure
		// toast.
		String[][] answers = {{"true", "兑换成功！"}, {"false", "兑换码错误"}, {"busy", "兑换失败，请连接网络！"}};
		for(String[] answer : answers){
			openRedeem("A1B2").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Only the confirm click: the stand-in's own answer waits behind the one given here.
			shadowOf(Looper.getMainLooper()).runOneTask();
			Utils.disRViewMsg(answer[0]);
			idle();
			assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
		}
	}
}
