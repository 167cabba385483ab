/*
 * A two-sided loyalty card view: the back face holds the sign-in fields, buttons and labels, and
 * the front face shows the member label, member number and a barcode container. Both constructors
 * run initTouch, which inflates the layout, styles each view and places the member text and
 * barcode container using offsets from the default brand's style map, scaled by screen density.
 * setLoggedIn first looks for a barcode drawable in a cache. The key combines the member number,
 * the brand barcode size and a stored GUID. On a miss it starts LoyaltyBarcodeJSONLoader, whose
 * callback decodes the returned bytes, caches them and shows the image. Every change to the
 * barcode container is posted as a runnable that reads the package-visible frontView, context and
 * barcodeDrawable fields.
 */
package com.solbetor.finder;

import DaldeVo.Point;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledTextView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbetor.finder.loaders.LoyaltyBarcodeJSONLoader;
import com.solbetor.finder.objects.ImageFlipper;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.request.LoyaltyBarcodeRequestObject;
import com.solbetor.finder.objects.response.BarcodeImageEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.util.Map;

public class RewardsCard extends ImageFlipper implements View.OnFocusChangeListener, Callback
{
	/**
	 * Shared with the runnables in this package and cast to Activity to read display metrics, so
	 * the card must be created with an Activity context.
	 */
	Context context;
	/**
	 * Front face; the barcode runnables look up barcode_container inside it directly.
	 */
	View frontView;
	private View backView;
	/**
	 * Which face the sign-in flow last flipped to; setLoggedIn acts only while this is false and
	 * setNotLoggedIn only while it is true, and each inverts it after flipping.
	 */
	public boolean loggedIn = false;
	private StandardButton signInButton;
	private StandardButton getPinButton;
	private StyledEditTextView memberNumberInput;
	private StyledEditTextView pinCodeInput;
	
	private StyledTextView registerLabel;

	/**
	 * Filled by the loader for the latest cache miss; it stays null until setLoggedIn starts a
	 * request, and callback reads it.
	 */
	private BarcodeImageEntry barcodeEntry;

	/**
	 * Member number of the latest barcode login; callback checks the entry against it before
	 * showing an image.
	 */
	private String memberNumber;
	/**
	 * Cache key for the current barcode; callback stores the decoded image under it so a later
	 * login with the same inputs hits the cache.
	 */
	private String barcodeKey;
	/**
	 * Image that ShowBarcodeImageRunnable displays, taken from the cache or decoded from loader
	 * bytes before setBarcode is called.
	 */
	Drawable barcodeDrawable;
	
    public RewardsCard(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initTouch();
	}
	/**
	 * Sets the flipper's initial face and flippability before initTouch registers the two faces.
	 */
	public RewardsCard(Context context, boolean frontImageShowing, boolean isFlippable)
	{
		super(context);
		this.context = context;
		isFrontImage = frontImageShowing;
		flippable = isFlippable;
		initTouch();
	}	
	
	/**
	 * Inflates rewards_card into this view and hands both faces to the flipper first, because
	 * every later lookup goes through frontView or backView.
	 */
	private void initTouch() 
	{
		LayoutInflater.from(context).inflate(R.layout.rewards_card, this, true);

        frontView = this.findViewById(R.id.frontView);
        backView = this.findViewById(R.id.backView);
        setFrontImage(frontView);
        setBackImage(backView);
        
        signInButton = (StandardButton) backView.findViewById(R.id.signin);
        signInButton.setPadding(0,0,0,0);
        getPinButton = (StandardButton) backView.findViewById(R.id.getPinButton);
        getPinButton.setPadding(0,0,0,0);
        
        memberNumberInput = (StyledEditTextView) backView.findViewById(R.id.member_number_edit_text_field);
        // Both the input type and the raw input type come from the rewards settings, so the
        // keyboard and the accepted characters agree.
        memberNumberInput.setInputType(AppSettings.rewards.cardNumberInputType);
        memberNumberInput.setRawInputType(AppSettings.rewards.cardNumberInputType);
        memberNumberInput.setID("member_number_input");
        memberNumberInput.applyStyle();
        memberNumberInput.setOnFocusChangeListener(this);
        
        pinCodeInput = (StyledEditTextView) backView.findViewById(R.id.pincode_edit_text_field);
        pinCodeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinCodeInput.setInputType(AppSettings.rewards.passwordInputType);
        pinCodeInput.setRawInputType(AppSettings.rewards.passwordInputType);
        pinCodeInput.setID("pin_input");
        pinCodeInput.applyStyle();
        pinCodeInput.setOnFocusChangeListener(this);

        signInButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        getPinButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14); 
        StyledTextView regSubLabel = (StyledTextView) backView.findViewById(R.id.rewards_register_text_view6);
        regSubLabel.setID("RegistrationSubLabel");
        regSubLabel.setGravity(Gravity.CENTER);
        regSubLabel.applyStyle();

