/*
 * Loads the prize list for the game type passed in the intent, then hands layout to
 * PrizesLayoutThread. With no connection it shows an error and closes. Otherwise it shows a
 * loading dialog, sizes the requested images from the screen and starts a PrizeLoader that fills
 * prizes and calls back here.
 */
package com.solbetor.finder.screens;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.loaders.PrizeLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.PrizeListEntry;
import com.solbetor.finder.objects.request.PrizesRequestObject;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.Display;

public class PrizesScreen extends StandardActivity implements Callback {

	PrizeListEntry prizes;
	int gameType;
	int margin=10;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler=new Handler();
        setTitle("Prizes");

        Bundle extras=getIntent().getExtras();
        // getInt returns 0 when the extra is absent; missing extras would throw here.
        gameType=extras.getInt("game_type");
    	if(!checkConnection())
    	{
    		showMessage("internet_error", -1, null);
    		this.finish();
    	}
    	else
    	{
    		// do prizes call
    		loadDialog(getString(R.string.prizes_load_start));
    		PrizesRequestObject pro=new PrizesRequestObject(this);
    		// Image widths come from the shorter screen side minus 4 margins in dp: 720px at
    		// density 2 gives 720-80=640, so credit images are 106px and prize images 213px.
    		pro.CreditImageWidth=(int)((Math.min(Display.getWidth(this), Display.getHeight(this))-margin*4*metrics.density)/6f);
    		pro.PrizeImageWidth=(int)((Math.min(Display.getWidth(this), Display.getHeight(this))-margin*4*metrics.density)/3f); 
    		// GamesController's id is parsed as an int, with "0" passed as the default; a
    		// non-numeric value throws NumberFormatException.
    		pro.GameUserId=Integer.parseInt(GamesController.getId(this, "0"));
    		prizes=new PrizeListEntry();
    		(new PrizeLoader(prizes, pro, gameType, this, this)).start();
    	}
    }
    
	@Override
	public int getScreenOrientation()
	{
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}
	
    @Override
	protected void createScreenSpecific(Bundle extras, Action thisAction) {
	}


	@Override
	public void callback(int doStat) {
		// The loader calls back off the UI, so layout is posted to the handler made in onCreate.
		mHandler.post(new PrizesLayoutThread(this));

	}
	
	@Override
	public String getID() {
		return "PrizesScreen";
	}
}
