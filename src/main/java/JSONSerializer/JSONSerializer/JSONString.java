package JSONSerializer.JSONSerializer;

/**
 * Lets a class supply its own JSON text.
 */
public interface JSONString {
	/**
	 * The <code>toJSONString</code> method allows a class to produce its own
	 * JSON serialization.
	 * 
	 * @return A string containing a valid JSON representation for an object.
	 */
	public String toJSONString();
}
