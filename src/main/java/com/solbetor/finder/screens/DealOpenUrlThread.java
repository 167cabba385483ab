/*
 * On its own thread, this opens the current deal's URL through the screen's visitURL and skips
 * deals that have none. Malformed URL and I/O errors are only printed, so the thread ends quietly
 * on failure.
 */
package com.solbetor.finder.screens;

import java.io.IOException;
import java.net.MalformedURLException;

final class DealOpenUrlThread extends Thread {
		
		private DealDetailsScreen1 dealDetailsScreen1;
		
		DealOpenUrlThread(DealDetailsScreen1 dealDetailsScreen1) {
			this.dealDetailsScreen1 = dealDetailsScreen1;
		}
		
		@Override
		public final void run() {
            try {
            	// A null URL means there is nothing to visit, so the thread finishes without doing
            	// anything.
            	if (dealDetailsScreen1.theDeal.getOpenURL() != null)
            	{
            		dealDetailsScreen1.visitURL(dealDetailsScreen1.theDeal.getOpenURL());
            	}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
