package com.ibm.doc.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Compares two text files line by line for tests. A difference or a line-count mismatch is
 * reported by throwing an Exception that names the problem; a normal return always yields true.
 */
public class FileComparer
{
/** Compares two text files.
* @param aDebug If true, print trace messages.
* @param aTestInvoker String representing the class requesting the file comparison.
* @param aFilename1 Full name of the first file to compare, including the whole path.
* @param aFilename2 Full name of the second file to compare, including the whole path.
* @param aStartCompareWhenFoundString String as delimiter for the start of the comparison.
* The comparison of lines begins with the line that contains this String. If
* null, comparison begins with the first line.
* @param aEndCompareWhenFoundString String as delimiter for the end
* of the comparison. If null, no end is specified.
* @param aIgnoreContentList String array that allows to specify items
* that can safely be ignored when comparing the files. For example, time stamps or
* version numbers that are expected to change. Lines that contain one of these items
* are treated as equal. Set to null if nothing is to be ignored.<BR>
* @param aIgnoreOffsetStart Start point of offset in line. If smaller than 0, the lines are compared as a whole.<BR>
* Use to ignore some portion of a String beginning with this offset. Remember: First String position index is 0.
* @param aIgnoreOffsetEnd End point of offset in line (inclusive). If 0 or smaller, everything from
* aIgnoreOffsetStart on is ignored.<BR>
* Use to ignore some portion of a String ending with this offset. Remember: <B>last String position index is zero-based</B>
* as well!
*
*
* @throws Exception if the files differ or cannot be read.
* Example code
* <PRE>
    boolean debug = false ;
    try
    {
      long vTimeBeforCompare = System.currentTimeMillis() ;
      long vTimeBeforCompare0 = vTimeBeforCompare ;
      String vFile1 = fullPathFor( "reference/ImportRoleTDRef.csv" ) ;
      String vFile2 = fullPathFor( "output/ImportRoleTDRef.csv" ) ;

      boolean fileIsSame = false ;
      String vIgnoredContentList[] = { "Value1", "Value2", "Value3" } ;
      int vIgnoreOffsetStart = 2 ;
      int vIgnoreTimeStamp = 22 ;


      fileIsSame = FileComparer.compareFile( debug, C_TestInvoker, vFile1, vFile2, (String)null, (String)null, vIgnoredContentList, vIgnoreOffsetStart, vIgnoreTimeStamp ) ;
      long vTimeAfterCompare = System.currentTimeMillis() ;
      long vTimeDiff = vTimeAfterCompare - vTimeBeforCompare ;
      vTimeBeforCompare = vTimeAfterCompare ;
      System.out.println( "Time for FileComparer.compareFile() with " + vIgnoreOffsetStart + " fixed offset for time stamp removal : " + vTimeDiff ) ;

      fileIsSame = FileComparer.compareFile( debug, C_TestInvoker, vFile1, vFile2, "\"ImportRole\"", (String)null, vIgnoredContentList, vIgnoreOffsetStart, vIgnoreTimeStamp ) ;
      vTimeAfterCompare = System.currentTimeMillis() ;
      vTimeDiff = vTimeAfterCompare - vTimeBeforCompare ;
      vTimeBeforCompare = vTimeAfterCompare ;
      System.out.println( "Time for FileComparer.compareFile() with start offset \"ImportRole\" string find, " + vIgnoreOffsetStart + " fixed offset for time stamp removal : " + vTimeDiff ) ;

      System.out.println( "Total elapsed time : " + (vTimeBeforCompare-vTimeBeforCompare0) ) ;

      System.out.println( "FileComparer.compareFile() End : File " + vFile1 + " and " + vFile2 + " are the same = " + fileIsSame ) ;
    }
    catch( Exception e )
    {
      System.out.println( "Exception occurred in file compare : " + e.toString() ) ;
    }

 * </PRE>
 */
public static boolean compareFile( boolean aDebug, String aTestInvoker, String aFilename1, String aFilename2,
                                   String aStartCompareWhenFoundString, String aEndCompareWhenFoundString,
                                   String aIgnoreContentList[], int aIgnoreOffsetStart, int aIgnoreOffsetEnd)
  throws Exception
{
  final String C_MethodName = "FileComparer.compareFile() (String Version)";

  // Never set to false. Every mismatch throws instead, so reaching the return means all compared
  // lines matched.
  boolean vFilesAreSame = true ;

  // Counts line pairs read, starting at 1 for the first pair; this number appears in the "differ
  // first in Line" message.
  long vLineCounter = 0 ;
  // These hold the line numbers where the markers were seen. They stay 0 until then, and 0 never
  // equals a real line number.
  long vLineCompareStart = 0 ;
  long vLineCompareStop = 0 ;

  String vLine1 = null ;
  String vLine2 = null ;

  BufferedReader vBufReader1 = null ;
  BufferedReader vBufReader2 = null ;

  int vStopOccured = 0 ;
  // 0: no delimiters, 1: start string only, 2: end string only, 3: start and end string
  int vCompareStartEndStringFoundMode = 0 ;
  int vCompareStart = 0 ; // 1 while lines are being compared

  int vCompareStartedCnt       = 0 ; // Counter for observing how often the start indicator was found
  int vCompareStoppedCnt       = 0 ; // Counter for observing how often the stop  indicator was found

  if ( aDebug )
  {
    System.out.println( C_MethodName ) ;
    System.out.println( "aTestInvoker                 = " + aTestInvoker               ) ;
    System.out.println( "aFilename1                   = " + aFilename1                 ) ;
    System.out.println( "aFilename2                   = " + aFilename2                 ) ;
    System.out.println( "aStartCompareWhenFoundString = " + aStartCompareWhenFoundString ) ;
    System.out.println( "aEndCompareWhenFoundString   = " + aEndCompareWhenFoundString   ) ;
  }

  // The mode sets the initial switch. With no start string (modes 0 and 2), comparing is on from
  // the first line. With a start string (modes 1 and 3), it stays off until a line of file 1
  // contains it.
  if (      aStartCompareWhenFoundString  == null
         && aEndCompareWhenFoundString    == null
     )
  {
    vCompareStartEndStringFoundMode = 0 ;
    vCompareStart = 1 ;
  }
  else
  {
    if (      aStartCompareWhenFoundString != null
           && aEndCompareWhenFoundString   == null
       )
    {
      vCompareStartEndStringFoundMode = 1 ;
      vCompareStart = 0 ;
    } 

    if (      aStartCompareWhenFoundString == null
           && aEndCompareWhenFoundString   != null
       )
    {
      vCompareStartEndStringFoundMode = 2 ;
      vCompareStart = 1 ;
    } 
    if (      aStartCompareWhenFoundString != null
           && aEndCompareWhenFoundString   != null
       )
    {
      vCompareStartEndStringFoundMode = 3 ;
      vCompareStart = 0 ;
    } 
  } 

  if ( aDebug )
  {
    System.out.println( "vCompareStartEndStringFoundMode=" + vCompareStartEndStringFoundMode ) ;
  }
  
  try
  {
    // getBufferedReader either returns a reader or throws. A missing file surfaces as
    // FileNotFoundException, an IOException, and is rethrown below with a generic message.
    vBufReader1 = getBufferedReader( aFilename1 ) ;
    vBufReader2 = getBufferedReader( aFilename2 ) ;

    if (      vBufReader1 != null
           && vBufReader2 != null
       )
    {
      // ready() serves as the end-of-file test, so the loop stops once either file has no more
      // input. A difference in line count is caught by the check right after each read.
      while(    vBufReader1.ready()
                && vBufReader2.ready()
                && vStopOccured == 0
           )
      {
        vLine1 = vBufReader1.readLine() ;
        vLine2 = vBufReader2.readLine() ;

        if ( vLine1 == null ) { System.out.println( "vLineCounter=" + vLineCounter + ": vLine1 is null " ) ; }
        if ( vLine2 == null ) { System.out.println( "vLineCounter=" + vLineCounter + ": vLine2 is null " ) ; }

        // If one file is exhausted and the other is not, the files have different lengths, and the
        // exception is thrown before this last pair is compared. When both run out on the same
        // read, the pair is compared normally and the loop ends.
        if ( vBufReader1.ready() != vBufReader2.ready() )
        {
          if ( vBufReader1.ready() == false )
          {
            throw new Exception( "File " + aFilename1 + " has less records than file " + aFilename2 );
          }
          else if ( vBufReader2.ready() == false )
          {
            throw new Exception( "File " + aFilename2 + " has less records than file " + aFilename1 );
          }
          else
          {
            // If we get here, something strange is happening, then terminate forcibly
            vStopOccured = 1 ;
          }
        } 
        else
        {  
        vLineCounter++ ;


        // An end of comparing indicator was set, and we have already compared the
        // first line ( and did not start to compare just moments ago because of the
        // found start indicator ).
        // Then we stop to compare lines.
        // If no end string was set, we compare the whole file.
        // If an end string was set, we must compare until we match.

        // Check for start of compare and/or stop of compare only if the
        // appropriate strings were actually set.

        if ( vCompareStartEndStringFoundMode != 0 )
        {

          // Allow changing the on/off state only until the start of compare was done.
          // That means new start or stop compare indicators in the files will not be
          // checked once the compare start has been done once, since files can end up to have
          // multiple markers in them that indicate the compare phases.
          if ( vCompareStartEndStringFoundMode != 2 && vCompareStartedCnt == 0 )
          {
            if ( aDebug )
            {
              System.out.println( "*1* aStartCompareWhenFoundString=" + aStartCompareWhenFoundString
                                  + " vLine1=" + vLine1 ) ;
            }
            // Markers are searched in file 1 only; the line of file 2 at the same position is
            // compared whatever it contains. The marker line itself is compared, because the
            // switch is set before the comparison below.
            if (      vLine1 != null
                   && vLine1.indexOf( aStartCompareWhenFoundString ) >= 0
               )
            {
              vCompareStartedCnt++ ;
              vCompareStart = 1 ;
              vLineCompareStart = vLineCounter ;
              if ( aDebug ) { System.out.println( "Compare started in line " + vLineCompareStart ) ; }
            }
          } 

          // Allow changing the on/off state only until the stop of compare was done.
          // That means new start or stop compare indicators in the files will not be
          // checked once the compare stop has been done once, since files can end up to have
          // multiple markers in them that indicate the compare phases.
          if ( vCompareStartEndStringFoundMode != 1 && vCompareStoppedCnt == 0 )
          {
            if ( aDebug )
            {
              System.out.println( "*2* aEndCompareWhenFoundString=" + aEndCompareWhenFoundString
                                  + " vLine1=" + vLine1 ) ;
            }
            if (      vLine1 != null
                   && vLine1.indexOf( aEndCompareWhenFoundString ) >= 0
               )
            {
              // A line that opened the comparison cannot also close it; the stop is taken only on
              // a later line. In mode 2, vLineCompareStart stays 0, so the first line holding the
              // end string stops the comparison. In mode 3, an end string seen before the start
              // string still uses up the single stop, and once started the comparison then runs to
              // the end of the file.
              vLineCompareStop = vLineCounter ;
              if (vLineCompareStart != vLineCompareStop) {
                vCompareStoppedCnt++ ;
                // The stop takes effect before the comparison below, so the line holding the end
                // string is not compared.
                vCompareStart = 0 ;
                if ( aDebug ) { System.out.println( "Compare ended in line " + vLineCompareStop ) ; }
              }
            } 
          } 
        } 

        // Lines outside the active range are read and counted but never compared.
        if ( vCompareStart == 1 )
        {
          if ( compareLines( aDebug, aTestInvoker, vLine1, vLine2, aIgnoreContentList, aIgnoreOffsetStart, aIgnoreOffsetEnd ) )
          {
            if ( aDebug ) { System.out.println( "vLineCounter=" + vLineCounter + "compareLines() returned true" ) ; }
            vFilesAreSame = true ;
          }
          else
          {
            if ( aDebug ) { System.out.println( "vLineCounter=" + vLineCounter + "compareLines() returned false" ) ; }
            // The first significant difference ends the whole comparison; the message carries the
            // 1-based number of that pair.
            throw new Exception( "Files significantly differ first in Line " + vLineCounter ) ;
          }  
        }  
        }
      }  

      // A file that ends while the other still has input, including an empty file, differs in line count.
      if ( vBufReader1.ready() != vBufReader2.ready() )
      {
        throw new Exception( "File " + ( vBufReader1.ready() ? aFilename2 : aFilename1 ) + " has less records than file " + ( vBufReader1.ready() ? aFilename1 : aFilename2 ) ) ;
      }

      vBufReader1.close() ;
      vBufReader2.close() ;
    } 
    else
    {
      if ( vBufReader1 == null ) { System.out.println( "vBufReader1 is null" ) ; }
      if ( vBufReader2 == null ) { System.out.println( "vBufReader2 is null" ) ; }
    }  
        

  } 
  catch( IOException e )
  {
    System.out.println( "An exception occurred  " + e.toString() ) ;
    // Only IOException is translated here; the plain Exceptions thrown for differences pass
    // through unchanged. The caught exception's text is printed but is neither carried nor chained
    // by the new Exception.
    throw new Exception( "IOException occurred reading one of the files to be compared" ) ;
  } 
  finally
  {
    if ( vBufReader1 != null ) { vBufReader1.close() ; }
    if ( vBufReader2 != null ) { vBufReader2.close() ; }
  }


  return vFilesAreSame ;
}  // compareFile() End


/** Compares two text files.
* @param aDebug If true, print trace messages.
* @param aTestInvoker String representing the class requesting the file comparison.
* @param aFilename1 Full name of the first file to compare, including the whole path.
* @param aFilename2 Full name of the second file to compare, including the whole path.
* @param aPropertiesFile Name of the properties file that contains additional settings for comparison.
* The following Properties are looked up in the Properties :<BR><TT>
*   StartCompareWhenFoundString (String) : String as delimiter for the start of the comparison.
*                                          The comparison of lines begins with the line that contains
*                                          this String. If null, comparison begins with the first line.<BR>
*   EndCompareWhenFoundString   (String) : String as delimiter for the end
*                                          of the comparison. If null, no end is specified.<BR>
*   IgnoreContentList           (String) : String array that allows to specify items
*                                          that can safely be ignored when comparing the files. For example, time stamps or
*                                          version numbers that are expected to change. Set to null if nothing
*                                          is to be ignored.<BR>
*   IgnoreOffsetStart             (int)  : Start point of offset in line. If smaller than 0, the lines are compared as a whole.<BR>
*                                          Use to ignore some portion of a String beginning with this offset. Remember: First String position index is 0.<BR>
*   IgnoreOffsetEnd               (int)  : End point of offset in line (inclusive). If 0 or smaller, everything from IgnoreOffsetStart on is ignored.<BR>
*                                          Use to ignore some portion of a String ending with this offset. Remember: <B>last String position index is zero-based</B>
*                                          as well!
* </TT>
* @throws Exception if the files differ or cannot be read.
*/
public static boolean compareFile( boolean aDebug, String aTestInvoker, String aFilename1, String aFilename2, String aPropertiesFile )
  throws Exception
{
  final String C_MethodName = "FileComparer.compareFile() (PropertiesFile Version)";

  if ( aDebug )
  {
   System.out.println( C_MethodName ) ;
  }

  Properties vProperties = new Properties() ;
  // The keys listed above are read from this file by the Properties overload.
  vProperties = DocProperties.loadProperties( aPropertiesFile ) ;

  return compareFile( aDebug, aTestInvoker, aFilename1, aFilename2, vProperties ) ;

}  // compareFile() End



/** Compares two text files.
* @param aDebug If true, print trace messages.
* @param aTestInvoker String representing the class requesting the file comparison.
* @param aFilename1 Full name of the first file to compare, including the whole path.
* @param aFilename2 Full name of the second file to compare, including the whole path.
* @param aProperties Properties with additional settings for comparison.
* The following Properties are looked up in the Properties :<BR><TT>
*   StartCompareWhenFoundString (String) : String as delimiter for the start of the comparison.
*                                          The comparison of lines begins with the line that contains
*                                          this String. If null, comparison begins with the first line.<BR>
*   EndCompareWhenFoundString   (String) : String as delimiter for the end
*                                          of the comparison. If null, no end is specified.<BR>
*   IgnoreContentList           (String) : String array that allows to specify items
*                                          that can safely be ignored when comparing the files. For example, time stamps or
*                                          version numbers that are expected to change. Set to null if nothing
*                                          is to be ignored.<BR>
*   IgnoreOffsetStart             (int)  : Start point of offset in line. If smaller than 0, the lines are compared as a whole.<BR>
*                                          Use to ignore some portion of a String beginning with this offset. Remember: First String position index is 0.<BR>
*   IgnoreOffsetEnd               (int)  : End point of offset in line (inclusive). If 0 or smaller, everything from IgnoreOffsetStart on is ignored.<BR>
*                                          Use to ignore some portion of a String ending with this offset. Remember: <B>last String position index is zero-based</B>
*                                          as well!
* </TT>
* @throws Exception if the files differ or cannot be read.
* Code example
*<PRE>
    vTestInvoker = C_ASFBE_ASFGenericHierarchyHandler ;
    vDebug = true ;
    try
    {
      String vFillInFileName1 = fullPathFor( "../reference/System_Cube_FillInTDRef.csv" ) ;
      String vFillInFileName2 = fullPathFor( "FillInTDs2/System_Cube_FillInTDRef.csv" ) ;
      FileComparer.compareFile( vDebug, vTestInvoker, vFillInFileName1, vFillInFileName2, "FillInTestData.properties" ) ;
    catch( Exception e )
    {
      System.out.println( "Exception occurred in file compare : " + toString() ) ;
    }
 * </PRE> 
 */
public static boolean compareFile( boolean aDebug, String aTestInvoker, String aFilename1, String aFilename2, Properties aProperties )
  throws Exception
{
  final String C_MethodName = "FileComparer.compareFile() (Properties Version)";

  String vStartCompareWhenFoundString = null ;
  String vEndCompareWhenFoundString = null ;
  String vIgnoredContentList[] = null ;

  String vIgnoredOffsetStartString = null ;
  int    vIgnoredOffsetStart = 0 ;
  String vIgnoredOffsetEndString = null ;
  int    vIgnoredOffsetEnd = 0 ;


  if ( aDebug )
  {
    System.out.println( C_MethodName ) ;
  }

  vStartCompareWhenFoundString = DocProperties.getProperty( aProperties, "StartCompareWhenFoundString" ) ;
  vEndCompareWhenFoundString = DocProperties.getProperty( aProperties, "EndCompareWhenFoundString" ) ;
  vIgnoredContentList        = DocProperties.getPropertyArray( aProperties, "IgnoreContentList" ) ;

  vIgnoredOffsetStartString  = DocProperties.getProperty( aProperties, "IgnoreOffsetStart" ) ;
  // getInt turns unparsable text into 0. Without IgnoreOffsetStart the lines are compared as a
  // whole, as for a negative start.
  vIgnoredOffsetStart        = ( vIgnoredOffsetStartString == null ) ? -1 : getInt( vIgnoredOffsetStartString ) ;

  vIgnoredOffsetEndString    = DocProperties.getProperty( aProperties, "IgnoreOffsetEnd" ) ;
  vIgnoredOffsetEnd          = getInt( vIgnoredOffsetEndString ) ;

  return compareFile( aDebug, aTestInvoker, aFilename1, aFilename2, 
                      vStartCompareWhenFoundString, vEndCompareWhenFoundString, 
                      vIgnoredContentList, vIgnoredOffsetStart, vIgnoredOffsetEnd ) ;
}  // compareFile() End



/**
 * Decides whether one pair of lines is equal after masking a character range, then applies the
 * ignore list to what remains. Both lines must be non-null, since length() is called on them.
 */
private static boolean compareLines ( boolean aDebug, String aTestInvoker, String aLine1, String aLine2,
                                      String[] aIgnoredContentList, int aIgnoreOffsetStart, int aIgnoreOffsetEnd )
{
  boolean vIsSame = false ;

  String vLine1 = null ;
  String vLine2 = null ;

  String vMaskedLine1 = null ;
  String vMaskedLine2 = null ;

  String vMaskedPart1 = null ;
  String vMaskedPart2 = null ;

  int vLength1 = 0 ;
  int vLength2 = 0 ;

  if ( aDebug )
  {
    System.out.println( "*** compareLines() started ");
    System.out.println( "*** aLine1 = " + aLine1 );
    System.out.println( "*** aLine2 = " + aLine2 );
  }

  vLine1 = aLine1 ;
  vLine2 = aLine2 ;

  vLength1 = vLine1.length() ;
  vLength2 = vLine2.length() ;

  // A negative start turns masking off whatever the end offset is.
  if ( aIgnoreOffsetStart < 0 )
  {
    // No means to handle offsets, just compare the lines as they are.
    vIsSame = compareStrings( false, vLine1, vLine2, aIgnoredContentList ) ;
  }
  else
  {
    // Three cases apply. start < 0 compares whole lines; end >= start removes the range start..end
    // inclusive; end <= 0 keeps only the first start characters.
    if ( aIgnoreOffsetEnd > 0 )
    {
      // An end offset that is positive but below start gives an empty range, so such lines are
      // compared as a whole.
      if ( aIgnoreOffsetEnd >= aIgnoreOffsetStart )
      {
        // Offsets beyond the line length are clamped so that substring cannot throw. Example:
        // start 2 and end 5 turn "abcdefgh" into "ab" + "gh" = "abgh", while "abcd" becomes just
        // "ab".
        vMaskedPart1 = vLine1.substring( 0, ( aIgnoreOffsetStart<vLength1?aIgnoreOffsetStart:vLength1) ) ;
        vMaskedPart2 = vLine2.substring( 0, ( aIgnoreOffsetStart<vLength2?aIgnoreOffsetStart:vLength2) ) ;

        // The end offset is inclusive, so the remainder starts behind it
        vMaskedPart1 += vLine1.substring( ( (aIgnoreOffsetEnd<vLength1-1?aIgnoreOffsetEnd:vLength1-1)+1 ) ) ;
        vMaskedPart2 += vLine2.substring( ( (aIgnoreOffsetEnd<vLength2-1?aIgnoreOffsetEnd:vLength2-1)+1 ) ) ;

        vLine1 = vMaskedPart1 ;
        vLine2 = vMaskedPart2 ;
        // The ignore list is checked against the masked text, so an ignore item inside the removed
        // range has no effect.
        if ( compareStrings( false, vLine1, vLine2, aIgnoredContentList ) )
        {
          vIsSame = true ;
        }
        else
        {
          vIsSame = false ;
        }
      }
      else
      {
        vIsSame = compareStrings( false, vLine1, vLine2, aIgnoredContentList ) ;
      }
    }
    else
    {  
      // Everything from index start on is dropped. Example: start 2 turns "ab12:00" into "ab".
      // With start 0, both sides become empty and any two lines match.
      vMaskedLine1 = vLine1.substring( 0, (aIgnoreOffsetStart<vLength1?aIgnoreOffsetStart:vLength1) ) ;
      vMaskedLine2 = vLine2.substring( 0, (aIgnoreOffsetStart<vLength2?aIgnoreOffsetStart:vLength2) ) ;
  
      if ( compareStrings( false, vMaskedLine1, vMaskedLine2, aIgnoredContentList ) )
      {
        vIsSame = true ;
      }
      else
      {
        vIsSame = false ;
      }
    }
  }

  if ( aDebug )
  {
    System.out.println( "*** vIsSame = " + vIsSame );
  }

  return vIsSame ;
}  // compareLines() End



/**
 * The reader decodes with the platform default charset. It is never null, because each step either
 * constructs its object or throws.
 */
private static BufferedReader getBufferedReader( String aFileName )
  throws IOException
{
  BufferedReader vBufferedReader = null ;
  File vFile = null ;
  FileInputStream vFileInputStream = null ;
  InputStreamReader vInputStreamReader = null ;

  vFile = new File( aFileName ) ;
  vFileInputStream = new FileInputStream( vFile ) ;
  vInputStreamReader = new InputStreamReader( vFileInputStream ) ;
  vBufferedReader = new BufferedReader( vInputStreamReader ) ;
        
  return vBufferedReader ;

}  // getBufferedReader() End



/**
 * Lines count as equal if they are identical, or if either one contains any entry of the ignore
 * list anywhere in it. One hit is enough.
 */
private static boolean compareStrings( boolean aDebug, String aString1, String aString2,
                                       String[] aIgnoredContentList )
{
  boolean vStringsAreSame = true ;

  String vString1 = null ;
  String vString2 = null ;

  String vIgnoredString = null ;

  if ( aDebug )
  {
    System.out.println( "****** compareStrings() started ");
  }

  vString1 = aString1 ;
  vString2 = aString2 ;

  if ( vString1.equals( vString2 ) )
  {
    vStringsAreSame = true ;
  }
  else  
  {  
    vStringsAreSame = false ;

    if ( aIgnoredContentList != null )
    {
      for ( int vCnt = 0; vCnt < aIgnoredContentList.length; vCnt++ )
      {
        vIgnoredString = aIgnoredContentList[vCnt] ;

        // Containment in only one of the two lines is enough, so a line that gains or loses an
        // ignored item still matches.
        if (      vString1.indexOf( vIgnoredString ) >= 0
               || vString2.indexOf( vIgnoredString ) >= 0
           )
        {
          vStringsAreSame = true ;
          break ;
        }
      } 
    }  
  }  
        
  if ( aDebug )
  {
    System.out.println( "****** vIsSame = " + vStringsAreSame );
  }

  return vStringsAreSame ;

}  // compareStrings() End



private static int minimum( int aNumber1, int aNumber2 )
{
  int vMinimum = aNumber1 ;

  if ( aNumber1 >= aNumber2 )
  {
    vMinimum = aNumber2 ;
  }

  return vMinimum ;
}  // minimum() End



/**
 * Null, empty and all-whitespace input all yield null; any other input comes back trimmed.
 */
private static String getTrimmedString( String aString, String aNameForTracing )
{
  String vReturnedString = null ;

  if ( aString != null )
  {
    vReturnedString = aString.trim() ;
    if (      vReturnedString != null
           && vReturnedString.length() == 0
       )
    {
      vReturnedString = null ;
    }
  }

  return vReturnedString ;
}  // getTrimmedString() End



/**
 * Null or unparsable input gives 0 rather than an error, so a missing value cannot be told apart
 * from an explicit 0.
 */
private static int getInt( String aString )
{
  Integer vIntStart = null ;
  int vIntValue = 0 ;

  if ( aString != null )
  {
    try
    {
      // The Integer constructor accepts an optional sign but no surrounding blanks, so " 5" also
      // ends up as 0.
      vIntStart = new Integer( aString ) ;
      vIntValue = vIntStart.intValue() ;
    }
    catch( NumberFormatException e )
    {
      vIntValue = 0 ;
    }
  }

  return vIntValue ;
}  // getInt() End


/** Main method for test purposes. {@link com.ibm.doc.base.FileComparer#compareFile(boolean, String, String, String, String, String, String[], int, int) <TT>compareFile()</TT>}
* is called.
* @param aArgs Arguments passed to the method
*/
public static void main( String aArgs[] )
{
  final String C_MethodName = "main()" ;

  boolean vFilesAreSame = false ;
  boolean vDebug        = true ;
  String vFile1         = null ;
  String vFile2         = null ;
  String vTestInvoker   = "FileComparer" ;

  // Start 0 with end 21 removes characters 0 to 21 of every line, so comparison begins at index
  // 22.
  int vIgnoreOffsetStart = 0 ;
  int vIgnoreOffsetEnd = 21 ;

  String vStartCompareAfterFoundString  = null ;
  String vStopCompareWhenFoundString    = null ;

  String vIgnoredContentList[] = null ;

  // Any differing line pair where either side contains "Version" is accepted as equal.
  vIgnoredContentList = new String[1] ;
  vIgnoredContentList[0] = "Version" ;

  vFile1 = "C:\\20100121\\admin-client\\eclipse\\workspace\\.metadata\\.plugins\\com.ibm.doc.runtime\\trc20100122140913593.trc" ;
  vFile2 = "C:\\20100121\\admin-client\\eclipse\\workspace\\.metadata\\.plugins\\com.ibm.doc.runtime\\trc20100122140933968.trc" ;


  System.out.println( C_MethodName + " started" ) ;
  System.out.println( "Comparing Files " + vFile1 + " and " + vFile2 + " ... " ) ;

  if ( vDebug )
  {
    System.out.println( "vStartCompareAfterFoundString = " + vStartCompareAfterFoundString ) ;
    System.out.println( "vStopCompareWhenFoundString   = " + vStopCompareWhenFoundString   ) ;
    System.out.println( "vIgnoreOffsetStart            = " + vIgnoreOffsetStart    ) ;
    System.out.println( "vIgnoreOffsetEnd              = " + vIgnoreOffsetEnd      ) ;
  }

  try
  {
    // No start or end string is passed, so both files are compared from the first line to the
    // last.
    vFilesAreSame = compareFile( vDebug, vTestInvoker, vFile1, vFile2, 
                                 vStartCompareAfterFoundString, vStopCompareWhenFoundString, 
                                 vIgnoredContentList, vIgnoreOffsetStart, vIgnoreOffsetEnd ) ;

  }  
  catch ( Exception e )
  {
    // Differences arrive here as exceptions, and vFilesAreSame then keeps its false default.
    System.out.println( "Exception occurred in file compare : " + e.toString() ) ;
  }

  System.out.println( C_MethodName + " ended"
                      + " . Comparison Result : Files match ? Result = " + vFilesAreSame ) ;

}
}
