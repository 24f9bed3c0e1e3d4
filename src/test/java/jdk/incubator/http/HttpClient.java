/*
 * Returns fixed, already completed results, ignores its arguments and sends nothing. A null
 * literal as the second argument of sendAsync does not compile, because both overloads match it.
 */
package jdk.incubator.http;

import java.util.concurrent.CompletableFuture;

public class HttpClient {

    public HttpResponse send(HttpRequest request, HttpResponse.BodyHandler handler) {
        return new HttpResponse();
    }

    public CompletableFuture<HttpResponse> sendAsync(HttpRequest request, HttpResponse.BodyHandler handler) {
        return CompletableFuture.completedFuture(new HttpResponse());
    }

    public CompletableFuture<String> sendAsync(HttpRequest request, HttpResponse.MultiProcessor processor) {
        return CompletableFuture.completedFuture("multi");
    }
}
