package BradeVik;

/**
 *
 *  Interface class for UI objects for convenience
 *
 */
public interface IDView {
		
	/**
     * 
     * Gets the View ID
     * 
     */
	public String getID();
}
