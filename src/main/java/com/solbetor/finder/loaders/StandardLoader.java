/*
 * Base class for XML loaders that run as their own thread. run asks the subclass for a URL and
 * fetches it with a GET, or with a POST through HttpRequest when postString is set. It parses the
 * reply as a DOM document and passes each element's name and first text value to useElement in
 * document order. The finally block sets isDone and calls finish on every path. theList is
 * replaced with an empty PArray at the start of each run, ready for subclasses to fill.
 */
package com.solbetor.finder.loaders;

import android.content.Context;
import android.util.Log;

import com.solbetor.finder.utils.HttpRequest;
import com.solbetor.finder.utils.PArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class StandardLoader extends Thread {
	/**
	 * Shared by all instances and threads; counts loaders whose run has begun but not yet reached
	 * the finally block.
	 */
	private static int runningCount = 0;
	public boolean isDone = false;
	protected Context context = null;
	String urlString = null;
	String postString = null;
	String elementName, elementValue;

	public StandardLoader(Runnable runnable, Context context) {
		super(runnable);
		this.context = context;
	}

	public StandardLoader(Runnable runnable, String taskName, Context context) {
		super(runnable, taskName);
		this.context = context;
	}

	public StandardLoader(String threadName, Context context) {
		super(threadName);
		this.context = context;
	}

	public StandardLoader(Context context) {
		super();
		this.context = context;
	}

	public void run() {
		++runningCount;
		setTheList(new PArray());
		urlString = generateUrlString(context);

		InputStream is = null;

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			DocumentBuilder db;

			// An empty URL skips the request, but finish still runs. A null URL throws here and
			// ends in the NullPointerException handler.
			if (urlString.length() > 0) {
				db = dbf.newDocumentBuilder();
				if (postString == null) {
					URL url = new URL(urlString);
					URLConnection con = url.openConnection();
					is = con.getInputStream();
					if (is == null) {
						return;
					}
				}
				else {
					HttpRequest req = new HttpRequest(context);
					is = req.sendPost(urlString, postString);
				}

				Document document = db.parse(is);

				document.getDocumentElement().normalize();

				// The "*" tag name matches every element, the root included, in document order.
				NodeList nodeList = document.getElementsByTagName("*");

				elementName = "";
				elementValue = "";

				for (int i = 0; i < nodeList.getLength(); i++ ) {
					// Example: for <a><b>x</b></a> this calls useElement("a", null), because a's
					// first child is element b, whose node value is null. It then calls
					// useElement("b", "x"). An element with no children gets "".
					Node node = nodeList.item(i).getChildNodes().item(0);
					elementName = nodeList.item(i).getNodeName();
					elementValue = (node == null) ? "" : node.getNodeValue();
					useElement(elementName, elementValue);
					elementName = null;
				}
			}
		}
		catch (IOException e) {
			Log.v("TAG", e.toString());
			e.toString();

		}
		catch (ParserConfigurationException e) {
			Log.v("TAG", e.toString());

		}
		catch (SAXException e) {
			Log.v("TAG",e.toString());
		}
		catch (NullPointerException e) {
			Log.e("TAG", "Invalid service reply.");
		}
		finally {
			// isDone becomes true here on every path, including early return and caught
			// exceptions, so it signals completion rather than success.
			isDone = true;
			finish();
			--runningCount;
			if(is!=null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			elementName = null;
			elementValue = null;
			urlString = null;
			postString = null;
		}
	}

	/**
	 * Replaced by a fresh PArray at the start of each run.
	 */
	private PArray theList;

	public void setTheList(PArray list) {
		this.theList = list;
	}

	public PArray getTheList() {
		return theList;
	}

	public abstract String generateUrlString(Context context);
	public abstract void finish();

	/**
	 * Called once per element on the loader thread, with the element name and its first child's
	 * node value.
	 */
	public abstract void useElement(String element, String value);
}
