/*
 * Keeps entries in a fixed-size array whose size comes from the supplied EntryArray factory. Each
 * add, set and remove builds a fresh array from the factory, fills it from the current array and
 * then swaps the reference. As a result, an array obtained earlier from array() is not changed by
 * later updates. Null slots count as unused: toList skips them, and toString stops at the first
 * one.
 */
package com.welnerix.mds.msg.type.hkex.omd;

import java.util.ArrayList;
import java.util.List;

public class MsgOmdQueue<T>
{
	protected T mvEntries[];
	protected EntryArray<T> mvArrayCreator;
	
	public MsgOmdQueue(EntryArray<T> pArrayCreator)
	{
		mvArrayCreator = pArrayCreator;
		mvEntries = pArrayCreator.newEmptyArray();
	}
	
	public void add(int pIndex, T pEntry)
	{
		// Entries at and after pIndex shift one slot right and the last one drops off. For
		// example, [A,B,C] with add(1,X) becomes [A,X,B].
		T lvTempArray[] = mvArrayCreator.newEmptyArray();
				
		for (int lvTempIndex=0,lvIndex=0; lvTempIndex < lvTempArray.length; )
		{
		    if (lvTempIndex == pIndex)
		    	lvTempArray[lvTempIndex++] = pEntry;
		    else
		    	lvTempArray[lvTempIndex++] = mvEntries[lvIndex++];
		}
		
		mvEntries = lvTempArray;
	}
	
	public T get(int pIndex)
	{
		return mvEntries[pIndex];
	}
	
	public void set(int pIndex, T pEntry)
	{
		T lvTempArray[] = mvArrayCreator.newEmptyArray();
		
		for (int lvTempIndex=0; lvTempIndex < lvTempArray.length; lvTempIndex++)
		{
		    if (lvTempIndex == pIndex)
		    	lvTempArray[lvTempIndex] = pEntry;
		    else
		    	lvTempArray[lvTempIndex] = mvEntries[lvTempIndex];
		}
		
		mvEntries = lvTempArray;
	}
	
	public void remove(int pIndex)
	{
		T lvTempArray[] = mvArrayCreator.newEmptyArray();
				
		// Entries after pIndex shift left, and the last slot of the new array is never written.
		// For example, [A,B,C] with remove(0) gives B and C, followed by the factory's initial
		// value.
		for (int lvTempIndex=0,lvIndex=0; lvIndex < mvEntries.length; )
		{
		    if (lvIndex == pIndex)
		    	lvIndex++;
		    else
		    	lvTempArray[lvTempIndex++] = mvEntries[lvIndex++];
		}
		
		mvEntries = lvTempArray;
	}
	
	public void clear()
	{
		mvEntries = mvArrayCreator.newEmptyArray();
	}
	
	public T[] array()
	{
		return mvEntries;
	}
	
	public List<T> toList()
	{
		List<T> lvList = new ArrayList<T>();
		
		for(T lvEntry : mvEntries)
			if(lvEntry != null)
				lvList.add(lvEntry);
		
		return lvList;
	}
	
	@Override
	public String toString()
	{
		StringBuilder lvBuilder = new StringBuilder(200);
		
		for(T lvEntry : mvEntries)
		{
			if(lvEntry == null)
		        break;
		    lvBuilder.append(lvEntry).append(",");
		}
		
		return lvBuilder.toString();
	}
	
	public static interface EntryArray<U>
	{
		public U[] newEmptyArray();
	}
}
