// Stand-in for the dictionary engine's (com.ibm.dltj) report of one word a spell check did not
// find: its offsets in the checked text (end exclusive) and its token type.
package com.ibm.dltj;

public class MisspeltWord {

    public int start;
    public int end;
    public int type;

    public MisspeltWord(int start, int end, int type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }

    public String toString() {
        return "MisspeltWord[start=" + start + ", end=" + end + ", type=" + type + "]";
    }
}
