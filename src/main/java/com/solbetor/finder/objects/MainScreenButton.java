/*
 * A main-screen entry built in one of two modes, chosen by AppSettings.usesGridButtons when
 * setupViews runs: a grid tile with an icon above a text label, or a single wide styled button.
 * setText, setIcon and setFontSize send their values to whichever child the chosen mode created.
 * draw adds two overlays after the normal drawing: a number badge made from three shared bitmaps,
 * and a red star near the top-right corner. In single-button mode the layout accepts only clicks
 * passed on from its inner button.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledButtonView;
import BradeVik.StyledImageView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledTextView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.screens.StandardInterface;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.PArray;

public class MainScreenButton extends StyledLinearLayout implements View.OnClickListener {
	private StyledButtonView button;
	private StyledImageView icon;
	private StyledTextView label;
	private boolean usesGridButtons=false;
	private Context c;
	/**
	 * Gate for performClick; onClick opens it only for the click passed on from the inner button.
	 */
	private boolean clickEnabled=true;
	private int badgeNumber=0;
	/**
	 * Badge pieces shared by every instance; setupViews decodes them when they are first needed or
	 * after they have been recycled, and draw relies on them being loaded.
	 */
	private static Bitmap leftCap, rightCap, middleFill;
	private boolean asterisk=false;
	
	@Override
	public void draw(Canvas C) {
		super.draw(C);
		// badge with the number, drawn over the top of the icon
		if(badgeNumber>0&&icon!=null) {
			String number=""+badgeNumber;
			Rect t=new Rect();
			float scaledDensity = this.getResources().getDisplayMetrics().density;
			Paint tp=new Paint();
			tp.setColor(0xFFFFFFFF);
	        tp.setAntiAlias(true);
	        tp.setStyle(Paint.Style.FILL_AND_STROKE);
	        tp.setTextSize(scaledDensity*17);
	        tp.getTextBounds(number, 0, number.length(), t);
	        tp.setTextAlign(Paint.Align.CENTER);
	        tp.setStrokeWidth((float)(1.2*scaledDensity));
	        
	        int spotMargin=(int)(scaledDensity*10);
	        // The badge is at least as wide as its two caps, and otherwise wide enough for the
	        // text plus a 10dp margin on each side. For example, at density 2 with text 18px wide
	        // and caps 20px each, width is max(20*2+18, 40) = 58 and the middle fill spans 18px.
	        int width=Math.max(spotMargin*2+(t.right-t.left), leftCap.getWidth()+rightCap.getWidth());
	        int textY=(int)((t.bottom-t.top+leftCap.getHeight())/2-scaledDensity*3);
	        int fillerWidth=width-leftCap.getWidth()-rightCap.getWidth();
	        // Puts the badge's centre half an icon width to the right of the view's centre, so on
	        // a centred icon it sits over the icon's right edge. Vertically it rises half a cap
	        // above the icon's top, but never above the view.
	        int x=(getWidth()+icon.getWidth()-width)/2;
	        int y=Math.max(icon.getTop()-leftCap.getHeight()/2, 0);
	        C.drawBitmap(leftCap, x, y, new Paint());
	        C.drawBitmap(rightCap, x+width-rightCap.getWidth(), y, new Paint());
	        // When the text is narrower than the caps, the two caps simply meet and no fill is
	        // stretched between them.
	        if(fillerWidth>0) {
		        Rect source=new Rect(0,0,middleFill.getWidth(),middleFill.getHeight());
		        Rect dest=new Rect(x+leftCap.getWidth(),y,x+width-rightCap.getWidth(),y+middleFill.getHeight());
		        C.drawBitmap(middleFill,null,dest,new Paint());
	        }
	        C.drawText(number, x+width/2,y+textY, tp);
		}
		if(asterisk) {
			BitmapDrawable asterisk=(BitmapDrawable)this.getResources().getDrawable(R.drawable.red_star);;
			double density = this.getResources().getDisplayMetrics().density;
			// The star's right edge sits 16dp in from the view's right edge, and its top sits 10dp
			// down.
			int x=(int)(getWidth()-16*density-asterisk.getIntrinsicWidth());
			C.drawBitmap(asterisk.getBitmap(), x, (int)(density*10),new Paint());
		}
	}
	@Override
    protected void onDraw(Canvas c) {
    	super.onDraw(c);
    	if(label!=null) {
    		float scaledDensity = this.getResources().getDisplayMetrics().density;
	    	
	        // The label is drawn again here in the look that matches this layout's state, with
	        // pressed checked before focused.
	        if(this.isPressed()) {
	        	label.drawPressed(c);
	        }
	        else if(this.isFocused()) {
	        	label.drawFocused(c);
	        }
	        else {
	        	label.drawNormal(c);
	        }
        	
    	}
    }
	
	@Override
	public void applyStyle() {
		label.applyStyle();
    	super.applyStyle();
	}
	
	public void setMinimums() {
		// Only grid tiles get a minimum width. It is the icon's own width plus horizontal padding
		// when labels are shown and an icon is set, and otherwise the background's intrinsic
		// width.
		if(usesGridButtons) {
			int pad=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics());
			if(AppSettings.hasMainButtonsText&&icon.getDrawable()!=null) {
				this.setMinimumWidth(icon.getDrawable().getIntrinsicWidth()+this.getPaddingLeft()+this.getPaddingRight());
			}
			else if(this.getBackground()!=null) {
				this.setMinimumWidth(this.getBackground().getIntrinsicWidth());
			}
		}
	}
	

    MainScreenButton self;

    private PArray primaryArray;
    private PArray secondaryArray;
	public MainScreenButton(String title, Context con) {
		super(title ,con);
		// The action opened here is finished at the end of the constructor, after the views are
		// built.
		Action at=new Action("make button", thisAction, con);
		c=con;
		self=this;
		if(primaryArray==null) {
			primaryArray=new PArray(4);
			secondaryArray=new PArray(4);
		}
		this.setArrays(primaryArray,secondaryArray);
		int xPad=(int)(AppSettings.mainScreenButtonsExtraPadding.x+150);
		int yPad=(int)(AppSettings.mainScreenButtonsExtraPadding.y);
		LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(xPad,yPad,xPad,yPad);
		this.setLayoutParams(lp);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		
		setupViews();
		at.finish(con);
	}
	private void setupViews() {
		if(leftCap==null||leftCap.isRecycled()) {
			leftCap=((StandardInterface)c).decodeResource(getResources(),R.drawable.numberspot_leftcurve, true);
			rightCap=((StandardInterface)c).decodeResource(getResources(),R.drawable.numberspot_rightcurve, true);
			middleFill=((StandardInterface)c).decodeResource(getResources(),R.drawable.numberspot_fill, true);
		}
		usesGridButtons=AppSettings.usesGridButtons;
		if(usesGridButtons) {
			float density = this.getResources().getDisplayMetrics().density;
			if(AppSettings.showMainScreenLines) {
				this.setBackgroundResource(R.drawable.main_screen_button);
			}
			else {
				// Without divider lines the tile uses a configured layered background and turns
				// drawing on so that draw and onDraw run.
				this.setBackground(AppSettings.mainScreenButtonDrawables,AppSettings.mainScreenButtonReferenceDrawable, c,"main_screen_button_back");
				this.setWillNotDraw(false);
			}
			icon=new ButtonTouchImageView(this, "button_icon", c);
			icon.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if(AppSettings.showMainScreenLines) {
				icon.setPadding(0,(int)(density*10), 0, (int)(density*2));
			}
			else {
				if(AppSettings.mainScreenStyle==1) {
					icon.setPadding(0,(int)(density*10), 0, (int)(density*0));
					this.setPadding(0, (int)(density*10), 0, (int)(density*0));
				}
				else {
					icon.setPadding(0,(int)(density*10), 0, (int)(density*2));
					this.setPadding(0, (int)(density*10), 0, (int)(density*2));
				}
			}
			if(AppSettings.hasTextUnderButton) {
				icon.setBackground(AppSettings.mainScreenButtonDrawables,AppSettings.mainScreenButtonReferenceDrawable, c,"main_screen_button_back");
			}
			
			icon.setClickable(false);
			icon.setEnabled(false);
			if(AppSettings.hasTextUnderButton) {
				// With text under the button, the icon takes all spare height (weight 1) while the
				// label, with weight 0, keeps its natural size.
				this.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1));
			}
			else {
				this.addView(icon);
			}
			// Icon and label copy the tile's pressed and focused state, so the whole tile changes
			// look together.
			icon.setDuplicateParentStateEnabled(true);
			label=new StyledTextView("label", c);
			label.setTextSize(10);
			label.setGravity(Gravity.CENTER);
			label.setTextColor(0xFF000000);
			label.setTypeface(Typeface.DEFAULT_BOLD);
			label.setDuplicateParentStateEnabled(true);
			label.setID("label");
			
			if(AppSettings.mainScreenStyle!=1) {
				label.setPadding(0,0,0, (int)(density*10));
			}
			if(AppSettings.hasTextUnderButton) {
				this.addView(label,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0));
			}
			else {
				this.addView(label);
			}
			// The tile itself takes focus only in the lined layout that is not style 1; otherwise
			// the icon becomes clickable and focusable. Without lines, the block further down
			// gives focus back to the tile.
			if(AppSettings.mainScreenStyle!=1&&AppSettings.showMainScreenLines) {
				this.setFocusable(true);
			}
			else {
				icon.setClickable(true);
				icon.setFocusable(true);
			}
			// Hiding the label also removes the icon's padding so the icon fills the tile.
			if(!AppSettings.hasMainButtonsText) {
				label.setVisibility(GONE);
				icon.setPadding(0, 0, 0, 0);
			}
			if(!AppSettings.showMainScreenLines) {
				icon.setFocusable(false);
				label.setFocusable(false);
				this.setFocusable(true);
			}
			this.setWillNotDraw(false);
			this.setClickable(true);
		}
		else {
			// Direct clicks on this layout are refused; only clicks from the inner button, passed
			// through onClick, reach performClick's listeners.
			clickEnabled=false;
			self.setGravity(Gravity.CENTER);
			button=new StyledButtonView("thebutton", c);
			button.setOnClickListener(this);
			button.setTextColor(0xFFFFFFFF);
			button.setLayoutParams(new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, this.getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT));
			button.setGravity(Gravity.CENTER);
			button.setSingleLine();
			self.setBackgroundColor(0);
			button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.main_screen_button_a));
			this.addView(button);
		}
	}
	
	public void setBadgeNumber(int badgeNumber) {
		this.badgeNumber=badgeNumber;
		this.invalidate();
	}
	
	public void setFontSize(int size) {
		// Style 1 always sets the label's size; in other styles only single-button mode changes
		// the size, so grid labels keep theirs.
		if(AppSettings.mainScreenStyle==1) {
			label.setTextSize(size);
		}
		else {
			if(!usesGridButtons) {
				button.setTextSize(size);
			}
		}
	}
	
	public void setIcon(int resource) {
		Drawable btnD=this.getResources().getDrawable(resource);
		icon.setImageDrawable(btnD);;
	}
	public void setIcon(Drawable btnD) {
		icon.setImageDrawable(btnD);
	}
	public void setIcon(int[] res, int type, String name) {
		// Layered icons apply only to grid tiles, and the layer key is built from this view's ID.
		if(usesGridButtons) {
			icon.setBackground(res,type, getContext(), "main_screen_icon"+this.getID());
		}
	}
	
	public void setText(String s) {
		if(usesGridButtons) {
			label.setDefaultText(s);
		}
		else {
			button.setDefaultText(s);
		}
	}
	@Override
	public void onClick(View v) {
		// Opens the gate for this one call, so performClick runs once and the gate closes again.
		clickEnabled=true;
		performClick();
		clickEnabled=false;
	}
	@Override
	public boolean performClick() {
		if(clickEnabled) {
			return super.performClick();
		}
		return false;
	}
	@Override
	public int getMinimumHeight() {
			// Reports no minimum height, whatever the children need.
			return 0;
	}
	
	public void setAsterisk(boolean a) {
		// Redraws only when the flag actually changes.
		if(a!=asterisk) {
			asterisk=a;
			this.invalidate();
		}
	}
}
