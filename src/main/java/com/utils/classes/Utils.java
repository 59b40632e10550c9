/*
 * Collects device, game and carrier details into static fields and bridges game-side calls to
 * Umeng game analytics, the host activity's handler and two native methods. sharedUtils must run
 * first: its constructor stores the context that every later static call reads. Redemption codes
 * flow from dialogShow through the native rewardRequest; disRViewMsg then records the outcome and
 * posts message 3 to the host handler. progressDialogDismiss closes the wait dialog and shows a
 * toast chosen by that stored outcome.
 */
package com.utils.classes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.joyme.qmddp.R;
import com.joyme.qmddp.kxxxp;
import com.umeng.analytics.Gender;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class Utils {
	
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	
	/**
	 * Singleton set only by sharedUtils; getInstance returns null until sharedUtils has run once.
	 */
	private static Utils m_utils = null;
	private static kxxxp m_context = null;
	private static String m_deviceId = "default";
	private static String m_gameName = "xxp";
	private static String m_gameVer = "1.0.0";
	private static String m_spName = "zm";
	private static String m_deviceVersion = "default";
	private static String m_pos = "default";
	private static String m_comm = "default";
	/**
	 * Set only by initPhoneUseMobileType and stays false when the SIM code matches none of the
	 * listed codes, even though m_comm then still reads "ChinaMobile".
	 */
	private static boolean m_isYd = false;
	private static CharSequence mHint = "请输入您的兑换码";

	private static EditText mEditText = null;
	private static ProgressDialog progressDialog = null; 
	/**
	 * Outcome code shared between disRViewMsg and progressDialogDismiss: 0 shows the wrong-code
	 * toast, 1 the success toast, 2 the network-failure toast.
	 */
	private static int m_rewardResult = 0;
	
	/**
	 * The context must be stored first, because computeGameVersion and initPhoneUseMobileType
	 * both read m_context.
	 */
	public Utils(kxxxp context,String mmChannelId){
		m_context = context;
	  	// Holds the device model name, so two phones of the same model report the same value.
	  	m_deviceId = Build.MODEL;
		m_gameName = (String) m_context.getResources().getText(R.string.app_name);
		m_spName =  "joyme_"+mmChannelId;
		computeGameVersion();
		m_deviceVersion = Build.VERSION.RELEASE;
		
		initPhoneUseMobileType();
	}
	
	public static Utils sharedUtils(kxxxp context,String mmChannelId){
		// Only the first call constructs, so the context and channel id passed on later calls are
		// ignored.
		if(m_utils == null){
			m_utils = new Utils(context,mmChannelId);
		}
		return m_utils;
	}
	
	public static Utils getInstance(){
		return m_utils;
	}
	
	public void computeGameVersion()  
	{
		PackageManager packageManager = m_context.getPackageManager();
		 
		// getPackageName()是你当前类的包名，0代表是获取版本信息
	 
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(m_context.getPackageName(),0);
			// If the package lookup throws NameNotFoundException, m_gameVer keeps its default
			// "1.0.0".
			m_gameVer = packInfo.versionName;
			Log.d("test", m_gameVer);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	public static String getDeviceInf(){
		return m_deviceId;
	}

	public static String getGameName( ){
		return m_gameName;
	}
	
	public static String getGameVersionCode( ){
		return m_gameVer;
	}
	
	public static String getSpName( ){
		return m_spName;
	}
		
	public static String getSystemVersion( ){
		return m_deviceVersion;
	}
	
	public static String getPos( ){
		return m_pos;
	}
	
	public static String getComm( ){
		return m_comm;
	}
	
	public static void moreGame(){	
		 cn.cmgame.billing.api.GameInterface.viewMoreGames(m_context);
	}
	
	public static void quitGame(){
		m_context.quitGame();
	}
	
	public static void setUserInfo(int userId) {
		String tempHead = "gf"; 
		Log.d("gamelog", "setUserInfo userId = "+userId);
		String str = String.valueOf(userId); // Get user id.
		// Player age (10), gender (male) and level ("level-1") are fixed; only the id comes from
		// the caller.
		UMGameAgent.setPlayerInfo(str, 10, Gender.Male.value(), tempHead);
		UMGameAgent.setPlayerLevel("level-"+1);
	}
	
	public static void firstPay(String second, String day, String index) {
		Log.d("cocos2d-x", "firstPay");
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("pay_index", index);
		map.put("pay_second", String.valueOf(second));
		map.put("pay_day", String.valueOf(day));
		UMGameAgent.onEvent(m_context, "first_purchase", map);
		}
	
	public static void costDiamond(int index, int cDValue) {
		String []str = new String[5];
		str[0] = "item0";
		str[1] = "item1";
		str[2] = "item2";
		str[3] = "item3";
		str[4] = "item4";
		// Price is 50 for any index above 3 and 30 otherwise: index 4 gives item4 at 50, index 2
		// gives item2 at 30, and index 7 gives name "test" at 50.
		int price = 30;
		if (index > 3) {
			price = 50;
		}
		String name = "test";
		if (index >= 0 && index < 5) {
			name = str[index];
		}
		Log.d("gamelog", "costDiamond name= "+name);
		UMGameAgent.buy(name, 1, price);
	}
	public static void useItem(String ex1, String ex2, String ex3) {
		String []str = new String[5];
		str[0] = "item0";
		str[1] = "item1";
		str[2] = "item2";
		str[3] = "item3";
		str[4] = "item4";
		// A non-numeric ex1 throws NumberFormatException here; an out-of-range number such as 9
		// falls back to item0.
		int itemIndex = Integer.valueOf(ex1);
		
		String itemName = "item0";
		if (itemIndex >= 0 && itemIndex < 5) {
			itemName = str[itemIndex];
		}
		Log.d("gamelog", "itemName name= "+itemName);
		UMGameAgent.use(itemName, 1, 30.0);
	}
	
	public void initPhoneUseMobileType() {
        String comm = "ChinaMobile";
        TelephonyManager telephonyManager = null;
        // If the standard telephony service is null, the service named "phone2" is tried instead.
        if ((telephonyManager = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE)) == null) {
            telephonyManager = (TelephonyManager) m_context.getSystemService("phone2");
        }
        String simOperator = telephonyManager.getSimOperator();
        // A null or empty operator code leaves comm at "ChinaMobile" and m_isYd unchanged. For
        // example, "46001" gives "ChinaUnit" with m_isYd false.
        if (simOperator != null && simOperator.length() > 0) {
            if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
            	comm = "ChinaMobile";
            	m_isYd = true;
            }
            else if (simOperator.equals("46001")) {
            	comm = "ChinaUnit";
            	m_isYd = false;
            }
            else if (simOperator.equals("46003")) {
            	comm = "ChinaNet";
            	m_isYd = false;
            }
        }

        m_comm = comm;
    }
	
	public static boolean getYd(){
		return m_isYd;
	}

	public static String getMusicEnable(){
		return "1";
	}

	public static void sendShowRViewMsg(){
		Message message = new Message();
    	// Message code 2 is sent to the host handler; if the handler is null, nothing is sent.
    	message.what = 2;
    	if(m_context.getHandler()!= null){
    		m_context.getHandler().sendMessage(message);
    	}
	}
	
	public static void disRViewMsg(String str){
		// The comparison is case-sensitive, so "true" gives 1 while "TRUE" gives 2; a null str
		// throws NullPointerException.
		if(str.equals("false")){
			m_rewardResult = 0;
		}else if(str.equals("true")){
			m_rewardResult = 1;
		}else {
			m_rewardResult = 2;
		}
		Message message = new Message();
    	message.what = 3;
    	if(m_context.getHandler()!= null){
    		m_context.getHandler().sendMessage(message);
    	}
	}
	
	
	public static void dialogShow(){
		
		mEditText = new EditText(m_context); 
		mEditText.setHint(mHint);	
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context).setTitle("请输入您的兑换码").setView(mEditText)  
		    .setNegativeButton("确认", new DialogInterface.OnClickListener() {  
		          
		        @Override  
		        public void onClick(DialogInterface dialog, int arg1) {  
		        	// toString never returns null, so the empty-string test decides the branch:
		        	// empty input only shows a toast and sends no request.
		        	if(mEditText.getText().toString()!= null && !mEditText.getText().toString().equals("")){
		        		String numString = mEditText.getText().toString();
		        		// The wait dialog is stored in a static field so that
		        		// progressDialogDismiss can later close it after the native request
		        		// reports back.
		        		progressDialog = ProgressDialog.show(m_context,"","Please wait...",true);
		        		dialog.dismiss();
		        		Utils.rewardRequest(numString);
		        	}else{
		        		Toast.makeText(m_context, "请输入兑换码",Toast.LENGTH_SHORT).show();
		        	}
		        }  
		    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {  
		          
		        @Override  
		        public void onClick(DialogInterface dialog, int arg1) {  
		            dialog.dismiss();  
		        }  
		    });  
		builder.create().show();  
	
	}
	public void progressDialogDismiss(){
		// Acts only while a redemption wait dialog is open; clearing the field turns repeated
		// calls into no-ops.
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
			if(m_rewardResult == 2){
				//兑换失败
				Toast.makeText(m_context, "兑换失败，请连接网络！",Toast.LENGTH_SHORT).show(); 
			}else if(m_rewardResult  == 1){
				//兑换成功
				Toast.makeText(m_context, "兑换成功！",Toast.LENGTH_SHORT).show(); 
			}else{
				//兑换码错误
				Toast.makeText(m_context, "兑换码错误",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Both are implemented in native code and must be registered in a loaded native library before
	 * they are called.
	 */
	public static native void rewardRequest(String string);
	public static native void nativeCloseApp();
	
	public static void sendUMLevel(int index,int tag){
		//tag 0 开始 1 失败 2 通过
		String str = "level"+index;
		// Tags 0, 1 and 2 map to start, fail and finish; any other tag sends nothing. For example,
		// index 3 with tag 2 calls finishLevel("level3").
		if(tag == 0){
			UMGameAgent.startLevel(str);
		}else if(tag == 1){
			UMGameAgent.failLevel(str);
		}else if(tag == 2) {
			UMGameAgent.finishLevel(str);
		}
	}

}
