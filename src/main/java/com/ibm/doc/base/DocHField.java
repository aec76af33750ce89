package com.ibm.doc.base;

/**
 * DocHField
 * Purpose.       Used to manage a record field that is read from an
 *                ASF Header file.
 * Class methods.
 *
 */
public class DocHField
{
    //---------------------------------------------------------------------
    // Class data
    public static final int          TYPE_FIXEDLEN   = 0;
    public static final int          TYPE_VARLEN     = 1;
    public static final int          TYPE_INTEGER    = 2;
    public static final int          TYPE_PSEUDOBIT  = 3;
    public static final int          POS_UNDEFINED   = -1;
    /**
     * These strings bound the padding. padValue, createStruc and padName take substrings of them,
     * so a field length or name gap longer than them throws StringIndexOutOfBoundsException.
     */
    public static final String       MANY_BLANKS     = "                                                                                                                                                                                                               ";
    public static final String       MANY_DOTS       = "...............................................................................................................................................................................................................";
    public static final String       PSEUDO_FALSE    = "0";
    public static final String       PSEUDO_TRUE     = "1";
    public static final int          VLENGTH_MATCH     = 0;
    public static final int          VLENGTH_PADDED    = 1;
    public static final int          VLENGTH_TRUNCATED = -1;

    //---------------------------------------------------------------------
    // Member data
    public String                    msName;
    public int                       miLen;
    public String                    msValue;
    /**
     * This stays -1 until DocHStruc.buildHashtable assigns the field's offset in the record.
     */
    public int                       miPos       = POS_UNDEFINED;
    public int                       miLengthType;
    public int                       miValue;
    public int                       miiRetlen;

    //---------------------------------------------------------------------
    // Class Methods

    /**
     * constructor
     * @param name String name of field
     * @param length int length of field
     */
    public DocHField(String name, int length)
    {
        // This is always a fixed-length field. msValue starts null, so getValue fails on the null
        // value until setValue or an instance sets it.
        msName        = name;
        miLen         = length;
        miLengthType  = TYPE_FIXEDLEN;
        msValue     = null;
        miValue         = -1;
        miiRetlen       = -1;
    }

    /**
     * constructor
     * @param name String name of field,
     * @param length int length of field, and
     * @param lengthtype int type of field
     *                      (TYPE_INTEGER, TYPE_PSEUDOBIT, TYPE_FIXEDLEN or
     *                      TYPE_VARLEN)
     */
    public DocHField(String name, int length, int lengthtype)
    {
        msName        = name;
        miLengthType  = lengthtype;

        // A pseudo-bit always has length 1 and starts as "0". An integer keeps its width in
        // miiRetlen for getIntegerValueAsString. An unknown type leaves miLen at 0.
        switch (miLengthType)
        {
            case TYPE_INTEGER       :
                                        miValue     = -1;
                                        miLen       = length;
                                        miiRetlen   = length;
                                        break;
            case TYPE_PSEUDOBIT :
                                        miLen       = 1;
                                        msValue   = PSEUDO_FALSE;
                                        break;
            case TYPE_FIXEDLEN  :
            case TYPE_VARLEN    :
                                        miLen       = length;
                                        msValue   = null;
                                        break;
            default             :
                                        break;
        }//switch
    }
    //---------------------------------------------------------------------
    /**
     * Sets the value of a field.  The retcode returned will be zero if
     * there was an exact length match with the defined length for the
     * field.  It will be > 0 if a pad was done.  It will be < 0 if
     * a truncation was done.
     * @param value String value to set the field to
     * @return int code indicating if a match (0), a pad (1) or a
     *             truncation (-1) occurred, where 0 means the length of
     *             the value exactly matched the defined length, 1 means
     *             a pad was done to make it match,  and -1 means that
     *             a truncation occurred.
     * @exception WrongHFieldTypeException produced when a string length is
     *                                     assigned to a numeric field
     * @see      VLENGTH_MATCH
     * @see      VLENGTH_PADDED
     * @see      VLENGTH_TRUNCATED
     */
    public int setValue(String value) throws WrongHFieldTypeException
    {
        int           retcode    = VLENGTH_MATCH;
        // A null value throws NullPointerException here, before any type check.
        int           length     = value.length();
        switch (miLengthType)
        {
            case TYPE_FIXEDLEN  :
                                    // -------------------------------------------------
                                    // Make sure that the length of the string
                                    // that is being passed matches the max length
                                    // allowed for this field; a shorter value is
                                    // padded when read, a longer one is truncated...
                                    // -------------------------------------------------
                                    if (length == miLen)
                                    {
                                        // OK...leave as-is
                                        msValue = value;
                                    }
                                    else if (length < miLen)
                                    {
                                        // Value is too short...padded when read
                                        retcode = VLENGTH_PADDED;
                                        // A short value is stored unpadded and padded only when
                                        // read. With miLen 5, "ab" is stored as "ab", read as "ab
                                        // ", and returns 1.
                                        msValue = value;
                                    }
                                    else
                                    {
                                        // Value is too long...truncate it
                                        retcode = VLENGTH_TRUNCATED;
                                        // With miLen 3, "abcdef" is stored as "abc" and returns
                                        // -1.
                                        msValue = value.substring(0,miLen);
                                    }//if/else length
                                    break;

            // Integer fields take values only through setIntegerValue.
            case TYPE_INTEGER   : throw new WrongHFieldTypeException(this);

            // Pseudo-bit and variable-length values are stored whole and always return
            // VLENGTH_MATCH.
            case TYPE_PSEUDOBIT :
            case TYPE_VARLEN    :
            default             : msValue = value;
                                    break;
        }//switch

        // ----------------------------------------------
        // At this point, the return code will be
        // VLENGTH_MATCH, VLENGTH_PADDED or
        // VLENGTH_TRUNCATED...
        // ----------------------------------------------
        return retcode;

        //---------------------------------------------------------------------
    }

