/*
 * Button style data, read like text view data plus a nested Label map read into this same object;
 * when merged, it also takes the other button's colour array, even when that array is null.
 */
package DaldeVo;

import android.content.Context;

import java.util.Map;

public class StyledButtonData extends StyledTextViewData {
	private static final long serialVersionUID = 9L;
	
	public void useOtherValues(Map values, Context context)
	{
		super.useOtherValues(values, context);
        useValues(getMap(values, "Label", null), context);
	}
    public void mergeNonText(Object object)
    {
        if ( object instanceof StyledButtonData)
        {
            StyledButtonData textView = (StyledButtonData)object;
            colours = textView.colours;
        }
        super.mergeNonText(object);
    }
}
