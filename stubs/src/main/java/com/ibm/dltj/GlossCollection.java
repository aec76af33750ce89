// Stand-in for the dictionary engine's (com.ibm.dltj) result of a word lookup: the glosses kept for
// the word (empty when the dictionary does not hold the word, or holds it without glosses).
package com.ibm.dltj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class GlossCollection {

    private final List<Gloss> glosses;

    GlossCollection(Collection<Gloss> glosses) {
        this.glosses = new ArrayList<Gloss>(glosses);
    }

    public Iterator iterator() {
        return glosses.iterator();
    }
}
