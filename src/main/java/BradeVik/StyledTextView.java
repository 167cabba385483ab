/*
 * A TextView whose text, font, text colour and background come from the brand style data stored
 * under its unique ID. applyStyle sets the text, formatting it with MessageFormat when setArgs has
 * supplied arguments and parsing it as HTML when the data says so. It then stores the font and
 * colours and applies them. The setTypeface, setTextSize and setBackgroundDrawable overrides
 * ignore outside changes once the matching style is present. onDraw sets the shadow and text
 * colour for the pressed, focused or normal state before each draw.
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
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.text.MessageFormat;

public class StyledTextView extends TextView implements StyledViewInterface {
    /**
     * Applied per state in onDraw when set; while it is null, shadows are not touched.
     */
    public StateShadow shadow;
    public StateColor textColor;
    public StateColor backColor;
    public StyleFont font;

    private String viewId;
    /**
     * -1 means the default brand, resolved in applyStyle; the XML constructors leave it at -1.
     */
    private int brandIndex = -1;

    /**
     * The last text taken from the style data; setDefaultText checks it so a default never
     * replaces styled text.
     */
    private Spanned currentText;
    private String[] formatArgs;

    // Lets setTypeface through while applyStyle sets the styled font
    private boolean applyingFont = false;

    /**
     * No ID is set here, so applyStyle does nothing until setID is called.
     */
    public StyledTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StyledTextView(String uniqueID, int brandIndex, Context context) {
        super(context);

        if (brandIndex == -1) {
            if ((GlobalVars.brandStyles != null)){
                brandIndex = GlobalVars.brandStyles.defaultBrand;
            }
            else {
                brandIndex = 0;
            }
        }

        this.viewId     = uniqueID;
        this.brandIndex = brandIndex;
    }

    public StyledTextView(String uniqueID, Context context) {
        this(uniqueID, -1, context);
    }

    /**
     * Must be called before applyStyle; the arguments fill the MessageFormat placeholders in the
     * styled text.
     */
    public void setArgs(String... args){
        formatArgs = args;
    }

    @Override
    public String getID(){
        return this.viewId;
    }

    public void setID(String viewId){
        this.viewId = viewId;
    }

    @Override
    public void applyStyle() {
        applyStyle(this.brandIndex);
    }

    public void applyStyle(Integer brandIndex) {
        // Covers views built from XML, whose brandIndex is still -1.
        if ((brandIndex == -1) && (GlobalVars.brandStyles != null))
            brandIndex = GlobalVars.brandStyles.defaultBrand;

        UIUtils.logID(StyledViewUtils.getUniqueID(this) + " label " + this.getText());

        if (!VerifyFields.isNull(this.viewId) && (GlobalVars.brandStyles != null)) {
            // There is no fallback entry here; without a match, the view keeps its current look.
            StyledTextViewData data = (StyledTextViewData)UIUtils.getData(brandIndex, StyledViewUtils.getUniqueID(this));
            if(data != null){
                if(!VerifyFields.isNull(data.text)) {
                    String text = data.text;

                    // Example: the text "{0} items" with the argument "5" gives "5 items";
                    // MessageFormat also treats single quotes as escapes.
                    if(formatArgs != null)
                        text = MessageFormat.format(text, (Object[])formatArgs);

                    Spanned finalText;
                    if(data.html)
                        finalText = Html.fromHtml(text);
                    else
                        finalText = new SpannableString(text);

                    currentText = finalText;
                    this.setText(finalText);
                }

                // Each style field replaces the stored one only when present, so earlier values
                // survive a partial entry.
                if(data.font != null)
                    font = data.font;

                if(data.textColor != null)
                    textColor = data.textColor;

                if(data.backColor != null)
                    backColor = data.backColor;

                if (font != null) {
                    // Example: bold and italic give 0 + 1 + 2 = 3, which is Typeface.BOLD_ITALIC.
                    int style = Typeface.NORMAL;
                    if (font.bold)   style += Typeface.BOLD;
                    if (font.italic) style += Typeface.ITALIC;


                    // The two-argument super call goes through the one-argument setTypeface
                    // overridden below, which would otherwise block it while font is set.
                    applyingFont = true;
                    super.setTypeface(Typeface.DEFAULT, style);
                    applyingFont = false;

                    // A negative size leaves the size unchanged; super bypasses the setTextSize
                    // override that rejects sizes once font is set.
                    if (font.size >= 0)
                        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.size);
                }

                if (backColor != null) {
                    StateListDrawable bg = new StateListDrawable();
                    bg.addState(View.PRESSED_ENABLED_STATE_SET, new ColorDrawable(backColor.pressed));
                    bg.addState(View.FOCUSED_STATE_SET,         new ColorDrawable(backColor.focused));
                    bg.addState(StateSet.WILD_CARD,             new ColorDrawable(backColor.normal));

                    // super is used because the override below rejects every background once
                    // backColor is set.
                    super.setBackgroundDrawable(bg);
                }
            }
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d){
        if(backColor == null) {
            super.setBackgroundDrawable(d);
        }
    }

    @Override
    public void setTextSize(float size){
        // Sizes from outside apply only while no styled font exists.
        if(font == null)
            super.setTextSize(size);
    }

    @Override
    public void setTextSize(int unit, float size){
        if(font == null)
            super.setTextSize(unit, size);
    }

    public void setDefaultText(String text){
        // Ignored once styled text has been applied; text set before styling can still be replaced
        // by styled text.
        if(VerifyFields.isNull(currentText))
            setText(text);
    }

    public void setDefaultText(Spanned text){
        if(VerifyFields.isNull(currentText))
            setText(text);
    }

    @Override
    public void setTypeface(Typeface tf){
        if((font == null) || applyingFont)
            super.setTypeface(tf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pressed takes priority over focused, and the colours are set before super.onDraw so this
        // frame already uses them.
        if (this.isPressed()) drawPressed(canvas);
        else if (this.isFocused()) drawFocused(canvas);
        else drawNormal(canvas);

        super.onDraw(canvas);
    }

    public void drawPressed(Canvas canvas) {
        // The radius is fixed at 1; a null offset leaves the previous shadow in place.
        if (shadow != null)
            if (shadow.offSetPressed != null) this.setShadowLayer(1, shadow.offSetPressed.x, shadow.offSetPressed.y, shadow.colour.pressed);

        if (textColor != null) this.setTextColor(textColor.pressed);
    }

    public void drawFocused(Canvas canvas) {
        if (shadow != null)
            if (shadow.offSetFocused != null) this.setShadowLayer(1, shadow.offSetFocused.x, shadow.offSetFocused.y, shadow.colour.focused);

        if (textColor != null) this.setTextColor(textColor.focused);
    }

    public void drawNormal(Canvas canvas) {
        if (shadow != null)
            if (shadow.offSetNormal != null) this.setShadowLayer(1, shadow.offSetNormal.x, shadow.offSetNormal.y, shadow.colour.normal);

        if (textColor != null) this.setTextColor(textColor.normal);
    }
}
