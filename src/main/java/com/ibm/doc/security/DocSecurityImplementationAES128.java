package com.ibm.doc.security;

import com.ibm.doc.base.ISecurityInterface;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * This security class performs an encryption by using the AES (advanced encryption standard)
 * AES is based on the Rijndael Algorithm. 
 *
 */

public class DocSecurityImplementationAES128 extends DocSecurityImplementationBase implements ISecurityInterface{
  
  private static final boolean DEBUG = false;
  private static final String PGM = "DocSecurityImplementationAES128";
  private static final String ALGORITHM = "AES";
  
  /**
   * These are static, so every instance shares the key of whichever instance ran init last.
   */
  private static String mAlgorithm = null;
  private static SecretKeySpec mSecretKeySpec = null;
  private static int mKeylength = 0;

  public String getPassword(String key) throws Exception {
  	return super.getPassword(key);
  }
  public String[] getPasswordArray(String[] keys) throws Exception {
      return super.getPasswordArray(keys);
  }

  public void init(String keyIdentifier) throws Exception {
    byte[] secretKeyByteArray = null;
    super.init(keyIdentifier);
    
    mAlgorithm = ALGORITHM;   
    // The keyfile must yield 16, 24 or 32 bytes, or Cipher.init later rejects the key with
    // InvalidKeyException.
    secretKeyByteArray = getKeyFromKeyfile(keyIdentifier);
    mKeylength = secretKeyByteArray.length;
    mSecretKeySpec = new SecretKeySpec(secretKeyByteArray, mAlgorithm);
  }
  
  public void setPassword(String password, String key, boolean trace) throws Exception {
  	super.setPassword(password, key, trace);
  }
  public void setPasswordArray(String[] password, String[] key, boolean trace) throws Exception{
  	super.setPasswordArray(password, key, trace);
  }

  protected String getCleartext(String input, boolean decrypt) throws Exception {
  	String sOutput = null;
    
    if (decrypt) {
    	sOutput = unpadString(encryptString(input),"?");
    } else {
      sOutput = input;
    }
    
  	return sOutput;
  }
  
  protected String setCiphertext(String ciphertext, boolean encrypt) throws Exception {
    String sOutput=null;
    byte[] inByteArray = null;
    byte[] outByteArray = null;
    
    if (!encrypt) {
      sOutput = ciphertext;
    } else {
    	// convert string to byte array and AES-padding it correctly
      inByteArray = convertStringToByteArray(padString(ciphertext,"?"));    	
      // decrypt byte array
      outByteArray = decryptByteArray(inByteArray);
      // convert byte array to string
      sOutput = convertByteArrayToString(outByteArray, 1);
    }
    
  	return sOutput;
	}
  
