/*
 * Parses a JSON object from a character stream, one lookahead character at a time, into two
 * parallel lists of keys and values. The object loop dispatches on the current character: a colon
 * moves the pending value into names, a comma moves it into values, and a closing brace checks
 * that the counts match. parseValue picks string, nested object, array or raw literal by the first
 * character. A nested object is parsed by a child reader that shares the stream and the scratch
 * buffer.
 */
package JSONSerializer.JSONSerializer;

import android.content.Context;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.utils.PArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JSONReader {

	/**
	 * currentChar is the lookahead and is -1 at end of stream; position only feeds error messages.
	 */
	int currentChar = -1, position;
	/**
	 * names[i] is the key for values[i]; both lists are replaced on each object parse.
	 */
	public PArray names;
	public PArray values;
	InputStreamReader is;
	StringBuilder buffer = new StringBuilder();
	protected JSONSerializable o;

	public JSONReader(JSONSerializable target) {
		this.o = target;
	}

	/**
	 * Child reader for a nested object: with no target, its object loop returns the reader itself,
	 * which holds the nested pairs.
	 */
	private JSONReader(StringBuilder t) {
		buffer = t;
	}

	/**
	 * Checked exceptions are wrapped in RuntimeException; runtime ones pass through unchanged.
	 */
	public Object JSONDeserialize(InputStream is, Context c) {
		try {
			return JSONDeserialize(is, null, c);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Object JSONDeserialize(InputStream is, Action parentAction, Context c) throws JSONException,
			IOException {
		this.is = new InputStreamReader(is);
		// Consumes the opening brace so the object loop starts on the first key.
		nextChar();
		Action a = new Action("deserialize", parentAction, c);
		JSONDeserialize(this.is, 0);
		a.finish(c);
		a = new Action("use values", parentAction, c);
		for (int i = 0; i < names.getLength(); i++) {
		}
		a.finish(c);
		return o;
	}

	public Object JSONDeserialize(InputStreamReader is, int startPosition)
			throws JSONException, IOException {
		this.is = is;
		Object value = null;
		names = new PArray();
		values = new PArray();
		nextChar();
		position = startPosition + 1;
		// Example {"a":1,"b":2}: "a" becomes value, ':' moves it to names, literal "1" is moved to
		// values by ',', b is handled the same way, and '}' adds "2", leaving two names and two
		// values.
		while (currentChar != -1) {
			if (currentChar == '}') {
				// Adds the pending last value; a key with nothing after its colon gets null, while
				// {} adds nothing and passes both checks.
				if (value != null || values.getLength() < names.getLength())
					values.add(value);
				if (values.getLength() > names.getLength())
					throw new JSONException(
							"Malformed JSON String, insufficient names near index " + position);
				if (values.getLength() < names.getLength())
					throw new JSONException(
							"Malformed JSON String, insufficient values near index " + position);
				if (o != null)
					return o;
				else
					return this;
			} else if (currentChar == ':') {
				names.add(value);
				value = null;
				nextChar();
				// Catches two keys in a row: {"a":"b":1} leaves two names and no values, and 0+1 <
				// 2.
				if (values.getLength() + 1 < names.getLength())
					throw new JSONException(
							"Malformed JSON String, insufficient values near index " + position);
			} else if (currentChar == ',') {
				values.add(value);
				value = null;
				nextChar();
				if (values.getLength() > names.getLength())
					throw new JSONException(
							"Malformed JSON String, insufficient names near index " + position);
			} else {
				if (value != null) {
					throw new JSONException(
							"Malformed JSON String, non-seperated values at index " + position);
				}
				value = parseValue();
			}
		}
		return this;
	}

	private Object parseValue() throws JSONException, IOException {
		Object output;
		// Every branch but the literal steps past its closing quote, brace or bracket; a literal
		// leaves its terminator current for the caller.
		if (currentChar == '"') {
			output = JSONDeserializeString();
			nextChar();
		} else if (currentChar == '{') {
			JSONReader j = new JSONReader(buffer);
			output = j.JSONDeserialize(is, position);
			position = j.position;
			nextChar();
		} else if (currentChar == '[') {
			output = parseArray();
			nextChar();
		} else {
			output = parseLiteral();
		}
		return output;
	}

	private Object parseLiteral() throws JSONException, IOException {
		int start = position;
		StringBuilder sb = getBuffer();
		try {
			// Numbers, true, false and null come back as raw strings, so 42 gives "42"; inner
			// whitespace is dropped by nextChar.
			while (currentChar != ','
					&& currentChar != ':'
					&& currentChar != '}'
					&& currentChar != ']') {
				if (currentChar == -1)
					throw new JSONException(
							"Malformed JSON String, non-terminating value at index "
									+ start);
				sb.append((char) currentChar);
				nextChar();
			}
			position--;
			return sb.toString();
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new JSONException(
					"Malformed JSON String, non-terminating value at index "
							+ start);
		} catch (StringIndexOutOfBoundsException e) {
			throw new JSONException(
					"Malformed JSON String, non-terminating value at index "
							+ start);
		}
	}

	private Object parseArray() throws JSONException, IOException {
		int start = position;
		Object o = null;
		nextChar();
		PArray a = new PArray();
		try {
			while (currentChar != ']') {
				if (currentChar == -1)
					throw new JSONException(
							"Malformed JSON String, non-terminating array at index "
									+ start);
				// A comma adds the element parsed before it and the last element is added after
				// ']', so [1,2] gives ["1","2"] and [] stays empty.
				if (currentChar == ',') {
					a.add(o);
					nextChar();
				} else {
					o = parseValue();
				}
			}
			if (o != null) {
				a.add(o);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new JSONException(
					"Malformed JSON String, non-terminating array at index "
							+ start);
		}
		return a;
	}

	public String JSONDeserializeString() throws JSONException, IOException {
		// Reads without skipping whitespace, so spaces inside strings are kept.
		nextCharString();
		int start = position;
		boolean escape = false, write = true;
		StringBuilder sb = getBuffer();
		try {
			while (true) {
				if (currentChar == -1)
					throw new JSONException(
							"Malformed JSON String, non-terminating String at index "
									+ start);
				if (currentChar == '\\' && !escape) {
					escape = true;
					write = false;
				} else {
					if (currentChar == '"' && !escape)
						break;
					if (escape) {
						if (currentChar == 'b')
							sb.append('\b');
						else if (currentChar == 'f')
							sb.append('\f');
						else if (currentChar == 'n')
							sb.append('\n');
						else if (currentChar == 'r') {
							// escaped carriage returns are dropped
						} else if (currentChar == 't')
							sb.append('\t');
						else if (currentChar == 'u') {
							String temp = "";
							for (int x = 0; x < 4; x++) {
								nextChar();
								temp += (char) currentChar;
							}
							int i = Integer.parseInt(temp, 16);
							sb.append((char) i);
						} else
							write = true;
						escape = false;
					}
					// Unrecognised escapes such as a quote, backslash or slash set write back on,
					// so the character itself is appended; mapped letters are not.
					if (write) {
						sb.append((char) currentChar);
					}
					write = true;
				}
				nextCharString();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new JSONException(
					"Malformed JSON String, non-terminating String at index "
							+ start);
		}
		return sb.toString();
	}

	public void nextCharString() throws IOException {
		currentChar = is.read();
		position++;
	}

	public void nextChar() throws IOException {
		currentChar = is.read();
		position++;
		while (currentChar == ' ' || currentChar == '\t'
				|| currentChar == '\n' || currentChar == '\r') {
			currentChar = is.read();
			position++;
		}
	}

	public StringBuilder getBuffer() {
		// Clears the shared builder; callers turn it into a String before the next call overwrites
		// it.
		buffer.delete(0, buffer.length());
		return buffer;
	}

}
