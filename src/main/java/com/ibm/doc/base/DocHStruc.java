package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

/**
 * DocHStruc
 * By extending this class, you have a class that represents a record
 * within an ASF Header file.  The class consists of the following...
 *     1)  A Hashtable that maps field names to DocHField objects
 *     2)  An array of DocHField objects for the record, itself
 *     3)  A string name to identify the type of ASF Header record
 *
 */
@SuppressWarnings("unchecked")
public abstract class DocHStruc {

    //---------------------------------------------------------------------
    // Member data
    protected Hashtable      mStrucHash;
    protected int            miTotallen        = 0;
    protected String         msInstance        = null;
    protected boolean        mbInstanceValid   = false;
    protected boolean        mbTestdriver      = false;
    protected DocHField[]    mFA        = null;
	   protected int            miLongest       = 0;                             
    protected String         msName;
    protected boolean        mbASF;
    protected Object         mInvoker  = null;
    public static final String      MISMATCH  = "Field mismatch ";
    public static final String      ONE_BLANK = " ";
    static Class             structClass;
    /**
     * Static fields initialize in order and structClass starts null, so loadClass runs exactly
     * once here during class initialization.
     */
    private static AbstractIncident incident = BaseIncident.getInstance(structClass == null ? (structClass = loadClass("com.ibm.doc.base.DocHStruc")) : structClass);

    //---------------------------------------------------------------------
    // Class Methods

    /**
     * public constructor
     * @param name String structure name
     * @param bASF boolean indicating if part of a full index file (FULL) or
     *                     part of an ASF (ABBREV)
     */
    protected DocHStruc(String name, boolean bASF)
    {
        // No fields are built here. A subclass must fill mFA and call buildHashtable before most
        // methods, which dereference mFA and mStrucHash.
        super();
        msName        = name;
        mbASF         = bASF;
    }

    /**
     * Processes the HStruc's array of HFields to create the internal
     * hashtable.  This hashtable allows getting to the value of an
     * HField in order to set and retrieve values.  The position of each
     * field and the total length of the structure are computed as well.
     * @return boolean always true
     */
    protected boolean buildHashtable()
    {
        boolean  retcode = true;
        int      curpos  = 0;
        int      numflds = mFA.length;
        
        mStrucHash = new Hashtable(numflds);

        // ----------------------------------------
        // Process each field to determine the
        // starting position and length of the
        // field as well as building the hashtable...
        // ----------------------------------------
        for (int i=0;  i<numflds;  i++)
        {
                // Offsets follow array order. Lengths 4, 2, 6 give positions 0, 4, 6 and a total
                // of 12. A pseudo-bit adds 1.
                mFA[i].miPos = curpos;

            // miLongest sets the dot padding width in padName.
            miLongest = Math.max(mFA[i].msName.length(),
                        miLongest);

            // With a duplicate name, the later field replaces the earlier one in the hashtable,
            // but both keep their offsets in mFA.
            mStrucHash.put(mFA[i].msName, mFA[i]);                   

            // ----------------------------------------------------------
            // Increment the total position for the number of bytes
            // required for the field.
            // ----------------------------------------------------------
                curpos += mFA[i].miLen;
        }//for each
        miTotallen = curpos;

        if (mbASF) {
            DocTracer mth = DocTracer.getInstance();
            mth.traceUser(this,"Structure length=" + miTotallen);
        }

        return retcode;
    }

