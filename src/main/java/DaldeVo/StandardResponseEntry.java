/*
 * Base for response objects built from parsed JSON maps. useValues reads the common fields (codes,
 * message, title, message list and dialog), then calls the useOtherValues hook on the map and
 * again on its Payload map, and then calls finish. Subclasses therefore override these two hooks
 * rather than useValues. The get helpers return the fallback when a key is missing or null;
 * otherwise they cast the stored object, which throws ClassCastException when the type differs.
 */
package DaldeVo;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.response.DialogEntry;
import com.solbetor.finder.objects.response.MessageEntry;
import com.solbetor.finder.utils.PArray;

import java.util.ArrayList;
import java.util.Map;

public class StandardResponseEntry implements JSONSerializable
{
    private static final long serialVersionUID = 18L;
    public Action thisAction;
    public double responseCode, errorCode;
    public String title, message;
    public MessageEntry[] messages;

    /**
     * Set only by the second constructor; when it is present, useValues creates thisAction once as
     * a "response" child Action.
     */
    public Action parentAction;
    public DialogEntry dialog;

    public StandardResponseEntry()
    {
        thisAction = null;
        parentAction = null;
    }

    public StandardResponseEntry(Action parent, Context context)
    {
        thisAction = null;
        parentAction = parent;
    }

    public String JSONSerialize()
    {
        return null;
    }

    /**
     * A null map does nothing, not even finish. Each read passes the current field as its
     * fallback, so absent keys keep earlier values and repeated calls add to what is already
     * there.
     */
    public void useValues(Map values, Context context)
    {
        if ( values != null )
        {
            if ( parentAction != null && thisAction == null )
                thisAction = new Action("response", parentAction, context);

            responseCode = getDouble(values, "ResponseCode", responseCode);
            errorCode = getDouble(values, "ErrorCode", errorCode);
            message = getString(values, "Message", message);
            title = getString(values, "MessageTitle", title);

            // When MessageTitle is a map, title first gets the map's toString; then a nested
            // useValues reads the map's entries into this same object, which also runs the hooks
            // and finish for that inner map.
            if ( values.get("MessageTitle") instanceof Map )
                useValues(getMap(values, "MessageTitle", null), context);

            // A Messages list replaces the whole array; without the key the old array is kept.
            ArrayList messagesArray = getArrayList(values, "Messages", null);
            if ( messagesArray != null )
            {
                messages = new MessageEntry[messagesArray.size()];
                for ( int x = 0; x < messagesArray.size(); x++)
                {
                    messages[x] = new MessageEntry();
                    messages[x].useValues((Map)messagesArray.get(x), context);
                }
            }

            Map dialogMap = getMap(values, "Dialog", null);
            if ( dialogMap != null )
            {
                dialog = new DialogEntry();
                dialog.useValues(dialogMap, context);
            }
            // The hook runs on the top-level map first and then on the Payload map, so a payload
            // key overrides the same top-level key; a Payload that is not a map throws
            // ClassCastException.
            useOtherValues(values, context);
            Object payloadObject = values.get("Payload");

            if ( payloadObject != null ) {
                useOtherValues((Map)payloadObject, context);
            }

            // finish runs last, after both hook passes, so it sees every field already read.
            finish(context);
        }
    }

    public void useOtherValues(Map values, Context context)
    {

    }

    public void finish(Context context)
    {

    }

    /**
     * Any input other than a String must be a PArray of maps; each element is read into this same
     * object in turn, and later elements overwrite values set by earlier ones.
     */
    public void runArray(Object object, Context context)
    {
        // string input is ignored
        if ( object instanceof String )
            return;

        PArray pobject = (PArray)object;
        for ( int f = 0; f < pobject.getLength(); f++ )
        {
            useValues((Map)pobject.get(f), context);
        }
    }

    /**
     * Values that are not strings are turned into text with toString, so a stored 3.0 gives "3.0".
     */
    public String getString(Map values, String key, String def)
    {
        String result = def;
        Object asString = values.get(key);
        if ( asString != null )
        {
            if ( asString instanceof String )
                result = (String)asString;
            else
                result = asString.toString();
        }
        return result;
    }

    /**
     * The stored value must already be an Integer; a stored Double throws ClassCastException.
     * getFloat below needs a Float in the same way.
     */
    public int getInt(Map values, String key, int def)
    {
        int result = def;
        Object asInt = values.get(key);
        if ( asInt != null )
            result = (Integer) asInt;
        return result;
    }

    public float getFloat(Map values, String key, float def)
    {
        float result = def;
        Object asFloat = values.get(key);
        if ( asFloat != null )
            result = (Float) asFloat;
        return result;
    }

    /**
     * A stored value that is not a Double throws ClassCastException.
     */
    public double getDouble(Map values, String key, double def)
    {
        double result = def;
        Object asDouble = values.get(key);
        if ( asDouble != null ) {
            result = (Double) asDouble;
        }
        return result;
    }

    /**
     * The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
     */
    public int getDoubleAsInt(Map values, String key, double def)
    {
        return (int)getDouble(values, key, def);
    }

    public boolean getBoolean(Map values, String key, boolean def)
    {
        boolean result = def;
        Object asBool = values.get(key);
        if ( asBool != null )
            result = (Boolean) asBool;
        return result;
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getArrayList(Map values, String key, ArrayList def)
    {
        ArrayList result = def;
        Object asArray = values.get(key);
        if ( asArray != null )
            result = (ArrayList)asArray;
        return result;
    }

    public Map getMap(Map values, String key, Map def)
    {
        Map result = def;
        Object asMap = values.get(key);
        if ( asMap != null )
            result = (Map)asMap;
        return result;
    }
}
