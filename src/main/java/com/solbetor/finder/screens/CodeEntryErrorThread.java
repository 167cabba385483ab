/*
 * Builds and shows an error dialog for the code entry screen. It uses the screen's title and the
 * message of its current CodeEnterEntry, and gives the dialog one OK button that just dismisses
 * it.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.response.CodeEnterEntry;
import com.solbetor.finder.utils.CustomDialog;

final class CodeEntryErrorThread extends Thread {
		private CodeEntryScreen codeEntryScreen;
		
		CodeEntryErrorThread(CodeEntryScreen mapScreen) {
			this.codeEntryScreen = mapScreen;
		}
           
        @Override
        public final void run() {
        	// Building and showing a dialog touches views, so this run() has to execute on the UI
        	// thread; the cast also requires entry to be a CodeEnterEntry.
        	new CustomDialog.Builder(codeEntryScreen.thisActivity).setTitle(codeEntryScreen.title).setMessage(((CodeEnterEntry)codeEntryScreen.entry).message)
        	
        	.setPositiveButton(codeEntryScreen.getString(R.string.okString), new CodeEntryDismissListener())
        	.setID(-1, "codeentryscreenerrordialog").create().show();
        	
        }
    }
