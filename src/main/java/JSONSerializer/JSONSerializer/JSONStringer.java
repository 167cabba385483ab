package JSONSerializer.JSONSerializer;

import java.io.StringWriter;

/**
 * JSONStringer is a JSONWriter that writes its JSON text into a string.
 */

public class JSONStringer extends JSONWriter {

	/**
	 * Make a fresh JSONStringer.
	 */
	public JSONStringer() {
		super(new StringWriter());
	}

	/**
	 * Return the JSON text. It will return <code>""</code> (empty string)
	 * unless the writer is in the done state.
	 * 
	 * @return The JSON text.
	 */
	@Override
	public String toString() {
		// Until the writer reaches mode 'd' the text may be incomplete, so an empty string is
		// returned instead.
		return this.mode == 'd' ? this.writer.toString() : "";
	}
}