  /**
   * Method: decryptByteArray
   * decrypts the provided ciphertext.
   * If the key or ciphertext is incorrect an exception will be thrown
   *
   * @param byte array
   * @return byte array
   * @exception Exception is thrown in case of an error.
   */
  private byte[] decryptByteArray(byte[] ciphertextByteArray) throws Exception{
  	// ECB without padding encrypts each 16-byte block on its own. doFinal throws
  	// IllegalBlockSizeException unless the length is a multiple of 16.
  	Cipher decryptCipher = Cipher.getInstance("AES/ECB/NoPadding");
  	decryptCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec);
  	return decryptCipher.doFinal(ciphertextByteArray);
  }
  
  /**
   * Decrypts a given String.
   * @param ciphertext A String to decrypt
   * @return The decrypted String, or null if the input is null or empty
   * @exception Exception is thrown in case of an error (like
   * a wrong password).
   */
  private String decryptString(String ciphertext) throws Exception{
    // Init
    String        outString = null;
    byte[]        inByteArray = null;
    byte[]        outByteArray = null;
    
    doUserTrace(PGM, "decryptString() started");

    // Null or empty input returns null without touching the cipher.
    if ((ciphertext!=null) && (ciphertext.length()>0)) {
      // convert string to byte array
      inByteArray = convertStringToByteArray(ciphertext);
      // decrypt byte array
      outByteArray = decryptByteArray(inByteArray);
      // convert byte array to string
      outString = convertByteArrayToString(outByteArray, 0);
    }
    
    doUserTrace(PGM, "decryptString() ended");
    return outString;
  }
  
  /**
   * Method: encryptByteArray
   * Encrypts a given byte array.
   *
   * @param byte array to encrypt
   * @return encrypted byte array
   * @exception Exception is thrown in case of an error (like
   * a wrong password).
   */
  private byte[] encryptByteArray(byte[] cleartextByteArray) throws Exception{
  	// encryptString does not pad, so callers must pass a whole number of 16-byte blocks.
  	Cipher encryptCipher = Cipher.getInstance("AES/ECB/NoPadding");
  	encryptCipher.init(Cipher.ENCRYPT_MODE, mSecretKeySpec);
  	encryptCipher.doFinal(cleartextByteArray);
  	return encryptCipher.doFinal(cleartextByteArray);
  }

  /**
   * Encrypts a given String.
   * @param cleartext A String to encrypt
   * @exception Exception is thrown in case of an error (like
   * a wrong password).
   * @return The encrypted String.
   */
  private String encryptString(String cleartext) throws Exception{
    // Init
    String        outString = null;
    byte[]        inByteArray = null;
    byte[]        outByteArray = null;
    
    doUserTrace(PGM, "encryptString() started");
    // convert string to byte array
    inByteArray = convertStringToByteArray(cleartext);
    // encrypt byte array
    outByteArray = encryptByteArray(inByteArray);
    // convert byte array to string
    outString = convertByteArrayToString(outByteArray, 0);
    doUserTrace(PGM, "encryptString() ended");
    return outString;
  }

  /**
   * Checks that the string contains neither '*' nor '?'
   * @return true if neither character occurs in the string
   */
  private boolean isEncryptable(String inStr){
  	// '?' is the padding character, and a trailing '?' in the cleartext would be stripped along
  	// with the padding.
  	boolean result = true;
  	int idx = 1;
  	idx = inStr.indexOf("*");
  	if (idx >= 0) {
  		return false;
  	} else {
  		idx = inStr.indexOf("?");
  		if (idx >= 0) {
  			return false;
  		} else {
  			return true;
  		}
  	}
  }


	/**
   * if the input array is shorter than the next multiple of the 16 byte block length, the
   * remaining elements of the new array are filled with padByte
   * @param inArray original byte[] array
   * @param padByte byte, which padding into array to fill length needed
   * @return the padded array, or null if the input is null or empty
   */
	private byte[] padByteArray(byte[] inArray, byte padByte){
		byte[] outArray = null;
		int ceilBlockCount = 1;
		int inarrayLength = 0;
		int outarrayLength = 0;
		int padDataLength = 0;
		// Null or empty input returns null.
		if ((inArray != null) && (inArray.length > 0)) {
			inarrayLength = inArray.length;
			if ((inarrayLength % 16) == 0) {
				outarrayLength = inarrayLength;
				// Already aligned input is returned as the same array, not a copy.
				outArray = inArray;
			} else {
				// Example: 20 bytes need 16 - 4 = 12 pad bytes, giving 32.
				padDataLength = 16 - (inarrayLength % 16);
				outarrayLength = inarrayLength + padDataLength;
				outArray = new byte[outarrayLength];
				int i = 0;
				while (i < outarrayLength) {
					if (i < inarrayLength) {
						outArray[i] = inArray[i];
					} else {
						outArray[i] = padByte;
					}
					i++;
				}
			}
		}
		
  	return outArray;
  }
  
  private String padString(String inString, String padString) {
  	String outString = null;
  	int ceilBlockCount = 1;
  	int inStringLength = 0;
  	int outStringLength = 0;
  	int padDataLength = 0;
  	int i = 0;
  	StringBuffer outData;
  	inStringLength = inString.length();
		// An empty string is already aligned and is returned unchanged. padString is appended once
		// per missing position, so only a one-character pad string produces block alignment.
		if ((inStringLength % 16) == 0) {
			outStringLength = inStringLength;
			outString = inString;
		} else {
			padDataLength = 16 - (inStringLength % 16);
			outData = new StringBuffer(inString);
			while (i < padDataLength) {
				outData.append(padString);
				i++;
			}
			outString = outData.toString();
		}
		return outString;
  }

  
	/**
   * Cuts off trailing '?' bytes; the last element is always kept
   * @param inArray original byte[] array
   * @param unpadByte padding byte
   * @return the array without the trailing padding
   */
	private byte[] unpadByteArray(byte[] inArray, byte unpadByte){
		byte[] outArray = null;
		int ceilBlockCount = 1;
		int inarrayLength = 0;
		int outarrayLength = 0;
		int padDataLength = 0;
		int i = 0;
		StringBuffer outData;
		boolean endFlag=false;
		
		// An empty array makes the copy below read index 0 and throw
		// ArrayIndexOutOfBoundsException.
		inarrayLength = inArray.length;
    	i = inarrayLength; 
    	while ((i>0) && (!endFlag)){
        	--i;
        	if(inArray[i] != '?' ){
            	endFlag=true;
        	}  // end if
    	}  // end while
    i++;
	outarrayLength=i;
	byte[] outByteArray = new byte[i];
	int j = 0;
	while (j < outarrayLength) {
		outByteArray[j] = inArray[j];
		j++;
	}
	return outByteArray;
	}
  
  /**
   * Strips all specified characters off the end of String.
   * @param inString String; String to remove padding string on right side/end from
   * @param paddingString String; String to remove from the end of String
   * @return String without the padding stuff at the end
   */

	private static String unpadString(String inString, String paddingString) {
		String tempString = inString;
		int octetStringLength = inString.length();
		// eliminate all trailing padding octets
		while (tempString.endsWith(paddingString)) {
			octetStringLength--;
			tempString = tempString.substring(0, octetStringLength);
		}
		return tempString;
	}
}
