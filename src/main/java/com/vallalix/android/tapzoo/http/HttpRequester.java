package com.vallalix.android.tapzoo.http;

import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;

/**
 * Every request builds its own client and connection manager and shuts them down afterwards. No
 * connection outlives a call.
 */
public class HttpRequester {

	private HttpResult execute(Map<String, String> headers, String username,
			String password, HttpRequestBase request, String host)
			throws IOException {
		
		// Add headers to the request
		DefaultHttpClient client = null;
		try {
			// A null headers map throws NullPointerException, which get, post and postMultipart
			// rethrow unchanged.
			Set<Entry<String, String>> entrySet = headers.entrySet();
			for (Entry<String, String> entry : entrySet) {
				request.setHeader(entry.getKey(), entry.getValue());
			}

			client = createClient();
			addCredentials(client, host, username, password);

			HttpResponse response = client.execute(request);
			// HttpResult reads the whole body here, before the finally block shuts the connections
			// down.
			return new HttpResult(response);
		} finally {
			// Shutdown errors are dropped so they never replace the response or the exception
			// already in flight.
			if (client != null) {
				try {
					// Shutdown the connection. 
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
					// ignore.
				}
			}
		}
	}

	/**
	 * Add credentials to the http client.
	 * 
	 * @param client
	 *            the http client
	 * @param host
	 *            the host (doesn't have protocol or port)
	 * @param username
	 *            the username
	 * @param password
	 *            the password
	 */
	private void addCredentials(DefaultHttpClient client, String host,
			String username, String password) {

		// If username or password has values, add them to the client.
		if (!TimeFormatter.isBlank(username) || !TimeFormatter.isBlank(password)) {
			// Credentials are scoped to this host on port 443 only. An "http" URL, or https on
			// another port, gets none.
			AuthScope authScope = new AuthScope(host, 443);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
					username, password);
			client.getCredentialsProvider().setCredentials(authScope,
					credentials);
		}
	}
	
	/**
	 * Create a default client.
	 * 
	 * @return the client
	 */
	public static DefaultHttpClient createClient() {
		BasicHttpParams params = new BasicHttpParams();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only "https" (default port 443) and "http" (port 80) are registered. BasicHttpParams
		// starts empty, so the connect and read timeouts are 0, meaning no limit.
		schemeRegistry.register(new Scheme("https", new HttpsSocketFactory(), 443));
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		return new DefaultHttpClient(cm, params);
	}

	/**
	 * Do a GET request and returns the result.
	 * 
	 * @param url
	 *            the URL
	 * @param headers
	 *            the request headers
	 * @param username
	 *            the username
	 * @param password
	 *            the password
	 * @return the result
	 */
	public HttpResult get(String url, Map<String, String> headers,
			String username, String password) {
		try {
			// A malformed URL throws the checked URISyntaxException, which sneakyThrow passes out
			// undeclared.
			URI uri = new URI(url);
			HttpRequestBase request = new HttpGet(uri);
			// getHost() is null for a URL without an authority part.
			return execute(headers, username, password, request, uri.getHost());
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Do a POST request and returns the result.
	 * 
	 * @param url
	 *            the URL
	 * @param headers
	 *            the request headers
	 * @param body
	 *            the request body (will be UTF-8)
	 * @param username
	 *            the username
	 * @param password
	 *            the password
	 * @return the result
	 */
	public HttpResult post(String url, Map<String, String> headers, String body,
			String username, String password) {
		try {
			URI uri = new URI(url);
			HttpPost request = new HttpPost(uri);
			HttpEntity entity = new StringEntity(body, HTTP.UTF_8);
			request.setEntity(entity);
			return execute(headers, username, password, request, uri.getHost());
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Do a multi-part POST request and returns the result.
	 * 
	 * @param url
	 *            the URL
	 * @param headers
	 *            the request headers
	 * @param username
	 *            the username
	 * @param password
	 *            the password
	 * @param body
	 *            the request body.
	 * @return the result
	 */
	public HttpResult postMultipart(String url, Map<String, String> headers,
			String username, String password, Map<String, ContentBody> body) {
		try {
			URI uri = new URI(url);
			HttpPost request = new HttpPost(uri);

			// Parts are added in the body map's iteration order.
			MultipartEntity entity = new MultipartEntity();
			Set<Entry<String, ContentBody>> entrySet = body.entrySet();
			for (Entry<String, ContentBody> e : entrySet) {
				entity.addPart(e.getKey(), e.getValue());
			}

			request.setEntity(entity);
			return execute(headers, username, password, request, uri.getHost());
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable, checked or not, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so checked exceptions leave undeclared. The method never
		// returns; the return type only lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}
