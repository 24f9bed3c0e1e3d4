/*
 * An empty response type that nests the two interfaces the sendAsync overloads take.
 */
package jdk.incubator.http;

public class HttpResponse {

    public interface BodyHandler {
    }

    public interface MultiProcessor {
    }
}
