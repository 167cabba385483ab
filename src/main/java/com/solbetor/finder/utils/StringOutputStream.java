/*
 * Keeps the last array given to write(byte[]) as a String, replacing any earlier value; write(int)
 * and flush do nothing.
 */
package com.solbetor.finder.utils;

import java.io.OutputStream;

public class StringOutputStream extends OutputStream
{
	public String theString;
	
	public StringOutputStream()
	{
		super();
	}
	
	@Override
	public void write(byte[] buffer)
	{
		theString=new String(buffer);
	}
	
	@Override
	public void flush()
	{
		
	}
	
	@Override
	public void write(int oneByte)
	{
		
	}
}
