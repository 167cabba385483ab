package JSONSerializer.JSONSerializer;

/**
 * Sentinel object that stands for a JSON null value.
 */
final class JSONNull {

	/**
	 * The clone method returns the object itself.
	 * @return this object.
	 */
	@Override
	protected final Object clone() {
		return this;
	}

	/**
	 * A JSONNull object is equal to the null value and to itself.
	 * @param object An object to test for nullness.
	 * @return true if the object parameter is the JSONNull object or null.
	 */
	@Override
	public final boolean equals(Object object) {
		return object == null || object == this;
	}

	/**
	 * Get the "null" string value.
	 * @return The string "null".
	 */
	@Override
	public final String toString() {
		return "null";
	}

    /**
     * Every instance returns the same constant, so the hash stays consistent with equals even
     * across separate instances.
     */
    @Override
    public final int hashCode() {
        return 42;
    }
}
