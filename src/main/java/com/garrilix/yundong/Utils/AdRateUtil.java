/*
 * Picks one of two ad type codes at random, weighted by the static rates rateTT and rateTX.
 */
package com.garrilix.yundong.Utils;

public class AdRateUtil {

    public static double rateTT = 0.5;
    public static double rateTX = 0.5;

    public static int pickAdType(){
        double randomNumber = Math.random();
        Logger.error("InfoFlowAd", "InfoFlowAdRandom rateTT = " + rateTT + " rateTX = " + rateTX + " randomNumber = "+ randomNumber);
        // With the default rates of 0.5 each, a draw of 0.3 gives 161 and 0.7 gives 162; any draw
        // above rateTT + rateTX also gives 161.
        if (randomNumber >= 0 && randomNumber <= rateTT) {
            return 161;
        } else if (randomNumber > rateTT && randomNumber <= rateTT + rateTX) {
            return 162;
        } else {
            return 161;
        }
    }

}
