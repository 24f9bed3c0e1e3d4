/*
 * Test target class whose three methods return a string, return a long (the path length), or
 * throw.
 */
package HTTPClient;

public class HTTPConnection {

    public String Post(String path) {
        return "posted " + path;
    }

    public long Get(String path) {
        return path.length();
    }

    public void Delete(String path) {
        throw new IllegalStateException("no " + path);
    }
}
