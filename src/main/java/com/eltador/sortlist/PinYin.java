/*
 * A static shortcut to the shared CharacterParser's getSelling, giving the same result.
 */
package com.eltador.sortlist;

/**
 * Pinyin of a name, as CharacterParser gives it.
 */
public class PinYin {

	public static String getPingYin(String inputString) {
		return CharacterParser.getInstance().getSelling(inputString);
	}
}
