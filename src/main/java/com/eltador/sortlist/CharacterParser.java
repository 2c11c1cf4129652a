/*
 * Holds one shared ICU Transliterator (android.icu, API 24 and up) and walks the input one char at
 * a time. Only chars in the basic CJK range are converted; every other char is copied unchanged.
 */
package com.eltador.sortlist;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into pinyin for sorting contacts, e.g. "张三" into "zhangsan". Other
 * characters are kept as they are. Names are read the way names are (Han-Latin/Names), so a
 * surname such as 单 reads "shan".
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private final Transliterator mTransliterator = Transliterator
			.getInstance("Han-Latin/Names; Latin-ASCII; Lower");

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * The pinyin of every Chinese character of chs, lower case and without tones or spaces.
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			if (c >= '\u4e00' && c <= '\u9fa5') {
				// Each char is transliterated on its own, and trim removes any spaces around the
				// result.
				buffer.append(mTransliterator.transliterate(String.valueOf(c)).trim());
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
