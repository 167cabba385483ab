/*
 * Command-line tool that turns a strict JSON description of brand settings into a Java-serialized
 * Configs and writes the same bytes to each output file. main reads the source; parse builds plain
 * maps, lists and boxed values; toConfigs and convert map these onto the app's DaldeVo classes.
 * serialize writes the Configs with ObjectOutputStream, and check reads the bytes back before any
 * file is written. Input problems throw IllegalArgumentException with a dotted path to the
 * offending entry.
 */
package DaldeVo;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Makes the raw resources brand_styles4 and brand_styles (a Java-serialized DaldeVo.Configs, which
 * AppSettings.init and InitScreen read) from the readable src/main/config/brand_styles.json, with the
 * app's own DaldeVo classes. src/main/config/README.md describes the notation; run it from the project root:
 *
 *   mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=DaldeVo.BrandStylesGenerator
 *
 * Arguments (optional): the JSON file, then the files to write.
 */
public class BrandStylesGenerator {

	public static final String DEFAULT_SOURCE = "src/main/config/brand_styles.json";
	public static final String[] DEFAULT_OUTPUTS = {"src/main/res/raw/brand_styles4", "src/main/res/raw/brand_styles"};

	public static void main(String[] args) throws Exception {
		// The first argument replaces the source, and any further ones replace all outputs:
		// "a.json x y" writes x and y, while a single argument keeps both default outputs.
		String source = args.length > 0 ? args[0] : DEFAULT_SOURCE;
		String[] outputs = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : DEFAULT_OUTPUTS;

		Configs configs;
		// UTF-8 is set explicitly so the result does not depend on the platform charset.
		Reader reader = new InputStreamReader(Files.newInputStream(new File(source).toPath()), StandardCharsets.UTF_8);
		try {
			configs = toConfigs(parse(reader), source);
		} finally {
			reader.close();
		}
		// The round-trip check runs before writing, so a failure leaves existing output files
		// untouched.
		byte[] bytes = serialize(configs);
		check(bytes, configs);
		for (int i = 0; i < outputs.length; i++) {
			File out = new File(outputs[i]);
			// getParentFile is null for a bare file name, so there is nothing to create.
			if (out.getParentFile() != null) {
				out.getParentFile().mkdirs();
			}
			FileOutputStream stream = new FileOutputStream(out);
			try {
				stream.write(bytes);
			} finally {
				stream.close();
			}
			// get(configs.defaultBrand) autoboxes the int, matching the Integer brand keys.
			System.out.println("wrote " + out + " (" + bytes.length + " bytes, brand " + configs.defaultBrand + ", "
					+ configs.brands.get(configs.defaultBrand).size() + " keys)");
		}
	}

	// ---- JSON to plain values (strict JSON; duplicate keys and nulls are errors) ----

	public static Object parse(Reader reader) throws IOException {
		JsonReader in = new JsonReader(reader);
		// Strict mode makes Gson reject non-standard JSON such as comments or unquoted names.
		in.setLenient(false);
		Object value = read(in, "$");
		// Only one top-level value is accepted.
		if (in.peek() != JsonToken.END_DOCUMENT) {
			throw new IllegalArgumentException("text after the JSON value");
		}
		return value;
	}

