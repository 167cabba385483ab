package JSONSerializer.JSONSerializer;

import java.io.Writer;

/**
 * Base of JSONStringer: the writer the JSON text goes to and the writing mode
 * ('i' = nothing written yet, 'd' = done).
 */
public class JSONWriter {

	protected char mode;

	protected Writer writer;

	public JSONWriter(Writer w) {
		// Every new writer starts in mode 'i', with nothing written yet.
		this.mode = 'i';
		this.writer = w;
	}
}
