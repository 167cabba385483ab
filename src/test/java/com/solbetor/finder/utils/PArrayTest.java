package com.solbetor.finder.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The list that the app's buttons rebuild their layers in. */
public class PArrayTest {

	@Test
	public void removeAllEmptiesTheListForTheNextAdds() {
		PArray layers = new PArray();
		layers.add("pressed");
		layers.add("normal");
		layers.removeAll();
		layers.add("rebuilt");
		// After removeAll the length starts again from 0, so the new item is at index 0.
		assertEquals(1, layers.getLength());
		assertEquals("rebuilt", layers.get(0));
	}
}
