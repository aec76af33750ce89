// Stand-in for the dictionary engine's (com.ibm.dltj) gloss: the information a dictionary keeps
// for a word.
package com.ibm.dltj;

public interface Gloss {
}
