package com.norvetix.wallpaperhd;

/**
 * Plain holder pairing an AdSettings value with a long; it has no behaviour of its own.
 */
public class cvsroot {
    public AdSettings times;
    public long assistant;
}
