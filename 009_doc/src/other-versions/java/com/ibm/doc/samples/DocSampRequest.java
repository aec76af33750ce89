package com.ibm.doc.samples;

import java.util.Enumeration;
import java.util.Hashtable;

public class DocSampRequest extends Hashtable {

  private static final char START_KEYWORD = '&'; // start a key word
  private static final char START_VALUE = '=';   // start a value
  private static final char QUOTE = '"';         // A quote
  
  
  private static final int STATE_UNDEF    = 0;   // undefined state (neither
                                                 // in keyword nor in value)
  private static final int STATE_INKEYWORD = 1;  // currently in keyword
  private static final int STATE_INVALUE = 2;    // currently in value
  private static final int STATE_IQVALUE = 3;    // currently in an quoted value

  // different commands for characters
  // any of the start character possible
  private static final int CSEM_VALUE     = 0;   // Part of value
  private static final int CSEM_NEWKEYW   = 1;   // start new Keyword
  private static final int CSEM_NEWVALUE  = 2;   // start new Value
  private static final int CSEM_NEWQVALUE = 3;   // start new quoted Value
  private static final int CSEM_STAY      = 4;   // Part of value
  private static final int CSEM_SKIP      = 5;   // Skip this char
  
  String mReq;
  int miCix;
  
  public DocSampRequest (String req) {
    super();
    mReq = req;
    miCix = -1;
    parseRequest();
    determineCommandIndex();
  }
  
  private void parseRequest () {
    int len = mReq.length();
    int i;
    int state = STATE_UNDEF;
    StringBuffer keyword = new StringBuffer();
    StringBuffer value   = new StringBuffer();
    // pointer to current StringBuffer
    StringBuffer curStr  = null;
    char myChar;
    
    for ( i = 0; i < len ; i++) {
      // get the character
      myChar = mReq.charAt(i);
      switch (getCharSemantics(myChar, state)) {
        case DocSampRequest.CSEM_SKIP:
          // Ignore the character -- do nothing
          break;
        case DocSampRequest.CSEM_NEWKEYW:
          if (state > DocSampRequest.STATE_UNDEF) {
            // we have a value - if so, we have to write it into the table
            put (keyword.toString(), value.toString());
          }
          keyword.setLength(0);
          value.setLength(0);
          curStr = keyword;
          state = DocSampRequest.STATE_INKEYWORD;
          break;
        case DocSampRequest.CSEM_STAY:
          curStr.append(myChar);
          break;
        case DocSampRequest.CSEM_VALUE:
          // Part of a (quoted) value - just take it up
          curStr.append(myChar);
          break;
        case DocSampRequest.CSEM_NEWVALUE:
          curStr = value;
          state = DocSampRequest.STATE_INVALUE;
          break;
        case DocSampRequest.CSEM_NEWQVALUE:
          state = DocSampRequest.STATE_IQVALUE;
          break;
      }
    }
    // get both strings and write them into the hash table.
    if (state > DocSampRequest.STATE_UNDEF) {
      // we have a value - if so, we have to write it into the table
      put (keyword.toString(), value.toString());
    }
  
  }
  /**
   * getCharSemantics - get the semantics of the accepted character
   * Depending on the character and the state, one can see, what to do with
   * this character.
   * This is for the finite automaton, which reads the request string
   *
   * @param myChar char  current character to be processed
   * @param state int current state
   *
   * @return int semantics of the current character
   */
  private int getCharSemantics (char myChar, int state) {
    
    int result = DocSampRequest.CSEM_SKIP;
    switch (myChar) {
      case DocSampRequest.START_KEYWORD:
        if (state != DocSampRequest.STATE_IQVALUE) {
          result = DocSampRequest.CSEM_NEWKEYW;
        }
        else {
          result = DocSampRequest.CSEM_VALUE;
        }
        break;
      case DocSampRequest.START_VALUE:
        if (state != DocSampRequest.STATE_IQVALUE) {
          result = DocSampRequest.CSEM_NEWVALUE;
        }
        else {
          result = DocSampRequest.CSEM_VALUE;
        }
        break;
      case DocSampRequest.QUOTE:
        if (state == DocSampRequest.STATE_INVALUE) {
          result = DocSampRequest.CSEM_NEWQVALUE;
        }
        else if (state == DocSampRequest.STATE_IQVALUE) {
          result = DocSampRequest.CSEM_NEWVALUE;
        }
        break;
      default:
        if (state > DocSampRequest.STATE_UNDEF) {
          result = DocSampRequest.CSEM_STAY;
        }
    }
    
    return result;
  }
  public int getCMDIndex() {
    return miCix;
  }
  
  private void determineCommandIndex() {
    String myCmd = (String) this.get("command");
    if (myCmd != null && !myCmd.equals("")) {
      for (int ix = 0; ix < DocW3Sample.SA_COMMANDS.length; ix++) {
        if (myCmd.equals(DocW3Sample.SA_COMMANDS[ix])) {
          this.miCix=ix;
          break;  
        }
      }    
    }
  }
  public String getParms() {
    StringBuffer result = new StringBuffer();
    String myKey;
    String myVal;
    Enumeration mykeys = this.keys();
    while (mykeys.hasMoreElements()) {
      myKey = (String) mykeys.nextElement();
      myVal = (String) get(myKey);
      
      result.append(DocSampRequest.START_KEYWORD);
      result.append(myKey);
      result.append(DocSampRequest.START_VALUE);
      result.append(myVal);
      result.append('\n');
    }
    return (result.toString());
  }
}
