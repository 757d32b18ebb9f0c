/*
 * Builds random strings of a requested length from the shared SecureRandom, each character
 * independently a letter or a digit; zero or negative lengths give an empty string.
 */
package com.garrilix.yundong.network.encry;

import java.security.SecureRandom;

public class RandomStringUtil {
	public static SecureRandom random = new SecureRandom();
	
	public static String randomString(int randstrlen) {
		StringBuilder randstr = new StringBuilder();
		for (int i = 0; i < randstrlen; i++) {
			boolean isAlphabet = random.nextInt(2) % 2 == 0; // 生成字母:true 生成数字为:false

			if (isAlphabet) {
				// Picks the uppercase or lowercase ASCII base, then adds 0 to 25; for example 97 +
				// 2 yields 'c'.
				long result = (long) (random.nextInt(2) % 2 == 0 ? 65 : 97)
						+ (long) (random.nextInt(26));
				randstr.append((char) result);
			} else {
				randstr.append(Integer.toString(random.nextInt(10)));
			}
		}
		
		return randstr.toString();
	}
}
