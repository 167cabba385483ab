/*
 * Posted by SearchTextWatcher so the drop-down refresh runs after the current text-change callback
 * returns.
 */
package com.solbetor.finder.utils;

final class DelayedSearchRunnable implements Runnable {
	private SearchTextWatcher textWatcher;

	DelayedSearchRunnable(SearchTextWatcher textWatcher) {
		this.textWatcher = textWatcher;
	};

	@Override
	public final void run() {
		this.textWatcher.autoCompleteView.updateDropDown();
	};
}