    /**
     * Sets the value of a field
    * @param fieldName String name of a field
    * @param fieldValue String value of a field
     */
    protected void setFieldValue(String fieldName, String fieldValue)
    {
        DocHField recField = (DocHField) mStrucHash.get(fieldName);

        // An unknown field name is ignored without any trace.
        if (recField != null)
        {
            try
            {
                if (fieldValue != null)
                {
                    recField.setValue(fieldValue);
                }
                else
                {
                    // A null is stored as the text "null". A 6-wide fixed field then reads back as
                    // "null  ".
                    recField.setValue("null");
                }

                // Indicate that the instance must be
                // re-created before it is accurate...
                mbInstanceValid = false;
            }
            catch (Exception e)
            { 
                // Failures such as passing a String to an integer field are only traced. The
                // caller gets no signal.
                DocTracer mth = DocTracer.getInstance();
                mth.traceThrowable(this, e);
                e.printStackTrace();
            }//try caught Exception

        }//if found

        return ;

        //---------------------------------------------------------------------
    }

    /**
     * Sets the value of an integer field
     * @param fieldName String name of a field
     * @param fieldValue int value of a field
     */
 protected void setIntegerFieldValue(String fieldName, int fieldValue)
     {
    DocHField recField = (DocHField) mStrucHash.get(fieldName);

        if (recField != null)
        {
            try
            {
              recField.setIntegerValue(fieldValue);
                // Indicate that the instance must be
                // re-created before it is accurate...
                mbInstanceValid = false;
            }
            catch (Exception e)
            { 
            	e.printStackTrace();
                DocTracer mth = DocTracer.getInstance();
                mth.traceThrowable(this, e);
            }//try caught Exception

        }//if found

        return ;

        //---------------------------------------------------------------------
    }

    /**
     * getField(fieldName) will return a DocHField associated with fieldName
     * @param fieldName     String name of desired field
     * @return HField       Object
     */
    public DocHField getField(String fieldName)
    {
       return (DocHField) mStrucHash.get(fieldName);
    }

    /**
     * gets value of field
     * @param fieldName String field name of field to get value of
     * @return fieldValue, or null on error
     */
    public String getFieldValue(String fieldName)
    {
        try
        {
        // An unknown name causes an exception that is caught and returns null. Fixed-length values
        // come back padded.
            return getField(fieldName).getValue();
        }
        catch (Exception e)
        {
            DocTracer mth = DocTracer.getInstance();
            mth.traceThrowable(this, e);
            e.printStackTrace();
        }//try caught Exception
        return null;
    }

    //---------------------------------------------------------------------
    /**
     * gets value of an integer field
     * @param fieldName String field name of field to get value of
     * @return fieldValue, or -1 on error
     */
    public int getIntegerFieldValue(String fieldName)
    {
        try
        {
            // -1 is also the error result, so it cannot be told apart from a stored -1.
            return getField(fieldName).getIntegerValue();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            DocTracer mth = DocTracer.getInstance();
            mth.traceThrowable(this, e);
        }//try caught Exception
        return -1;
    }

    /**
     * Creates an HStruc using the String passed in as data for this
     * DocHStruc instance
     * @param data String (string of data)
     * @return boolean indicating if it was successful (true)
     */
    public boolean setInstance(String data)
    {
        // The data must cover miTotallen. Longer data is kept whole, and a variable-length field
        // takes everything from its offset on.
        if (data.length() >= miTotallen)
        {
            if (mbASF) {
                DocTracer mth = DocTracer.getInstance();
                mth.traceUser(this,"Instance successfully set");
            }
            msInstance = data;
            setAllFields();
            mbInstanceValid = true;
            return true;
        }//if length

        if (mbASF) {
            DocTracer mth = DocTracer.getInstance();
            mth.traceUser(this,"Instance not set: instance too short");
        }
        // When the data is too short, the instance is cleared and the fields keep their previous
        // values.
        msInstance = null;
        mbInstanceValid = false;
        return false;
    }

