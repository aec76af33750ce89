package com.ibm.doc.conversions;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * This object is responsible for creating xml for the host that represents the
 * passed ArrayList of strings. Note that either a <Line></Line> pair or any
 * number of data lines (encompassed in <Line> pairs will be returned (e.g.
 * there is no: zero data lines, just Begin/End of data).
 */
public class InterfaceXmlText {
    
    /**
     * Values for various of the BOM
     */
    private static final int BOMUTF32BIG = 0;
    private static final int BOMUTFXLITTLE = -1;
    private static final int BOMUTF16BIG = -2;
    private static final int BOMUTF8 = -17;
    
    private static final int BOMUTF32LEN = 4;
    private static final int BOMUTF16LEN = 2;
    private static final int BOMUTF8LEN = 3;
    
    private final byte [] UTF8_BYTES = new byte [] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
    private final byte [] UTF16_BYTES = new byte [] { (byte) 0xFF, (byte) 0xFE };
    
    private static final String LINE = "<Line>";
    private static final String ELINE = "</Line>";
    
    private static final char CAPOS = '\'';
    private static final char CAMP = '&';
    private static final char CLT = '<';
    private static final char CGT = '>';
    private static final char CQUOT = '"';
    private static final String EAPOS = "&apos;";
    private static final String EAMP = "&amp;";
    private static final String ELT = "&lt;";
    private static final String EGT = "&gt;";
    private static final String EQUOT = "&quot;";
    
    private ArrayList textLinesArray = null;
    
    private String hostXml = null;
    
    /**
     * Create an interfaceXmlText for the passed list of text lines
     * 
     * @param theArray
     */
    public InterfaceXmlText(ArrayList theArray) {
        textLinesArray = theArray;
    }
    
    /**
     * create and return an interfaceXML string representing the previously
     * passed text.
     */
    public String returnHostXml() {
        StringBuffer xmlLines = new StringBuffer();
        // A null list fails here with a NullPointerException, before the size check.
        ListIterator it = textLinesArray.listIterator();
        String theText = null;
        if (0 < textLinesArray.size()) {
            while (it.hasNext()) {
                // Every element must be a String; a null element fails in hostEscape when its
                // length is read.
                theText = (String) it.next();
                xmlLines.append(LINE);
                xmlLines.append(hostEscape(theText));
                xmlLines.append(ELINE);
            }
        } else {
            xmlLines.append(LINE);
            xmlLines.append(ELINE);
        }
        // Rebuilt on every call from the current list contents, so later changes to the list show
        // up.
        hostXml = xmlLines.toString();
        return hostXml;
    }
    
    private String hostEscape(String orig) {
        char theChar;
        int len = orig.length();
        // Twice the length is only a first guess; each escape is 4 to 6 chars, so "a<b" (3 chars)
        // becomes "a&lt;b" (6).
        StringBuffer out = new StringBuffer(2 * len);
        for (int i = 0; i < len; i++) {
            theChar = orig.charAt(i);
            // Each input char is looked at once, so an existing entity such as "&lt;" becomes
            // "&amp;lt;".
            switch (theChar) {
                case CLT: {// <
                    out.append(ELT);
                    break;
                }
                case CGT: {// >
                    out.append(EGT);
                    break;
                }
                case CAPOS: {// '
                    out.append(EAPOS);
                    break;
                }
                case CQUOT: {// "
                    out.append(EQUOT);
                    break;
                }
                case CAMP: {// &
                    out.append(EAMP);
                    break;
                }
                default: {
                    out.append(theChar);
                }
            }
            
        }
        return out.toString();
    }
}
