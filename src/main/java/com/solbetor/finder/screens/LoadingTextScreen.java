/*
 * Loads text named by the LoadString extra and shows it in the TextScreen text area. loadText
 * shows a progress dialog and starts a BasicJSONLoader that fills responseEntry. callback then
 * posts either a LoadingTextUpdater or a LoadingErrorRunnable to the handler.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;
import android.os.Handler;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.BasicJSONLoader;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomProgressDialog;

public class LoadingTextScreen extends TextScreen implements Callback
{
    StandardResponseEntry responseEntry;
    Handler mHandler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	
        super.onCreate(savedInstanceState);
        loadText(this.getIntent().getExtras().getString("LoadString"));
        // Clears the text area while the load runs.
        setText("");
    }
    
	public void loadText(String loadString)
	{
		if(!checkConnection())
		{
			showMessage("internet_error", -1, null);
			finish();
		}else{
			// Created here, before the loader starts, so it already exists when callback posts to
			// it.
			mHandler = new Handler();
			
	        // Dialog variables
	        progressDialog = new CustomProgressDialog(this);
			loadDialog(getString(R.string.loading));
			responseEntry = new StandardResponseEntry();
			BasicJSONLoader rLoader = new BasicJSONLoader(responseEntry, loadString, null, this, this);
			rLoader.start();
		}
	}
    
    protected void loadDialog(String message)
    {
    	CustomProgressDialog.Builder dBuilder = new CustomProgressDialog.Builder(this);
		dBuilder.setMessage(message);
		// Replaces the dialog created in loadText with one built through the Builder that carries
		// the message.
		progressDialog = dBuilder.create();
		progressDialog.show();
    }

    public void callback(int object) 
    {
    	// Only response code 1 counts as success; any other code goes to the error runnable.
    	if(responseEntry.responseCode == 1)
		{
        	// Show the loaded text on the UI thread.
			mHandler.post(new LoadingTextUpdater(this));
		}else{
        	mHandler.post(new LoadingErrorRunnable(this));
		}
    }
	
	public String getID()
    {
    	return "LoadingTextScreen";
    }
	
}
