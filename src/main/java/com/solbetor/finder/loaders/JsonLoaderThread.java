/*
 * Runs the loader's runThis work on this thread once the thread is started.
 */
package com.solbetor.finder.loaders;

final class JsonLoaderThread extends Thread {
	
	private StandardJSONLoader loader;
	
	JsonLoaderThread(StandardJSONLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		loader.runThis();
	}
}
