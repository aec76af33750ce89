package com.ibm.doc.util;

import java.util.NoSuchElementException;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Scrambles and descrambles strings with a key over a character alphabet.
 * By convention all parameters given are Strings having only characters of the SCRAMBLER_SPECIALALPHABET:
 * no other special characters, no Umlaute, no German sharp-S.
 * no blanks.
 *
 * Descrambling with any key is no error; it will result in a different descrambled string,
 * but this string may not look like the original string.
 *
 * Technically you can scramble any characters,
 * just use a parameter scrambledAlphabet different to the provided SCRAMBLER_SPECIALALPHABET constant.
 *
 * If you use the constructor without the scrambledAlphabet parameter,
 * SCRAMBLER_SPECIALALPHABET is used as alphabet.
 * If you use the constructor providing the scrambledAlphabet parameter,
 * the provided string will be used.
 */
public class DocScramble
{
    private static final boolean DEBUG = false;

    /**
     * the list of characters used by default
     */
    public static final String SCRAMBLER_SPECIALALPHABET =
        "#$§ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private String mScrambleString;

    private char[] mScrambleArray;

    private int mDimension;

    private String mKeyString;

    private int mGenerateKeyString;

    public DocScramble(String keyString, int generateKeyString)
    {
        this.mScrambleString = SCRAMBLER_SPECIALALPHABET;
        this.mDimension = this.mScrambleString.length();

        this.mScrambleArray = this.mScrambleString.toCharArray();

        this.mGenerateKeyString = generateKeyString;
        this.mKeyString = setKeyString(keyString, generateKeyString);

        return;
    }

    public DocScramble(String keyString,
                       String scrambledAlphabet,
                       int generateKeyString)
    {
        this.mScrambleString = scrambledAlphabet;
        this.mDimension = this.mScrambleString.length();

        this.mScrambleArray = this.mScrambleString.toCharArray();

        this.mGenerateKeyString = generateKeyString;
        this.mKeyString = setKeyString(keyString, generateKeyString);

        return;
    }

    public String scramble(String originalValue)
    {
        return scramble(originalValue, mKeyString);
    }

    /**
     * Scrambles with an explicitly given key string.
     */
    public String scramble(String originalValue, String keyString)
    {
        int originalLength = originalValue.length();
        char CArrayClrchar[] = new char[originalLength];
        char cArrayRetchar[] = new char[originalLength];
        char cArrayDyn[] = new char[mDimension];
        int ix = 0;
        int ixPos = 0;
        int ixSinglePos = 0;
        int ixKey = 0;

        char cArrayKey[] = extend(keyString, mDimension);
        char cArrorig[] = originalValue.toCharArray();

        for (ix = 0; ix < originalLength; ix++)
        {
            ixKey = mScrambleString.indexOf(cArrayKey[ix]);

            ixPos = mScrambleString.indexOf(cArrorig[ix]);

            ixSinglePos = (ixKey + ixPos) % mDimension;

            cArrayRetchar[ix] = mScrambleArray[ixSinglePos];
        }

        return new java.lang.String(cArrayRetchar);
    }

    public String descramble(String scrambledvalue)
    {
        return descramble(scrambledvalue, mKeyString);
    }

    /**
    * Descrambles with an explicitly given key string.
    */
    public String descramble(String scrambledvalue, String keyString)
    {
        int originalLength = scrambledvalue.length();
        char cArrayClrchar[] = new char[originalLength];
        char cArrayRetchar[] = new char[originalLength];
        char cArrayDyn[] = new char[mDimension];
        int ix = 0;
        int ixSinglePos = 0;
        int ixClrchar = 0;
        int ixPos = 0;
        int ixKey = 0;

        char cArrorig[] = scrambledvalue.toCharArray();
        char cArrayKey[] = extend(keyString, mDimension);

        for (ix = 0; ix < originalLength; ix++)
        {
            ixKey = mScrambleString.indexOf(cArrayKey[ix]);

            ixPos = mScrambleString.indexOf(cArrorig[ix]);

            ixClrchar = ixPos - ixKey;
            if (0 > ixClrchar)
            {
                ixClrchar += mDimension;
            }

            cArrayRetchar[ix] = mScrambleArray[ixClrchar];
        }

        return new java.lang.String(cArrayRetchar);
    }

