package com.solbetor.finder.screens;

/**
 * Does absolutely nothing
 *
 */
final class EmptyThread extends Thread
{

	/**
	 * Running it has no effect, whether started or posted.
	 */
	public final void run()
	{
	}
}
