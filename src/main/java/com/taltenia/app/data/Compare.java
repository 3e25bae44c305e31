package com.taltenia.app.data;

/**
 * Gson fills these fields by name. CompareFragment reads t and tt only from element 0.
 */
public class Compare {

    public String t;            // First car title
    public String p;
    public String v;
    public String w;
    public String tt;           // Second car title
}
