/*
 * Posts a DealDetailsFillTask to the screen's handler, so fillScreen runs on that handler's thread
 * rather than on the thread calling run().
 */
package com.solbetor.finder.screens;

final class DealDetailsFillRunnable implements Runnable {
		/**
		 * This field is package-visible because DealDetailsFillTask reaches the screen through it.
		 */
		final DealDetailsScreen dealDetailsScreen;
		
		DealDetailsFillRunnable(DealDetailsScreen dealDetailsScreen) {
			this.dealDetailsScreen = dealDetailsScreen;
		}
		
		@Override
		public final void run() {
			dealDetailsScreen.mHandler.post(new DealDetailsFillTask(this));
		}
}