    /**
     * convenience method to centrally transform the original keyString
     * depending on the generateKeyString mode given at construction.
     */
    private String setKeyString(String keyString, int generateKeyString)
    {
        String internalKeyString = keyString;
        // generate 8-character string
        if (mGenerateKeyString == 2)
        {
            internalKeyString =
                this.generateRandomKeyString(internalKeyString);
        }
        else if (mGenerateKeyString == 1)
        {
            internalKeyString = "IFBSMA33";
        }
        return internalKeyString;
    }

    /**
     * basic method repeating or cutting a key to exactly the given length.
     */
    private char[] extend(String keyString, int extendto)
    {
        int stretchlen = keyString.length();
        char[] CArrayMikechar = keyString.toCharArray();
        char[] cArrayRetchar = new char[extendto];

        int ix = 0;
        int ixStart = 0;
        int ixKMEnde = 0;

        if (extendto <= stretchlen)
        {
            cArrayRetchar = keyString.substring(0, extendto).toCharArray();
        }
        else
        {
            for (ix = 0; ix < extendto; ix++)
            {
                cArrayRetchar[ix] = CArrayMikechar[ix % stretchlen];
            }
        }
        return cArrayRetchar;
    }

    /**
     * Generates an 8 character key string from a random sequence
     * seeded with the given numeric string.
     * @param generateKeyString a number as string used as seed.
     * @return the generated key string.
     */
    private String generateRandomKeyString(String generateKeyString)
    {
        int ixLast = 0;
        int ixAll = SCRAMBLER_SPECIALALPHABET.length();
        long jYear = 20000101000000000L;
        long jjjj = 0;
        long lSeed = 0;
        Random ran = new Random();
        char cArrKeyEncr[] = new char[ixAll];
        char cArrKeyDecr[] = new char[8];
        char cArrAll[] = SCRAMBLER_SPECIALALPHABET.toCharArray();

        // use the repeatable key to generate the seed
        try
        {
            lSeed = (new Long(generateKeyString)).longValue();
        }
        // if the key is no number use a fixed seed
        catch(NumberFormatException nfExep)
        {
            lSeed = jYear;
        }

        ran.setSeed(lSeed);

        for (int ix = 0; ix < cArrKeyDecr.length; ix++)
        {
            ixLast = Math.abs(ran.nextInt() % ixAll);
            cArrKeyDecr[ix] = cArrAll[ixLast];
        }
        return new java.lang.String(cArrKeyDecr);
    }

    public static String convertTextStringToNumberStarString(String sTextString)
    {
        String result = null;
        StringBuffer encryptedString = new StringBuffer();

        String vLetter = null;
        if (sTextString != null && sTextString.length() > 0)
        {
            for (int ix = 0; ix < sTextString.length(); ix++)
            {
                vLetter = sTextString.substring(ix, ix+1);
                encryptedString.append(convertLetterToAscii(vLetter)).append("*");
            }
            result = encryptedString.toString();
        }
        return result;
    }

    public static String convertNumberStarStringToTextString(String sNumberStarString)
    {
        String result = null;
        String internalLetter = null;
        StringBuffer encryptedString = new StringBuffer();

        if (sNumberStarString != null && sNumberStarString.length() > 0)
        {
            StringTokenizer internalValue = new StringTokenizer(sNumberStarString, "*");
            try
            {
                while(internalValue.hasMoreTokens())
                {
                    internalLetter = internalValue.nextToken().trim();
                    encryptedString.append(convertAsciiToLetter(internalLetter));
                }
            }
            catch (NoSuchElementException nseExep)
            {
                ;
            }
            result = encryptedString.toString();
        }
        return result;
    }

