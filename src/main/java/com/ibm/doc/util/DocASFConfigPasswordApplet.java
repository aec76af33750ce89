/*
 * Exposes text scrambling through an applet. init reads the "aformattedtimestamp" parameter and
 * builds a DocScramble from it, and getScramble passes each input, plus that same parameter, to
 * it. A private helper derives eight characters from a numeric timestamp string.
 */
package com.ibm.doc.util;

import java.applet.Applet;
import java.util.Random;

public class DocASFConfigPasswordApplet extends Applet {

	// Variables

	private DocScramble mDocScramble = null;

	private String mScrambler = null;

	// Methods -----------------------------------------------------------------

	public void init() {
		String aX = null;
		mScrambler = getParameter("aformattedtimestamp");
		mDocScramble = new DocScramble(mScrambler, 0);
	}

	/**
	 * Needs init to have run first, because mDocScramble stays null until then.
	 */
	public String getScramble(String aParam) {
		return mDocScramble.scramble(aParam, mScrambler);
	}

	private String makeScrambler(String aStringParam) {

		String aResultString = null;

		long aTimeStamp = 20000101000000000L;

		final String aTestString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		final int aTestStringLen = aTestString.length();

		// Random generator
		final Random aRandom = new Random();

		final char aRandomsequence[] = new char[aTestStringLen];
		final char aResultCharArray[] = new char[8];

		int aRandomFirstNumber = 0;
		int aResultLen = 0;

		long aS = 0L;

		int aI = 0;

		final char[] aUppercaseTestString = aTestString.toCharArray();

		try {
			// A null or non-numeric string throws NumberFormatException, and the catch falls back
			// to a fixed seed.
			aTimeStamp = new Long(aStringParam).longValue();
		}
		catch (NumberFormatException anEx) {
			aTimeStamp = 20000101000000000L;
		}

		// Sets the seed value for the RANDOM generator
		aRandom.setSeed(aTimeStamp);

		// Pick 8 characters from the test string using the seeded generator
		for (aI = 0; aI < 8; aI++) {
			// The remainder lies in -61..61, so abs gives an index from 0 to 61. The same seed
			// always yields the same eight characters.
			aResultCharArray[aI] =
					aUppercaseTestString[Math
							.abs(aRandom.nextInt() % aTestStringLen)];
		}

		aResultString = new String(aResultCharArray);

		return aResultString;
	}
}
