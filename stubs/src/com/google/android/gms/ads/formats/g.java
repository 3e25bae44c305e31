// Stand-in for Google Mobile Ads' native ad (called by its obfuscated name g, with load listener
// g.a_2): no instance is ever created, since no ad is ever served.
package com.google.android.gms.ads.formats;

public abstract class g {
    public interface a_2 {
        void a(g ad);
    }
}