    /**
     *  creates the DocHStruc's repr. in String format and
     *  sets the class' internal instance (msInstance) to blanks.
     *  @return boolean indicating if the DocHStruc's String version was
     *                  successfully created (true)
     */
    public boolean createStruc()
    {
        StringBuffer data = new StringBuffer();
        boolean   retcode = true;
        int       numflds = mFA.length;
        
                                              
        for (int i=0;  i<numflds;  i++)
        {
            // Each field starts as miLen blanks. setAllFields then turns blank integers into 0 and
            // a blank pseudo-bit into "0".
            data.append(DocHField.MANY_BLANKS.substring(0, mFA[i].miLen));
        }//for each field

        msInstance = data.toString();
        setAllFields();

        if (mbASF) {
            DocTracer mth = DocTracer.getInstance();
            mth.traceUser(this,"Created Structure=" + msInstance);
        }

        mbInstanceValid = true;
        return retcode;
    }

    /**
     * Creates an HStruc using the data of another DocHStruc instance
     * with the same structure name.
     * @param instance DocHStruc
     * @param bFullLength boolean copy the whole data (true) or only
     *                    the length of this structure (false)
     * @return retcode     indicating if the structure was correctly
     *                     created (true)
     */
    public boolean createStruc(DocHStruc instance, boolean bFullLength)
    {
        boolean  retcode     = true;

        if (msName.equals(instance.getStructName()))
        {
            // --------------------------------------------------
            // completely insulate our data structures
            // from any other structures from which they might
            // be getting copied...INCLUDES CHAR ARRAY!!!
            // --------------------------------------------------
            if (bFullLength)
            {       
            msInstance = new String(instance.getStringData());
        }
            else
            {
            // This throws StringIndexOutOfBoundsException if the other structure's data is shorter
            // than miTotallen.
            msInstance = new String(instance.getStringData().substring
                (0, miTotallen));
        }
            setAllFields();
        }
        else
        {
            retcode = false;
        }//if names match

        return retcode;

    }

    /**
     * instance is the String-equivalent of the DocHStruc.
     * @return String String equivalent of the DocHStruc data
     */
    public String getStringData()
    {
        // A valid instance is returned raw, even if longer than miTotallen. Otherwise the string
        // is rebuilt from the fields on every call and not cached.
        if (mbInstanceValid == true)
        {
            return msInstance;
        }
        else {
                    StringBuffer str = new StringBuffer();
            String  fieldValue;
        int     numflds = mFA.length;

            // ----------------------------------------
            // Process each field to get the String
            // value and assemble the DocHStruc...
            // ----------------------------------------
            for (int i=0;  i<numflds;  i++)
            {
                try
                {
                 if (mFA[i].miLengthType == DocHField.TYPE_INTEGER)
                {
                        fieldValue = mFA[i].getIntegerValueAsString();
                    }
                    else
                    {
                        fieldValue = mFA[i].getValue();
                    }//if/else
                }
                catch (Exception e)
                {
                    DocTracer mth = DocTracer.getInstance();
                    mth.traceThrowable(this, e);
                    e.printStackTrace();
                    // The error marker can make the rebuilt string differ in length from
                    // miTotallen.
                    fieldValue = "**ERROR**";
                }//try caught Exception
                    str.append(fieldValue);
            }//for each field

        return str.toString();

        }
       //---------------------------------------------------------------------
    }


    /**
    * Gets structure name
    * @return structName String struct name
     */
    public String getStructName()
    {
        return msName;
    }

