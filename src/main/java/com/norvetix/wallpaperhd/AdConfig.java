package com.norvetix.wallpaperhd;

public class AdConfig {

    long recognized;
    long antibiotic;
    long stamps;
    long credits;
    long marriages;
    long giles;
    String vocabulary;
    String mortgages;

    /**
     * Parses a comma-separated config of at least eight fields: three counts, then credits,
     * marriages, giles, a lower-cased word and a string. Spaces are removed from every field.
     */
    public AdConfig(String pec) {


        String[] spe = pec.split(",");


        // Fewer than eight fields, or a non-numeric one among the first six, gives all zeros and
        // empty strings, which make every "< recognized" check fail.
        if (spe.length > 7) {

            if(isNumeric(spe[0].replace(" ", "")) && isNumeric(spe[1].replace(" ", ""))
                    && isNumeric(spe[2].replace(" ", "")) && isNumeric(spe[3].replace(" ", ""))
                    && isNumeric(spe[4].replace(" ", "")) && isNumeric(spe[5].replace(" ", ""))){

                recognized = Long.parseLong(spe[0].replace(" ", ""));
                antibiotic = Long.parseLong(spe[1].replace(" ", ""));
                stamps = Long.parseLong(spe[2].replace(" ", ""));
                credits = Long.parseLong(spe[3].replace(" ", ""));
                marriages = Long.parseLong(spe[4].replace(" ", ""));

                // Kept at least 1. For example, "3,1,5,2,0,4,ab,x" gives marriages = 1. The
                // zero-default branches still leave it at 0.
                if(marriages<1)
                    marriages=1;
                giles= Long.parseLong(spe[5].replace(" ", ""));
                vocabulary = spe[6].replace(" ", "").toLowerCase();
                mortgages = spe[7].replace(" ","");
            }
            else {
                recognized = 0;
                antibiotic = 0;
                stamps = 0;
                credits = 0;
                marriages = 0;
                giles=0;
                vocabulary = "";
                mortgages = "";
            }


        }
        else {
            recognized = 0;
            antibiotic = 0;
            stamps = 0;
            credits = 0;
            marriages = 0;
            giles=0;
            vocabulary = "";
            mortgages = "";
        }


    }

    /**
     * True for anything Long.parseLong accepts, including a leading sign. Values beyond the long
     * range count as non-numeric.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

}
