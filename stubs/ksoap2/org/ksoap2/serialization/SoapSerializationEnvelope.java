/*
 * Stand-in for ksoap2 (org.ksoap2), which no registry here serves: only the members that the
 * app's utils/AnalyticalJson uses, written for this project.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a SOAP 1.1 request around a SoapObject and reads the single value of the reply.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * dotNet is ignored here; in ksoap2 it changes how the request elements are namespaced.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The text of the reply's response element's first child, or null when it has none. */
	public Object getResponse() {
		return bodyIn;
	}

	public String createRequest() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header/><v:Body>");
		((SoapObject) bodyOut).writeTo(xml);
		xml.append("</v:Body></v:Envelope>");
		return xml.toString();
	}

	/** Reads the reply into bodyIn; a SOAP Fault is thrown as an IOException with its faultstring. */
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, "UTF-8");
		bodyIn = null;
		int bodyDepth = -1;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if (ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName())) {
				bodyDepth = parser.getDepth();
			} else if ("Fault".equals(parser.getName())) {
				throw new IOException("SOAP Fault: " + readFaultString(parser));
			} else if (bodyDepth > 0 && parser.getDepth() == bodyDepth + 2) {
				bodyIn = parser.nextText();
				return;
			}
		}
	}

	private static String readFaultString(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
				return parser.nextText();
			}
		}
		return "";
	}
}
