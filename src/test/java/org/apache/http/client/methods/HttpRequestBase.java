/*
 * An empty base class with no fields, methods or declared constructors.
 */
package org.apache.http.client.methods;

public class HttpRequestBase {
}
