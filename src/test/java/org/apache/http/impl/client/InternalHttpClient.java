/*
 * A concrete client whose only method, execute, takes nothing and does nothing.
 */
package org.apache.http.impl.client;

public class InternalHttpClient extends CloseableHttpClient {

    public void execute() {
    }
}
