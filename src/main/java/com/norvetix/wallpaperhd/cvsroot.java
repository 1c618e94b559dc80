package com.norvetix.wallpaperhd;

/**
 * Plain holder pairing a venugopala value with a long; it has no behaviour of its own.
 */
public class cvsroot {
    public venugopala times;
    public long assistant;
}
