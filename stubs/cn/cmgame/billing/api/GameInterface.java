// Stand-in for the billing SDK, which no registry serves: the request for more games is only logged.
package cn.cmgame.billing.api;

import android.content.Context;
import android.util.Log;

public class GameInterface {
	
	public static void viewMoreGames(Context context){
		Log.i("GameInterface", "viewMoreGames " + context.getClass().getName());
	}
}
