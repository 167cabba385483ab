package com.solbetor.finder.screens;

/**
 * Runnable whose run does nothing.
 */
final class NoOpRunnable implements Runnable {
	NoOpRunnable(){}
	
    @Override
    public final void run() {

    }
}
