/*
 * An abstract, empty implementation of the empty HttpClient interface, so it cannot be
 * instantiated directly.
 */
package org.apache.http.impl.client;

import org.apache.http.client.HttpClient;

public abstract class CloseableHttpClient implements HttpClient {
}
