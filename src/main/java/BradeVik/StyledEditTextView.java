/*
 * An EditText whose style data supplies a hint, font, text colour, state background, input type
 * and maximum length. The styled "text" becomes the hint, not the content. The id and format
 * arguments must be set before applyStyle reads them. Lookup falls back to the "defaulttext" key
 * when no entry matches the view's unique ID. Once font or backColor is set, the overridden
 * setters ignore outside changes to the typeface, plain text size and background. onDraw chooses
 * shadow and text colours by pressed or focused state.
 */
package BradeVik;

import DaldeVo.StateColor;
import DaldeVo.StateShadow;
import DaldeVo.StyleFont;
import DaldeVo.StyledTextViewData;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.text.MessageFormat;

public class StyledEditTextView extends EditText implements StyledViewInterface {

	/**
	 * Defaults to 0 when the AttributeSet constructor is used.
	 */
	private int brand;
	private String[] formatArgs;
    private String formattedHint;

    public StateColor textColor;
	public String id;
	public StyleFont font;
	public StateShadow shadow;
	public StateColor backColor;

	public StyledEditTextView(String id, Context context) {
		this(id, -1, context);
	}

	public StyledEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (this.brand == -1) {
			this.brand = 0;			
			if (GlobalVars.brandStyles != null) {
				this.brand = GlobalVars.brandStyles.defaultBrand;
			}
		}
	}


	/**
	 * brand must not be null, because comparing it with -1 unboxes it.
	 */
	public StyledEditTextView(String id, Integer brand, Context context) {
		super(context);

		if (brand == -1) {
			brand = 0;			
			if (GlobalVars.initEntry != null) {
				brand = GlobalVars.brandStyles.defaultBrand;
			}
		}

		this.id = id;
		this.brand = brand;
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

		UIUtils.logID(StyledViewUtils.getUniqueID(this) + " StyledEditTextView " + this.getText());

		if (!VerifyFields.isNull(this.id) && GlobalVars.brandStyles != null) {

			StyledTextViewData styleData = (StyledTextViewData) UIUtils.getData(brand, StyledViewUtils.getUniqueID(this));
			if (styleData == null) {
				styleData = (StyledTextViewData) UIUtils.getData(brand, "defaulttext");
			}
			
			if (styleData != null) {

				if (!VerifyFields.isNull(styleData.text)) {
					// The formatted value is stored as the hint. setDefaultText checks it to
					// decide whether to fill in content.
					String formattedHint = styleData.text;

					if (this.formatArgs != null) {

						// Placeholders are replaced in order: "Max {0}" with args {"5"} gives "Max
						// 5".
						formattedHint = MessageFormat.format(formattedHint, (Object[]) formatArgs);
					}

					this.formattedHint = formattedHint;

					this.setHint(formattedHint);

				}

				if (styleData.font != null) {
					this.font = styleData.font;
				}

				if (styleData.textColor != null) {
					this.textColor = styleData.textColor;
				}

				if (styleData.backColor != null) {
					this.backColor = styleData.backColor;
				}

				if (font != null) {
					int style = 0;

					if (font.bold) {
						style = Typeface.BOLD;
					}

					if (font.italic) {
						style |= Typeface.ITALIC;
					}

					// The font's bold and italic flags combine, so setting both gives BOLD_ITALIC.
					setTypeface(Typeface.DEFAULT, style);
					
					if (font.size >= 0) {
						// setTextSize(int, float) is not overridden in this class, so the font
						// guard does not block this call. A negative size keeps the current one.
						setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.size);
					}
				}
				
				if (backColor != null) {

					StateListDrawable background = new StateListDrawable();
					background.addState(View.PRESSED_ENABLED_STATE_SET, new ColorDrawable(backColor.pressed));
					background.addState(View.FOCUSED_STATE_SET, new ColorDrawable(backColor.focused));
					background.addState(StateSet.WILD_CARD, new ColorDrawable(backColor.normal));
					
					// Uses super because backColor is now non-null and this class's own
					// setBackgroundDrawable would drop the call.
					super.setBackgroundDrawable(background);
				}
				
				// A negative inputType leaves the current input type unchanged.
				if (styleData.inputType >= 0) {
					setInputType(styleData.inputType);
				}

				// setFilters replaces any filters set earlier with this single length filter. With
				// maxLength 10, typing stops at 10 characters, and 0 blocks all input.
				if (styleData.maxLength >= 0) {

					InputFilter fArray[] = new InputFilter[1];
					fArray[0] = new InputFilter.LengthFilter(styleData.maxLength);
					setFilters(fArray);
				}
			}
		}
	}

	/**
	 * Once style data supplies backColor, other backgrounds are ignored.
	 */
	public void	setBackgroundDrawable(Drawable background) {
		if (backColor == null) {
			super.setBackgroundDrawable(background);
		} 
	}		

	public void setTextSize(float size) {
		if (font == null) {
			super.setTextSize(size);
		}
	} 

	public void setTypeface(Typeface tf) {
		if (font == null) {
			super.setTypeface(tf);
		}
	} 

	/**
	 * Sets the content, not the hint, and only while no styled hint exists.
	 */
	public void setDefaultText(String text) {
		if (VerifyFields.isNull(formattedHint)) {
			this.setText(text);
		}
	}

	/**
	 * Pressed wins over focused. A missing offset for the current state falls through to the next
	 * branch. The shadow radius is always 1.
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
