/*
 * Reads the normal, focused and pressed colours of a state colour, converting each string with
 * UIUtils.RGBAtoARGB and passing the current value, -1 at first, as the fallback.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.UIUtils;

import java.util.Map;

public class StateColor extends StandardResponseEntry {
	private static final long serialVersionUID = 7L;
	public int normal = -1, focused = -1, pressed = -1;
	public void useOtherValues(Map values, Context context)
	{
		super.useOtherValues(values, context);
		normal = UIUtils.RGBAtoARGB(getString(values, "Normal", ""), normal);
		focused = UIUtils.RGBAtoARGB(getString(values, "Focused", ""), focused);
		pressed = UIUtils.RGBAtoARGB(getString(values, "Pressed", ""), pressed);
	}
	
}
