/*
 * Stand-in for CompletionHandler of DSBridge-Android 2.x (wendu.dsbridge), which no Maven
 * repository here serves: how a Java API method answers a page's call later. Own code, written
 * from the calls the project makes.
 */
package wendu.dsbridge;

/**
 * This stub has only complete(String), unlike DSBridge, whose handler also offers complete() and
 * setProgressData.
 */
public interface CompletionHandler {

    /** Sends the answer to the page's callback for this call. */
    void complete(String value);
}
