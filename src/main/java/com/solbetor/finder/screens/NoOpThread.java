/*
 * Thread whose run does nothing and returns at once.
 */
package com.solbetor.finder.screens;

final class NoOpThread extends Thread 
{
	public final void run() 
	{
	}
}
