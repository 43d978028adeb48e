// Stand-in for Audience Network's com.facebook.ads.Ad: the common type passed to ad listeners.
package com.facebook.ads;

public interface Ad {
}
