/*
 * Converts strings by shifting each character along a 62-character alphabet of upper-case letters,
 * lower-case letters and digits, using a key that is fixed per position. init builds the key by
 * repeating a fixed key string out to the alphabet's length. Each byte is mapped to its alphabet
 * index, shifted by the key index at the same position modulo 62, and mapped back. getCleartext
 * passes its input through encryptString when its flag is set, and setCiphertext passes it through
 * decryptString; otherwise both return the input unchanged. The public get and set methods only
 * delegate to the base class.
 */
package com.ibm.doc.security;

import com.ibm.doc.base.ISecurityInterface;

import java.io.UnsupportedEncodingException;

public class DocSecurityImplementation extends DocSecurityImplementationBase implements ISecurityInterface {
  // Algorithm specific data
  private static final boolean DEBUG = false;
  private static final String PGM = "DocSecurityImplementation";
  private static final String ALGORITHM = "VIGNERE";
  // attributes specific to this implementation
  protected String mAlgorithm = null;
  /**
   * Byte i shifts character i of every input, so inputs longer than this array throw
   * ArrayIndexOutOfBoundsException.
   */
  protected byte[] mSecretKeyByteArray = null;
   
  public String getPassword(String key) throws Exception {
  	return super.getPassword(key);
  }
  public String[] getPasswordArray(String[] keys) throws Exception {
      return super.getPasswordArray(keys);
  }

	//Init
  public void init(String keyIdentifier) throws Exception {
  	super.init(keyIdentifier);
  	
  	// Passing the alphabet's length gives a 62-byte key made by repeating the 8-character string,
  	// so key byte i equals string byte i % 8.
  	mSecretKeyByteArray = extendToByteArray("IFBSMA33","ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".length());  
  	mAlgorithm = ALGORITHM;
  }
  public void setPassword(String password, String key, boolean trace) throws Exception {
  	super.setPassword(password, key, trace);
  }
  public void setPasswordArray(String[] password, String[] key, boolean trace) throws Exception{
  	super.setPasswordArray(password, key, trace);
  	
  }

  /**
   * With decrypt set, the input goes through encryptString, the forward shift.
   */
  protected String getCleartext(String input, boolean decrypt) throws Exception {
    String sOutput = null;
    
    if (decrypt) {
      sOutput = encryptString(input);
    } else {
      sOutput = input;
    }
    
    return sOutput;

  }

	//Decrypt
  private byte[] decryptByteArray(byte[] ciphertextByteArray) throws Exception {
    // Init
    byte[] cleartextByteArray = null;
    int    arrayIndex = 0;
    int    secretTxtIndex = 0;
    int    encryptedTxtIndex = 0;
    int    cleartxtIndex = 0;
    int    cipherTextLen = ciphertextByteArray.length;
    cleartextByteArray = new byte[cipherTextLen];
    for(arrayIndex = 0; arrayIndex < cipherTextLen; arrayIndex++){
      // Get the position of the key myKeyByteArray in the alphabet (chiffrier-alphabet)
      secretTxtIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".indexOf((char)mSecretKeyByteArray[arrayIndex]);
      cleartxtIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".indexOf((char)ciphertextByteArray[arrayIndex]) - secretTxtIndex;
      // Subtracting the key can go below zero, and adding 62 wraps it, e.g. cipher 'B' (1) minus
      // key 'C' (2) gives -1, which becomes 61, i.e. '9'.
      if (cleartxtIndex < 0) { // check for positive index
      	cleartxtIndex = cleartxtIndex + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".length();
      }
      // Get the character at this position in the alphabet
      cleartextByteArray[arrayIndex] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".getBytes("ISO-8859-1")[cleartxtIndex];
    }
    return cleartextByteArray;
  }
  
  /**
   * Uses the base-class conversion helpers with mode 1 on output, where encryptString uses mode 0.
   */
  private String decryptString(String inString) throws Exception{
    // Init
    String        outString = null;
    byte[]        inByteArray = null;
    byte[]        outByteArray = null;
    
    doUserTrace(PGM, "decryptString() started");
    // convert string to byte array
    inByteArray = convertStringToByteArray(inString);
    // decrypt byte array
    outByteArray = decryptByteArray(inByteArray);
    // convert byte array to string
    outString = convertByteArrayToString(outByteArray, 1);
    doUserTrace(PGM, "decryptString() ended");
    return outString;
  }
  
