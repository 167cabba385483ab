/*
 * Reads font settings: the Size number truncated to an int, plus the IsBold and IsItalic flags,
 * each passing its current value as the fallback.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class StyleFont extends StandardResponseEntry {
	private static final long serialVersionUID = 14L;
	public int size;
	public boolean bold, italic;
	
	public void useOtherValues(Map values, Context context)
	{
		super.useOtherValues(values, context);
		size = (int)getDouble(values, "Size", size);
		bold = getBoolean(values, "IsBold", bold);
		italic = getBoolean(values, "IsItalic", italic);
	}
	
}
