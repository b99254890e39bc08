/*
 * Gives every caller one static entry point to the shared shaper, so callers hold no shaper of
 * their own and never see its checked exception.
 */
package com.welletro.almasael;

import com.ibm.icu.text.ArabicShapingException;

public class ArabicUtilities {

	// One shaper serves every call: the list adapters reshape each row as it is drawn.
	static final ArabicReshaper reshaper = new ArabicReshaper();

	/**
	 * Returns the text with its Arabic letters in their presentation forms. Other characters are
	 * kept as they are, and text that cannot be shaped is returned unchanged.
	 */
	public static String reshape(String text) {
		try {
			return reshaper.shaper.shape(text);
		} catch (ArabicShapingException e) {
			e.printStackTrace();
			return text;
		}
	}
}
