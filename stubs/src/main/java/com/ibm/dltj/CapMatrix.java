// Stand-in for the dictionary engine's (com.ibm.dltj) capability matrix: the word-list dictionaries
// (*.dic files, see Dictionary) of a dictionary folder, each one loaded when it is activated.
package com.ibm.dltj;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CapMatrix {

    private final Entry[] entries;

    public CapMatrix(String dictionaryFolder) throws DLTException {
        File folder = dictionaryFolder == null ? null : new File(dictionaryFolder);
        File[] files = folder == null ? null : folder.listFiles((dir, name) -> name.endsWith(".dic"));
        if (files == null) {
            throw new DLTException("dictionary folder " + dictionaryFolder + " does not exist");
        }
        Arrays.sort(files);
        entries = new Entry[files.length];
        for (int i = 0; i < files.length; i++) {
            entries[i] = new Entry(files[i], Dictionary.readInfo(files[i]));
        }
    }

    /** The first language of each dictionary, in the order of getAllEntries(). */
    public String[] getAvailableLangs() {
        String[] langs = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            langs[i] = entries[i].getDictInfo().getLanguages()[0];
        }
        return langs;
    }

    public Entry[] getAllEntries() {
        return entries.clone();
    }

    /** The dictionaries activated so far, in the order of getAllEntries(). */
    public Dictionary[] getActivatedDicts() {
        List<Dictionary> active = new ArrayList<Dictionary>();
        for (Entry e : entries) {
            if (e.dictionary != null) {
                active.add(e.dictionary);
            }
        }
        return active.toArray(new Dictionary[0]);
    }

    /** One dictionary file of the folder. */
    public static class Entry {

        private final File file;
        private final DictionaryInfo info;
        private Dictionary dictionary;

        Entry(File file, DictionaryInfo info) {
            this.file = file;
            this.info = info;
        }

        public DictionaryInfo getDictInfo() {
            return info;
        }

        /** Loads the dictionary (once). */
        public void activate() throws DLTException {
            if (dictionary == null) {
                dictionary = new Dictionary(file);
            }
        }
    }
}
