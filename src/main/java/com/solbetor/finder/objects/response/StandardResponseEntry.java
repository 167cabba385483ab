/*
 * Builds a response object from a parsed JSON map and is the base that other response types
 * extend. useValues reads the shared status fields, a list of message maps and an optional dialog
 * map. It then passes the same map, and after that its Payload node, to the useOtherValues hooks,
 * and calls finish last. Subclasses override those hooks and finish to read their own fields,
 * using the typed get helpers, which return the given default when a key is absent.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.objects.Action;

import java.util.ArrayList;
import java.util.Map;

public class StandardResponseEntry implements JSONSerializable {

	private static final long serialVersionUID = 18L;

	public double responseCode;
	public int errorCode;
	public String message;
	public String title;
	public DialogEntry dialog;
	public MessageEntry[] messages;
	
	public Action parentAction = null; //this would be the parent call that is initiating the call for this object
	public Action thisAction = null; // created in useValues when a parent action is set
	
	public StandardResponseEntry(){
	}
	
	/**
	 * The context is accepted but not kept; only the parent is stored, and thisAction is built
	 * later in useValues.
	 */
	public StandardResponseEntry(Action parent,Context context){
		parentAction = parent;
	}
	
	@Override
	public String JSONSerialize() {
		return null;
	}

	@Override
	public void useValues(Map properties,Context context){
		 
		 // A null map leaves every field unchanged and skips finish as well.
		 if (properties != null) {
			// thisAction is created at most once, on the first non-null call after a parent is
			// set, so repeated calls such as those from runArray reuse it.
			if((parentAction != null) && (thisAction == null)) {
				thisAction = new Action("response",parentAction,context);
			}
    		 
			// Each read passes the current value as its default, so a key missing from this map
			// keeps whatever an earlier call set.
			responseCode = getDouble(properties,"ResponseCode",responseCode);
			// ErrorCode is parsed as a double and truncated, so 404.0 or the text "404" both give
			// 404.
			errorCode = 	getDoubleAsInt(properties,"ErrorCode",errorCode); 
			message = 		getString(properties,"Message",message);
			title =			getString(properties,"MessageTitle",title);
			
			ArrayList<Map> _tempMessages = (ArrayList<Map>)getArrayList(properties,"Messages",null);
			
			// The messages array is rebuilt only when the key is present; an empty list gives a
			// zero-length array.
			if (_tempMessages != null) {
				messages = new MessageEntry[_tempMessages.size()];
				for(int i=0;i<_tempMessages.size();i++) {
					messages[i] = new MessageEntry();
					messages[i].useValues((Map)_tempMessages.get(i),context);
				}
			}
			 
			 Map _tempDialog;
			 
			 _tempDialog = getMap(properties,"Dialog",null);
			 if (_tempDialog != null) {
				 dialog = new DialogEntry();
				 dialog.useValues(_tempDialog, context);
			 }
			
			//handle additional values in the parent treenode
			useOtherValues(properties,context);
			
			//now do the payload node 
			Object o = properties.get("Payload");
			// Payload may be a map or a list, and any other type is ignored, so useOtherValues can
			// run twice per call: once on the top-level map, once on the payload.
			if (o != null) {
				if (o instanceof Map<?,?>) {
					useOtherValues((Map)o,context);
				}else if (o instanceof ArrayList<?>) {
					useOtherValues((ArrayList<Object>)o,context);
				}
			}
			 
			finish(context);
    	}
	 }	

	 public void useOtherValues(Map properties,Context context){
		 
	 }
	 
	 public void useOtherValues(ArrayList<Object> values,Context context){
		 
	 }
	 
	 /*
	 * overridable method called after all values have been applied
	 * */
	 
	public void finish( Context context) {
		
	}
	
	/**
	 * Each element must be a map; every one is applied to this same object in order, so later
	 * entries overwrite earlier fields and finish runs once per entry.
	 */
	public void runArray(Object o, Context context) {
		 if (o != null) {
			 ArrayList<Object> results = (ArrayList<Object>)o;
			 for(int i=0;i<results.size();i++)
			 {
				 useValues((Map)results.get(i),context);
			 }
		 }
	 }
	 /*
	 * Returns the property value from the map as a String,
	 * or the default value if not found
	 * */
	 
	public String getString(Map Properties,String childName, String defaultValue) {
		 Object tempObj;
		 
		 // Non-string values go through toString, so a stored number 3.0 gives "3.0"; this lets
		 // getDouble accept numbers and numeric text alike.
		 tempObj = Properties.get(childName);
		 if (tempObj != null) {
			 if (tempObj instanceof String){
				 return (String)tempObj;
			 } else {
				 return tempObj.toString();
			 }
		 } else {
			 return defaultValue;
		 }
	 }
	
	public int getInt(Map Properties,String childName,int defaultValue) {
		Object tempObj;
		 
		 tempObj = Properties.get(childName);
		 if (tempObj != null) {
			 // The cast requires the stored value to be an Integer; any other type throws
			 // ClassCastException.
			 return (Integer)tempObj;
		 } else {
			 return defaultValue;
		 }
	}
	
	public float getFloat(Map Properties,String childName,float defaultValue) {
		Object tempObj;
		 
		 tempObj = Properties.get(childName);
		 if (tempObj != null) {
			 return (Float)tempObj;
		 } else {
			 return defaultValue;
		 }
	}
	
	public double getDouble(Map Properties,String childName,double defaultValue) {
		String s = getString(Properties,childName,null);
		if(s != null) {
			// Text that is not a number makes parseDouble throw NumberFormatException.
			return Double.parseDouble(s);
		} else {
			return defaultValue;
		}
	}
	
	public int getDoubleAsInt(Map Properties,String childName,double defaultValue) {
		// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
		return (int)getDouble(Properties,childName,defaultValue);
	}
	
	
	public boolean getBoolean(Map Properties,String childName,boolean defaultValue) {
		 Object tempObj;
		 
		 tempObj = Properties.get(childName);
		 if (tempObj != null) {
			 return (Boolean)tempObj;
		 } else {
			 return defaultValue;
		 }
	 }
	
	public ArrayList getArrayList(Map Properties,String childName,ArrayList defaultValue) {
		 Object tempObj;
		 
		 tempObj = Properties.get(childName);
		 if (tempObj != null) {
			 return (ArrayList)tempObj;
		 } else {
			 return defaultValue;
		 }
	}
	
	public Map getMap(Map Properties,String childName, Map defaultValue) {
		 Object tempObj;
		 
		 tempObj = Properties.get(childName);
		 if (tempObj != null) {
			 return (Map)tempObj;
		 } else {
			 return defaultValue;
		 }
	}
}
