/*
 * Two mutable static ratios, each starting at 0.5.
 */
package com.garrilix.yundong.Utils;

public class Weights {


    public static double ratioFirst = 0.5;
    public static double ratioSecond = 0.5;
}
