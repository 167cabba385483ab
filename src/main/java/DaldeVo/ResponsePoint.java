/*
 * Reads an X/Y pair from a response map, truncating each number to an int and passing the current
 * coordinate as the fallback.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class ResponsePoint extends StandardResponseEntry {
	
	private static final long serialVersionUID = 3L;
	public int x, y;
	
	public void useOtherValues(Map values, Context context)
	{
		super.useOtherValues(values, context);
		x = (int)getDouble(values, "X", x);
		y = (int)getDouble(values, "Y", y);
	}
}