	/**
	 * Output has the input's length, and position i moves forward by key index i.
	 */
	private byte[] encryptByteArray(byte[] cleartextByteArray) throws Exception {
    // Init
    byte[] ciphertextByteArray = null;
    int    arrayIndex = 0;
    int    secretTxtIndex = 0;
    int    encryptedTxtIndex = 0;
    int    cleartxtIndex = 0;
    int    cipherTextLen = cleartextByteArray.length;
    ciphertextByteArray = new byte[cipherTextLen];
    for(arrayIndex = 0; arrayIndex < cipherTextLen ; arrayIndex++){
      // Get the position of the key myKeyByteArray in the alphabet (chiffrier-alphabet)
      secretTxtIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".indexOf((char)mSecretKeyByteArray[arrayIndex]);
      // Example: key 'C' (2) plus cleartext '9' (61) gives (2 + 61) % 62 = 1, i.e. 'B', which the
      // decrypt step maps back to '9'.
      cleartxtIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".indexOf((char)cleartextByteArray[arrayIndex]);
      // Encrypt the cleartext by shifting modulo the alphabet length
      encryptedTxtIndex = (secretTxtIndex + cleartxtIndex) % "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".length();
      // Get the character at this position in the alphabet
      ciphertextByteArray[arrayIndex] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".getBytes("ISO-8859-1")[encryptedTxtIndex];
    }
    return ciphertextByteArray;
  }

  private String encryptString(String inString) throws Exception{
    // Init
    String        outString = null;
    byte[]        inByteArray = null;
    byte[]        outByteArray = null;
    
    doUserTrace(PGM, "encryptString() started");
    // convert string to byte array
    inByteArray = convertStringToByteArray(inString);
    // encrypt byte array
    outByteArray = encryptByteArray(inByteArray);
    // convert byte array to string
    outString = convertByteArrayToString(outByteArray, 0);
    doUserTrace(PGM, "encryptString() ended");
    return outString;
  }

  /**
   * Returns true only if every character is in the alphabet; an empty string gives true.
   */
  private boolean isEncryptable(String inStr){
    // Init
    boolean result = false;
    int currentChar = 0;
    int allowedCharCount = 0;
    StringBuffer inValue = new StringBuffer(inStr);
    int stringLength = inStr.length();
    result = true;
    // Stops at the first character that is not in the alphabet.
    while((currentChar < stringLength) && result){
      if("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".indexOf(inValue.charAt(currentChar)) < 0){
        result = false;
      }
      currentChar++;
    }
    return result;
  }

	/**
	 * With encrypt set, the ciphertext is shifted back by decryptString.
	 */
	protected String setCiphertext(String ciphertext, boolean encrypt) throws Exception {
    String sOutput=null;
    
    if (!encrypt) {
      sOutput = ciphertext;
    } else {
      sOutput = decryptString( ciphertext);
    }
    
    return sOutput;
	}
	
  /**
   * Returns exactly arrayLength bytes, either a prefix of the string when it is long enough or the
   * string repeated to fill the array.
   */
  private byte[] extendToByteArray(String inString, int arrayLength) throws UnsupportedEncodingException{
    // Init
    int    inStringLen = 0;
    int    arrayIndex = 0;
    byte outByte = 0;
    inStringLen = inString.length();
    byte[] inByteArray = inString.getBytes("ISO-8859-1");
    byte[] outArray   = new byte[arrayLength];
    
    // Example: with a length of 62 and an 8-character string, byte 10 takes string byte 10 % 8 =
    // 2.
    if(arrayLength <= inStringLen){ 
    	outArray = inString.substring(0, arrayLength).getBytes("ISO-8859-1");
    }
    else{
      for(arrayIndex=0; arrayIndex < arrayLength; arrayIndex++){ 
        // rotate key-Wort to fill up the key-character-array
        outArray[arrayIndex] = inByteArray[arrayIndex % inStringLen];
      }
    }
    return outArray;
  }

}
