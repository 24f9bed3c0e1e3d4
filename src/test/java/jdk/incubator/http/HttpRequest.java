/*
 * An empty request type that holds no state.
 */
package jdk.incubator.http;

public class HttpRequest {
}
