// Stand-in for the dictionary engine's (com.ibm.dltj) dictionary, kept as a plain word-list file
// (UTF-8): header lines "#language=<code>[,<code>...]", "#version=..." and "#copyright=...", other
// lines starting with '#' are comments, every other non-empty line is one word. A file without a
// #language line serves the "language" named like the file (e.g. addenda.dic), so an addenda
// dictionary is found by its file name.
package com.ibm.dltj;

import com.ibm.dltj.gloss.FeatureSetGloss;
import com.ibm.dltj.gloss.MidGloss;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Dictionary {

    private static final String LANGUAGE = "#language=";
    private static final String VERSION = "#version=";
    private static final String COPYRIGHT = "#copyright=";

    private DictionaryInfo info;
    private File file;
    private final Map<String, List<Gloss>> words = new LinkedHashMap<String, List<Gloss>>();
    private final Map<Integer, String> types = new HashMap<Integer, String>();

    /** Loads a word-list dictionary file. */
    public Dictionary(File file) throws DLTException {
        this.info = readInfo(file);
        this.file = file;
        try (BufferedReader in = open(file)) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    words.put(line, new ArrayList<Gloss>(1));
                }
            }
        } catch (IOException e) {
            throw new DLTException("dictionary file " + file + " cannot be read: " + e.getMessage());
        }
    }

    private Dictionary(DictionaryInfo info) {
        this.info = info;
    }

    /** A new, empty dictionary that save() writes to a file. */
    public static Dictionary createDictionary(DictionaryInfo info) {
        return new Dictionary(info == null ? new DictionaryInfo() : info);
    }

    public void registerType(int type, String name) {
        types.put(Integer.valueOf(type), name);
    }

    /** Keeps a gloss under a registered type; the gloss returned is the one to add words with. */
    public Gloss addGloss(int type, Gloss gloss) throws DLTException {
        if (!types.containsKey(Integer.valueOf(type))) {
            throw new DLTException("gloss type " + type + " is not registered");
        }
        return (gloss instanceof FeatureSetGloss) ? new MidGloss(type, (FeatureSetGloss) gloss) : gloss;
    }

    /** Adds the len characters of the iterator from its current index as one word. */
    public void addWord(CharacterIterator word, int len, Gloss gloss) throws DLTException {
        String text = read(word, len);
        if (text.length() == 0) {
            throw new DLTException("an empty word cannot be added");
        }
        List<Gloss> glosses = words.get(text);
        if (glosses == null) {
            glosses = new ArrayList<Gloss>(1);
            words.put(text, glosses);
        }
        if (gloss != null && !glosses.contains(gloss)) {
            glosses.add(gloss);
        }
    }

    /** The glosses of the len characters of the iterator from its current index (empty if none). */
    public GlossCollection lookupWord(CharacterIterator word, int len) throws DLTException {
        List<Gloss> glosses = words.get(read(word, len));
        return new GlossCollection(glosses == null ? Collections.<Gloss>emptyList() : glosses);
    }

    /** Writes the dictionary as a word-list file. */
    public void save(File target) throws DLTException, IOException {
        if (target == null) {
            throw new DLTException("no file to save the dictionary to");
        }
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(target),
                StandardCharsets.UTF_8))) {
            if (info.getLanguages().length > 0) {
                out.println(LANGUAGE + String.join(",", info.getLanguages()));
            }
            out.println(VERSION + info.getVersion());
            out.println(COPYRIGHT + info.getCopyrightStatement());
            for (String w : words.keySet()) {
                out.println(w);
            }
            if (out.checkError()) {
                throw new IOException("writing " + target + " failed");
            }
        }
        file = target;
    }

    public DictionaryInfo getSummary() {
        return info;
    }

    public File getFile() {
        return file;
    }

    /** Whether the dictionary holds the word exactly as given (used by the session and lookup driver). */
    public boolean containsWord(String word) {
        return words.containsKey(word);
    }

    /** All words in the order they were added (used by the lookup driver). */
    public Collection<String> getWords() {
        return Collections.unmodifiableSet(words.keySet());
    }

    static DictionaryInfo readInfo(File file) throws DLTException {
        List<String> languages = new ArrayList<String>();
        String version = "";
        String copyright = "";
        try (BufferedReader in = open(file)) {
            String line;
            while ((line = in.readLine()) != null && (line.startsWith("#") || line.trim().length() == 0)) {
                if (line.startsWith(LANGUAGE)) {
                    for (String l : line.substring(LANGUAGE.length()).split(",")) {
                        if (l.trim().length() > 0) {
                            languages.add(l.trim());
                        }
                    }
                } else if (line.startsWith(VERSION)) {
                    version = line.substring(VERSION.length()).trim();
                } else if (line.startsWith(COPYRIGHT)) {
                    copyright = line.substring(COPYRIGHT.length()).trim();
                }
            }
        } catch (IOException e) {
            throw new DLTException("dictionary file " + file + " cannot be read: " + e.getMessage());
        }
        if (languages.isEmpty()) {
            languages.add(file.getName());
        }
        return new DictionaryInfo(languages.toArray(new String[0]), version, copyright);
    }

    private static BufferedReader open(File file) throws DLTException, IOException {
        if (file == null || !file.isFile()) {
            throw new DLTException("dictionary file " + file + " does not exist");
        }
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    }

    private static String read(CharacterIterator it, int len) {
        StringBuilder sb = new StringBuilder(Math.max(len, 0));
        char c = it.current();
        for (int i = 0; i < len && c != CharacterIterator.DONE; i++) {
            sb.append(c);
            c = it.next();
        }
        return sb.toString();
    }
}
