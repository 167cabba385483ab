/*
 * Holds favourite stations in three parallel static PArrays, for ids, names and labels, where
 * index i in each describes the same station. They are loaded lazily from default
 * SharedPreferences under "favorites_length", "favorites_"+i, "favorites_names"+i and
 * "favorites_labels"+i. Every change writes all entries back. When inBackground is set, it also
 * starts a FavoritesInputLoader.
 */
package com.solbetor.finder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetor.finder.loaders.FavoritesInputLoader;

public class Favorites
{
     /**
      * Every removal updates all three arrays at the same position, which keeps their lengths
      * equal.
      */
     private static PArray favoriteIds = null; // list of all favorite station ids
     private static PArray favoriteNames = null; // list of all favorite station names
     private static PArray favoriteLabels = null;
     
     /**
      * Loads only while favoriteIds is null, so it runs once per process unless emptyFavorites
      * replaced the arrays. Missing entries default to 0 or "".
      */
     public static void initFavorites(Context ctx)
     {
          if(Favorites.favoriteIds==null)
          {
        	  SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
              int length = sp.getInt("favorites_length", 0);
              favoriteIds = new PArray(length);
              for(int i=0; i<length; i++)
                   favoriteIds.add(sp.getInt("favorites_"+i, 0));
              
              favoriteNames = new PArray(length);
              for(int i=0; i<length; i++)
                   favoriteNames.add(sp.getString("favorites_names"+i, ""));
              
              favoriteLabels = new PArray(length);
              for(int i=0; i<length; i++)
                   favoriteLabels.add(sp.getString("favorites_labels"+i, ""));
          }
     }
     
     /**
      * Reads favoriteIds without loading it, so initFavorites must already have run.
      */
     public static int[] getFavorites()
     {
          int[] p = new int[favoriteIds.getLength()];
          for(int i=0; i<p.length; i++)
        	  p[i] = (Integer) favoriteIds.get(i);
          
          return p;
     }
     
     /**
      * Linear scan, comparing each boxed Integer with station_id. Returns the first index found,
      * or -1.
      */
     public static int isFavorites(int station_id, Context ctx)
     {
          initFavorites(ctx);
            
          for (int i=0; i < favoriteIds.getLength(); i++)
               if (favoriteIds.get(i).equals(station_id))
                    return i;
          
          return -1;
     }
     
     public static void addToFavorites(int id, boolean inBackground, String name, Context ctx)
     {
          initFavorites(ctx);
          
          // Duplicate ids are ignored. A new station is appended with an empty label and saved
          // only when something changed.
          int pos = isFavorites(id, ctx);
          if(pos<0)
          {
            	 favoriteIds.add(id);
            	 favoriteNames.add(name);
            	 favoriteLabels.add("");
            	 
            	 saveFavorites(inBackground, ctx);
          }
     }
     
     public static void removeFromFavorites(int id, boolean inBackground, Context ctx)
     {
          initFavorites(ctx);
          
          int pos = isFavorites(id, ctx);
          if(pos>=0)
          {
        	  // Removing the same position from each array keeps the three aligned.
        	  favoriteIds.removeOrdered(pos);
        	  favoriteNames.removeOrdered(pos);
              favoriteLabels.removeOrdered(pos);

              saveFavorites(inBackground, ctx);
          }
     }
     
     public static void labelFavorite(int id, String label, boolean inBackground, Context ctx)
     {
          initFavorites(ctx);
          
          int pos = isFavorites(id, ctx);
          if(pos>=0)
          {
              favoriteLabels.add(label, pos);
              saveFavorites(inBackground, ctx);
          }
     }
     
     /**
      * Returns the local label when one is stored, otherwise default_label. This includes the
      * cases where the id is not a favourite or default_label is null.
      */
     public static String getFavoritesLabel(int id, String default_label, boolean inBackground, Context ctx)
     {
          String label = default_label;
          
          int pos = isFavorites(id, ctx);
          if(pos>=0 && default_label != null)
          {
        	  if(favoriteNames==null)
        		  initFavorites(ctx);
        	  
              // A changed default name is stored at the station's position and saved.
              if(!default_label.equals(favoriteNames.get(pos)))
              {
            	  favoriteNames.add(default_label, pos);
                  saveFavorites(inBackground, ctx);
              }
              
              // use the local label if one is set
              String localLabel = (String) favoriteLabels.get(pos);
              if(!VerifyFields.isNull(localLabel))
            	  label = localLabel;
          }
          
          return label;
     }
     
     /**
      * Returns "" when the id is not a favourite.
      */
     public static String getFavoritesName(int id, Context ctx){
    	 int pos = isFavorites(id, ctx);
    	 if(pos<0)
    		 return "";
    	 return (String) favoriteNames.get(pos);
     }
     
     /**
      * Replaces the arrays without loading them first, then saves a length of 0. Any older index
      * keys stay in preferences, but loading reads only up to the stored length.
      */
     public static void emptyFavorites(boolean inBackground, Context ctx)
     {
    	 favoriteIds = new PArray();
    	 favoriteNames = new PArray();
    	 favoriteLabels = new PArray();
    	 
    	 saveFavorites(inBackground, ctx);
     }
     
     /**
      * Rewrites the length and every index on each save. The three loops all use the id count as
      * their bound.
      */
     private static void saveFavorites(boolean inBackground, Context ctx)
     {
    	 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
    	 SharedPreferences.Editor prefsEditor = sp.edit();
    	 
    	 prefsEditor.putInt("favorites_length", favoriteIds.getLength());
          for(int i=0; i<favoriteIds.getLength(); i++)
               prefsEditor.putInt("favorites_"+i, (Integer) favoriteIds.get(i));
          
          for(int i=0; i<favoriteIds.getLength(); i++)
               prefsEditor.putString("favorites_names"+i, (String) favoriteNames.get(i));
          
          for(int i=0; i<favoriteIds.getLength(); i++)
               prefsEditor.putString("favorites_labels"+i, (String) favoriteLabels.get(i));
          
          // commit writes synchronously on the calling thread.
          prefsEditor.commit();
          
          if(inBackground)
               Favorites.saveServerFavorites(ctx);
     }
     
     public static void saveServerFavorites(Context ctx)
     {
          FavoritesInputLoader fil = new FavoritesInputLoader(ctx);
          fil.start();
     }
}
