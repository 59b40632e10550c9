// Stand-in for the analytics SDK's game agent, which no registry serves: each event is written to
// the Android log under the tag "UMGameAgent", with its arguments, instead of being sent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class UMGameAgent {
	
	private static void report(String event, Object... args){
		Log.i("UMGameAgent", event + " " + Arrays.toString(args));
	}
	
	public static void setPlayerInfo(String userId, int age, int gender, String source){
		report("setPlayerInfo", userId, age, gender, source);
	}
	
	public static void setPlayerLevel(String level){
		report("setPlayerLevel", level);
	}
	
	/**
	 * The context is ignored here, whereas the SDK uses it to record the event.
	 */
	public static void onEvent(Context context, String eventId, Map<String, String> map){
		report("onEvent", eventId, map);
	}
	
	public static void buy(String item, int number, double price){
		report("buy", item, number, price);
	}
	
	public static void use(String item, int number, double price){
		report("use", item, number, price);
	}
	
	public static void startLevel(String level){
		report("startLevel", level);
	}
	
	public static void failLevel(String level){
		report("failLevel", level);
	}
	
	public static void finishLevel(String level){
		report("finishLevel", level);
	}
}
