/*
 * An empty subclass that inherits everything from the equally empty HttpRequestBase.
 */
package org.apache.http.client.methods;

public class HttpGet extends HttpRequestBase {
}