        registerLabel = (StyledTextView) backView.findViewById(R.id.register_now_text_view);
        registerLabel.setID("RegisterLabel");
        registerLabel.applyStyle();

        StyledTextView signInLabel = (StyledTextView) backView.findViewById(R.id.sign_in_text_view);
        signInLabel.setID("SignInLabel");
        signInLabel.applyStyle();
        StyledTextView customerServiceLabel = (StyledTextView) backView.findViewById(R.id.customer_service_text_view);
        customerServiceLabel.setID("CustomerServiceLabel");
        customerServiceLabel.applyStyle();
        
        // Position entries in the brand map are optional: when one is null, the margin from the
        // layout XML stays as it is.
        Map<String, Object> brand = GlobalVars.brandStyles.brands.get(GlobalVars.brandStyles.defaultBrand);
		// Density turns brand offsets given in dp into pixels; for example an x of 20 at density
		// 2.0 becomes a 40 px left margin.
		DisplayMetrics dm = new DisplayMetrics();

		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        Point mrmNumPosition = (Point) brand.get("RewardsCardMemberNumberPosition");
		
		StyledTextView memText = (StyledTextView) frontView.findViewById(R.id.member_text_view);
		memText.setID("RewardsScreen_RewardsMemberLabel");
        memText.applyStyle();
		StyledTextView memNumText = (StyledTextView) frontView.findViewById(R.id.member_number_text_view);
		memNumText.setID("RewardsScreen_RewardsMemberNumber");
        memNumText.applyStyle();
		
