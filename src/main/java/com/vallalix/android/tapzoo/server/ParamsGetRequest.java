/*
 * Deferred GET whose URI comes from TapZooServer.createRequestUri using the path and query map. It
 * is sent with no extra headers and empty strings for the last two arguments, and call() returns
 * the HttpResult.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class ParamsGetRequest implements Callable {
    final TapZooServer server;
    final String path;
    final Map params;

    ParamsGetRequest(TapZooServer server, String path, Map params) {
        this.server = server;
        this.path = path;
        this.params = params;
    }

    @Override
    public Object call() {
        return  getWithParams();
    }

    public HttpResult getWithParams() {
        String pathAndParams = server.createRequestUri(path, params);
        return server.makeHttp().get(pathAndParams, new HashMap<String, String>(), "", "");
    }
}
