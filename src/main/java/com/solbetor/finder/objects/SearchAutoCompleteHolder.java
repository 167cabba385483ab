/*
 * SearchBar requires its host activity to implement this callback interface.
 */
package com.solbetor.finder.objects;

public interface SearchAutoCompleteHolder {
	public void searchStarted();
}
