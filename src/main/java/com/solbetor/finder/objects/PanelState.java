/*
 * The steps a Panel goes through while it opens or closes; a new change can start only in READY.
 */
package com.solbetor.finder.objects;

enum PanelState {
	ABOUT_TO_ANIMATE,
	ANIMATING,
	READY,
	TRACKING,
	FLYING
}
