package com.ibm.doc.conversions;

import com.ibm.doc.conversionservices.ContentChunk;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Eagerly created singleton that holds compiled patterns for tagging DCF source lines.
 */
public class DcfTagger 
{
    /**
     * Built once at class load, so every caller shares one set of compiled patterns.
     */
    private static DcfTagger TAGGER = new DcfTagger();
    public final static String PATTERN_TEXT = ".+[^[&[\\w#\\$]+]]";
    public final static String PATTERN_GML  = ":\\w+[.\\s$]";
    public final static String PATTERN_DCF  = "^\\.[.\\w*].+";
    /**
     * Parameter reference: '&' then word characters, '#' or '$'. In "a &b1 c" it matches "&b1" at
     * [2, 5].
     */
    public final static String PATTERN_PARM = "&[\\w#\\$]+";

    Pattern textPattern = null;
    Pattern gmlPattern = null;
    Pattern dcfPattern = null;
    Pattern parmPattern = null;

/*
 * Don't  construct instances - enforcing singleton 
 */ 
private DcfTagger ()
{
  textPattern = Pattern.compile (PATTERN_TEXT);
  gmlPattern = Pattern.compile (PATTERN_GML);
  dcfPattern = Pattern.compile (PATTERN_DCF);
  parmPattern = Pattern.compile (PATTERN_PARM);
}

/*
 * Singleton entry point 
 */ 
public static DcfTagger getInstance() {
  return TAGGER;
}
/*
 * Prints and collects the [start, end] scopes of all matches of pattern in line
 */
private ArrayList tagAny (String pre, String line, Pattern pattern) 
{
  ArrayList scopeList = new ArrayList ();
  // A new Matcher is made per call, so the shared Pattern objects are not changed here.
  Matcher thisMatcher = pattern.matcher (line);
  while (thisMatcher.find()) {
    // Holds start and end, with end exclusive, so line.substring(start, end) is the matched text.
    int[] scopes = {0,0};
    scopes [0] = thisMatcher.start();
    scopes [1] = thisMatcher.end();
    System.out.println (pre + "at [" + 
                        scopes[0] + ", " +
                        scopes[1]+ "] " +
                        "=(" +  line.substring (scopes[0],scopes[1])+ ")");
    scopeList.add (scopes);
  }
  return scopeList;
}
/*
 * This method appends a text chunk for the input String line, scans the line
 * for parameters, in turn splits the chunks to separate parameters,
 * and links them to input linked list
 *
 * @param ContentChunk aChunk - chunk to append the text chunk of type 't' to
 * @param String aString - string to parse
 * return ContentChunk - last parameter chunk, or aChunk if none was created
 */

public ContentChunk tagLine (ContentChunk aChunk, String aString) 
{
  ContentChunk endChunk = null;
  ContentChunk nextChunk = null;
  new ContentChunk (aChunk, 't', aString, 0, aString.length());

  // Matches come back left to right, so each parameter is split off after the one before it.
  ArrayList scopeList = tagAny ("Prm", aString, parmPattern);
  ListIterator scopeIterator = scopeList.listIterator();
  endChunk = aChunk;
  while (scopeIterator.hasNext ()) {
    int[] scopes = (int[]) scopeIterator.next ();
    nextChunk = endChunk.getNextChunk ();
    // When no chunk follows endChunk, this match is skipped and endChunk stays where it is.
    if (nextChunk != null) {
      ContentChunk parmChunk = 
            new ContentChunk (endChunk, 'p', aString, scopes[0], scopes[1]);
      nextChunk.splitChunk (parmChunk);
      endChunk = parmChunk;
    }
  }

  // Without any parameter match, this returns aChunk itself.
  return endChunk;
}

}
