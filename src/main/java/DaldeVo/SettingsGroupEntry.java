/*
 * Reads one brand's settings group and, in finish, applies it to that brand's map from
 * UIUtils.getMapForBrand, registering a new empty map in GlobalVars.brandStyles.brands when there
 * is none. Each entry is converted with createValueObject. View style entries are merged with the
 * data already stored under their key, and other entries overwrite it. An entry that fails a cast
 * is logged and skipped, and later entries still apply.
 */
package DaldeVo;

import android.content.Context;
import android.util.Log;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingsGroupEntry extends StandardResponseEntry {

	private static final long serialVersionUID = 5L;

	public double version;
	int brand;
	SettingsDataType[] data;
	Context context;

	public void useOtherValues(Map values, Context context) {
		this.context = context;
		version = getDouble(values, "Version", version);
		brand = getDoubleAsInt(values, "BrandId", brand);
		ArrayList dataArray = getArrayList(values, "Data", null);
		if ( dataArray != null ) {
			data = new SettingsDataType[dataArray.size()];
			for (int x = 0; x < data.length; x++) {
				data[x] = new SettingsDataType();
				data[x].useValues((Map) dataArray.get(x), context);
			}
		}
	}
	
	public void finish(Context context) {
		super.finish(context);
		Map brandMap = UIUtils.getMapForBrand(brand);
		if ( brandMap == null ) {
			brandMap = new HashMap();
			GlobalVars.brandStyles.brands.put(brand, brandMap);
		}
		
		// data stays null when the Data key was absent, and the loop then does nothing.
		for ( int i = 0; data != null && i < data.length; i++ ) {
			try {
				data[i].createValueObject(context);
				if ( data[i].isViewData ) {
					StyledViewData existingData = (StyledViewData) brandMap.get(data[i].key);
					if ( existingData == null ) {
						// A blank StyledViewData stands in for a new key, so merge hands back the
						// incoming style object carrying its own colours.
						existingData = new StyledViewData(); // dummy
					}
					StyledViewData newData = existingData.merge(data[i].value);
					brandMap.put(data[i].key, newData);
				} else {
					brandMap.put(data[i].key, data[i].value);
				}
			} catch ( ClassCastException cce ) {
				Log.v("TAG", cce.getMessage());
			}
		}
	}
}