		// The member label takes both offsets, while the member number takes only the x offset, so
		// the two line up on the left and the number keeps its vertical placement from the layout.
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) memText.getLayoutParams();
		if (mrmNumPosition != null)
		{
			layout.setMargins((int)(mrmNumPosition.x * dm.density), (int)(mrmNumPosition.y * dm.density), 0, 0);
		}
		layout = (RelativeLayout.LayoutParams) ((StyledTextView) frontView.findViewById(R.id.member_number_text_view)).getLayoutParams();
		if (mrmNumPosition != null)
		{
			layout.setMargins((int)(mrmNumPosition.x * dm.density), 0, 0, 0);
		}

		// The barcode container is placed the same way from its own brand position entry.
		RelativeLayout barcodeLayout = (RelativeLayout) frontView.findViewById(R.id.barcode_container);
        Point position = (Point) brand.get("RewardsCardBarcodePosition");
        layout = (RelativeLayout.LayoutParams) barcodeLayout.getLayoutParams();
		if (position != null)
		{
			layout.setMargins((int)(position.x * dm.density), (int)(position.y * dm.density), 0, 0);
		}
        
        UIUtils.addTextToLayout("","placeholder", -1, barcodeLayout, context); //placeholder text in the empty barcode container
		
		memberNumberInput.requestLayout();
	}
	
	public void onFocusChange(View v, boolean hasFocus) 
	{
		
	}
	
	/**
	 * Acts only once per login: it posts the clearing of the barcode, flips back and resets the
	 * flag, so further calls do nothing.
	 */
	public void setNotLoggedIn()
	{
		if (loggedIn)
		{
			post(new ClearBarcodeRunnable(this));
			flipImages();
			loggedIn = !loggedIn;
		}
	}
	
	/**
	 * Acts only when not logged in and the front is hidden, so repeated calls do nothing. A
	 * barcode is fetched only when the brand's ShowCardBarcode flag is set and num passes
	 * VerifyFields.isNull, but the front is shown and flipped either way.
	 */
	public void setLoggedIn(String num)
	{
		if (!loggedIn && frontView.getVisibility() != View.VISIBLE)
		{
			Map<String, Object> brand = GlobalVars.brandStyles.brands.get(GlobalVars.brandStyles.defaultBrand);
			Boolean showBarcode = (Boolean)brand.get("ShowCardBarcode");
			if (showBarcode && !VerifyFields.isNull(num))
			{
				Point size = (Point) brand.get("RewardsCardBarcodeSize");
				DisplayMetrics displayMetrics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				double scaleFactor = displayMetrics.density;
				memberNumber = num;
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
				// The key joins the member number, the brand barcode width and height, and the
				// barcode_GUID preference with spaces, so a change in any of them misses the
				// cache.
				barcodeKey = "loyalty" + memberNumber + " " + size.x + " " + size.y + " " + prefs.getString("barcode_GUID", "");
				
				barcodeDrawable = UIUtils.getDrawableFromCache((Activity) context, barcodeKey, null, true);
				if(barcodeDrawable == null) {
					LoyaltyBarcodeRequestObject barcodeRequest = new LoyaltyBarcodeRequestObject(context);
					// The longer side always becomes the request width and the shorter one the
					// height; a brand size of 100 x 300 at density 2 gives Width 600 and Height
					// 200.
					barcodeRequest.Width = (int) Math.max(size.x  * scaleFactor, size.y * scaleFactor);
					barcodeRequest.Height = (int) Math.min(size.x  * scaleFactor, size.y * scaleFactor);
					barcodeRequest.LoyaltyNumber = memberNumber;
					// A fresh entry for each request; the loader fills it and callback matches its
					// member number against the current one.
					barcodeEntry = new BarcodeImageEntry();
					barcodeEntry.memberNumber = memberNumber;
					new LoyaltyBarcodeJSONLoader(barcodeEntry, barcodeRequest, this, context).start();
				} else {
					// On a cache hit the image is posted right away and no request is made.
					setBarcode();
				}
			}
			// callback applies a result only while frontView is visible.
			frontView.setVisibility(View.VISIBLE);
			flipImages();
			loggedIn = !loggedIn;
		}
	}

	/**
	 * Posts SetBarcodeViewRunnable; a null view empties the barcode container instead of adding to
	 * it.
	 */
	public void setBarCode(View v)
	{
		post(new SetBarcodeViewRunnable(this, v));
	}

	/**
	 * Unlike the barcode updates, this sets the text directly and is not posted, so call it on the
	 * UI thread.
	 */
	public void setMemberNumber(String memberNumber)
	{
		((TextView) frontView.findViewById(R.id.member_number_text_view)).setText(memberNumber);
	}
	
	public StyledButtonView getSignInButton()
	{
		return signInButton;
	}

	public StyledButtonView getGetPinButton()
	{
		return getPinButton;
	}

	/**
	 * Returns the input field, not the stored memberNumber string.
	 */
	public StyledEditTextView getMemberNumber()
	{
		return memberNumberInput;
	}

	public StyledEditTextView getPinCode()
	{
		return pinCodeInput;
	}
	
	public TextView getRegisterLabel()
	{
		return registerLabel;
	}

	/**
	 * siteTagId is not used. The image is shown only if the front is visible, the entry belongs to
	 * the current member and bytes arrived. In that case the decoded bitmap is cached under
	 * barcodeKey and then posted.
	 */
	@Override
	public void callback(int siteTagId)
	{
		if (frontView.getVisibility() == View.VISIBLE && barcodeEntry.memberNumber.equals(memberNumber) && barcodeEntry.imageBytes != null)
		{
			barcodeDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(barcodeEntry.imageBytes, 0, barcodeEntry.imageBytes.length));
			if(barcodeDrawable != null)
			{
				UIUtils.putDrawableInCache((BitmapDrawable) barcodeDrawable, barcodeKey, null, context);
				setBarcode(); 
			}
		}
	}


	/**
	 * The runnable reads barcodeDrawable when it runs, so the field must be set before this call.
	 */
	public void setBarcode() 
	{
		post(new ShowBarcodeImageRunnable(this));
	}

}
