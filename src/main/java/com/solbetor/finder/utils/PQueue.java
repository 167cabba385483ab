package com.solbetor.finder.utils;

/**
 * Ring buffer with one slot always left empty, so maxsize+1 slots hold maxsize items. For example,
 * maxsize 2 gives 3 slots.
 */
public class PQueue
{
	private Object[] items;
	private int readIndex = 0;
	private int writeIndex = 0;
	
	public PQueue(int maxsize)
	{
		items = new Object[maxsize+1];
	}
	
	/*
	 * Push an item into the queue
	 * Returns true if the item was successfully added or false if the queue is filled up.
	 * 
	 */
	public boolean push(Object o)
	{
		boolean result = false;
		
		// The slot just behind readIndex, with wrapping. The queue is full when writeIndex reaches
		// it.
		int index = readIndex-1;
		if (index < 0)
			index = items.length -1;
		
		if (index != writeIndex)
		{
			items[writeIndex] = o;
			writeIndex++;
			if (writeIndex >= items.length)
				writeIndex = 0;
			
			result = true;
		}
		
		return result;
	}
	
	public Object pop()
	{
		Object result = null;

		if (readIndex != writeIndex)
		{	
			result = items[readIndex];
			// Clearing the slot lets the popped object be collected.
			items[readIndex] = null;
			
			readIndex++;
			if (readIndex >= items.length)
			readIndex = 0;
		}
		
		return result;
	}
	
	public boolean itemsLeft()
	{
		return (readIndex != writeIndex);
	}
}
