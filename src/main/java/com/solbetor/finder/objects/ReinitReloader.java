/*
 * Contract for objects that expose a reinit number and a reload action.
 */
package com.solbetor.finder.objects;

public interface ReinitReloader  {
   public int getReinitNumber();
   public void reinitReload();
}
