package com.ibm.doc.conversions;

import com.ibm.doc.util.DocXMLObjectWrapper;

import org.apache.xerces.util.XMLChar;

/**
 * Wrapper around a DCF control's XML definition. Each flag reads one attribute of the element.
 */
public final class DocDCFControlDefinition
    extends DocXMLObjectWrapper
{
    /* value of "supported" attribute is "yes" */
    protected static final String SUPPORTED = "supported";

    /* value of "attr" attribute is "yes" */
    protected static final String ATTR = "attr";

    /* value of "paragraf" attribute is "yes" */
    protected static final String PARAGRAF = "paragraf";

    /* value of "logic" attribute is "yes" */
    protected static final String LOGIC = "logic";

    /* value of "custom" attribute is "yes" */
    protected static final String CUSTOM = "custom";

    /* value of "paired" attribute is "yes" */
    protected static final String PAIRED = "paired";

    /* value of "default" attribute is "On" or "Off" */
    protected static final String DEFAULT = "default";

    /* value of "lineender" attribute is "yes" */
    protected static final String LINENDER = "lineender";

    /* default value is "On" */
    protected static final String ON = "On";
    
    /* default value is "Off" */
    protected static final String OFF = "Off";
    
    /* value of "affectsConcatenation" attribute is "yes" */
    protected static final String AFFECTS_CONCATENATION = "affectsConcatenation";
    
    /* This element's name is valid XML */
    public static final int X_VALID = 0;
    
    /* This element's name begins with "*" */
    public static final int X_STAR = 1;
    
    /* This element's name begins with ".." */
    public static final int X_DOTDOT = 2;
    
    /* This element's name begins with "&apos;" */
    public static final int X_APOS = 3;
    
    /* This element's name has not been determined to be valid */
    public static final int X_INVALID = X_APOS + 1;

    

/**
 * True when the "supported" attribute is "yes".
 */
public boolean
isSupported()
{
  return (isYes(SUPPORTED));
}

public boolean
hasAttributes()
{
  return (isYes(ATTR));
}

public boolean
isCustom()
{
  return (isYes(CUSTOM));
}

public boolean
beginsParagraph()
{
  return (isYes(PARAGRAF));
}

public boolean
isLogic()
{
  return (isYes(LOGIC));
}

public boolean
isPaired()
{
  return (isYes(PAIRED));
}

public boolean
isDefaultOn()
{
  // isDefaultOn and isDefaultOff test the same attribute for "On" and "Off". Both are false for
  // any other value.
  return (hasValue(DEFAULT,ON));
}

public boolean
isDefaultOff()
{
  return (hasValue(DEFAULT,OFF));
}

public boolean
affectsConcatenation()
{
  return isYes( AFFECTS_CONCATENATION );
}

public boolean
isLineEnder()
{
  return isYes( LINENDER );
}

/**
 * Validates the input string
 * 
 * @param s the name to validate
 */
public static int
getXMLValidity( String s )
{
    int rv = X_VALID;
    // Only names that fail the XML name check are classified further. "abc" gives X_VALID.
    if (!XMLChar.isValidName( s ))
    {
        rv = X_INVALID;
        // Checked in order: "*", then "&apos;", then "..". "*x" gives X_STAR and "..x" gives
        // X_DOTDOT.
        if (s.startsWith( "*" ))
        {
            rv = X_STAR;
        }
        else if (s.startsWith( "&apos;" ))
        {
            rv = X_APOS;
        }
        else if (s.startsWith( ".." ))
        {
            rv = X_DOTDOT;
        }
    }
    // A name that fails the check and has none of these prefixes, such as "1abc", gives X_INVALID
    // (4).
    return(rv);
}

}
