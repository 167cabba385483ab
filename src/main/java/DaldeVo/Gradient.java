/*
 * Reads a gradient: the nested GradientItemList map is read into this same object, then the Color
 * string is converted by UIUtils.RGBAtoARGB, with the current colour as the fallback.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.UIUtils;

import java.util.Map;

public class Gradient extends StandardResponseEntry {
	
	private static final long serialVersionUID = 2L;
	int colour = -1;
	
	public void useOtherValues(Map values, Context context)
	{
		super.useOtherValues(values, context);
		useValues(getMap(values, "GradientItemList", null), context);
		colour = UIUtils.RGBAtoARGB(getString(values, "Color", null), colour);
	}
}
