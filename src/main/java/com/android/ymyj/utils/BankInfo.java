/*
 * Maps a card number to a bank name by its leading digits, checking a fixed table of prefix and
 * name pairs in order.
 */
package com.android.ymyj.utils;

/**
 * 银行卡号前六位 (BIN) 对应的银行
 */
public class BankInfo {

	/**
	 * Publicly known BIN prefixes of the big Chinese banks: prefix, bank name. A short list,
	 * not the full BIN register.
	 */
	private static final String[][] BANK_BIN = {
			{ "622202", "中国工商银行" }, { "622208", "中国工商银行" }, { "621226", "中国工商银行" },
			{ "622848", "中国农业银行" },
			{ "601382", "中国银行" }, { "456351", "中国银行" },
			{ "621700", "中国建设银行" }, { "622700", "中国建设银行" }, { "436742", "中国建设银行" },
			{ "622260", "交通银行" }, { "622262", "交通银行" },
			{ "622588", "招商银行" }, { "410062", "招商银行" },
			{ "621799", "中国邮政储蓄银行" }, { "622188", "中国邮政储蓄银行" } };

	/**
	 * The bank of the card number whose digits start at offset in charBin, or "" when the prefix
	 * is not in the list.
	 */
	public static String getNameOfBank(char[] charBin, int offset) {
		// Compares the text from offset to the end of the array, so a number shorter than six
		// digits never matches and gives "". An offset past the array length makes this String
		// constructor throw.
		String number = new String(charBin, offset, charBin.length - offset);
		// The first matching row wins. Every prefix has six digits and all are distinct, so at
		// most one row can match.
		for (String[] bank : BANK_BIN) {
			if (number.startsWith(bank[0])) {
				return bank[1];
			}
		}
		return "";
	}
}