    /**
     * gets the current value of the field as a String
     * @return String value of the field
     * @exception WrongHFieldTypeException produced when an integer type
     *                                     is treated as a String
     */

    public String getValue() throws WrongHFieldTypeException
    {
        if (miLengthType == TYPE_INTEGER)
        {
            throw new WrongHFieldTypeException(this);
        }
        // ---------------------------------------------------------------
        // Short values are padded, except for variable-length fields
        // ---------------------------------------------------------------
        if ((msValue.length() < miLen) && (miLengthType != TYPE_VARLEN))
        {
            return padValue();
        }
        return msValue;
       //---------------------------------------------------------------------
    }


    /**
    * gets the current value of the field as an int
    * @return int value of the field
    * @exception WrongHFieldTypeException produced when a String type
    *                                     is treated as an integer
    */
    public  int getIntegerValue() throws WrongHFieldTypeException
    {
        if (miLengthType == TYPE_INTEGER)
        {
            return miValue;
        }
        else
        {
            throw new WrongHFieldTypeException(this);
        }
       //---------------------------------------------------------------------
    }

    /**
     * gets the current value of an integer field as a zero-padded String
     * @return String value of the field
     * @exception WrongHFieldTypeException produced when a String type
     *                                     is treated as an integer
     */
    public  String getIntegerValueAsString() throws WrongHFieldTypeException
    {
        if (miLengthType == TYPE_INTEGER)
        {
            // miiRetlen is set only by the TYPE_INTEGER constructor, which is the only path that
            // reaches here.
            return padInteger(miValue, '0', miiRetlen);
        }
        else
        {
            throw new WrongHFieldTypeException(this);
        }
       //---------------------------------------------------------------------
    }

    /**
     * Sets an integer field to the value specified.
     * @param iVal int value to set the field to
     * @exception WrongHFieldTypeException produced when a String length is
     *                                     assigned to a numeric field
     */
    public  void  setIntegerValue(int iVal) throws WrongHFieldTypeException
    {
        if (miLengthType == TYPE_INTEGER)
        {
            miValue = iVal;                                 
        }
        else
        {
            throw new WrongHFieldTypeException(this);
        }
    }

    /**
     * adds an integer value to this field
     * @param addend int value to add
     */
    public  int   addSomething(int addend) throws WrongHFieldTypeException
    {
        if (miLengthType == TYPE_INTEGER)
        {
            // Plain int arithmetic is used, so a sum beyond Integer.MAX_VALUE wraps around.
            miValue += addend;
            return miValue;                                 
        }
        else
        {
            throw new WrongHFieldTypeException(this);
        }
    }

    /**
     * pads the String value
     * Pad or truncate value if type of field is a fixed-length string.
     * @return String  padded value
     */
    private String padValue()
    {
        // With miLen 5, "ab" becomes "ab   ". A stored value is never longer than miLen for
        // fixed-length fields.
        return (msValue + MANY_BLANKS).substring(0, miLen);
    }

    /**
     * only for special fields in the Counter part.
     * Pad " 0" instead of "00"
     *
     * @param str String to be padded
     * @param filler char filler instead of "0"
     * @param size int new String size
     * @return String of the format: XXXXXXXX --> 00000XXX
     */
    static public String genericPad(String str, char filler, int size) {
        // This keeps the rightmost size characters. ("42",'0',5) gives "00042", and
        // ("123456",'0',3) gives "456".
        StringBuffer sb = new StringBuffer(size + str.length());
        for ( int i = 0; i < size; i++) {
            sb.append(filler);
        }
        sb.append(str);

        return sb.substring(sb.length() - size);
    }

    /**
     * only for special fields in the Counter part.
     * Pad " 0" instead of "00"
     *
     * @param str String to be padded
     * @param filler char filler instead of "0"
     * @param size int new String size
     * @return String of the format: XXXXXXXX --> XXX00000
     */
    static public String padRight(String str, char filler, int size) {
        // This keeps the leftmost size characters. ("42",'0',5) gives "42000", and
        // ("123456",'0',3) gives "123".
        StringBuffer sb = new StringBuffer(size + str.length());
        sb.append(str);
        for ( int i = 0; i < size; i++) {
            sb.append(filler);
        }

        return sb.substring(0, size);
    }


    /**
     * only for special fields in the Counter part.
     * Pad " 0" instead of "00"
     *
     * @param number int number which has to be converted into a string and to be padded
     * @param filler char char instead of "0"
     * @param size int new String size
     * @return String of the format: XXXXXXXX --> 00000XXX
     */
    static public String padInteger(int number,char filler, int size) {
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < size; i++) {
            sb.append(filler);
        }
        // The sign is padded like a digit, and wide numbers lose leading digits. (42,'0',5) gives
        // "00042", (-7,'0',4) gives "00-7", and (123456,'0',4) gives "3456".
        sb.append(Integer.toString(number));
        String str = sb.toString();
        return str.substring(str.length() - size);
    }
    //---------------------------------------------------------------------

    /**
     *  inner class
     */
    private class WrongHFieldTypeException extends DocBaseException
    {
        /**
         * The message depends on the field's type: an INTEGER field read as a String, otherwise a
         * String field read as an integer.
         */
        public WrongHFieldTypeException(DocHField recField)
        {
            StringBuffer errText = new StringBuffer();
            errText.append(recField.msName);
            errText.append(" was used with wrong Type ");
            if (recField.miLengthType == DocHField.TYPE_INTEGER)
            {
                errText.append("INTEGER used as String");
            }
            else
            {
                errText.append("String used as INTEGER");
            }
            setErrorText(errText.toString());
        }

    }
} //class DocHField
