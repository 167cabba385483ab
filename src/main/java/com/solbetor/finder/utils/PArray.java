/*
 * Growable object array that tracks a count of used slots (length) separately from its capacity
 * (size). Adding past capacity doubles the backing array, and slots between the old end and a
 * higher insertion position stay null. Removal either moves the last element into the hole or
 * shifts later elements down. get returns null for any index outside 0 to length-1.
 */
package com.solbetor.finder.utils;

import java.io.Serializable;

public class PArray implements Serializable
{
   protected Object[] theArray;
   public int length;
   /**
    * Capacity of theArray as tracked by setSize.
    */
   private int size;

   public PArray() 
   {
      this(0);
   }

   public PArray(int i) 
   {
      theArray = new Object[i];
      size = i;
      setLength(0);
   }

   public void add(Object o) 
   {
      int pos = getLength();
      add(o, pos);
   }

   /**
    * Example: with size 2 and length 1, add(x, 5) grows capacity to 4 then 8, stores x at index 5
    * and sets length to 6, leaving indices 1 to 4 null. Writing below length overwrites in place
    * without changing length.
    */
   public void add(Object o, int pos) 
   {
      while (pos >= size) 
         doubleSize();
         
       theArray[pos] = o;
      
      //Only update length, if the new object is at the end
      //of the array, or past it.
      if(pos+1>getLength())
         setLength(pos+1);

   }
   

   /**
    * Grows capacity once to the combined count before appending, so the appends below need no
    * doubling.
    */
   public void addArray(Object[] obj){
	   
	   int reQSize = getLength() + obj.length; 
	   
	   if(length < reQSize)
		   setSize(reQSize);
	   
	   for(int i=0; i < obj.length; i++)
		   add(obj[i]);
	     
   }
   
   
   public void addArray(PArray arr){
	   	   
	   if(arr!=null){
	   
		   int reQSize = getLength() + arr.getLength(); 
		   
		   if(length < reQSize)
			   setSize(reQSize);
		   
		   for(int i=0; arr!=null && i < arr.getLength(); i++)
			   add(arr.get(i));
	   
	   }
     
   }
   
   /**
    * Constant-time removal: the last element takes the removed slot, so element order is not kept.
    */
   public void removeFast(int index) 
   {
      length--;
      theArray[index] = theArray[length];
      theArray[length] = null;
   }
   
   public void removeNull(int index) 
   {
      theArray[index] = null;
   }
   
   /**
    * Shifts each later element down by one, keeping order at a cost proportional to the elements
    * after index.
    */
   public void removeOrdered(int index) 
   {      
      for (int i=index+1; i<length; i++, index++)
         theArray[index] = theArray[i];
            
      length--;
      theArray[length]=null;

   }
   
   public Object get(int index) 
   {
      if (index >= 0 && index < getLength())
            return theArray[index];
      else
            return null;
   }

   /**
    * Matches by reference identity, not equals; returns -1 when absent.
    */
   public int getPos(Object obj){
	   for(int i=0; i<getLength(); i++){
		   if(get(i)==obj){
			   return i;
		   }
	   }
	   return -1;
   }
   
   /**
    * An empty capacity grows to 1 rather than staying at 0.
    */
   public void doubleSize() 
   {
      setSize(size==0?1:size*2);
   }

   /**
    * Reallocates to exactly i slots and copies the used ones; requests below length are ignored,
    * so no element is dropped.
    */
   public void setSize(int i) 
   {
      if(i >= getLength()) {         
         Object[] temp = new Object[i];
         for(int j=0;j<getLength();j++) {
            temp[j] = get(j);
         }
         theArray = temp;
         size = i;
      }
   }

   /**
    * Removes and returns a uniformly random element, or null when empty; ordered selects
    * removeOrdered over removeFast.
    */
   public Object cardPick(boolean ordered) {
      int position=0;
      Object result=null;
      if(getLength()<=0) {
         result=null;
      }
      else {
         position=(int) (Math.random() * getLength());
         result=get(position);

         if(ordered)
            removeOrdered(position);
         else
            removeFast(position);
      }      
      return result;
   }
   
   /**
    * The target array must hold at least length slots.
    */
   public void getArrayCopy(Object[] objarray)
   {
      for(int i=0; i<getLength(); ++i)
      {
         objarray[i] = get(i);
      }
   }
   
   private void setLength(int i) 
   {
      length = i;
   }

   public int getLength() 
   {
      return length;
   }

   public String toString()
   {
      //Lets be smart with memory and not have the StringBuffer need to grow
      StringBuffer str = new StringBuffer(getLength()*4);

      str.append('[');

      for(int i=0; i< length; i++)
         str.append("\""+this.get(i)+"\",");

      //Drop the trailing comma, if there is one
      if(length > 0)
         str.deleteCharAt(str.length()-1);

      str.append(']');

      return str.toString();
   }
   
   /** 
	* Removes all object references from the array but retains the same array size. 
	* 
	*/ 
	public void removeAll(){ 
		theArray = new Object[theArray.length]; 
		setLength(0);
	} 
   
}
