/*
 * Lists transactions passed in through the launching intent's "Transaction" extra, one tappable
 * row per entry, and shows a message when there are none. createScreenSpecific reads the extra,
 * sets the title from it, stores it in GlobalVars.transaction for other screens to read, and then
 * calls fillScreen. Each row carries its FieldRowEntry as a view tag, and onClick uses that tag to
 * open the reward details for that entry.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.FieldRowEntry;
import com.solbetor.finder.objects.response.TransactionsEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;

public class TransactionListScreen extends StandardActivity implements View.OnClickListener
{	
	Handler mHandler;
		
	TransactionsEntry transactions;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // Hands over the intent extras and thisAction to the base class createScreen method.
        createScreen(getIntent().getExtras(), thisAction);
	}
	
	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action)
	{
        super.onCreate(savedInstanceState);
       
		Bundle extras = getIntent().getExtras();
		
		mHandler = new Handler();
		
		// Requires the extras to hold a TransactionsEntry under "Transaction"; if they do not,
		// this cast yields null and the setTitle call below throws.
		transactions = (TransactionsEntry)getIntent().getExtras().getSerializable("Transaction");

		topLayout.setTitle(transactions.buttonTitle, "TransactionListScreen", brand);

		// Publishes the list through a shared static so other screens can read the current
		// transactions.
		GlobalVars.transaction = transactions;
		
		fillScreen();
	}
		
	public void fillScreen()
	{
		scrolly.removeAllViews();
		
		StyledLinearLayout layout2 = null;
		
		topLayout.setBackgroundColor(Color.WHITE);
		StyledLinearLayout layout = UIUtils.addLinearToLayout(false, "translationlist_scrolly", brand, scrolly, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT), this);
		
		// An entry that is null, has no rows array, or has an empty array all lead to the
		// no-transactions message.
		if(transactions != null && transactions.rows != null && transactions.rows.length != 0)
		{
	        // Despite its name, this holds 8dp in pixels, for example 8 × 2.0 = 16 px; it is the
	        // top and bottom padding of every row.
	        int ten = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
	        
			for(int j = 0; j < transactions.rows.length; j++)
			{		
		        layout2 = UIUtils.addLinearToLayout(true, "layout", brand, layout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT), this);
				layout2.setGravity(Gravity.CENTER_VERTICAL);			
				layout2.setBackgroundResource(R.drawable.lin_bg);	
				layout2.setOnClickListener(this);				
				// onClick casts this tag back to FieldRowEntry, so each row view must carry its
				// own entry.
				layout2.setTag(transactions.rows[j]);
				layout2.setPadding(0, ten, 0, ten);	
								
				StandardTextView scrapTextView = new StandardTextView("desc", brand, this);
				scrapTextView.setDefaultText(transactions.rows[j].description);
				scrapTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23);
				scrapTextView.setPadding((int)(10 * metrics.density), (int)(10 * metrics.density), 0, (int)(10 * metrics.density));
				
				// Weight 1 lets the description take the free width, which pushes the arrow image,
				// with weight 0, to the right edge.
				layout2.addView(scrapTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1));
				
	            ImageView im = new ImageView(this);
	            im.setImageResource(R.drawable.arrow);
	            im.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 0));
	            im.setPadding(0, 0, (int)(10 * metrics.density), 0);
	            
	            layout2.addView(im);
				
	            // Add Divider
	            View vim = new View(this);
	            // Math.ceil keeps the divider at least one pixel high on low-density screens, for
	            // example 1 × 0.75 rounds up to 1 px.
	            vim.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) Math.ceil(1f * metrics.density)));
	            vim.setBackgroundColor(res.getColor(R.color.dividerColor));
	            
	            layout.addView(vim);
			}
		}
		else
		{			
	        StandardTextView noTransStatic = new StandardTextView("notransactions", brand, thisActivity);
	        noTransStatic.setDefaultText(AppSettings.transactionListScreenNoTransactionsMessage);
	        // Raises the current text size by half, in pixels, for example 20 px becomes 30 px.
	        noTransStatic.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (noTransStatic.getTextSize() * 1.5));
	        noTransStatic.setPadding((int) (10 * metrics.density), 0, (int) (10 * metrics.density), 0);
	        noTransStatic.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	        
	        // Weight 1 with fill-parent height lets the message take the free space in the list
	        // layout.
	        layout.addView(noTransStatic, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		}		
	}
	
	@Override
	public void onClick(View v)
	{
		// Every row registers this listener, so the tag of any clicked view here is the row's
		// FieldRowEntry.
		FieldRowEntry entry = (FieldRowEntry)v.getTag();
		new Intents(this).startRewardDetails(entry);
	}

	@Override
	public String getID()
	{
		// The ID string is returned exactly as written here.
		return "TransactoionListScreen";
	}
}
