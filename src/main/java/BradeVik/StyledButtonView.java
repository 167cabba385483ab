/*
 * A Button that takes its text, font, text colour, shadow and state colours from brand style data
 * when applyStyle runs. The id and any format arguments must be set before applyStyle, because the
 * lookup and the text formatting read them. Once style data has supplied a font or state colours,
 * the overridden setters ignore outside calls, so layout or theme code cannot replace the styled
 * values. onDraw then picks the pressed, focused or normal shadow and text colour on every draw.
 */
package BradeVik;

import DaldeVo.StateColor;
import DaldeVo.StateShadow;
import DaldeVo.StyleFont;
import DaldeVo.StyledTextViewData;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.text.MessageFormat;

public class StyledButtonView extends Button implements StyledViewInterface {
	
	/**
	 * Starts at -1, which means "use the default brand". The two AttributeSet constructors leave
	 * it at -1, and applyStyle(Integer) resolves it when it is called.
	 */
	public int brand = -1;	
	private String[] formatArgs;
	private String formattedText;
	
	public StateColor textColor;
	public int[] normalColours, focusColours, pressColours;
	public String id;
	public StyleFont font;
	public StateShadow shadow;
	public StateColor backColor;
	
	public StyledButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StyledButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	/**
	 * brand must not be null, because comparing it with -1 unboxes it.
	 */
	public StyledButtonView(String id, Integer brand, Context context) {
		super(context);
		
		// -1 resolves to the global default brand, or to 0 when no brand styles are loaded yet.
		if (brand == -1) {
			brand = 0;			
			if (GlobalVars.brandStyles != null) {
				brand = GlobalVars.brandStyles.defaultBrand;
			}
		}
		
		this.id = id;
		this.brand = brand;
	}
	
	public StyledButtonView(String id, Context context) {
		this(id, -1, context);
	}	
	
	public void setArgs(String... args) {
		this.formatArgs = args;
	}
	
	public String getID() {
		return id;
	}
	
	public void setID(String id) {
		this.id = id;
	}	
	
	public void applyStyle() {
		
		applyStyle(brand);		
		
	}
	
	public void applyStyle(Integer brand) {	
		UIUtils.logID(StyledViewUtils.getUniqueID(this));
		
		// Resolves -1 here too, because views built from XML still hold -1. If no brand styles are
		// loaded, the check below skips styling anyway.
		if (brand == -1 && GlobalVars.brandStyles != null) {
			brand = GlobalVars.brandStyles.defaultBrand;
		}
		
		if (!VerifyFields.isNull(this.id) && GlobalVars.brandStyles != null) {
			
			StyledTextViewData styleData = (StyledTextViewData) UIUtils.getData(brand, StyledViewUtils.getUniqueID(this));
			if (styleData != null) {
				applyStyle(styleData);
			} 
		}
	}
	
	public void	applyStyle(StyledTextViewData nestedStyleData) {
		if (!VerifyFields.isNull(nestedStyleData.text)) {
			String formattedText = nestedStyleData.text;
			
			if (this.formatArgs != null) {
				
				// MessageFormat fills {n} placeholders in order, so "{0} items" with args {"3"}
				// gives "3 items". Single quotes in the styled text are treated as escapes and
				// must be doubled to show.
				formattedText = MessageFormat.format(formattedText, (Object[]) this.formatArgs); 
			}
			
			// Kept so setDefaultText can tell that styled text has already been applied.
			this.formattedText = formattedText;
			
			this.setText(formattedText);
			
		}
		
		if (nestedStyleData.font != null) {
			this.font = nestedStyleData.font;
		}
		
		if (nestedStyleData.textColor != null) {
			this.textColor = nestedStyleData.textColor;
		}	
		
		if (nestedStyleData.colours != null) {			
			
			// The three arrays run parallel to colours: index i of each holds one entry's normal,
			// focused and pressed value. Once normalColours is non-null, setBackgroundDrawable
			// ignores callers.
			normalColours = new int[nestedStyleData.colours.length];
			focusColours = new int[nestedStyleData.colours.length];
			pressColours = new int[nestedStyleData.colours.length];
			
			for (int i = 0; i < nestedStyleData.colours.length; i++) { 
				normalColours[i] = nestedStyleData.colours[i].normal;
				focusColours[i] = nestedStyleData.colours[i].focused;
				pressColours[i] = nestedStyleData.colours[i].pressed;
			}
		}
		
		if (nestedStyleData.shadow != null) {
			this.shadow = nestedStyleData.shadow;
		}
		
		// Reads the field, not nestedStyleData, so a font from an earlier applyStyle is reapplied
		// when this data has none. If both flags are set, BOLD | ITALIC equals BOLD_ITALIC.
		if (font != null) {
			int style = 0;
			
			if (font.bold) {
				style = Typeface.BOLD;
			}
			
			if (font.italic) {
				style |= Typeface.ITALIC;
			}
			
			super.setTypeface(Typeface.DEFAULT, style);
			
			// A negative size keeps the current size. A size of 16 gives 16 dip. This goes through
			// super because this class's setTextSize ignores calls once font is set.
			if (font.size >= 0) {
				super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.size);
			}			
		}
	}
	
	/**
	 * Goes straight to super, so the layered background is set even when the colour guard below
	 * would block it.
	 */
	public void setLayeredBackgroundDrawable(StateListDrawable stateBackgroundDrawable) {
		super.setBackgroundDrawable(stateBackgroundDrawable);
	}
	
	/**
	 * After style colours load, every other background is dropped, and only
	 * setLayeredBackgroundDrawable can change it.
	 */
	public void setBackgroundDrawable(Drawable background) {
		if (normalColours == null) {
			super.setBackgroundDrawable(background);
		} 
	}		
	
	public void setTextSize(float size) {
		if (font == null) { 
			super.setTextSize(size);
		}
	} 
	
	public void setTextSize(int unit, float size) {
		if (font == null) {
			super.setTextSize(unit, size);
		}
	} 
	
	public void setTypeface(Typeface tf) {
		if (font == null) {
			super.setTypeface(tf);
		}
	} 
	
	/**
	 * Fallback text, used only while applyStyle has not set styled text. If it is called before
	 * applyStyle, the styled text replaces it later.
	 */
	public void setDefaultText(String text) {
		if (VerifyFields.isNull(formattedText)) {
			this.setText(text);
		}
	}
	
	public void setDefaultText(int resID) {
		if (VerifyFields.isNull(formattedText)) {
			this.setText(resID);
		}
	}
	
	/**
	 * Pressed is checked before focused, so a view that is both uses the pressed values. A state
	 * whose shadow offset is null falls through to the next branch. The shadow radius is always 1.
	 */
	protected void onDraw(Canvas canvas) {
		
		if (shadow != null) {
			if (this.isPressed() && shadow.offSetPressed != null) {
				setShadowLayer(1, shadow.offSetPressed.x, shadow.offSetPressed.y, shadow.colour.pressed);
			} else if (this.isFocused() && shadow.offSetFocused != null) {
				setShadowLayer(1, shadow.offSetFocused.x, shadow.offSetFocused.y, shadow.colour.focused);
			} else if (shadow.offSetNormal != null) {
				setShadowLayer(1, shadow.offSetNormal.x, shadow.offSetNormal.y, shadow.colour.normal);
			}
		}
		
		if (textColor != null) {
			if (this.isPressed()) {
				setTextColor(textColor.pressed);
			} else if (this.isFocused()) {
				setTextColor(textColor.focused);
			} else {
				setTextColor(textColor.normal);
			}
		}
	
		super.onDraw(canvas);
	}
}
