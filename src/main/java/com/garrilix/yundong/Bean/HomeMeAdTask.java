/*
 * Declares an empty class, so an instance carries nothing but its type.
 */
package com.garrilix.yundong.Bean;

public class HomeMeAdTask {
}
