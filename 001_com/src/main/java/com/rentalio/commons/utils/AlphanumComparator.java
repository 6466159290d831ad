/*
 * Orders strings so that runs of digits compare by numeric size and other runs compare as text, so
 * "file2" comes before "file10". compare cuts both strings into alternating digit and non-digit
 * chunks with nextChunk, moving each position on by its chunk's length, and the first differing
 * chunk pair decides.
 */
package com.rentalio.commons.utils;

import java.util.Comparator;

public class AlphanumComparator implements Comparator {
	private final boolean isDigit(char ch) {
		// 48 to 57 are the char codes of '0' to '9', so only ASCII digits start a numeric chunk.
		return ch >= 48 && ch <= 57;
	}

	// Returns the run of digits or non-digits that starts at index
	private final String nextChunk(String text, int length, int index) {
		StringBuilder chunk = new StringBuilder();
		// The caller must pass index below length, because this first char is read unchecked and
		// decides which kind of run is collected.
		char ch = text.charAt(index);
		chunk.append(ch);
		if (this.isDigit(ch)) {
			while (++index < length) {
				ch = text.charAt(index);
				if (!this.isDigit(ch)) {
					return chunk.toString();
				}
				chunk.append(ch);
			}
			return chunk.toString();
		}
		while (++index < length) {
			if (this.isDigit(ch = text.charAt(index))) break;
			chunk.append(ch);
		}
		return chunk.toString();
	}

	@Override
	public int compare(Object first, Object second) {
		int chunkLength;
		if (!(first instanceof String) || !(second instanceof String)) {
			// Any non-String argument makes the pair compare as equal.
			return 0;
		}
		String firstText = (String)first;
		String secondText = (String)second;
		int firstPos = 0;
		int firstLength = firstText.length();
		int secondLength = secondText.length();
		int secondPos = 0;
		while (firstPos < firstLength && secondPos < secondLength) {
			int result;
			String firstChunk = this.nextChunk(firstText, firstLength, firstPos);
			firstPos += firstChunk.length();
			String secondChunk = this.nextChunk(secondText, secondLength, secondPos);
			secondPos += secondChunk.length();
			if (this.isDigit(firstChunk.charAt(0)) && this.isDigit(secondChunk.charAt(0))) {
				// numeric chunks: the longer number is greater, equal lengths compare digit by digit
				chunkLength = firstChunk.length();
				// The longer digit run wins without reading its digits, so "10" beats "9" (length
				// 2 vs 1), and "01" also beats "1".
				if ((result = chunkLength - secondChunk.length()) == 0) {
					int i = 0;
					while (i < chunkLength) {
						if ((result = firstChunk.charAt(i) - secondChunk.charAt(i)) != 0) {
							return result;
						}
						++i;
					}
				}
			} else {
				result = firstChunk.compareTo(secondChunk);
			}
			if (result == 0) continue;
			return result;
		}
		// All chunks matched until one string ran out, so the shorter string sorts first: "a1"
		// before "a1b".
		return firstLength - secondLength;
	}
}
