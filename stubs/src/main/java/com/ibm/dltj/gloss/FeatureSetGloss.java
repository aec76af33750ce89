// Stand-in for the dictionary engine's (com.ibm.dltj) feature gloss: the part of speech of a word,
// one more feature code and the four positions (standalone, beginning, middle, end) where the word
// may stand.
package com.ibm.dltj.gloss;

import com.ibm.dltj.Gloss;

public class FeatureSetGloss implements Gloss {

    private static final String[] POS_NAMES = { "unknown", "adjective", "adverb", "noun", "verb", "pronoun",
            "preposition", "conjunction", "determiner", "interjection", "numeral" };

    private final int pos;
    private final int feature;
    private final boolean standalone;
    private final boolean beginning;
    private final boolean middle;
    private final boolean end;

    public FeatureSetGloss(int pos, int feature, boolean standalone, boolean beginning, boolean middle,
            boolean end) {
        this.pos = pos;
        this.feature = feature;
        this.standalone = standalone;
        this.beginning = beginning;
        this.middle = middle;
        this.end = end;
    }

    public int getPOS() {
        return pos;
    }

    /** Name of a part-of-speech code, "unknown" for a code outside the table. */
    public static String getPOSName(int pos) {
        return (pos >= 0 && pos < POS_NAMES.length) ? POS_NAMES[pos] : POS_NAMES[0];
    }

    public String toString() {
        return "FeatureSetGloss[pos=" + getPOSName(pos) + ", feature=" + feature + ", standalone=" + standalone
                + ", beginning=" + beginning + ", middle=" + middle + ", end=" + end + "]";
    }
}
