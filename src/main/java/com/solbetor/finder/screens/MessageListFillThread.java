/*
 * Thread whose only work is having the message list screen fill itself.
 */
package com.solbetor.finder.screens;

final class MessageListFillThread extends Thread{
	private MessageListScreen screen;
	
	MessageListFillThread(MessageListScreen screen) {
		super();
		this.screen = screen;
	}
	
	public final void run() {
		screen.fillScreen();			
	}
}
