/*
 * Holds two mutable static rates, each defaulting to 0.5, for other code to read.
 */
package com.garrilix.yundong.Utils;

public class RateConfig {

    public static double rateTT = 0.5;
    public static double rateTX = 0.5;

}
