/*
 * Text view style data: reads a label, shadow, font, text and background colours, input type and
 * maximum length, building each sub-style only when its map is present. mergeNonText copies these
 * parts from another instance only when they are set, then defers to the parent hook.
 */
package DaldeVo;

import android.content.Context;

import java.util.Map;

public class StyledTextViewData extends StyledTextData {
	private static final long serialVersionUID = 12L;
	public boolean html;
    /**
     * -1 marks an unset value for merging; this field hides StyledTextData's inputType.
     */
    public int inputType = -1;
    /**
     * -2 marks an unset value; merging copies any value above it, including -1.
     */
    public int maxLength = -2;


	public StyleFont font;
	public StateColor textColor, backColor;
	public StateShadow shadow;
	
	public void useOtherValues(Map values, Context context)
	{
		super.useOtherValues(values, context);
        // The nested Label map is read into this same object, so its keys go through this method
        // again.
        useValues(getMap(values, "Label", null), context);

		Map shadowMap = getMap(values, "Shadow", null);
		if ( shadowMap != null )
		{
			shadow = new StateShadow();
			shadow.useValues(shadowMap, context);
		}
		
		if (getMap(values, "AndroidFont", null) != null )
		{
			font = new StyleFont();
			font.useValues(getMap(values, "AndroidFont", null), context);
		}

		if (getMap(values, "TextColor", null) != null )
		{
			textColor = new StateColor();
			textColor.useValues(getMap(values, "TextColor", null), context);
		}
		
		if (getMap(values, "BackgroundColor", null) != null )
		{
			backColor = new StateColor();
			backColor.useValues(getMap(values, "BackgroundColor", null), context);
		}

        Object asInputType = values.get("InputType");
        // InputType may be the text "null", which is skipped; otherwise it must be a map whose
        // Value is read, and codes above 4 become 1, so 7 becomes 1.
        if ( asInputType != null && !asInputType.equals("null") ) {
            inputType = (int) getDouble((Map) asInputType, "Value", inputType);
            if ( inputType > 4 )
                inputType = 1;

        }

        maxLength = (int)getDouble(values, "MaxLength", maxLength);
	}


    public void mergeNonText(Object object)
    {
        if ( object instanceof StyledTextViewData)
        {
            StyledTextViewData textView = (StyledTextViewData)object;
            // Only parts that are set are copied, so an instance read without a Shadow or font map
            // keeps the existing ones.
            if ( textView.shadow != null )
                shadow = textView.shadow;
            if ( textView.font != null )
                font = textView.font;
            if ( textView.textColor != null )
                textColor = textView.textColor;
            if ( textView.inputType >= 0 )
                inputType = textView.inputType;
            if ( textView.maxLength > -2 )
                maxLength = textView.maxLength;
        }

        super.mergeNonText(object);
    }
}
