/*
 * Deferred POST of a prebuilt text body to a server path. TapZooServer hands it to its shared
 * request runner, which times the call, records the status code and keeps the body.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpResult;

import java.util.HashMap;
import java.util.concurrent.Callable;

class FormPostRequest implements Callable {

    final TapZooServer server;
    final String path;
    final String body;

    FormPostRequest(TapZooServer server, String path, String body) {
        this.server = server;
        this.path = path;
        this.body = body;
    }

    @Override
    public Object call() {
        return postBody();
    }

    public HttpResult postBody() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Disposition", "form-data");
        // Only a path is passed in; the base server URL is prefixed here.
        return server.makeHttp().post(TapZooServer.getServerUrl() + path, headers, body, null, null);
    }
}
