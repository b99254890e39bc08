/*
 * Keeps one ICU ArabicShaping set to shape letters and let the output grow or shrink, since a
 * lam-alef pair becomes one character.
 */
package com.welletro.almasael;

import com.ibm.icu.text.ArabicShaping;

/**
 * Turns Arabic letters into their contextual presentation forms (isolated, initial, medial,
 * final) and joins lam followed by alef into one ligature, for releases that draw the letters
 * unjoined.
 */
public class ArabicReshaper {
	final ArabicShaping shaper = new ArabicShaping(ArabicShaping.LETTERS_SHAPE
			| ArabicShaping.LENGTH_GROW_SHRINK);
}
