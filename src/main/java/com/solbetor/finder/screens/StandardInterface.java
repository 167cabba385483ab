/*
 * Declares the bitmap operations a screen relies on: decoding from a stream, resource or byte
 * range, creating blank or transformed bitmaps, and recycling one. Each creating or decoding
 * method also takes an immutable flag.
 */
package com.solbetor.finder.screens;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.InputStream;

public interface StandardInterface {
	public Bitmap decodeStream(InputStream is, boolean immutable);

	public Bitmap decodeResource(Resources res, int resID, boolean immutable);

	public Bitmap createBitmap(int width, int height, Bitmap.Config config, boolean immutable);

	public Bitmap createBitmap(Bitmap currBitmap, int x, int y, int width, int height, Matrix m, boolean filter, boolean immutable);

	public Bitmap decodeByteArray(byte[] data, int offset, int length, boolean immutable);
	
	public void recycleImage(Bitmap bitmap);
	
}
