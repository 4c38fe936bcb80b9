package com.vallalix.android.tapzoo.server;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;

/** StringBody that sends "<null>" in place of a null value. */
class NullableStringBody extends StringBody {

    public NullableStringBody( TapZooServer server, String foo ) throws UnsupportedEncodingException
    {
        super (foo == null ? "<null>" : foo );
		this.server = server;
    }
	final TapZooServer server;
}
