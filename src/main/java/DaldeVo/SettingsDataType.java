/*
 * Holds one typed setting from a settings list. useOtherValues stores the raw Key, Value, IsArray
 * and DataType, and createValueObject must then run to replace the raw value with an object chosen
 * by dataType. Lists become typed arrays of converted elements, codes 2 to 14 go through
 * convertValue, and codes from 100 to 212 build style or external settings objects from a nested
 * map. isViewData then tells SettingsGroupEntry whether to merge the result into stored style data
 * or to store it as is.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.UIUtils;

import java.util.ArrayList;
import java.util.Map;

public class SettingsDataType extends StandardResponseEntry {

	private static final long serialVersionUID = 4L;

	int dataType;
	String key;
	/**
	 * isViewData starts true and is cleared when the result is an array, a converted primitive or
	 * an external settings object.
	 */
	boolean isArray, isViewData = true;
	Object value;
	// Key                                    [String]
	// Value                                  [Object]
	// IsArray                                [Bool]
	// DataType                               [Double]

	public void useOtherValues(Map values, Context context) {
		super.useOtherValues(values, context);
		UIUtils.logID("incoming " + value);
		key = getString(values, "Key", key);
		// Value is taken raw because its type depends on DataType: createValueObject treats it as
		// a String, a Map, a number or a list.
		value = values.get("Value");
		isArray = getBoolean(values, "IsArray", isArray);
		dataType = (int) getDouble(values, "DataType", dataType);
	}


	/**
	 * Must run after useOtherValues. Codes matching no branch, such as 50, leave value null. If
	 * value's actual type does not fit the cast chosen by dataType, a ClassCastException is
	 * thrown, which SettingsGroupEntry.finish catches.
	 */
	public void createValueObject(Context context) {
		Object result = null;
		// A list is handled before dataType is checked: for dataType 3 and the list [1.0, 2.5],
		// createArray gives Integer[2] and the elements become 1 and 2.
		if ( value instanceof ArrayList ) {
			Object[] objectArray = createArray(((ArrayList)value).size(), dataType);
			for ( int i = 0; i < ((ArrayList)value).size(); i++ ) {
				objectArray[i] = (convertValue((((ArrayList) value).get(i)), dataType));
			}
			result = objectArray;
		} else if ( dataType == 1 ) {
			StyledTextViewData data = new StyledTextViewData();
			data.text = (String) value;
			result = data;
		} else if ( dataType == 15 ) {
			StyledTextViewData data = new StyledTextViewData();
			data.text = (String) value;
			data.html = true;
			result = data;
		} else if ( dataType >= 2 && dataType <= 14 ) { // primitives
			result = convertValue(value, dataType);
		} else if ( dataType == 100 || dataType == 105 || dataType == 151 ) { // Text views
			StyledTextViewData data = new StyledTextViewData();
			data.useValues((Map)value, context);
			result = data;
		} else if ( dataType == 101 || dataType == 104 ) { // Views
			key.equals("mainscreentoprelativelayoutlogolayout");
			StyledViewData data = new StyledViewData();
			data.useValues((Map)value, context);
			result = data;
		} else if ( dataType == 102 || dataType == 106 ) { // Buttons
			StyledButtonData data = new StyledButtonData();
			data.useValues((Map)value, context);
			result = data;
        } else if ( dataType == 103 ) { // Table cell
                StyledTableCellData data = new StyledTableCellData();
            data.useValues((Map)value, context);
            result = data;
        } else if ( dataType == 210 ) { // Rewards
            // External settings objects replace the stored entry rather than merging with it, so
            // isViewData is cleared.
            isViewData = false;
            ExternalRewardsObject data = new ExternalRewardsObject();
            data.useValues((Map)value, context);
            result = data;
        } else if ( dataType == 212 ) { // share
            isViewData = false;
            ExternalShareObject data = new ExternalShareObject();
            data.useValues((Map)value, context);
            result = data;
        } else if ( dataType == 211 ) { // games
            isViewData = false;
            ExternalGamesObject data = new ExternalGamesObject();
            data.useValues((Map)value, context);
            result = data;
        }

		// value now holds the typed result, so a second call would send that result back through
		// the same casts.
		value = result;
	}

	/**
	 * Numbers are expected as Double and are truncated for codes 3, 6 and 11, so 2.9 becomes 2.
	 * Codes 7, 8 and 10, and any code not listed, give null.
	 */
	private Object convertValue(Object object, int dataType) {
		// Clearing the flag here marks every converted or array result as a plain value, even when
		// that result is null.
		isViewData = false;
		Object result = null;
		if ( dataType == 2 ) {
			result = object; // booleans already
		} else if ( dataType == 3 ) {
			result = (int) ((Double)object).doubleValue();
		} else if ( dataType == 4 ) {
			result = (float) ((Double)object).doubleValue();
		} else if ( dataType == 5 ) {
			result = (double) ((Double)object).doubleValue();
		} else if ( dataType == 6 ) {
			result = (int) ((Double)object).doubleValue();
		} else if ( dataType == 7 || dataType == 8 ) {
			// color & drawable
		} else if ( dataType == 9 ) {
			// A point reads X and Y from a map, with 0 passed as the fallback.
			Point point = new Point();
			point.x = (int)getDouble((Map)object, "X", point.x);
			point.y = (int)getDouble((Map)object, "Y", point.y);
			return point;
		} else if ( dataType == 10 ) {
			// URI
		} else if ( dataType == 11 ) {
			// Code 11 expects a map and truncates its Value number, so {Value: 3.0} gives 3.
			result = (int)((Double)((Map)object).get("Value")).doubleValue();
		}
		return result;
	}
	

	/**
	 * Allocates an array of the type convertValue returns for the same code, so the converted
	 * elements fit; codes 7, 8 and 10 give null.
	 */
	private Object[] createArray(int size, int dataType) {
		isViewData = false;
		Object[] implicit = null;
		if ( dataType == 2 ) {
			implicit = new Boolean[size];
		} else if ( dataType == 3 ) {
			implicit = new Integer[size];
		} else if ( dataType == 4 ) {
			implicit = new Float[size];
		} else if ( dataType == 5 ) {
			implicit = new Double[size];
		} else if ( dataType == 6 ) {
			implicit = new Integer[size];
		} else if ( dataType == 7 || dataType == 8 ) {
			// color & drawable
		} else if ( dataType == 9 ) {
			return new Point[size];
		} else if ( dataType == 10 ) {
			// URI
		} else if ( dataType == 11 ) {
			return new Integer[size];
		}

		return implicit;
	}
}
