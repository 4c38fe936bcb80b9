package com.vallalix.android.tapzoo.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

/**
 * Status code and full body text, both read once in the constructor.
 */
public class HttpResult {
  private String body;
  private int statusCode;

  /**
   * Construct a result from an HTTP response.
   *
   * @param res the response
   */
  public HttpResult(HttpResponse res) {
    try {
      this.statusCode = res.getStatusLine().getStatusCode();
      this.body = readBody(res.getEntity().getContent());
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reads all lines of the input stream, and returns it as a string.
   */
  public String readBody(InputStream content) {
    try {
      // Decoding uses the platform default charset. The 14-character buffer changes only how often
      // the stream is read, not the result.
      BufferedReader reader = new BufferedReader(new InputStreamReader(content), 14);
      StringBuilder result = new StringBuilder();
      String line;

      try {
        while ((line = reader.readLine()) != null) {
          // Every line, the last included, gets "\n". So "a\r\nb" becomes "a\nb\n".
          result.append(line).append("\n");
        }
      } finally {
        // The stream is closed even when reading throws.
        content.close();
      }

      return result.toString();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * @return the body
   */
  public String getBody() {
    return body;
  }

  /**
   * @return the statusCode
   */
  public int getStatusCode() {
    return statusCode;
  }

  // Rethrows any throwable, checked or not, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
