/*
 * Runs the check-in screen's submitCheckIn on its own thread once started, so the starting thread
 * does not wait for it.
 */
package com.solbetor.finder.screens;

final class CheckInSubmitThread extends Thread {
		private CheckInScreen checkInScreen;
		
		 CheckInSubmitThread(CheckInScreen checkInScreen) {
			this.checkInScreen = checkInScreen;
		}
           
        @Override
        public final void run() {
           checkInScreen.submitCheckIn();
        }
    }
