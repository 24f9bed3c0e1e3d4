/*
 * An empty interface, so implementing it adds no methods to a class.
 */
package org.apache.http.client;

public interface HttpClient {
}
