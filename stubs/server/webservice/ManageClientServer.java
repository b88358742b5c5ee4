/*
 * Stand-in for the company web service androidManageClient, which cannot be had here: an HTTP
 * server that takes the app's SOAP 1.1 requests and answers them through ManageClient.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Serves POST /&lt;instance&gt;/webservice/androidManageClient on the port it is given; any other
 * path answers 404. The body element's local name is the method and its arg0 the JSON text; the
 * answer is a &lt;method&gt;Response holding one return element. An unknown method is a SOAP Fault.
 */
public class ManageClientServer {

	public static final String INSTANCE = "wood";
	public static final Path DATA_FILE = Paths.get("stubs", "server", "webservice", "seed.json");
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpServer server;
	private final ManageClient service;

	private ManageClientServer(HttpServer server, ManageClient service) {
		this.server = server;
		this.service = service;
	}

	/** Starts on 127.0.0.1 and the port given (0: a free one), with seed.json's data. */
	public static ManageClientServer start(int port) throws Exception {
		final ManageClient service = new ManageClient(DATA_FILE);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final String path = "/" + INSTANCE + "/webservice/androidManageClient";
		server.createContext("/", exchange -> {
			try {
				if (!"POST".equals(exchange.getRequestMethod()) || !path.equals(exchange.getRequestURI().getPath())) {
					send(exchange, 404, "text/plain", "not found");
				} else {
					answer(exchange, service);
				}
			} catch (Exception e) {
				send(exchange, 500, "text/xml;charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
						+ escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>"));
			} finally {
				exchange.close();
			}
		});
		server.start();
		return new ManageClientServer(server, service);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Ends every access token at once, as if their time had run out. */
	public void expireAccessTokens() {
		service.expireAccessTokens();
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, ManageClient service) throws Exception {
		byte[] body = exchange.getRequestBody().readAllBytes();
		XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(body), "UTF-8");
		String method = null;
		String namespace = "";
		String arg0 = "";
		int depth = 0;
		int bodyDepth = -1;
		while (reader.hasNext()) {
			int event = reader.next();
			if (event == XMLStreamConstants.END_ELEMENT) {
				depth--;
			} else if (event == XMLStreamConstants.START_ELEMENT) {
				depth++;
				if (ENV.equals(reader.getNamespaceURI()) && "Body".equals(reader.getLocalName())) {
					bodyDepth = depth;
				} else if (bodyDepth > 0 && depth == bodyDepth + 1 && method == null) {
					method = reader.getLocalName();
					namespace = reader.getNamespaceURI() == null ? "" : reader.getNamespaceURI();
				} else if (method != null && depth == bodyDepth + 2 && "arg0".equals(reader.getLocalName())) {
					arg0 = reader.getElementText();
					depth--;
				}
			}
		}
		if (method == null) {
			throw new IllegalArgumentException("no method in the request body");
		}
		String result = service.call(method, arg0);
		send(exchange, 200, "text/xml;charset=utf-8", envelope("<ns2:" + method + "Response xmlns:ns2=\"" + escape(namespace) + "\"><return>"
				+ escape(result) + "</return></ns2:" + method + "Response>"));
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