    /**
     * sLetter must be a single character (at least well-known).
     */
    private static String convertLetterToAscii(String sLetter)
    {
        String result = null;
        String sJavaLetter = null;
        String lengthJavaLetter = null;
        int hnpCode = 0;
        if (sLetter != null && sLetter.length() > 0)
        {
            sJavaLetter = sLetter;
            hnpCode = sJavaLetter.toCharArray()[0];
            result = (new Integer(hnpCode)).toString();
        }
        return result;
    }

    /**
     * sAsciiCode is a number string representing a character code.
     */
    private static String convertAsciiToLetter(String sAsciiCode)
    {
        String result = null;
        Character oCharacter = null;
        Integer oHnpCode = null;
        int intAsciiCode = 0;
        if (sAsciiCode != null && sAsciiCode.length() > 0)
        {
            try
            {
                intAsciiCode = (new Integer(sAsciiCode)).intValue();
                oCharacter = new Character((char) intAsciiCode);
                result = oCharacter.toString();
            }
            catch (NumberFormatException nfExep)
            {
                ;
            }
        }

        return result;
    }

    /**
     * not all characters can be scrambled - only the chars of <code>SCRAMBLER_SPECIALALPHABET</code>.
     * @return true if the clearString contains only characters of SCRAMBLER_SPECIALALPHABET.
     */
    private static boolean isValidCleartext(String clearString)
    {
        String sValidChars = SCRAMBLER_SPECIALALPHABET;
        boolean result = true;
        int ix = 0;
        if (clearString != null && clearString.length() > 0)
        {
            while (ix < clearString.length() && result)
            {
                if (sValidChars.indexOf(clearString.substring(ix, ix+1)) < 0)
                {
                    result = false;
                }
                ix++;
            }
        }
        return result;
    }

    /**
     * This method is for test purpose only.
     */
    public static void main(String[] args)
    {
      final String sKeyString = "IFBSMA33";

      String sVariableText = null;
      DocScramble module = null;

      String sClearString = null;
      String sCipherString = null;
      String sHnpEncryptedString = null;
      String sDecipherString = null;


      System.out.println("DocScramble main() started");
      // using parameter 1
      if (args != null && args.length > 0)
      {
          sVariableText = args[0];
      }
      else
      {
          sVariableText = "Cleartext";
      }

      if (!isValidCleartext(sVariableText))
      {
          System.out.println(""+
              "vClearString"+"="+sVariableText+" is invalid.");
          System.out.println(""+
              "It contains other characters as defined in "+
              SCRAMBLER_SPECIALALPHABET+" ."
              );
      }
      else
      {
        module = new DocScramble(sKeyString, 1);
        sClearString = sVariableText;
        // step 1 encryption
        sCipherString = module.scramble(sClearString);
        System.out.println(""+
        "vClearString"+"="+sClearString+" "+
        "is  "+" scrambled to "+
        "vCipherString"+"="+sCipherString
        );

        // step 2 convert text to number * string
        sHnpEncryptedString = convertTextStringToNumberStarString(sCipherString);
        System.out.println(""+
        "vCipherString"+"="+sCipherString+" "+
        "is  "+" converted to "+
        "vHnpEncryptedString"+"="+sHnpEncryptedString
        );

        // step 3 convert text * string to text
        sCipherString = convertNumberStarStringToTextString(sHnpEncryptedString);
        System.out.println(""+
        "vHnpEncryptedString"+"="+sHnpEncryptedString+" "+
        "is  "+" converted  back to "+
        "vCipherString"+"="+sCipherString
        );

        // step 4 decryption
        sDecipherString = module.descramble(sCipherString);
        System.out.println(""+
        "vCipherString"+"="+sCipherString+" "+
        "is descrambled back to "+
        "vClearString"+"="+sDecipherString
        );
      }

      System.out.println("DocScramble main() ended");
      return;
    }
}
