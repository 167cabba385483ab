/*
 * Runs one HTTP request and feeds the JSON reply into the response object o. start launches a
 * JsonLoaderThread around this loader. runThis asks the subclass for a URL and body, opens a POST
 * through HttpRequest or a plain GET, parses the reply with Gson into a string-keyed map and hands
 * it to o.useValues. A reply whose errorCode equals REINIT_CODE goes to the screen's reinit
 * handling, and finish is skipped; otherwise finish is the subclass's completion hook. An Action
 * records each stage as events.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONReader;
import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.ReinitReloader;
import com.solbetor.finder.objects.request.StandardRequestObject;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.objects.response.StringObjectMapTypeToken;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.MapScreen;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.HttpRequest;
import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.VerifyFields;
import com.google.android.maps.MapActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public abstract class StandardJSONLoader extends JSONReader implements ReinitReloader {
	/**
	 * Set only after the reply has been deserialized into o without an exception.
	 */
	public boolean isDone = false;
	String errorMessage = null;
	boolean interrupt = false;
	String conString = null;
	String postString = null;
	String _node, _element;
	JSONLoadable loadable = null;
	/**
	 * Passed to HttpRequest for POST requests only; GETs go through URLConnection and do not use
	 * it.
	 */
	private boolean strictHttpsRequest  = true;
	/**
	 * Counts reinitReload calls, reported through getReinitNumber.
	 */
	int reinitNumber = 0;
	/**
	 * The errorCode in a StandardResponseEntry reply that sends deserializeResponse down the
	 * reinit path.
	 */
	public static final int REINIT_CODE = 5;

	Context context = null;
	Action thisAction;
	HttpRequest httpRequest;

	/**
	 * Each constructor builds the Action that logs this loader's events. It is parented to the
	 * activity's own action when the context is a StandardActivity, and has no parent otherwise.
	 */
	public StandardJSONLoader(JSONSerializable o, Context context) {
		super(o);
		this.context = context;
		Action parent = null;
		if (context instanceof StandardActivity) {
			parent = ((StandardActivity)context).thisAction;
		}
		thisAction = new Action("loader", parent, context);
	}

	/**
	 * This constructor hands no response object to JSONReader, so runThis finds o null and calls
	 * finish right after the request, without parsing.
	 */
	public StandardJSONLoader(JSONLoadable loadable, Context context) {
		super(null);
		this.context = context;
		this.loadable = loadable;
		Action parent = null;
		if (context instanceof StandardActivity) {
			parent = ((StandardActivity)context).thisAction;
		}
		thisAction = new Action("loader", parent, context);
	}

	public StandardJSONLoader(JSONSerializable o, JSONLoadable loadable, Context context) {
		super(o);
		this.context = context;
		this.loadable = loadable;
		Action parent = null;
		if (context instanceof StandardActivity) {
			parent = ((StandardActivity)context).thisAction;
		}
		thisAction = new Action("loader", parent, context);
	}

	public abstract String generateUrlString(Context context);

	public abstract void finish();

	/**
	 * Returns once the JsonLoaderThread is started; reinitReload also uses this to repeat the
	 * request.
	 */
	public void start() {
		thisAction.addEvent("start loader", context);
		JsonLoaderThread thread = new JsonLoaderThread(this);
		thread.start();
	}

	/**
	 * The request is sent before the null check, so a loader without a response object still
	 * reaches the service and then only gets finish.
	 */
	public void runThis() {
		InputStream is = getInputStream();

		if (o == null) {
			finish();
			thisAction.finish(context);
			context = null;
			conString = null;
			postString = null;
			return;
		}

		thisAction.addEvent("getting stream done", context);

		// True means the reinit path took over. finish is skipped because the screen's reinit
		// handling may rerun this loader through reinitReload.
		if (deserializeResponse(is)) {
			thisAction.finish(context);
		}
		else {
			finish();

			// After finish, the response is handed to the activity's runMessages.
			if (context instanceof StandardActivity) {
				if (o != null && o instanceof StandardResponseEntry)
					((StandardActivity) context).runMessages((StandardResponseEntry) o);
			}

			context = null;
			thisAction.finish(context);
		}


		// Clears the per-request strings so a reinitReload rebuilds them.
		conString = null;
		postString = null;
		_node = null;
		_element = null;
	}

	/**
	 * Gets the URL and post body from the subclass, then opens a POST when the body is non-null
	 * and a GET otherwise. It returns null when the URL is null or the request throws IOException;
	 * in that case errorMessage holds the exception text.
	 */
	public InputStream getInputStream() {
		InputStream is = null;
		thisAction.addEvent("run loader", context);
		thisAction.addEvent("getting strings", context);
		conString = generateUrlString(context) ;
		postString = generatePostString(context);
		thisAction.addEvent("get strings done", context);
		if (conString == null) {
			finish();
		}
		else {
			String postString = this.postString;
			thisAction.addEvent("getting stream", context);
			try {
				// The request is skipped only when VerifyFields.isNull holds for the URL and a
				// loadable exists whose isValid returns false. In that case is stays null.
				if (!VerifyFields.isNull(conString) || this.loadable == null || this.loadable.isValid()) {
					if (postString != null) {
						httpRequest = new HttpRequest(context, strictHttpsRequest);
						is = httpRequest.sendISPost(conString, this.postString);
					}
					else {
						URL jsonURL = new URL(conString);
						URLConnection jsonConnection = jsonURL.openConnection();
						is = jsonConnection.getInputStream();
					}
				}
			}
			catch (IOException e) {
				errorMessage = e.toString();
			}
		}

		return is;
	}

	/**
	 * A null stream makes InputStreamReader throw NullPointerException. That is caught like a Gson
	 * syntax error: errorMessage is set, isDone stays false, and the reinit check still runs on
	 * whatever o already holds.
	 */
	private boolean deserializeResponse(InputStream is) {
		thisAction.addEvent("deserializing", context);
		try {
			InputStreamReader isr = new InputStreamReader(is);
			Gson gson = new Gson();
			StringObjectMapTypeToken hashmap = new StringObjectMapTypeToken(); 
			@SuppressWarnings("serial")
			java.lang.reflect.Type myType = hashmap.getType();
			Map<String, Object> map = gson.fromJson(isr, myType);
			this.o.useValues(map, context);
			thisAction.addEvent("deserializing done", context);
			isDone = true;

		}
		catch (NullPointerException e) {
			errorMessage = e.toString();
		} catch (JsonSyntaxException e) {
			errorMessage = e.toString();
		}

		// Returns true only when o reports REINIT_CODE and the context is an InitScreen,
		// StandardActivity or MapActivity. Any other context falls through as an ordinary failure.
		if (o != null && o instanceof StandardResponseEntry && ((StandardResponseEntry) o).errorCode == REINIT_CODE) {
			if (context instanceof InitScreen) {
				((InitScreen) context).reloadError();
			}
			else if (context instanceof StandardActivity) {
				((StandardActivity) context).runReinit(this);
				if (this.loadable instanceof StandardRequestObject) {
					((StandardRequestObject) this.loadable).resetTime();
				}
			}
			else if (context instanceof MapActivity) {
				((MapScreen) context).runReinit(this);
				if (this.loadable instanceof StandardRequestObject) {
					((StandardRequestObject) this.loadable).resetTime();
				}
			}
			else {
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * The default body comes from the loadable. A null loadable, or a null getPostString result,
	 * turns the request into a GET.
	 */
	public String generatePostString(Context context) {
		return (loadable == null) ? null : loadable.getPostString();
	}

	/**
	 * Reads the status from the HttpRequest created by the latest POST; GET requests do not assign
	 * httpRequest.
	 */
	public int getHttpStatus() {
		return httpRequest.getHttpStatus();
	}

	
	/**
	 * Starts a new thread that repeats the whole request, including generateUrlString, so
	 * subclasses whose URL building has side effects must guard them.
	 */
	@Override
	public void reinitReload() {
		++reinitNumber;
		this.start();
	}

	protected void setStrictHttpsRequest(boolean strictHttpsRequest) {
		this.strictHttpsRequest = strictHttpsRequest;
	}

	@Override
	public int getReinitNumber() {
		return reinitNumber;
	}
}
