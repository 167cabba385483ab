/*
 * Base view style data: a background StateColor and an optional array of StateColors, plus the
 * merge logic used when brand settings are applied. merge(StyledViewData) copies the other
 * object's colours into this one and, when the other object is a subclass, lets it merge this one
 * instead, so the more specific type is returned. merge(Object) also accepts a plain string and
 * wraps it as StyledTextData.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.UIUtils;

import java.util.ArrayList;
import java.util.Map;

public class StyledViewData extends StandardResponseEntry {
	
	private static final long serialVersionUID = 13L;
	public StateColor backgroundColor;
	public StateColor[] colours;

	
	public void useOtherValues(Map values, Context context)
	{
		super.useOtherValues(values, context);

		Object bcObject = values.get("BackGroundColor");
		// A StateColor is created, but the map's entries are read into this object itself; in that
		// nested call, backgroundColor is already set, so it takes the map's Normal, Focused and
		// Pressed strings.
		if ( bcObject != null && bcObject instanceof Map )
		{
			backgroundColor = new StateColor();
			useValues((Map)bcObject, context);
		}
        // View is a nested map read into this same object.
        useValues(getMap(values, "View", null), context);
        if ( backgroundColor != null )
        {
            backgroundColor.normal = UIUtils.RGBAtoARGB(getString(values, "Normal", ""), backgroundColor.normal);
            backgroundColor.focused = UIUtils.RGBAtoARGB(getString(values, "Focused", ""), backgroundColor.focused);
            backgroundColor.pressed = UIUtils.RGBAtoARGB(getString(values, "Pressed", ""), backgroundColor.pressed);
        }

        ArrayList objects = getArrayList(values, "ArrayOfColors", null);
        if ( objects != null )
        {
            colours = new StateColor[objects.size()];
            for ( int x = 0; x < colours.length; x++ ) {
                colours[x] = new StateColor();
                colours[x].useValues((Map)objects.get(x), context);
            }

        }
	}

    public StyledViewData merge(StyledViewData data)
    {
        backgroundColor = data.backgroundColor;
        colours = data.colours;
        // The check holds only when data is a strict subclass. For example, merging a
        // StyledTextViewData into a plain StyledViewData returns the text view data, which keeps
        // its own colours after merging this back.
        if ( getClass() != data.getClass() && getClass().isAssignableFrom(data.getClass()) )
            return data.merge(this);
        return this;
    }

    public StyledViewData merge(Object object)
    {
        if ( object instanceof String )
        {
            // The string becomes new StyledTextData, and merging it with this object can copy the
            // stored colours into it.
            StyledTextData data = new StyledTextData();
            data.text = (String)object;
            data.merge(this);
            return data;
        } else if ( object instanceof StyledViewData )
            return merge((StyledViewData)object);
        return this;
    }
}
