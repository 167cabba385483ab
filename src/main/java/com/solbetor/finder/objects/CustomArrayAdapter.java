/*
 * An ArrayAdapter that recolours each row's text with the app-wide spinner colour. Its three
 * constructors pass straight through to the matching ArrayAdapter forms.
 */
package com.solbetor.finder.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.solbetor.finder.utils.AppSettings;

import java.util.List;

public class CustomArrayAdapter<T> extends ArrayAdapter<T> implements Filterable  {

    public CustomArrayAdapter(Context context, int resource, int textViewResourceId,List<T> objects) {
    	 super(context, resource,textViewResourceId,objects);
    }
	 
    public CustomArrayAdapter(Context context, int textViewResourceId, T[] objects) {
   	 super(context, textViewResourceId,objects);
    }
    

    public CustomArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
	   	 super(context, textViewResourceId,objects);
	}
    
    @Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
    	// The cast needs the view returned by ArrayAdapter to be a TextView itself. That holds
    	// when the row resource is a bare TextView, but not when it is a larger layout whose inner
    	// text view is picked by textViewResourceId.
    	TextView view = (TextView)super.getView(position, convertView, parent);
    	// The colour is set on every call, so recycled convertViews get it too.
    	view.setTextColor(AppSettings.spinnerColor);
    	return view;
	}
}
