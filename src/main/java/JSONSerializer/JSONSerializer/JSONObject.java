package JSONSerializer.JSONSerializer;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.solbetor.finder.utils.JSONLoadable;

/**
 * A JSON object made from the named public fields of a bean.
 * Null fields and names without a public field are left out.
 */
public class JSONObject {

	private Map<String, Object> map = new LinkedHashMap<String, Object>();

	public JSONObject(Object bean, String[] names) {
		Class<?> c = bean.getClass();
		for (int i = 0; i < names.length; i++) {
			try {
				Object value = c.getField(names[i]).get(bean);
				if (value != null) {
					map.put(names[i], value);
				}
			} catch (Exception e) {
				// no such public field: skipped
			}
		}
	}

	/**
	 * The JSON text of this object.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			sb.append(quote(entry.getKey()));
			sb.append(':');
			sb.append(valueToString(entry.getValue()));
			if (it.hasNext()) {
				sb.append(',');
			}
		}
		sb.append('}');
		return sb.toString();
	}

	static String valueToString(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof JSONString) {
			return ((JSONString) value).toJSONString();
		}
		if (value instanceof Number) {
			return numberToString((Number) value);
		}
		if (value instanceof Boolean || value instanceof JSONObject) {
			return value.toString();
		}
		if (value instanceof JSONLoadable) {
			return ((JSONLoadable) value).getJSONObject().toString();
		}
		if (value.getClass().isArray()) {
			StringBuilder sb = new StringBuilder("[");
			int length = Array.getLength(value);
			for (int i = 0; i < length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				sb.append(valueToString(Array.get(value, i)));
			}
			sb.append(']');
			return sb.toString();
		}
		return quote(value.toString());
	}

	/**
	 * Writes a number without a trailing ".0" (2.0 gives "2").
	 */
	static String numberToString(Number n) {
		String s = n.toString();
		if (s.indexOf('.') > 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
			while (s.endsWith("0")) {
				s = s.substring(0, s.length() - 1);
			}
			if (s.endsWith(".")) {
				s = s.substring(0, s.length() - 1);
			}
		}
		return s;
	}

	/**
	 * Puts a string in double quotes, escaping what JSON needs escaped ("</" becomes "<\/").
	 */
	static String quote(String string) {
		StringBuilder sb = new StringBuilder(string.length() + 2);
		sb.append('"');
		char previous = 0;
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			switch (c) {
			case '"':
			case '\\':
				sb.append('\\').append(c);
				break;
			case '/':
				if (previous == '<') {
					sb.append('\\');
				}
				sb.append(c);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < ' ') {
					String hex = Integer.toHexString(c);
					sb.append("\\u0000", 0, 6 - hex.length()).append(hex);
				} else {
					sb.append(c);
				}
			}
			previous = c;
		}
		sb.append('"');
		return sb.toString();
	}
}
