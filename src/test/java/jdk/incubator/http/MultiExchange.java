/*
 * Both methods return fixed strings; only responseAsync wraps its value in an already completed
 * future.
 */
package jdk.incubator.http;

import java.util.concurrent.CompletableFuture;

public class MultiExchange {

    public CompletableFuture<String> responseAsync() {
        return CompletableFuture.completedFuture("response");
    }

    public String multiResponseAsync() {
        return "not a future";
    }
}