    /**
     * Will call a utility to trace out the contents of the header for
     * debugging purposes.  Names are padded with dots
     * to produce an inline tabular listing.
     */
    public void traceStruc()
    {
        if (mbASF) {
            Object invoker;
            // mInvoker lets the trace lines be attributed to another object.
            if (mInvoker == null) {
                invoker = this;
            }
            else {
                invoker = mInvoker;
            }
        int  i = 0;
        int  numflds = mFA.length;

            StringBuffer out = new StringBuffer();
            DocTracer trace = DocTracer.getInstance();
            // ----------------------------------------
            // Process each field to get the String
            // value and assemble the DocHStruc...
            // ----------------------------------------
            for (i=0;  i<numflds;  i++)
            {
                out.setLength(0);

                DocHField field = mFA[i];
                int pos = field.miPos;
                int len = field.miLen;
                out.append(padName(field.msName));
                out.append("=\"");
                // Values are read from the field objects, not from msInstance, and are shown only
                // once an instance exists.
                if (msInstance != null) {
                    String value = null;
                    try
                    {
                        if (mFA[i].miLengthType == DocHField.TYPE_INTEGER)
                        {
                            value = mFA[i].getIntegerValueAsString();
                                    }
                        else
                        {
                            value = mFA[i].getValue();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        DocTracer mth = DocTracer.getInstance();
                        mth.traceThrowable(this, e);
                    }//try catch
                    if (value != null) {
                        out.append(value);
                    }
                    else {
                        out.append("null");
                    }
                }//if msInstance exists
                out.append("\"");

                trace.traceUser(invoker,out.toString());
            }
            trace.traceUser(invoker, "End Structure Trace");
        }//mbASF
    }

    /**
     * fill up the assertion val with dots until its length=miLongest.
     * @param   val: String
     * @return  String
     */
    private String padName(String val)
    {  String sRetVal;
       int len = val.length();

       // With miLongest 8, "LEN" becomes "LEN....." with five dots.
       if (len < miLongest )
    {   sRetVal = val + DocHField.MANY_DOTS.substring(0, miLongest - len);
    }
       else
    {   sRetVal = val;
    }
       return sRetVal;
    }

    /**
     * Compares this structure with another one and traces the fields
     * whose values differ.
     * @param  compareWith: DocHStruc : HStruc to which this one is compared.
     * @return boolean: true if same
     */
    public boolean compareAndTrace(DocHStruc compareWith) {

        boolean same = true;
        // When mbASF is false, nothing is compared and the result is always true.
        if (mbASF) {
            DocTracer trace = DocTracer.getInstance();

        int  numflds = mFA.length;

            StringBuffer out = new StringBuffer();
            // ---------------------------------------------
            // Process each field to compare in the DocHStruc...
            // ----------------------------------------------
            if (msName.equals(compareWith.msName)) {
                for (int i=0;  i<numflds;  i++)
                {
                    out.setLength(0);

                    DocHField field1 = mFA[i];
                    DocHField field2 = compareWith.mFA[i];
        
                    int pos1 = field1.miPos;
                    int pos2 = field2.miPos;
                    int len1 = field1.miLen;
                    int len2 = field2.miLen;
                    String name1 = field1.msName;
                    String name2 = field2.msName;

                    if (msInstance != null) {
                    String value1 = null;
                    String value2 = null;
                    try 
                    {
                    // field1's type chooses the getter for both fields.
                    if (field1.miLengthType == DocHField.TYPE_INTEGER)
                        {
                            value1 = field1.getIntegerValueAsString();
                            value2 = field2.getIntegerValueAsString();
                        }
                        else
                        {
                            value1 = field1.getValue();
                            value2 = field2.getValue();
                        }
                    }
                    catch (Exception e)
                    {
                        DocTracer mth = DocTracer.getInstance();
                        mth.traceThrowable(this, e);
                        e.printStackTrace();
                        value1 = "**ERROR**";
                        value2 = "**ERROR**";
                    }//try caught Exception
    
                    if ( !value1.equals(value2) ) {
                        out.append(MISMATCH);
                        out.append(padName(name1));
                        out.append(": \"");
                        out.append(value1);
                        out.append("\" != \"");
                        out.append(value2);
                        out.append("\"");

                        trace.traceUser(this,out.toString());
                        same = false;
                    }
                    }//if msInstance exists
                }
            } //if equal name
            else {
                System.out.println("Other Name");               
                same = false;
            }
        }//mbASF
        return same;                                                 
    }

    /**
     * sets all of the Class' HFields from the current instance (msInstance)
     */
    protected void setAllFields()
    {
        int  fieldLen;
        String  fieldValue;
    int  i;
        int  numflds = mFA.length;


        // Without an instance, fields keep their current values.
        if (msInstance == null) {
            return;
        }
        // ----------------------------------------
        // Process each field to get its value
        // from the instance...
        // ----------------------------------------
    for (i=0;  i<numflds;  i++)
    {                                                   

        DocHField field = mFA[i];
        int pos = field.miPos;                         
        int len = field.miLen;
        // This needs msInstance to be at least pos + len long. setInstance guarantees miTotallen
        // characters.
        fieldValue = msInstance.substring(pos, pos + len);
        try
        {
            switch(field.miLengthType)
            {
                case DocHField.TYPE_FIXEDLEN    :
                                    field.setValue(fieldValue);
                                    break;

                case DocHField.TYPE_INTEGER     :
                                    // ---------------------------
                            // No value is 0...
                            // ---------------------------
                            if (fieldValue.equals(DocHField.MANY_BLANKS.substring(0, len)))
                            {
                                field.setIntegerValue(0);
                            }
                           
                            else {
                                int iVal = Integer.parseInt(fieldValue);
                                field.setIntegerValue(iVal);
                            }
                                    break;

                case DocHField.TYPE_PSEUDOBIT   :
                            // A blank pseudo-bit reads as "0".
                            if (fieldValue.equals(" "))
                                {
                                field.setValue("0");
                                }
                            else {
                                field.setValue(msInstance.substring(pos));
                            }
                                    break;

                default             :
                                    // variable-length fields take the rest of the instance
                                    field.setValue(msInstance.substring(pos));
                                    break;

            }//switch
            }
        catch (Exception e)
        {
            // A failing field is traced, and the loop continues with the rest.
            DocTracer mth = DocTracer.getInstance();
            mth.traceThrowable(this, e);
            e.printStackTrace();
        }//try caught Exception
    }//for each field
    }

    /**
     * gets total length of the HStruc
     * @return miTotallen int total length
     */
    public int getStrucLen()
    {
        return miTotallen;
    }

    /**
     * gets the total length of the HStruc
     * @return String string of HStruc's total length
     */
    public String getStructLenString()
    {
      return Integer.toString(miTotallen);
    }

    /**
     * bump integer field by 1.
     * @param  fieldName String (field name)
     * @return int the value now in the field
    */
    protected int bumpIntegerField(String fieldName)
      {
        int iVal=0;
        DocHField field = getField(fieldName);
        try
        {
           // The value 41 becomes 42. An unknown name or a non-integer field leaves iVal at 0,
           // which is returned.
           iVal = field.getIntegerValue()+ 1;
           field.setIntegerValue(iVal);
          // Indicate that the instance must be
             // re-created before it is accurate...
           mbInstanceValid = false;
        }
        catch (Exception e)                                             
        {
        DocTracer mth = DocTracer.getInstance();                    
        mth.traceThrowable(this, e);                                
        e.printStackTrace();                                        
        }//try caught Exception                                   
      return iVal;
    }


    /**
     * add an integer field by the given value.
     * @param  fieldName String (field name)
     * @param toAdd int (value to add)
     * @return int the value now in the field
    */
    protected int add2IntegerField(String fieldName, int toAdd )
      {
        int iVal=0;
        DocHField field = getField(fieldName);
        try
        {

            // 0 is returned when the name is unknown or the field is not an integer.
            iVal = field.getIntegerValue() + toAdd;
            field.setIntegerValue(iVal);
            mbInstanceValid = false;
          }
        catch (Exception e)                                        
        {
            e.printStackTrace();
            DocTracer mth = DocTracer.getInstance();                
            mth.traceThrowable(this, e);                            
        }//try caught Exception                                   
      return iVal;
    }

    static Class loadClass(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception becomes an Error, with its cause kept, so this can run inside
            // a static field initializer.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
      
} 
//DocHStruc
