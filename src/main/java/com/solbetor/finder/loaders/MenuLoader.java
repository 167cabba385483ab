/*
 * Loads a food menu. The Menu passed in is both the target the base loader fills and the source of
 * the menu id. That id and the station id form the MenuRequestObject posted to a URL taken from
 * string resources, and finish calls back with 0.
 */
package com.solbetor.finder.loaders;

import android.content.Context;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.request.MenuRequestObject;
import com.solbetor.finder.objects.response.Menu;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.StagingUtils;

public class MenuLoader extends StandardJSONLoader
{
	private int menuId;
	private Callback callback;
	private int stationId;
	
	public MenuLoader(Menu menu, int stationId, Callback callback, Context context)
	{
		super(menu,context);
		// The id is read once at construction, so later changes to menu.id do not reach the
		// request.
		menuId = menu.id;
		this.stationId = stationId;
		this.callback = callback;
	}
	
	@Override
	public void finish()
	{
		callback.callback(0);
	}

	@Override
	public String generateUrlString(Context context)
	{
		return StagingUtils.getURL() + context.getString(R.string.newMenuRequest);
	}
	
	@Override
	public String generatePostString(Context context)
	{
		MenuRequestObject m = new MenuRequestObject(context);
		m.FoodMenuId = menuId;
		m.StationId = stationId;
		
		return m.getPostString();
	}

}
