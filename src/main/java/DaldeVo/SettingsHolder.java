/*
 * Reads a settings payload with a version, a brand id and a Data list, and turns each list item
 * into a SettingsDataType read from its map. createValueObject is not called here, so each entry's
 * value stays raw.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.ArrayList;
import java.util.Map;

public class SettingsHolder extends StandardResponseEntry {

	private static final long serialVersionUID = 6L;
	
	double version;
	int brandID;
	SettingsDataType[] data;
	
	public void useOtherValues(Map values, Context context) {
		super.useOtherValues(values, context);
		version = getDouble(values, "Version", version);
		brandID = getDoubleAsInt(values, "BrandId", brandID);
		ArrayList dataArray = getArrayList(values, "Data", null);
		if ( dataArray != null ) {
			data = new SettingsDataType[dataArray.size()];
			for (int x = 0; x < dataArray.size(); x++) {
				data[x] = new SettingsDataType();
				data[x].useValues((Map) dataArray.get(x), context);
			}
		}
	}
	
	
}
