/*
 * Deferred GET of an absolute URL that returns the raw HttpResponse instead of an HttpResult. This
 * lets the caller read the status, headers and the streamed entity itself, and it is used for
 * content downloads. Each call builds a fresh client.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpRequester;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

class SimpleGetRequest implements Callable {

    final TapZooServer server;
    final String url;

    SimpleGetRequest(TapZooServer server, String url) {
        this.server = server;
        this.url = url;
    }

    @Override
    public Object call() throws Exception {
        return  executeGet();
    }

    public HttpResponse executeGet() throws URISyntaxException, IOException {
        // A malformed URL makes call() throw URISyntaxException.
        URI uri = new URI(url);
        HttpGet getMethod = new HttpGet(uri);
        HttpClient httpclient = HttpRequester.createClient();
        return httpclient.execute(getMethod);
    }
}
