/*
 * Deferred multipart form POST used for the game state request. call() sends the prepared form
 * fields to the server URL plus the path and returns the HttpResult, whose status and body
 * TapZooServer's request runner then reads.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpResult;

import java.util.HashMap;
import java.util.concurrent.Callable;

class GameStatePostRequest implements Callable {

    final TapZooServer server;
    final String path;
    final HashMap formParams;

    GameStatePostRequest(TapZooServer server, String path, HashMap formParams) {
        this.server = server;
        this.path = path;
        this.formParams = formParams;        
    }

    @Override
    public Object call() {
        return postFormData();
    }
    
    public HttpResult postFormData() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Disposition", "form-data");
        return server.makeHttp().postMultipart(TapZooServer.getServerUrl() + path, headers, null, null, formParams);
    }
}
