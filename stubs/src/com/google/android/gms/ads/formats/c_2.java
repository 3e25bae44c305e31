// Stand-in for Google Mobile Ads' native ad options (called by its obfuscated name c_2, with
// builder c_2.a_2): holds no options.
package com.google.android.gms.ads.formats;

public class c_2 {
    private c_2() {
    }

    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
