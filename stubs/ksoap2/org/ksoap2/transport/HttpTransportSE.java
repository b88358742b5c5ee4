/*
 * Stand-in for ksoap2 (org.ksoap2), which no registry here serves: only the members that the
 * app's utils/AnalyticalJson uses, written for this project.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a SOAP 1.1 envelope over HTTP with HttpURLConnection and reads the reply into it.
 */
public class HttpTransportSE {

	private static final int TIMEOUT = 20000;

	private final String url;
	/**
	 * debug is ignored: unlike ksoap2, no request or response dump is kept.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** An HTTP error status or a SOAP Fault in the reply throws. */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		byte[] request = envelope.createRequest().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
			connection.setFixedLengthStreamingMode(request.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request);
			}
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in != null) {
				try (InputStream reply = in) {
					envelope.parseResponse(reply);
				} catch (XmlPullParserException e) {
					if (status < 400) {
						throw e;
					}
				}
			}
			if (status >= 400) {
				throw new IOException("HTTP " + status + " from " + url);
			}
		} finally {
			connection.disconnect();
		}
	}
}
