package com.ibm.doc.legacy.applets;

import com.ibm.doc.util.DocScramble;

/*
This applet scrambles passwords.
The following applet parameter must be passed in:
  "aformattedtimestamp"
*/

public class DocASFConfigPasswordApplet extends java.applet.Applet  {


/* mScrambler:
A string with the key used to scramble strings. */
    private String mScrambler = null;

/* The object that will do the scrambling of the strings */
    private DocScramble mDocScramble = null;

  /*  Initialize the applet                                                        */
  public void init() {

    String vFormattedTimestamp = null;
  // Retreive passed parms
    vFormattedTimestamp = getParameter( "aformattedtimestamp" );
    if (vFormattedTimestamp == null || vFormattedTimestamp.length() == 0) {
      System.out.println("DocASFConfigPasswordApplet init(): Severe "
           + " Error : vFormattedTimestamp is null !!!  ");
    }
    else {
      mScrambler = vFormattedTimestamp;
    }
    mDocScramble = new DocScramble(mScrambler, 0);
    doStatus("DocASFConfigPasswordApplet init() ended");
  }
  /*  Show a status message on the status line and the console          */
  public void doStatus(java.lang.String astring) {
    StringBuffer vStringBuf = null;
    String aSz = null;
    vStringBuf    = new StringBuffer(); // -- Display stuff
    vStringBuf.append(astring);
    aSz = vStringBuf.toString();
    synchronized (this) { showStatus(aSz); }
    System.out.println(aSz);
  }

/*   getScramble() returns the password scrambled by the applet      */


    public String getScramble(String clearPwd) {
      String scrambledPwd="";
      scrambledPwd= mDocScramble.scramble(clearPwd, mScrambler);
      return scrambledPwd;
    }

  /* Builds an 8-character key from a seed parsed from the date string */
  private String makeScrambler(String asDateString) {
    final String aScrambleChars =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    int aScrambleCharactersL = aScrambleChars.length();
    java.util.Random aRandObj = new java.util.Random();
    char[] aCharArray = new char[aScrambleCharactersL];
    long aSeed = 0L;
    int aPos = 0;
    int aChar = 0;
    char[] aRSltCharArray = new char[8];
  //   used to scramble the password
    char[] aArrayScrambleChars = aScrambleChars.toCharArray();
    try {
      aSeed = (new Long(asDateString)).longValue() ;
    } catch ( NumberFormatException e) {
      aSeed = 20000101000000000L;
    }
  //use the seed for randomizing.
    aRandObj.setSeed(aSeed);
    for ( int i=0; i < 8; i++) {
        aRSltCharArray[i] = aArrayScrambleChars[ Math.abs(aRandObj.nextInt() % aScrambleCharactersL )];
      }
// use the new char array as key
    return new String(aRSltCharArray);
  }

  }
