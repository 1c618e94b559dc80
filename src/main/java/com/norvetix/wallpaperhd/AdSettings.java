/*
 * Plain data holder that Gson fills from the JSON stored under "temps". dense reads only chit41,
 * and fields absent from the JSON stay null or 0.
 */
package com.norvetix.wallpaperhd;

// Field names are matched by Gson against the stored JSON.
 public class AdSettings {
    public String cabinets;
    public String chit11;
    public String chit12;
    public String chit21;
    public String chit22;
    public String chit31;
    public String chit32;
    public String chit41;
    public String chit42;
    public long cloud;
    public long deductions;
    public String door;
    public String georg;
    public long marathon;
    public long slip;
    public String span;
    public long yashodhara;
}
