/*
 * Adapts a list of city entries to the autocomplete drop-down of SaferAutoCompleteTextView. Each
 * row is inflated from the searchitem layout, and two text views receive the entry's place name
 * and its count. Those text views are cached in a ViewHolder tag so that recycled rows reuse them.
 * The count is shown only while the owning view's doSearch flag is set.
 */
package com.solbetor.finder.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.CityNameEntry;

import java.util.List;

final class CityNameAdapter extends ArrayAdapter<CityNameEntry> implements Filterable {
	
    private SaferAutoCompleteTextView autoCompleteView;
    private List<CityNameEntry> cityNames;
    private int layoutResId;
    
    /**
     * getView reads entries by position from the cityNames field, not through the superclass.
     */
    public CityNameAdapter(SaferAutoCompleteTextView autoCompleteView, Context context, List cityNames) {
        super(context, R.layout.searchitem, cityNames);
        
        this.autoCompleteView = autoCompleteView;
        this.cityNames = cityNames;
        this.layoutResId = R.layout.searchitem;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        CityNameEntry cityName;
        
        // A row is inflated only when no recycled view is offered. Its two text views are looked
        // up once here and kept in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(this.layoutResId, null);
            
            ViewHolder holder = new ViewHolder();
            holder.cityText = (StandardTextView)row.findViewById(R.id.cityName);
            holder.countText = (StandardTextView)row.findViewById(R.id.countName);
            row.setTag(holder);
        } else {
            row = convertView;
        }
        
        // New rows and recycled rows both carry the holder in their tag, so this lookup works in
        // either branch.
        ViewHolder holder = (ViewHolder)row.getTag();
        
        cityName = this.cityNames.get(position);
        if (cityName != null) {
            // A missing city counts as null, empty or the text "null", as VerifyFields.isNull
            // decides, and shows the state alone, e.g. "Ohio". Otherwise the row shows "Dayton,
            // Ohio".
            if (!VerifyFields.isNull(cityName.getCity())) {
            	holder.cityText.setDefaultText(cityName.getCity() + ", " + cityName.getState());
            } else {
            	holder.cityText.setDefaultText(cityName.getState());
            }
            // Counts appear only in search mode, followed by a padding space. Otherwise the count
            // text is blanked so that a recycled row keeps no old count.
            if (this.autoCompleteView.doSearch) {
            	holder.countText.setDefaultText(String.valueOf(cityName.getCount()) + " ");
            } else {
            	holder.countText.setDefaultText("");
            }
        }
        
        return row;
    }
}
