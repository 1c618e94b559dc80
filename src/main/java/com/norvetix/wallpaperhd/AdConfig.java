package com.norvetix.wallpaperhd;

public class AdConfig {

    long maxAttempts;
    long delay;
    long maxInteractions;
    long startNumber;
    long oneInHowManyTimes;
    long maxAdsPerDay;
    String adNetwork;
    String adUnit;

    /**
     * Parses a comma-separated config of at least eight fields: maxAttempts, delay,
     * maxInteractions, startNumber, oneInHowManyTimes, maxAdsPerDay, the ad network (lower-cased)
     * and the ad unit. Spaces are removed from every field.
     */
    public AdConfig(String pec) {


        String[] spe = pec.split(",");


        // Fewer than eight fields, or a non-numeric one among the first six, gives all zeros and
        // empty strings, which make every "< maxAttempts" check fail.
        if (spe.length > 7) {

            if(isNumeric(spe[0].replace(" ", "")) && isNumeric(spe[1].replace(" ", ""))
                    && isNumeric(spe[2].replace(" ", "")) && isNumeric(spe[3].replace(" ", ""))
                    && isNumeric(spe[4].replace(" ", "")) && isNumeric(spe[5].replace(" ", ""))){

                maxAttempts = Long.parseLong(spe[0].replace(" ", ""));
                delay = Long.parseLong(spe[1].replace(" ", ""));
                maxInteractions = Long.parseLong(spe[2].replace(" ", ""));
                startNumber = Long.parseLong(spe[3].replace(" ", ""));
                oneInHowManyTimes = Long.parseLong(spe[4].replace(" ", ""));

                // Kept at least 1. For example, "3,1,5,2,0,4,ab,x" gives oneInHowManyTimes = 1. The
                // zero-default branches still leave it at 0.
                if(oneInHowManyTimes<1)
                    oneInHowManyTimes=1;
                maxAdsPerDay= Long.parseLong(spe[5].replace(" ", ""));
                adNetwork = spe[6].replace(" ", "").toLowerCase();
                adUnit = spe[7].replace(" ","");
            }
            else {
                maxAttempts = 0;
                delay = 0;
                maxInteractions = 0;
                startNumber = 0;
                oneInHowManyTimes = 0;
                maxAdsPerDay=0;
                adNetwork = "";
                adUnit = "";
            }


        }
        else {
            maxAttempts = 0;
            delay = 0;
            maxInteractions = 0;
            startNumber = 0;
            oneInHowManyTimes = 0;
            maxAdsPerDay=0;
            adNetwork = "";
            adUnit = "";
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
