package com.meltatra.jato.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * A Jetty server on a free loopback port running one servlet class at "/*",
 * with GET and POST helpers that keep the session cookie of a client.
 * Usage: <code>new WebTestSupport(MyServlet.class, initParams).start()</code>;
 * more servlets (for example a display page) may be added to
 * {@link #getContext()} before {@link #start()}.
 */
public class WebTestSupport {

	/**
	 * Creates the server for the servlet class; the map holds the context
	 * init parameters (may be null)
	 */
	public WebTestSupport(Class servletClass, Map initParameters) {
		server=new Server();
		connector=new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(0);
		server.addConnector(connector);
		context=new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		if (initParameters!=null) {
			for (Iterator i=initParameters.entrySet().iterator(); i.hasNext(); ) {
				Map.Entry entry=(Map.Entry)i.next();
				context.setInitParameter((String)entry.getKey(),
					(String)entry.getValue());
			}
		}
		context.addServlet(servletClass,"/*");
		server.setHandler(context);
	}

	/** Starts the server */
	public WebTestSupport start() throws Exception {
		server.start();
		baseURL="http://127.0.0.1:"+connector.getLocalPort();
		defaultClient=new Client();
		return this;
	}

	/** Stops the server */
	public void stop() throws Exception {
		server.stop();
	}

	/** The servlet context handler */
	public ServletContextHandler getContext() {
		return context;
	}

	/** A new client with its own session cookie */
	public Client newClient() {
		return new Client();
	}

	/** GET through the default client */
	public String get(String path) throws IOException {
		return defaultClient.get(path);
	}

	/** POST through the default client; the pairs are name, value, name, value... */
	public String post(String path, String[] nameValuePairs) throws IOException {
		return defaultClient.post(path,nameValuePairs);
	}

	/** The HTTP status of the default client's last response */
	public int getStatus() {
		return defaultClient.getStatus();
	}


	////////////////////////////////////////////////////////////////////////////
	// Client
	////////////////////////////////////////////////////////////////////////////

	/**
	 * A client that keeps its session cookie across requests
	 */
	public class Client {

		/** GET the path; returns the response body */
		public String get(String path) throws IOException {
			return send(path,null);
		}

		/** POST the form-encoded pairs (name, value, name, value...) */
		public String post(String path, String[] nameValuePairs)
			throws IOException {
			StringBuilder body=new StringBuilder();
			for (int i=0; i<nameValuePairs.length; i+=2) {
				if (body.length()>0)
					body.append('&');
				body.append(URLEncoder.encode(nameValuePairs[i],"UTF-8"))
					.append('=')
					.append(URLEncoder.encode(nameValuePairs[i+1],"UTF-8"));
			}
			return send(path,body.toString());
		}

		/** The HTTP status of the last response */
		public int getStatus() {
			return status;
		}

		private String send(String path, String body) throws IOException {
			HttpURLConnection connection=
				(HttpURLConnection)new URL(baseURL+path).openConnection();
			connection.setInstanceFollowRedirects(false);
			if (cookie!=null)
				connection.setRequestProperty("Cookie",cookie);
			if (body!=null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out=connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			status=connection.getResponseCode();
			String setCookie=connection.getHeaderField("Set-Cookie");
			if (setCookie!=null)
				cookie=setCookie.split(";",2)[0];
			InputStream in=status>=400
				? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream result=new ByteArrayOutputStream();
			if (in!=null) {
				byte[] buffer=new byte[4096];
				for (int n; (n=in.read(buffer))>0; )
					result.write(buffer,0,n);
				in.close();
			}
			return result.toString("UTF-8");
		}

		private String cookie;
		private int status;
	}


	////////////////////////////////////////////////////////////////////////////
	// Instance variables
	////////////////////////////////////////////////////////////////////////////

	private Server server;
	private ServerConnector connector;
	private ServletContextHandler context;
	private String baseURL;
	private Client defaultClient;
}
