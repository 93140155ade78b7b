// Stand-in for the second ad service's ad type, handed to listeners.
package com.facebook.ads;

public interface Ad {
}
