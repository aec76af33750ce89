package com.ibm.doc.base;

/**
 * DocMan : base
 * Class name      [DocHex]
 * Purpose.       Provide methods to translate characters into their
 *                HEX half-byte characters.
 * Process:
 * API description:      Class methods.
 *
 */
public class DocHex {
    
    /**
     * The table is indexed by a half-byte value from 0 to 15.
     */
    private static final byte[] HEXBYTES_ARRAY =
            {
            0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41,
                    0x42, 0x43, 0x44, 0x45, 0x46 };

    /**
     * Get left half byte and return as a hex char
     * 
     * @param test
     * @return left half byte hex char
     */
    public char getLeftHalfByteChar(char test) {
        // Chars from 256 upward give an index of 16 or more and throw
        // ArrayIndexOutOfBoundsException. Char 74 gives index 4 here and index 10 on the right.
        int index = test / 16;
        return ((char) HEXBYTES_ARRAY[index]);
    }

    /**
     * Get right half byte and return as a hex char
     * 
     * @param test
     * @return right half byte hex char
     */
    public char getRightHalfByteChar(char test) {
        // A char is never negative, so the index is always 0 to 15.
        int index = test % 16;
        return ((char) HEXBYTES_ARRAY[index]);
    }

    /**
     * Returns a left half bytes String (string of left half bytes) of a given <br>
     * string (string).
     * 
     * @param test
     * @return String left half bytes String
     */
    public String getLeftHalfByteString(String test) {
        int index = 0;
        char left_hex_half_byte_char = 0;
        StringBuffer left_half_byte_string = null;
        left_half_byte_string = new StringBuffer();
        char[] char_array_out = null;
        char_array_out = test.toCharArray();
        // This produces one output char per input char, and an empty input gives an empty string.
        for (index = 0; index < test.length(); index++) {
            left_hex_half_byte_char = getLeftHalfByteChar(char_array_out[index]);
            left_half_byte_string.append(left_hex_half_byte_char);
        }
        return left_half_byte_string.toString();
    }

    /**
     * returns a right half bytes String (string of right half bytes) of <br>
     * a given String (string).
     * 
     * @param test
     * @return String right half bytes String
     */
    public String getRightHalfByteString(String test) {
        int index = 0;
        char right_hex_half_byte_char = 0;
        StringBuffer right_half_byte_string = null;
        right_half_byte_string = new StringBuffer();
        char[] char_array_out = null;
        char_array_out = test.toCharArray();
        for (index = 0; index < test.length(); index++) {
            right_hex_half_byte_char = getRightHalfByteChar(char_array_out[index]);
            right_half_byte_string.append(right_hex_half_byte_char);
        }//for
        return right_half_byte_string.toString();

    }
}
