/*
 * Stand-in for ksoap2 (org.ksoap2), which no registry here serves: only the members that the
 * app's utils/AnalyticalJson uses, written for this project.
 */
package org.ksoap2;

/**
 * A SOAP envelope: the object written into the request body and the value read from the reply.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public Object bodyOut;
	public Object bodyIn;

	/**
	 * Unlike ksoap2, the version here picks no namespaces; ENV is always the SOAP 1.1 one.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}
}
