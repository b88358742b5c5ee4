/*
 * Stand-in for ksoap2 (org.ksoap2), which no registry here serves: only the members that the
 * app's utils/AnalyticalJson uses, written for this project.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * The method element of a request: a name in a namespace, with one child element a property.
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/**
	 * Values are written as plain text with no type attribute, unlike ksoap2, which adds one
	 * unless types are implicit.
	 */
	void writeTo(StringBuilder xml) {
		xml.append("<n0:").append(name).append(" xmlns:n0=\"").append(escape(namespace)).append("\">");
		for (int i = 0; i < names.size(); i++) {
			xml.append('<').append(names.get(i)).append('>');
			if (values.get(i) != null) {
				xml.append(escape(values.get(i).toString()));
			}
			xml.append("</").append(names.get(i)).append('>');
		}
		xml.append("</n0:").append(name).append('>');
	}

	static String escape(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
