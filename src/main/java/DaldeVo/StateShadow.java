/*
 * Reads a shadow that varies by state: a StateColor from the Color map and a ResponsePoint offset
 * for each of the normal, focused and pressed states. Each part is replaced by a new object on
 * every call, so values read earlier are not kept.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class StateShadow extends StandardResponseEntry {
	
	private static final long serialVersionUID = 8L;
	public StateColor colour;
	public ResponsePoint offSetNormal, offSetFocused, offSetPressed;
	
	public void useOtherValues(Map values, Context context)
	{
		super.useOtherValues(values, context);
		colour = new StateColor();
		colour.useValues(getMap(values, "Color", null), context);
		offSetNormal = new ResponsePoint();
		offSetNormal.useValues(getMap(values, "OffSetNormal", null), context);
		offSetFocused = new ResponsePoint();
		offSetFocused.useValues(getMap(values, "OffSetFocused", null), context);
		offSetPressed = new ResponsePoint();
		offSetPressed.useValues(getMap(values, "OffSetPressed", null), context);
	}
}
