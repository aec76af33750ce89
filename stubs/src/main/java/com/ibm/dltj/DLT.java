// Stand-in for the dictionary engine's (com.ibm.dltj) information class: the engine version.
package com.ibm.dltj;

public final class DLT {

    private DLT() {
    }

    /**
     * Writes a version number that keeps one part per byte, the highest byte first: 0x06010200
     * gives "6.1.2.0".
     */
    public static String buildVersionString(int version) {
        return ((version >>> 24) & 0xff) + "." + ((version >>> 16) & 0xff) + "." + ((version >>> 8) & 0xff) + "."
                + (version & 0xff);
    }
}
