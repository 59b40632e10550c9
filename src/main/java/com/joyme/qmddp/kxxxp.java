/*
 * An activity that loads the native "game" library and, on create, registers itself and its
 * channel id string with Utils. Its handler runs on the main looper, so Utils can show a dialog or
 * dismiss its progress dialog from any thread.
 */
package com.joyme.qmddp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.utils.classes.Utils;

public class kxxxp extends Activity {
	
	static {
		System.loadLibrary("game");
	}
	
	// Message 2 comes from Utils.sendShowRViewMsg, message 3 from Utils.disRViewMsg.
	private Handler m_handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == 2){
				Utils.dialogShow();
			}else if(msg.what == 3){
				Utils.getInstance().progressDialogDismiss();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Utils.sharedUtils(this, getString(R.string.mm_channel_id));
	}
	
	public Handler getHandler(){
		return m_handler;
	}
	
	public void quitGame(){
		// The native side is closed while the activity is still alive, before finish() ends it.
		Utils.nativeCloseApp();
		finish();
	}
}
