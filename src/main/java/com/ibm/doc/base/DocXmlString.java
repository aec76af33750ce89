package com.ibm.doc.base;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Convenience methods for escaping strings for XML and for
 * converting between strings and XML Unicode hex strings (e.g. &#x0041;).
 */
public class DocXmlString {

  private static final boolean DEBUG = false;

  private static final String[] HEXARRAY =
    {
      "0",
      "1",
      "2",
      "3",
      "4",
      "5",
      "6",
      "7",
      "8",
      "9",
      "A",
      "B",
      "C",
      "D",
      "E",
      "F" };

  private static final String ESCAPE_LT = "&lt;";
  private static final String ESCAPE_GT = "&gt;";
  private static final String ESCAPE_APOS = "&apos;";
  private static final String ESCAPE_QUOT = "&quot;";
  private static final String ESCAPE_AMP = "&amp;";

  private static final String LT = "<";
  private static final String GT = ">";
  private static final String APOS = "'";
  private static final String QUOT = "\"";
  private static final String AMP = "&";

  private static final String XMLUNICODESTART = "&#x";
  private static final String XMLUNICODEEND = ";";

  private static final int SIXTEEN = 16;

  private static final String ZEROSTRING = "0";

  /**
   * Simple test for methods in class
   */
  public static void main(String[] args) {

    String vStrIn00 = "&amp;ASDASD&quot;&amp;&quot;&apos;&quot;&lt;&lt;&gt;";

    String vStrOut1 = unescapeXMLString(vStrIn00);
    String vStrOut2 = escapeXMLString(vStrOut1);

    String vStrIn1 = "&#x0041;&#x0042;&#x0043;";
    String vStrIn2 = "&#x01;&#x0042&#x0043";

    /**
     * test for collapseXMLHexUnicodeStringToString
     */
    String vStrCollapsed = null;
    String vStrExpanded = null;
    int vInt0 = 0;
    int vInt1 = 3;
    int vInt2 = 64;
    int vInt3 = 4095;
    int vInt4 = 65535;

    String vStr0 = null;
    String vStr1 = null;
    String vStr2 = null;
    String vStr3 = null;
    String vStr4 = null;

    try {
      vStrCollapsed = collapseXMLHexUnicodeStringToString(vStrIn1);
    } catch (DocXmlStringException e) {
      System.out.println(" Exception  when collapsing  a string   " + vStrIn1 + " : " + e.toString());
    }
    System.out.println("vStrCollapsed=" + vStrCollapsed);

    try {
      vStrExpanded = expandStringToXMLHexUnicodeString(vStrCollapsed);
    } catch (DocXmlStringException e) {
      System.out.println(" Exception  when expanding a string  " + vStrCollapsed + " " + e.toString());
    }
    System.out.println("vStrExpanded=" + vStrExpanded);

    System.out.println("vStrIn00=" + vStrIn00);
    System.out.println("vStrOut1=" + vStrOut1);
    System.out.println("vStrOut2=" + vStrOut2);

    System.out.println("vInt0=" + vInt0);
    vStr0 = convertIntToHex(vInt0);
    System.out.println("vStr0=" + vStr0);

    System.out.println("vInt1=" + vInt1);
    vStr1 = convertIntToHex(vInt1);
    System.out.println("vStr1=" + vStr1);

    System.out.println("vInt2=" + vInt2);
    vStr2 = convertIntToHex(vInt2);
    System.out.println("vStr2=" + vStr2);

    System.out.println("vInt3=" + vInt3);
    vStr3 = convertIntToHex(vInt3);
    System.out.println("vStr3=" + vStr3);

    System.out.println("vInt4=" + vInt4);
    vStr4 = convertIntToHex(vInt4);
    System.out.println("vStr4=" + vStr4);

  }

  /**
   * Get the hex value string for an input number between 0 and 15
   */
  private static String getHexValue(int aNumberBetween0and15) {

    // Indexes outside 0 to 15 throw ArrayIndexOutOfBoundsException.
    return HEXARRAY[aNumberBetween0and15];
  }

  /**
   * Get an integer as an XML Unicode formatted hex string (e.g. &#x1234;)
   * Invokes convertIntToHex()
   */
  public static String convertIntToXMLUnicodeString(int aUniCodeInt) {

    String vValue = null;
    StringBuffer vStrBuf = null;
    // Example: 65 gives "&#x0041;".
    String vHexStr = convertIntToHex(aUniCodeInt);
    vStrBuf = new StringBuffer(XMLUNICODESTART);
    vStrBuf.append(vHexStr);
    vStrBuf.append(XMLUNICODEEND);
    if (vStrBuf != null) {
      vValue = vStrBuf.toString();
    }

    return vValue;
  }

  /**
   * First escape a string, convert it to a hex string and then
   * rebuild the characters from each group of four hex digits.
   * @param  aString text to be expanded
   * @return String the rebuilt string
   */
  public static String expandStringToXMLHexUnicodeString(String aString) throws DocXmlStringException {
    StringBuffer vStrBuf = null;
    vStrBuf = new StringBuffer();
    String vStr = null;
    String vHexStr = null;

    int vIntStart = 0;
    int vIntEnd = 4;

    // Every char becomes exactly four hex digits, and each group decodes back to the same char.
    // The loop therefore consumes the whole hex string, and the result equals
    // escapeXMLString(aString): "a<b" gives "a&lt;b".
    vHexStr = convertStringToHexString(escapeXMLString(aString));

    while (vIntEnd <= vHexStr.length()) {
      vStr = vHexStr.substring(vIntStart, vIntEnd);

      vStrBuf.append(String.valueOf((char)convertHexToInt(vStr)));
      vIntStart = vIntStart + 4;
      vIntEnd = vIntEnd + 4;
    }

    return vStrBuf.toString();
  }

  /**
   * Collapse an XML Unicode hex string to a string readable
   * as plain text
   * @param aXMLHexUnicodeString a string formatted as an XML Unicode hex string  (e.g. &#x1234;&#xabcd;)
   * @return String Unicode readable (e.g. AB)
   */
  public static String collapseXMLHexUnicodeStringToString(String aXMLHexUnicodeString)
    throws NoSuchElementException, DocXmlStringException {
    /**
     * A XMLHexUnicodeString must end with ";"
     */

    String vStr = null;
    String vSubStr = null;
    StringBuffer vStrBuf = null;
    StringTokenizer vStrTok = null;
    vStrBuf = new StringBuffer();
    // StringTokenizer treats "&#x" as three separate delimiter characters, not as one sequence, so
    // "&#x0041;&#x0042;" yields "0041;" and "0042;". Input without the prefix, such as "0041;",
    // decodes too, and an empty string gives "".
    vStrTok = new StringTokenizer(aXMLHexUnicodeString, XMLUNICODESTART);

    while (vStrTok.hasMoreTokens()) {
      vStr = vStrTok.nextToken();
      if (!vStr.endsWith(XMLUNICODEEND)) {
        throw new DocXmlStringException("Invalid aXMLHexUnicodeString");
      }
      // The ";" is stripped; the rest must be exactly four hex digits, so "&#x01;" throws
      // DocXmlStringException.
      vSubStr = vStr.substring(0, vStr.length() - 1);
      vStrBuf.append(((char)convertHexToInt(vSubStr)));
    }
    return vStrBuf.toString();
  }
  /** 
   * Replace the XML escapes &amp;lt; &amp;gt; &amp;quot; &amp;apos; and &amp;amp;
   * by the characters they stand for and return the result.
   * @param aString text converted
   * @return String the unescaped string
   */

  public static String unescapeXMLString(String aString) {

    String vString = null;
    vString = aString;
    vString = replaceAllXMLString(vString, ESCAPE_LT, LT);
    vString = replaceAllXMLString(vString, ESCAPE_GT, GT);
    vString = replaceAllXMLString(vString, ESCAPE_QUOT, QUOT);
    vString = replaceAllXMLString(vString, ESCAPE_APOS, APOS);
    // "&amp;" is unescaped last, so "&amp;lt;" becomes "&lt;" and not "<".
    vString = replaceAllXMLString(vString, ESCAPE_AMP, AMP);

    return vString;
  }

  /** 
   * Replace the characters &amp; &lt; &gt; " and ' by their XML escapes
   * and return the result.
   * @param aString text converted
   * @return String the XML compliant string
   */

  public static String escapeXMLString(String aString) {

    String vString = null;
    vString = aString;
    vString = replaceAllXMLString(vString, AMP, ESCAPE_AMP);
    // "&" is escaped first so the entities added below are not escaped again
    vString = replaceAllXMLString(vString, LT, ESCAPE_LT);
    vString = replaceAllXMLString(vString, GT, ESCAPE_GT);
    vString = replaceAllXMLString(vString, QUOT, ESCAPE_QUOT);
    vString = replaceAllXMLString(vString, APOS, ESCAPE_APOS);

    return vString;
  }
  /**
   * @param aString text converted
   * @param aReplaced textual part that has to be replaced
   * @param aByReplacement this replaces the text that should be escaped
   * @return String XML compliant string
   */
  private static String replaceAllXMLString(
    String aString,
    String aReplaced,
    String aByReplacement)
  {
    String vValue = null;

    // String.replaceAll reads aReplaced as a regular expression, and it reads aByReplacement as a
    // replacement pattern in which "$" and "\" are special. The fixed strings passed here contain
    // none of these, so they match and insert literally.
    vValue = aString.replaceAll(aReplaced, aByReplacement);

    return vValue;
  }

  /**
   * Convert {abc} characters to an hex string
   * Hex digits
   * a -> 0061
   * b -> 0062
   * c -> 0063
   */
  public static String convertStringToHexString(String aString) {

    StringBuffer vStrBuf = null;
    char[] vCharArray = aString.toCharArray();

    char vChar = 0;

    vStrBuf = new StringBuffer();

    for (int i = 0; i < vCharArray.length; i++) {
      vChar = vCharArray[i];
      // A char is 16 bits, so it always fits in four digits: 'a' gives "0061". A character outside
      // the BMP is stored as two surrogate chars and gives two groups.
      String vStr = convertIntToHex(vChar);
      vStrBuf.append(vStr);
    }
    return vStrBuf.toString();
  }

  /**
   * Look up an array for the supplied character
   *
   * @param  aChar to be matched in the HexArray
   * @return int index of the supplied char in the HexArray
   *         return 0 to 15 if found  and return -1 if
   *         not found
   */
  public static int lookUpHexArray(char aChar) {
    int vInt = 0;

    boolean vFound = false;
    // The match is case sensitive against uppercase digits, so 'a' returns -1 while 'A' returns
    // 10.
    while (vInt < SIXTEEN && !vFound) {
      if (HEXARRAY[vInt].charAt(0) == aChar) {
        vFound = true;
      } else {
        vInt++;
      }
    }
    if (!vFound) {
      vInt = -1;
    }
    return vInt;
  }

  /**
   * Convert from integer to hex representation 0 to 9 and A to F
   *
   * @param aInteger The int to be converted (max 65535 - FFFF)
   *
   * @return The hex string formatted (e.g. 0037  or 000F)
   */

  public static String convertIntToHex(int aInteger) {

    int vInt = aInteger;
    StringBuffer vStrBuf = new StringBuffer();

    int vCalc = 0;

    String[] vStrArray = { ZEROSTRING, ZEROSTRING, ZEROSTRING, ZEROSTRING };
    int vCounter = 0;
    String vStr = null;
    String vHexString = null;

    // Only four hex digits are produced

    while (vInt > 0) {
      vCalc = vInt % SIXTEEN;

      vStr = getHexValue(vCalc);

      vStrArray[vCounter] = vStr;
      // vCalc is the remainder, so this equals vInt / 16: 4095 gives the digits F, F, F and the
      // string "0FFF".
      vInt = (vInt - vCalc) / SIXTEEN;

      vCounter++;
    }
    /**
     * Build string from array, most significant digit first
     */

    for (int i = 3; i >= 0; i--) {
      vStrBuf = vStrBuf.append(vStrArray[i]);
    }

    vHexString = vStrBuf.toString();

    return vHexString;
  }

  /**
   * Convert a hex string value to an int
   *
   * @param aHexString The hex string to convert (exactly four hex digits)
   * @return int String  The conversion of aHexString in integer
   */

  public static int convertHexToInt(String aHexString) throws DocXmlStringException {

    String vHexString = aHexString.toLowerCase();

    int vIntSum = 0;

    int vInt = 0;
    int vResult = 0;
    int vMultiplier = 1;

    char vChar = 0;

    // The length is checked before any digit, so "041" fails here and "004G" fails below.
    if (aHexString.length() != 4) {
      throw new DocXmlStringException("No hex string of length 4");
    }

    for (int i = 0; i < 4; i++) {
      // Digits are read from the right with weights 1, 16, 256 and 4096: "00Ff" lowers to "00ff"
      // and gives 15 + 15*16 = 255.
      vChar = vHexString.charAt(4 - 1 - i);

      if (vChar >= '0' && vChar <= '9') {
        // 48 is '0' and 87 is 'a' minus 10, so 'a' maps to 10 and 'f' to 15.
        vInt = vChar - 48;
      }
      else
        if (vChar >= 'a' && vChar <= 'f') {
          vInt = vChar - 87;
        }
        else {
          throw new DocXmlStringException("No hex string");
        }

      vResult = vInt * vMultiplier;

      vMultiplier = vMultiplier * SIXTEEN;
      vIntSum = vIntSum + vResult;
    }

    return vIntSum;
  }
  
  /**
   * Compare a pattern with a value, directly, XML escaped and expanded.
   * @param aPattern the pattern to compare
   * @param aValue the value to compare
   * @return aValue if it matches the pattern, otherwise null
   */
  
  public static String getMatchXmlString(String aPattern, String aValue) {

    String vInputString = null;
    
    String vValue = null;
    
    String vEscapedPattern = null;
    String vExpandedValue = null;
    String vExpandedPattern = null;
    
    // The checks run in order and stop at the first hit: the pattern itself, then the escaped
    // pattern, then the expanded forms. A null on either side, or no hit, returns null.
    if (aPattern != null && aValue != null) {
      if (aPattern.equals(aValue)) {
        vValue = aValue;
      }
      else {
        vInputString = aPattern;

        vEscapedPattern = escapeXMLString(vInputString);
        if (vEscapedPattern.equals(aValue)) {
          vValue = aValue;
        }
        else {
          try {
            vExpandedPattern = DocXmlString.expandStringToXMLHexUnicodeString(vEscapedPattern);
          } catch (DocXmlStringException e) {
            vValue = aValue;
          }

          if (vExpandedPattern != null) {
            if (vExpandedPattern.equals(aValue)) {
              vValue = aValue;
            }
            else {
              // To compare the unescape else counterpart 
              try {
                vExpandedValue = DocXmlString.expandStringToXMLHexUnicodeString(aValue);
              } catch (DocXmlStringException e) {
              }
              if (vExpandedValue != null && vExpandedPattern.equals(vExpandedValue)) {
                vValue = aValue;
              }
            }
          }
        }
      }
    }
    return vValue;
  }
}
