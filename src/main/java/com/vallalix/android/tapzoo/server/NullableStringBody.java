/*
 * Form field body that sends the literal text "<null>" for a null value, so a null is never passed
 * to StringBody.
 */
package com.vallalix.android.tapzoo.server;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;

/** StringBody that sends "<null>" in place of a null value. */
class NullableStringBody extends StringBody {

    public NullableStringBody( TapZooServer server, String value ) throws UnsupportedEncodingException
    {
        super (value == null ? "<null>" : value );
		this.server = server;
    }
	final TapZooServer server;
}
