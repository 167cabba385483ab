package JSONSerializer.JSONSerializer;

/**
 * Thrown when a JSON text cannot be read.
 */
public class JSONException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only detail this exception carries; no cause is attached.
	 */
	public JSONException(String message) {
		super(message);
	}
}
