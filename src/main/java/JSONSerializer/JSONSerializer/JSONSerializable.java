/*
 * Contract for objects that take parsed values as a name-to-value map and render themselves as
 * JSON text.
 */
package JSONSerializer.JSONSerializer;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

public interface JSONSerializable extends Serializable  {

	public abstract void useValues(Map<String, Object> values, Context c);

	public abstract String JSONSerialize();

}
