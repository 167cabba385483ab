/*
 * Table cell style data that records whether any map read into it had a Normal key; once set, the
 * flag stays true.
 */
package DaldeVo;

import android.content.Context;

import java.util.Map;

public class StyledTableCellData extends StyledViewData {
	private static final long serialVersionUID = 10L;
    boolean normalSeen = false;

    public void useOtherValues(Map values, Context context)
    {
        super.useOtherValues(values, context);
        if (values.containsKey("Normal"))
            normalSeen = true;
    }
	
}