	/** Objects become LinkedHashMaps, arrays ArrayLists, numbers Integer (no '.', 'e') or Double. */
	static Object read(JsonReader in, String path) throws IOException {
		// Recursive descent; each nested value gets a path such as $.brands.3.colours[0] for error
		// messages.
		JsonToken token = in.peek();
		if (token == JsonToken.BEGIN_OBJECT) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			in.beginObject();
			while (in.hasNext()) {
				String name = in.nextName();
				// Checked explicitly because the map would otherwise keep only the last value
				// silently.
				if (map.containsKey(name)) {
					throw new IllegalArgumentException(path + ": key \"" + name + "\" given twice");
				}
				map.put(name, read(in, path + "." + name));
			}
			in.endObject();
			return map;
		} else if (token == JsonToken.BEGIN_ARRAY) {
			List<Object> list = new ArrayList<Object>();
			in.beginArray();
			while (in.hasNext()) {
				// The index comes from list.size() before the add, so it equals the element's
				// position.
				list.add(read(in, path + "[" + list.size() + "]"));
			}
			in.endArray();
			return list;
		} else if (token == JsonToken.NUMBER) {
			// Numbers are read as text. Any '.', 'e' or 'E' gives a Double, anything else an
			// Integer, so a whole number beyond int range such as 3000000000 makes Integer.valueOf
			// throw NumberFormatException.
			String number = in.nextString();
			if (number.indexOf('.') >= 0 || number.indexOf('e') >= 0 || number.indexOf('E') >= 0) {
				return Double.valueOf(number);
			}
			return Integer.valueOf(number);
		} else if (token == JsonToken.STRING) {
			return in.nextString();
		} else if (token == JsonToken.BOOLEAN) {
			return Boolean.valueOf(in.nextBoolean());
		}
		// Reached for JSON null; nulls are rejected rather than stored.
		throw new IllegalArgumentException(path + ": " + token + " is not allowed (leave the key out instead)");
	}

	// ---- plain values to the app's classes ----

	public static Configs toConfigs(Object root, String path) {
		Map<String, Object> top = object(root, path);
		// A missing defaultBrand or brands key yields null, which integer or object then rejects.
		allowOnly(top, path, "defaultBrand", "brands");
		Configs configs = new Configs();
		configs.defaultBrand = integer(top.get("defaultBrand"), path + ".defaultBrand");
		configs.brands = new HashMap<Object, Map>();
		Map<String, Object> brands = object(top.get("brands"), path + ".brands");
		for (Map.Entry<String, Object> entry : brands.entrySet()) {
			// Keys made only of digits with an optional minus become Integers, for example "3"
			// becomes 3 while "versions" stays a String.
			String brandPath = path + ".brands." + entry.getKey();
			// brand maps are looked up by an autoboxed int; "versions" by its name
			Object key = entry.getKey().matches("-?[0-9]+") ? (Object) Integer.valueOf(entry.getKey()) : entry.getKey();
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Map.Entry<String, Object> setting : object(entry.getValue(), brandPath).entrySet()) {
				// Every setting is converted on its own, carrying its own path for errors.
				map.put(setting.getKey(), convert(setting.getValue(), brandPath + "." + setting.getKey()));
			}
			configs.brands.put(key, map);
		}
		// containsKey autoboxes the int, so the default brand must be listed under a numeric key.
		if (!configs.brands.containsKey(configs.defaultBrand)) {
			throw new IllegalArgumentException(path + ": no brand " + configs.defaultBrand + " (defaultBrand)");
		}
		// "versions" must exist under brands and convert to a map, so it must be a JSON object
		// without a $type.
		if (!(configs.brands.get("versions") instanceof Map)) {
			throw new IllegalArgumentException(path + ": no \"versions\" map");
		}
		return configs;
	}

	/** A setting: Boolean, Integer, Double and String stay; an array of integers becomes Integer[]; "$type" objects become the app's classes. */
	static Object convert(Object value, String path) {
		// Arrays may hold only integers: [1, 2] becomes Integer[]{1, 2}, [] an empty Integer[],
		// and any other element throws.
		if (value instanceof List) {
			List list = (List) value;
			Integer[] array = new Integer[list.size()];
			for (int i = 0; i < array.length; i++) {
				array[i] = integer(list.get(i), path + "[" + i + "]");
			}
			return array;
		} else if (value instanceof Map) {
			Map<String, Object> map = object(value, path);
			// A missing $type gives null, which matches no branch and ends in the unknown-type
			// error.
			Object type = map.get("$type");
			if ("text".equals(type)) {
				return textData(new StyledTextViewData(), map, path);
			} else if ("button".equals(type)) {
				return textData(new StyledButtonData(), map, path);
			} else if ("view".equals(type)) {
				allowOnly(map, path, "$type", "backgroundColor", "colours");
				StyledViewData data = new StyledViewData();
				viewData(data, map, path);
				return data;
			} else if ("point".equals(type)) {
				allowOnly(map, path, "$type", "x", "y");
				Point point = new Point();
				point.x = integer(map.get("x"), path + ".x");
				point.y = integer(map.get("y"), path + ".y");
				return point;
			} else if ("colour".equals(type)) {
				allowOnly(map, path, "$type", "rgba");
				// A colour object becomes a plain ARGB Integer, not a wrapper class.
				return Integer.valueOf(rgba(map.get("rgba"), path + ".rgba"));
			} else if ("games".equals(type)) {
				allowOnly(map, path, "$type", "loginType");
				ExternalGamesObject games = new ExternalGamesObject();
				games.loginType = integer(map.get("loginType"), path + ".loginType");
				return games;
			} else if ("loyalty".equals(type)) {
				allowOnly(map, path, "$type", "hasPassword", "hasDiscount", "hasPoints", "hasAdditionalAccountDetails", "hasResetPin",
						"hasPassword2", "hashType", "cardNumberInputType", "passwordInputType", "password2InputType");
				ExternalRewardsObject loyalty = new ExternalRewardsObject();
				// Each loyalty field is optional; an absent key keeps the value
				// ExternalRewardsObject was constructed with.
				loyalty.hasPassword = map.containsKey("hasPassword") ? bool(map.get("hasPassword"), path + ".hasPassword") : loyalty.hasPassword;
				loyalty.hasDiscount = map.containsKey("hasDiscount") ? bool(map.get("hasDiscount"), path + ".hasDiscount") : loyalty.hasDiscount;
				loyalty.hasPoints = map.containsKey("hasPoints") ? bool(map.get("hasPoints"), path + ".hasPoints") : loyalty.hasPoints;
				loyalty.hasAdditionalAccountDetails = map.containsKey("hasAdditionalAccountDetails")
						? bool(map.get("hasAdditionalAccountDetails"), path + ".hasAdditionalAccountDetails") : loyalty.hasAdditionalAccountDetails;
				loyalty.hasResetPin = map.containsKey("hasResetPin") ? bool(map.get("hasResetPin"), path + ".hasResetPin") : loyalty.hasResetPin;
				loyalty.hasPassword2 = map.containsKey("hasPassword2") ? bool(map.get("hasPassword2"), path + ".hasPassword2") : loyalty.hasPassword2;
				loyalty.hashType = map.containsKey("hashType") ? integer(map.get("hashType"), path + ".hashType") : loyalty.hashType;
				loyalty.cardNumberInputType = map.containsKey("cardNumberInputType")
						? integer(map.get("cardNumberInputType"), path + ".cardNumberInputType") : loyalty.cardNumberInputType;
				loyalty.passwordInputType = map.containsKey("passwordInputType")
						? integer(map.get("passwordInputType"), path + ".passwordInputType") : loyalty.passwordInputType;
				loyalty.password2InputType = map.containsKey("password2InputType")
						? integer(map.get("password2InputType"), path + ".password2InputType") : loyalty.password2InputType;
				return loyalty;
			}
			throw new IllegalArgumentException(path + ": unknown $type " + type);
		}
		// Booleans, Integers, Doubles and Strings pass through unchanged.
		return value;
	}

	static StyledTextViewData textData(StyledTextViewData data, Map<String, Object> map, String path) {
		// Text and button share this field set; a StyledButtonData is filled through its
		// StyledTextViewData type.
		allowOnly(map, path, "$type", "text", "html", "font", "textColor", "backColor", "backgroundColor", "colours");
		if (map.containsKey("text")) {
			data.text = string(map.get("text"), path + ".text");
		}
		if (map.containsKey("html")) {
			data.html = bool(map.get("html"), path + ".html");
		}
		if (map.containsKey("font")) {
			Map<String, Object> font = object(map.get("font"), path + ".font");
			allowOnly(font, path + ".font", "size", "bold", "italic");
			data.font = new StyleFont();
			// An absent size is stored as -1, and an absent bold or italic as false.
			data.font.size = font.containsKey("size") ? integer(font.get("size"), path + ".font.size") : -1;
			data.font.bold = font.containsKey("bold") && bool(font.get("bold"), path + ".font.bold");
			data.font.italic = font.containsKey("italic") && bool(font.get("italic"), path + ".font.italic");
		}
		if (map.containsKey("textColor")) {
			data.textColor = stateColour(map.get("textColor"), path + ".textColor");
		}
		if (map.containsKey("backColor")) {
			data.backColor = stateColour(map.get("backColor"), path + ".backColor");
		}
		// The view-level fields are filled last, on the same object.
		viewData(data, map, path);
		return data;
	}

	static void viewData(StyledViewData data, Map<String, Object> map, String path) {
		if (map.containsKey("backgroundColor")) {
			data.backgroundColor = stateColour(map.get("backgroundColor"), path + ".backgroundColor");
		}
		if (map.containsKey("colours")) {
			Object colours = map.get("colours");
			// A non-array is reported here with a clear message before any element is read.
			if (!(colours instanceof List)) {
				throw new IllegalArgumentException(path + ".colours: an array is needed");
			}
			List list = (List) colours;
			data.colours = new StateColor[list.size()];
			for (int i = 0; i < list.size(); i++) {
				data.colours[i] = stateColour(list.get(i), path + ".colours[" + i + "]");
			}
		}
	}

	/** "0xRRGGBBAA" for all three states, or {"normal": …, "focused": …, "pressed": …}. */
	static StateColor stateColour(Object value, String path) {
		StateColor colour = new StateColor();
		if (value instanceof String) {
			// One string applies the same colour to all three states.
			colour.normal = rgba(value, path);
			colour.focused = colour.normal;
			colour.pressed = colour.normal;
		} else {
			Map<String, Object> map = object(value, path);
			allowOnly(map, path, "normal", "focused", "pressed");
			// normal is required, since rgba rejects the null of a missing key; focused and
			// pressed fall back to normal.
			colour.normal = rgba(map.get("normal"), path + ".normal");
			colour.focused = map.containsKey("focused") ? rgba(map.get("focused"), path + ".focused") : colour.normal;
			colour.pressed = map.containsKey("pressed") ? rgba(map.get("pressed"), path + ".pressed") : colour.normal;
		}
		return colour;
	}

	/** The app's colour notation, "0xRRGGBBAA", to an Android ARGB int (as UIUtils.RGBAtoARGB does it). */
	static int rgba(Object value, String path) {
		String text = string(value, path);
		// Exactly eight hex digits after a lowercase 0x; "0X…" or six digits are rejected.
		if (!text.matches("0x[0-9A-Fa-f]{8}")) {
			throw new IllegalArgumentException(path + ": colour \"" + text + "\" is not 0xRRGGBBAA");
		}
		// Long.decode is used because values with a high first byte overflow an int.
		long rgba = Long.decode(text);
		// The low (alpha) byte moves to the top and RGB shifts down one byte: 0x11223344 becomes
		// 0x44112233.
		return (int) (((rgba & 0xFF) << 24) | ((rgba & 0xFFFFFF00L) >> 8));
	}

	// ---- checks ----

	@SuppressWarnings("unchecked")
	static Map<String, Object> object(Object value, String path) {
		if (!(value instanceof Map)) {
			throw new IllegalArgumentException(path + ": an object is needed");
		}
		// The cast is unchecked; maps from read always have String keys.
		return (Map<String, Object>) value;
	}

	static int integer(Object value, String path) {
		// Only Integer passes, so 2.0 is rejected because read makes it a Double.
		if (!(value instanceof Integer)) {
			throw new IllegalArgumentException(path + ": an integer is needed");
		}
		return ((Integer) value).intValue();
	}

	static String string(Object value, String path) {
		if (!(value instanceof String)) {
			throw new IllegalArgumentException(path + ": a string is needed");
		}
		return (String) value;
	}

	static boolean bool(Object value, String path) {
		if (!(value instanceof Boolean)) {
			throw new IllegalArgumentException(path + ": true or false is needed");
		}
		return ((Boolean) value).booleanValue();
	}

	static void allowOnly(Map<String, Object> map, String path, String... names) {
		// Missing keys are allowed; only keys outside the list throw.
		Set<String> allowed = new HashSet<String>(Arrays.asList(names));
		for (String key : map.keySet()) {
			if (!allowed.contains(key)) {
				throw new IllegalArgumentException(path + ": unknown field \"" + key + "\" (allowed: " + allowed + ")");
			}
		}
	}

	// ---- output ----

	public static byte[] serialize(Configs configs) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(configs);
		// Closing flushes the stream before the bytes are taken.
		out.close();
		return bytes.toByteArray();
	}

	/** Reads the bytes back as AppSettings.init does and compares the keys. */
	static void check(byte[] bytes, Configs written) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		// Deserializing needs the same DaldeVo classes on the classpath; readObject throws
		// ClassNotFoundException otherwise.
		Configs read = (Configs) in.readObject();
		in.close();
		// Compares the default brand, the set of brand keys and the default brand's setting names;
		// setting values are not compared.
		if (read.defaultBrand != written.defaultBrand || !read.brands.keySet().equals(written.brands.keySet())
				|| !read.brands.get(read.defaultBrand).keySet().equals(written.brands.get(written.defaultBrand).keySet())) {
			throw new IllegalStateException("the serialized configuration does not read back the same");
		}
	}
}
