// Stand-in for the dictionary engine's (com.ibm.dltj) spell-check session: splits a text into
// tokens, gives each a token type and reports, with its offsets, every token that none of the
// session's dictionaries holds.
//
// Token types: 101 file path, 102 e-mail address, 103 number, 104 URL, 105 date, 106 time,
// 108 telephone number, 109 currency amount, 500 version, and for words: 100 letters mixed with
// digits, 200 mixed case, 201 lower case, 202 upper case, 203 capitalised, 205 acronym (upper case,
// at most five letters), 206 roman numeral. White space and punctuation are never reported.
package com.ibm.dltj;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SpellCheckerSession {

    private static final String LEADING = "\"'([{<";
    private static final String TRAILING = ".,;:!?\"')]}>";

    private static final Object[][] PATTERNS = {
        { Pattern.compile("(?i)(?:(?:https?|ftp)://|www\\.)\\S+"), Integer.valueOf(104) },
        { Pattern.compile("[\\w.+-]+@[\\w-]+(?:\\.[\\w-]+)+"), Integer.valueOf(102) },
        { Pattern.compile("(?:[A-Za-z]:)?[\\\\/]\\S*|~?\\.{0,2}/\\S+"), Integer.valueOf(101) },
        { Pattern.compile("\\d{1,2}[./-]\\d{1,2}[./-]\\d{2,4}|\\d{4}-\\d{1,2}-\\d{1,2}"), Integer.valueOf(105) },
        { Pattern.compile("\\d{1,2}:\\d{2}(?::\\d{2})?"), Integer.valueOf(106) },
        { Pattern.compile("\\+\\d[\\d-]*\\d|\\d+(?:-\\d+){2,}"), Integer.valueOf(108) },
        { Pattern.compile("[$\u20ac\u00a3\u00a5]\\d+(?:[.,]\\d+)*|\\d+(?:[.,]\\d+)*[$\u20ac\u00a3\u00a5]"), Integer.valueOf(109) },
        { Pattern.compile("[vV]\\d+(?:\\.\\d+)+|\\d+\\.\\d+\\.\\d+(?:\\.\\d+)*"), Integer.valueOf(500) },
        { Pattern.compile("[+-]?\\d+(?:[.,]\\d+)*"), Integer.valueOf(103) } };

    private static final Pattern ROMAN = Pattern.compile("M{0,4}(?:CM|CD|D?C{0,3})(?:XC|XL|L?X{0,3})(?:IX|IV|V?I{0,3})");

    public String currentLanguage;

    private final Dictionary[] dictionaries;
    private final int addendaIndex;
    private boolean open = false;

    public SpellCheckerSession(Dictionary[] dictionaries, String language) throws DLTException {
        this(dictionaries, -1, language);
    }

    public SpellCheckerSession(Dictionary[] dictionaries, int addendaIndex, String language) throws DLTException {
        this.dictionaries = dictionaries == null ? new Dictionary[0] : dictionaries.clone();
        this.addendaIndex = addendaIndex;
        this.currentLanguage = language;
    }

    public void open() throws DLTException {
        if (dictionaries.length == 0) {
            throw new DLTException("no dictionary is activated for language " + currentLanguage);
        }
        open = true;
    }

    public List checkSpelling(String text) throws DLTException {
        return checkSpelling(new StringCharacterIterator(text == null ? "" : text));
    }

    /** The misspelt words (MisspeltWord) of the iterator's text; offsets are iterator indexes. */
    public List checkSpelling(StringCharacterIterator text) throws DLTException {
        if (!open) {
            throw new DLTException("the spell-check session is not open");
        }
        StringBuilder sb = new StringBuilder();
        for (char c = text.first(); c != CharacterIterator.DONE; c = text.next()) {
            sb.append(c);
        }
        int base = text.getBeginIndex();
        List<MisspeltWord> result = new ArrayList<MisspeltWord>();
        for (int[] t : tokenize(sb.toString())) {
            if (!isKnown(sb.substring(t[0], t[1]))) {
                result.add(new MisspeltWord(base + t[0], base + t[1], t[2]));
            }
        }
        return result;
    }

    public void close() {
        open = false;
    }

    public void dispose() {
        close();
    }

    private boolean isKnown(String word) {
        String lower = word.toLowerCase(Locale.ROOT);
        String capitalised = lower.length() > 0 ? Character.toUpperCase(lower.charAt(0)) + lower.substring(1) : lower;
        boolean upper = word.equals(word.toUpperCase(Locale.ROOT));
        for (Dictionary d : dictionaries) {
            if (d != null && (d.containsWord(word) || d.containsWord(lower) || (upper && d.containsWord(capitalised)))) {
                return true;
            }
        }
        return false;
    }

    /** Tokens of the text as {start, end, type}. */
    static List<int[]> tokenize(String text) {
        List<int[]> tokens = new ArrayList<int[]>();
        int n = text.length();
        int i = 0;
        while (i < n) {
            while (i < n && Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            int s = i;
            while (i < n && !Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            int e = i;
            while (s < e && LEADING.indexOf(text.charAt(s)) >= 0) {
                s++;
            }
            while (e > s && TRAILING.indexOf(text.charAt(e - 1)) >= 0) {
                e--;
            }
            if (s < e) {
                addChunk(text, s, e, tokens);
            }
        }
        return tokens;
    }

    private static void addChunk(String text, int s, int e, List<int[]> tokens) {
        String chunk = text.substring(s, e);
        for (Object[] p : PATTERNS) {
            if (((Pattern) p[0]).matcher(chunk).matches()) {
                tokens.add(new int[] { s, e, ((Integer) p[1]).intValue() });
                return;
            }
        }
        // Other chunks are split into words at characters that are no letter, digit, inner
        // apostrophe or inner hyphen.
        int i = s;
        while (i < e) {
            while (i < e && !Character.isLetterOrDigit(text.charAt(i))) {
                i++;
            }
            int ws = i;
            while (i < e && (Character.isLetterOrDigit(text.charAt(i))
                    || ((text.charAt(i) == '\'' || text.charAt(i) == '-') && i + 1 < e
                            && Character.isLetterOrDigit(text.charAt(i + 1))))) {
                i++;
            }
            if (ws < i) {
                tokens.add(new int[] { ws, i, wordType(text.substring(ws, i)) });
            }
        }
    }

    private static int wordType(String w) {
        boolean letters = false;
        boolean digits = false;
        for (int i = 0; i < w.length(); i++) {
            letters |= Character.isLetter(w.charAt(i));
            digits |= Character.isDigit(w.charAt(i));
        }
        if (letters && digits) {
            return 100;
        }
        if (!letters) {
            return 103;
        }
        String lower = w.toLowerCase(Locale.ROOT);
        String upper = w.toUpperCase(Locale.ROOT);
        if (w.equals(lower)) {
            return 201;
        }
        if (w.equals(upper) && w.length() > 1) {
            if (ROMAN.matcher(w).matches()) {
                return 206;
            }
            return w.length() <= 5 ? 205 : 202;
        }
        if (Character.isUpperCase(w.charAt(0)) && w.substring(1).equals(lower.substring(1))) {
            return 203;
        }
        return 200;
    }
}
