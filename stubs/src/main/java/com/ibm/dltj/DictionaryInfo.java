// Stand-in for the dictionary engine's (com.ibm.dltj) dictionary summary: the languages a
// dictionary serves, its version and its copyright statement (the header lines of a word-list
// dictionary file, see Dictionary).
package com.ibm.dltj;

import java.util.Arrays;

public class DictionaryInfo {

    private String[] languages = new String[0];
    private String version = "";
    private String copyright = "";

    public DictionaryInfo() {
    }

    DictionaryInfo(String[] languages, String version, String copyright) {
        this.languages = languages;
        this.version = version;
        this.copyright = copyright;
    }

    public String[] getLanguages() {
        return languages.clone();
    }

    public String getCopyrightStatement() {
        return copyright;
    }

    public String getVersion() {
        return version;
    }

    public String toString() {
        return "DictionaryInfo[languages=" + Arrays.toString(languages) + ", version=" + version + ", copyright="
                + copyright + "]";
    }
}
