package com.solbetor.finder.screens;

/** Marker interface. */
public interface UniqueScreen {
	
}
