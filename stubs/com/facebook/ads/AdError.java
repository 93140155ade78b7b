// Stand-in for the second ad service's error, the answer to every load here.
package com.facebook.ads;

/**
 * Empty here; the real one has an error code and message.
 */
public class AdError {
}
