// Stand-in for the dictionary engine's (com.ibm.dltj) gloss as a dictionary stores it: a feature
// gloss registered under a dictionary type (see Dictionary.addGloss).
package com.ibm.dltj.gloss;

import com.ibm.dltj.Gloss;

public class MidGloss implements Gloss {

    private final int type;
    private final FeatureSetGloss featureGloss;

    public MidGloss(int type, FeatureSetGloss featureGloss) {
        this.type = type;
        this.featureGloss = featureGloss;
    }

    public FeatureSetGloss getFeatureGloss() {
        return featureGloss;
    }

    public String toString() {
        return "MidGloss[type=" + type + ", " + featureGloss + "]";
    }
}
