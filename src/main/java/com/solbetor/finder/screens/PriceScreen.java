/*
 * Shows the details and fuel prices of one station passed in the launching intent. A header gives
 * name, address, city and phone, the last either as a call button or as plain text. Below it a
 * table has a header row, one row per price with an optional discounted price, a row per fuel that
 * has blends, then an optional disclaimer. The price rows, blend rows and header share one layout
 * parameter object, so their price columns line up. Tapping the call button strips the number's
 * formatting and asks the system to dial it.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledTableLayout;
import BradeVik.StyledTableRow;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.PriceEntry;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.text.NumberFormat;

public class PriceScreen  extends StandardActivity implements View.OnClickListener {

	/**
	 * Set only when a phone number exists and the call-button setting is on; onClick compares
	 * against it.
	 */
	StyledButtonView phone;
	private StationDetailEntry station;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createScreen(getIntent().getExtras(), this.thisAction);
    }
    
	@Override
	protected void createScreenSpecific(Bundle extras, Action thisAction) {
		
		station=(StationDetailEntry)extras.getSerializable("station");

		// Without a station or its price array there is nothing to draw, so the activity closes
		// before any layout work.
		if(station==null||station.getPrices()==null)
		{
			finish();
			return;
		}
		
		// Runtime exceptions from loading the background image still propagate; checked exceptions
		// are ignored and the default background stays.
		try { if(AppSettings.hasBackgroundImage){topLayout.setBackgroundDrawable(getBackgroundImage());topLayout.setWillNotDraw(false);}}
        catch(RuntimeException ex) { throw ex; } catch(Exception ex) { }

		addTabs();
		topLayout.setTitle(this.getString(R.string.price_title), "PriceScreen", brand);
		
		scrolly.removeAllViews();
		StyledLinearLayout bgly = UIUtils.addLinearToLayout(false, "price_high", brand, scrolly, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT), this); bgly.setWillNotDraw(false);
		
		/*------Set Up Layout----*/
		
		StyledLinearLayout superLayout = UIUtils.addLinearToLayout(false, "super", brand, bgly, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT), this);
		TableRow.LayoutParams trp=((TableRow.LayoutParams)superLayout.getLayoutParams());
		// Margins are in dp converted to pixels: with density 2.0, 5dp becomes 10px on each side.
		trp.setMargins((int)(5*metrics.density), (int)(5*metrics.density), (int)(5*metrics.density), (int)(5*metrics.density));
		StandardLinearLayout stationInfo=UIUtils.addLinearToLayout(true, "station_horiz", brand, superLayout, 1, this);
			
		StyledLinearLayout detailsLayout=UIUtils.addLinearToLayout(false, "vert", brand, stationInfo, 1, this);
			
			TableRow.LayoutParams tLp;
			//Station Name
			StandardTextView stationname=new StandardTextView("stationname", brand, this);
			stationname.setDefaultText(station.getName());
			// getTextSize returns pixels, so the name is scaled by 1.25 in px units: a 16px size
			// becomes 20px.
			stationname.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(stationname.getTextSize()*1.25));
			stationname.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			stationname.setGravity(Gravity.CENTER_HORIZONTAL);
			detailsLayout.addView(stationname, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
	
			//Create Address Section
			
			StandardTextView stationAddress=new StandardTextView("stationaddress", brand, this);
			stationAddress.setDefaultText(station.getAddress());
			stationAddress.setGravity(Gravity.CENTER_HORIZONTAL);
			detailsLayout.addView(stationAddress, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			
			StandardTextView stationAlternateAddress=new StandardTextView("stationalternateaddress", brand, this);
			stationAlternateAddress.setDefaultText(station.getAlternateAddress());
			stationAlternateAddress.setGravity(Gravity.CENTER_HORIZONTAL);
			detailsLayout.addView(stationAlternateAddress, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			// The alternate address row stays in the layout but is removed from view when its text
			// is empty.
			if(VerifyFields.isNull(stationAlternateAddress.getText()))stationAlternateAddress.setVisibility(View.GONE);
			
			StandardTextView stationCity=new StandardTextView("stationcity", brand, this);
			// Builds one line as "City, State Zip" by plain concatenation, so a null part prints
			// as "null".
			stationCity.setDefaultText(station.getCity()+", "+station.getState()+" "+station.getZip());
			stationCity.setGravity(Gravity.CENTER_HORIZONTAL);
			detailsLayout.addView(stationCity, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	
			if(!VerifyFields.isNull(station.getPhone()))
			{
				if(AppSettings.addressCallButton)
				{
					//Create Call Button
					phone = new StyledButtonView("phonebutton", this);
					phone.setDefaultText(station.getPhone());
					phone.setOnClickListener(this);
					phone.setGravity(Gravity.CENTER);
					detailsLayout.addView(phone, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
				else
				{
					// This local view shadows the phone field, so plain-text numbers never match
					// in onClick and cannot be dialed.
					StandardTextView phone = UIUtils.addTextToLayout(station.getPhone(), "phone", brand, detailsLayout, this); phone.setGravity(Gravity.CENTER_HORIZONTAL);
				}
			}

		//Add Spacer
		UIUtils.addTextToLayout("", "spacer", brand, superLayout, this);
		
		//Set Up Prices
		StyledTableLayout prices=new StyledTableLayout("prices", this);
		superLayout.addView(prices, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		StyledTableRow t=new StyledTableRow("prices_row", this);
			prices.addView(t);
			StandardTextView spaceholder=new StandardTextView("spacer", brand, this);spaceholder.setDefaultText("");
			t.addView(spaceholder);
			// The weight-1 blank cell fills the name column so the labels sit over the price
			// column.
			tLp=(TableRow.LayoutParams)spaceholder.getLayoutParams();tLp.weight=1;
			
		  res.getDrawable(R.drawable.priceshield).getIntrinsicWidth();
			
		  
		  TableRow.LayoutParams lp=new TableRow.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		  // This lp is reused for every price row and blend row, giving each price column weight 2
		  // and the same 3/3/10/3 dp margins as the header.
		  lp.setMargins((int) (3 * metrics.density), (int) (3 * metrics.density), (int) (10 * metrics.density), (int) (3 * metrics.density));
		  lp.weight = 2;
		  StyledLinearLayout priceslayout = UIUtils.addLinearToLayout(true, "price_horizintable", brand, t, lp, this);
		  priceslayout.setGravity(Gravity.CENTER);

		  StandardTextView postedPrice=new StandardTextView("postedprice", brand, this);
		  postedPrice.setDefaultText(getString(R.string.price_posted));
		  postedPrice.setGravity(Gravity.CENTER);
		  postedPrice.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		  ((LinearLayout.LayoutParams)postedPrice.getLayoutParams()).weight=1;
		  priceslayout.addView(postedPrice);
		 
		  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		  // A negative discount means no discount column; the header label is added only when the
		  // rewards setting also allows it.
		  float discount = GlobalVars.getDiscount(this);
		  if(AppSettings.rewards.hasDiscount&&discount>=0)
		  {   StandardTextView rewards=new StandardTextView("rewards", brand, this);
		  	  rewards.setGravity(Gravity.CENTER);
			  rewards.setDefaultText(getString(R.string.price_price));
			  rewards.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			  ((LinearLayout.LayoutParams)rewards.getLayoutParams()).setMargins((int)(3*metrics.density), 0, 0, 0);
			  ((LinearLayout.LayoutParams)rewards.getLayoutParams()).weight=1;
			  priceslayout.addView(rewards);
		  }
		  else priceslayout.setGravity(Gravity.CENTER);
		  
	  	
	  	// One table row per price entry: a left column with the fuel name and optional update
	  	// time, and a right column of one or two price shields.
	  	for(int i=0;i<station.getPrices().length;i++)
	  	{
	  		PriceEntry pe=station.getPrices()[i];
	  		
	  		//Draw Price Name
	  		StyledTableRow tr2=new StyledTableRow("prices_row", this);
	  		prices.addView(tr2);
	  			StyledLinearLayout fuelInfo = UIUtils.addLinearToLayout(false, "vert", brand, tr2, this); fuelInfo.setGravity(Gravity.CENTER);
	  			tLp=new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		  		tLp.setMargins((int)(5*metrics.density), 0, (int)(3*metrics.density), 0);tLp.weight=1;
		  		fuelInfo.setLayoutParams(tLp);
		  		
			  	StandardTextView fuelName=new StandardTextView("fuelname", brand, this);
			  	String fname = pe.fuelName;
			  	// With useFullName, the price type is appended after a space, e.g. "Regular" and
			  	// "Cash" give "Regular Cash".
			  	if(pe.useFullName) fname+=" "+pe.priceTypeName;
			  	fuelName.setDefaultText(fname);
			  	fuelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			  	fuelName.setGravity(Gravity.LEFT);
				fuelName.setTypeface(null, Typeface.BOLD);
				fuelInfo.addView(fuelName);
				
				if(AppSettings.showPricesUpdatedTime)
				{
					UIUtils.addTextToLayout(pe.updateTime, "UpdateTime", brand, fuelInfo, this);
			        }
			  	
				StyledLinearLayout priceslayout2 = UIUtils.addLinearToLayout(true, "price_horizintable", brand, tr2, lp, this);

		  		// The shield container has weight 1, so when the discount shield is added the two
		  		// split the right column evenly.
		  		StyledLinearLayout priceshield = UIUtils.addLinearToLayout(false, "price1", -1, priceslayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1), this); priceshield.setGravity(Gravity.CENTER);
				
				StandardTextView price=new StandardTextView("price", brand, this);
			  	price.setDefaultText(UIUtils.getPriceText("$" + pe.price));
			  	// This compares the raw price string, so "-.--" replaces the text only when
			  	// pe.price itself is "$0.00".
			  	if(pe.price.equals("$0.00")) price.setDefaultText("-.--");
			  	price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
	  			price.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				price.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    			price.setBackgroundResource(R.drawable.priceshield);
			  	price.setGravity(Gravity.CENTER);
				priceshield.addView(price);
				// The discounted column depends on the stored rewards entry offering a per-gallon
				// discount, not on the header's rewards setting.
				if(GlobalVars.rewardsEntry != null && GlobalVars.rewardsEntry.details != null
						&& GlobalVars.rewardsEntry.details.hasPerGallonDiscount&&discount>=0)
				{
					StyledLinearLayout priceshield2 = UIUtils.addLinearToLayout(false, "price2", -1, priceslayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1), this); priceshield2.setGravity(Gravity.CENTER);
			
					StandardTextView rewards=new StandardTextView("discount", brand, this);
					// pe.price must parse as a float here. With price "3.49" and discount 0.10,
					// 3.39 is formatted as currency in the default locale; a zero discount or a
					// result at or below zero shows "-.--".
					if(discount==0||(Float.parseFloat(pe.price)-discount)<=0)rewards.setDefaultText("-.--");
					else
					{	
						NumberFormat format = NumberFormat.getCurrencyInstance(); 
						rewards.setDefaultText(UIUtils.getPriceText(format.format(Float.parseFloat(pe.price)-discount)));
					}
					rewards.setBackgroundResource(R.drawable.priceshield2);
					rewards.setGravity(Gravity.CENTER);
					rewards.setTextColor(res.getColor(R.color.orange));
					rewards.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
					rewards.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					rewards.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					((LinearLayout.LayoutParams)rewards.getLayoutParams()).setMargins((int)(3*metrics.density), 0, 0, 0);
					priceshield2.addView(rewards);
				}
				else priceslayout2.setGravity(Gravity.CENTER);
	  	}
	  	
	  	//Add blends to price list
	  	for(int i=0;i<station.getPrices().length;i++)
	  	{
	  		int z=0;
	  		PArray blends=station.getPrices()[i].blends;
	  		
	  		if(blends!=null&&blends.getLength()>0)
	  		{
	  			StringBuffer sb=new StringBuffer();
	  			// Joins the blend names with ", ": ["E10", "E15"] becomes "E10, E15".
	  			sb.append((String)blends.get(z++));
	  			while(z<blends.getLength())sb.append(", "+blends.get(z++));
	  			String blend=sb.toString();
	  				StyledTableRow tr3=new StyledTableRow("blend_row", this);
	  				prices.addView(tr3);
	  				
			  		StandardTextView blendLabel=new StandardTextView("blendslabel", brand, this);
			  		blendLabel.setDefaultText(station.getPrices()[i].fuelName+" Blends");
			  		blendLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			  		blendLabel.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			  		blendLabel.setTypeface(null, Typeface.BOLD);
					tLp=new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		  			tLp.setMargins((int)(5*metrics.density), 0, (int)(3*metrics.density), 0);tLp.weight=1;
					blendLabel.setLayoutParams(tLp);
					tr3.addView(blendLabel);
		  			
					// The blends text sits inside a weight-1 vertical box within a horizontal box
					// using the shared lp, matching the price shield layout.
					StandardLinearLayout bliens = UIUtils.addLinearToLayout(false, "price1", -1, UIUtils.addLinearToLayout(true, "price_horizintable", brand, tr3, lp, this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1), this); bliens.setGravity(Gravity.CENTER);

				  	StandardTextView blends2=new StandardTextView("blends", brand, this);
				  	blends2.setDefaultText(blend);
				  	blends2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		  			blends2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					blends2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    			blends2.setBackgroundResource(R.drawable.priceshield);
				  	blends2.setGravity(Gravity.CENTER);
				  	bliens.addView(blends2);
	  		}
	  	}

		  	
	  	//ADD DISLAIMER
	  	TextView disclaimer = GlobalVars.getDisclaimer(station.getDisclaimer(), brand, this);
	  	// The disclaimer is added as the table's last child only when one is returned.
	  	if(disclaimer != null) prices.addView(disclaimer);
	}

	@Override
	public void onClick(View v) {
		if(v == phone){
			// Removes brackets, spaces, dashes and dots: "(555) 123-4567" becomes "5551234567".
			String phoneNumber= phone.getText().toString().replace("(", "").replace(")", "").replace(" ", "").replace("-", "").replace(".", "");
			try{
				// ACTION_CALL dials directly and needs call permission; any failure to start it is
				// only logged.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"+phoneNumber));
				startActivity(callIntent);
			}catch(Exception e){
				Log.e("TAG", "Failed to invoke call", e);
			}
		}
		
	}
	
	@Override
	public boolean isTrackScroll()
	{
		return true;
	}
	
	@Override
	public String getID() {
		return "PriceScreen";
	}
}
