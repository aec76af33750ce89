// Stand-in for the dictionary engine's (com.ibm.dltj) approximate lookup: the words of the
// dictionaries within a given edit distance of a word (insertions, deletions, substitutions and
// swaps of two neighbouring letters, case ignored), nearest first.
package com.ibm.dltj.nondeterm;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AdvancedLookupDriver {

    private final Dictionary[] dictionaries;

    public AdvancedLookupDriver(Dictionary[] dictionaries) {
        this.dictionaries = dictionaries == null ? new Dictionary[0] : dictionaries.clone();
    }

    /**
     * Up to maxResults words within maxDistance of the word, nearest first, then in dictionary
     * order; a capitalised or upper-case word gets its suggestions in the same case.
     */
    public String[] match(String word, int maxDistance, int maxResults) throws DLTException {
        if (word == null) {
            throw new DLTException("no word to match");
        }
        String key = word.toLowerCase(Locale.ROOT);
        List<List<String>> byDistance = new ArrayList<List<String>>();
        for (int d = 0; d <= maxDistance; d++) {
            byDistance.add(new ArrayList<String>());
        }
        Set<String> seen = new LinkedHashSet<String>();
        for (Dictionary dict : dictionaries) {
            if (dict == null) {
                continue;
            }
            for (String candidate : dict.getWords()) {
                if (candidate.equals(word) || !seen.add(candidate)) {
                    continue;
                }
                int d = distance(key, candidate.toLowerCase(Locale.ROOT), maxDistance);
                if (d <= maxDistance) {
                    byDistance.get(d).add(candidate);
                }
            }
        }
        List<String> result = new ArrayList<String>();
        for (List<String> level : byDistance) {
            for (String s : level) {
                String adapted = adaptCase(word, s);
                if (result.size() < maxResults && !result.contains(adapted)) {
                    result.add(adapted);
                }
            }
        }
        return result.toArray(new String[0]);
    }

    private static String adaptCase(String word, String suggestion) {
        if (word.length() > 1 && word.equals(word.toUpperCase(Locale.ROOT))) {
            return suggestion.toUpperCase(Locale.ROOT);
        }
        if (word.length() > 0 && Character.isUpperCase(word.charAt(0)) && suggestion.length() > 0) {
            return Character.toUpperCase(suggestion.charAt(0)) + suggestion.substring(1);
        }
        return suggestion;
    }

    /** Edit distance with swaps of neighbours; anything above max is returned as max + 1. */
    private static int distance(String a, String b, int max) {
        if (Math.abs(a.length() - b.length()) > max) {
            return max + 1;
        }
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) {
            d[i][0] = i;
        }
        for (int j = 0; j <= b.length(); j++) {
            d[0][j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
                }
            }
        }
        return Math.min(d[a.length()][b.length()], max + 1);
    }
}
