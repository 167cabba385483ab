/*
 * The posted half of the fill step: it reaches back through the runnable to call fillScreen on the
 * deal details screen.
 */
package com.solbetor.finder.screens;

final class DealDetailsFillTask implements Runnable {
		private DealDetailsFillRunnable fillRunnable;
		
		DealDetailsFillTask(DealDetailsFillRunnable fillRunnable) {
			this.fillRunnable = fillRunnable;
		}
		
		@Override
		public final void run() {
			fillRunnable.dealDetailsScreen.fillScreen();
		}
	}
