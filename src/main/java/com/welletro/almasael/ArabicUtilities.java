package com.welletro.almasael;

import com.ibm.icu.text.ArabicShapingException;

public class ArabicUtilities {

	/**
	 * Returns the text with its Arabic letters in their presentation forms. Other characters are
	 * kept as they are, and text that cannot be shaped is returned unchanged.
	 */
	public static String reshape(String text) {
		try {
			return new ArabicReshaper().shaper.shape(text);
		} catch (ArabicShapingException e) {
			e.printStackTrace();
			return text;
		}
	}
}
