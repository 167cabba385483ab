/*
 * Callback that receives a web flow's result code and success flag; implementers must also be
 * Serializable.
 */
package com.solbetor.finder.screens;

import java.io.Serializable;

public interface WebActivity extends Serializable {
	public void webActivityReturn(int resultCode, boolean resultSuccess);
}
