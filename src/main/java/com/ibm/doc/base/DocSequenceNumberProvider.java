package com.ibm.doc.base;

/**
 * This is a  singleton class which provides
 * a source for sequence  numbers.
 * Sequence number are simply numbers that
 * are incremented from 0 to a maximum value.
 * When the maximum value is exceeded,  the sequence
 * number rolls back to zero.
 */
public final class DocSequenceNumberProvider {

  /********** class fields   **********/

  /** variable: mConstructing
   *  Class  private field
   * this field is set to true right before the constructor
   * is invoked to make sure only one instance can be instantiated
   * and that only that instance can invoke the constructor
   * (i.e. there is no way to create an instance without invoking
   * the static createInstance() method.
   */
  private static boolean mConstructing = false;

  /** variable: mDocSequenceNumberProvider
   *  Class  private field
   *  set by createInstance() the first time createInstance()
   *  is called.
   */
  private static DocSequenceNumberProvider mDocSequenceNumberProvider = null;

  /** constant: MAXIMUMLOGGINGSEQUENCENUMBER
   *  The default maximum logging sequence
   *  number that is allowed prior
   *  to roll back to zero
   */
  public static final long MAXIMUMLOGGINGSEQUENCENUMBER = 5;

  /** constant: MAXIMUMTRACINGSEQUENCENUMBER
   *  The default maximum tracing sequence
   *  number that is allowed prior
   *  to roll back to zero
   */
  public static final long MAXIMUMTRACINGSEQUENCENUMBER = 10;

  /** variable: mTracingSequenceNumber
   *  Class  private field
   *  The current tracing sequence number
   */
  private static long mTracingSequenceNumber = 0;

  /** variable: mLoggingSequenceNumber
   *  Class  private field
   *  The current logging sequence number
   */
  private static long mLoggingSequenceNumber = 0;

  /** variable: mMaximumTracingSequenceNumber
   *  Class  private field
   *  The current maximum tracing sequence number
   */
  private static long mMaximumTracingSequenceNumber = 0;

  /** variable: mMaximumLoggingSequenceNumber
   *  Class  private field
   *  The current maximum logging sequence number
   */
  private static long mMaximumLoggingSequenceNumber = 0;
  /********** class methods   *********/

  /**
   * Method: createInstance()
   * Creates the instance of DocSequenceNumberProvider
   * with the default maximum sequence numbers
   * if it has not yet been created
   */
  public static synchronized void createInstance() {
    // All sequence state is static, so the instance only marks that setup ran. The static getNext
    // methods work before createInstance, but with both maxima still 0, so every next number is
    // then 0. Only the first call to either createInstance takes effect.
    long aTracingSequenceNumber = 0;
    long aLoggingSequenceNumber = 0;
    if (mDocSequenceNumberProvider == null && !mConstructing) {
      mConstructing = true;
      mDocSequenceNumberProvider =
        new DocSequenceNumberProvider(aTracingSequenceNumber, aLoggingSequenceNumber, MAXIMUMTRACINGSEQUENCENUMBER, MAXIMUMLOGGINGSEQUENCENUMBER);
      mConstructing = false;
    }
  }

  /**
   * Method: createInstance()
   * Creates the instance of DocSequenceNumberProvider
   * with the given maximum sequence numbers
   * if it has not yet been created
   *
   * @param aMaximumTracingSequenceNumber the maximum number in the tracing sequence
   * @param aMaximumLoggingSequenceNumber the maximum number in the logging sequence
   */
  public static synchronized void createInstance(long aMaximumTracingSequenceNumber, long aMaximumLoggingSequenceNumber) {
    // The given maxima are used only if no instance exists yet; otherwise they are ignored, though
    // setMaximumTracingSequenceNumber and setMaximumLoggingSequenceNumber still change them.
    long aTracingSequenceNumber = 0;
    long aLoggingSequenceNumber = 0;
    if (mDocSequenceNumberProvider == null && !mConstructing) {
      mConstructing = true;
      mDocSequenceNumberProvider =
        new DocSequenceNumberProvider(
          aTracingSequenceNumber,
          aLoggingSequenceNumber,
          aMaximumTracingSequenceNumber,
          aMaximumLoggingSequenceNumber);
      mConstructing = false;
    }
  }

  /**
   * getInstance()
   *
   * @return the current instance of DocSequenceNumberProvider
   * that has been created, or null if none has been created
   */
  public static DocSequenceNumberProvider getInstance() {
    return mDocSequenceNumberProvider;
  }

  /********** instance methods   **********/


  /**
   * Constructor
   *
   * @param aTracingSequenceNumber the initial tracing sequence number
   * @param aLoggingSequenceNumber the initial logging sequence number
   * @param aMaximumTracingSequenceNumber the maximum tracing sequence number allowed before rollback to 0 occurs
   * @param aMaximumLoggingSequenceNumber the maximum logging sequence number allowed before rollback to 0 occurs
   */

  private DocSequenceNumberProvider(long aTracingSequenceNumber, long aLoggingSequenceNumber, long aMaximumTracingSequenceNumber, long aMaximumLoggingSequenceNumber) {
    // The constructor writes the static fields, so creating the instance resets both sequences to
    // 0.
    mTracingSequenceNumber = aTracingSequenceNumber;
    mLoggingSequenceNumber = aLoggingSequenceNumber;
    mMaximumTracingSequenceNumber = aMaximumTracingSequenceNumber;
    mMaximumLoggingSequenceNumber = aMaximumLoggingSequenceNumber;
  }

  /**
  * Retrieves the maximum tracing sequence number
  * before a rollback to zero occurs
  *
  * @return the maximum limit of the tracing sequence
  */

  public static long getMaximumTracingSequenceNumber() {
    return mMaximumTracingSequenceNumber;
  }

  /**
  * Retrieves the maximum logging sequence number
  * before a rollback to zero occurs
  *
  * @return the maximum limit of the logging sequence
  */

  public static long getMaximumLoggingSequenceNumber() {
    return mMaximumLoggingSequenceNumber;
  }


  /**
  * Retrieves the current tracing sequence number
  *
  * @return the current sequence number in the tracing sequence
  */

  public static long getTracingSequenceNumber() {
    return mTracingSequenceNumber;
  }

  /**
  * Retrieves the current logging sequence number
  *
  * @return the current sequence number in the logging sequence
  */

  public static long getLoggingSequenceNumber() {
    return mLoggingSequenceNumber;
  }

  /**
  * Retrieves the next tracing sequence number
  *
  * @return the next sequence number in the tracing sequence
  */


  public static synchronized long getNextTracingSequenceNumber() {
    long aSequenceNumber = 0;
    // With the default maximum of 10 the calls return 1, 2 and so on up to 10, then 0, so 0 comes
    // only after a rollover.
    aSequenceNumber = getNextSequenceNumber(getTracingSequenceNumber(), mMaximumTracingSequenceNumber);
    setTracingSequenceNumber(aSequenceNumber);
    return aSequenceNumber;
  }

  /**
  * Retrieves the next logging sequence number
  *
  * @return the next sequence number in the logging sequence
  */

  public static synchronized long getNextLoggingSequenceNumber() {
    long aSequenceNumber = 0;
    // Same as tracing but with the logging maximum; the default of 5 gives 1 to 5, then 0.
    aSequenceNumber = getNextSequenceNumber(getLoggingSequenceNumber(), mMaximumLoggingSequenceNumber);
    setLoggingSequenceNumber(aSequenceNumber);
    return aSequenceNumber;
  }

  /**
   * Increments the sequence by one and returns the number.
   * If the incremented sequence is greater than
   * the maximum sequence, it rolls over to 0,if not, a number
   * is returned which havs been incremented by one.
   *
   * @param aCurrentSequenceNumber the current sequence number
   * @param aMaximumSequenceNumber the maximum sequence number
   * @return the incremented sequence number
   */

  private static synchronized long getNextSequenceNumber(long aCurrentSequenceNumber, long aMaximumSequenceNumber) {
    long aNewSequenceNumber = 0;
    // The maximum is inclusive: current 4 with maximum 5 gives 5, and current 5 gives 0. A maximum
    // of 0 or below makes every result 0.
    aNewSequenceNumber = aCurrentSequenceNumber + 1;
    if (aNewSequenceNumber > aMaximumSequenceNumber) {
      aNewSequenceNumber = 0;
    }
    return aNewSequenceNumber;
  }
  /**
    *
    *  method: getFormattedSequenceNumber(int aSequenceType, int aSequenceLength)
    *
    * Retrieves the specified sequence number
    *   and returns it in the format specified by
    * aSequenceLength
    *
    * @param aSequenceType signifies which sequence is desired
    * where aSequenceType =1 signifies the tracing sequence
    * and aSequenceType =2 signifies the logging sequence;
    * any other value yields 0
    *
    * @param aSequenceLength signifies the size of the desired
    * formatted sequence number; shorter numbers are padded with
    * leading zeros, longer ones keep only their last digits
    *
    * @return  String representation of the sequence number of the specified length
    */

  public static String getFormattedSequenceNumber(int aSequenceType, int aSequenceLength) {
    String aReturnString = null;
    String aString = null;
    int aLength = 0;
    String aZeroedString = DocBasics.repeatString("0", aSequenceLength);
    long aSequenceNumber = 0;
    // Any type other than 1 or 2 leaves the number at 0, which is then padded to the requested
    // length.
    if (aSequenceType == 1) {
      aSequenceNumber = getTracingSequenceNumber();
    }
    else
      if (aSequenceType == 2) {
        aSequenceNumber = getLoggingSequenceNumber();
      }

    aString = (new Long(aSequenceNumber)).toString();
    aLength = aString.length();
    // For the numbers 7 and 1234, a length of 3 gives "007" and "234"; a length of 0 gives ""
    // because the whole string is cut away.
    if (aLength < aSequenceLength) {
      aReturnString = aZeroedString.substring(0, (aSequenceLength - aLength)) + aString;
    }
    else
      if (aLength == aSequenceLength) {
        aReturnString = aString;
      }
      else {
        aReturnString = aString.substring(aLength - aSequenceLength);
      }
    return aReturnString;
  }
  /**
   * Sets the current logging sequence number to the given value
   *
   * @param aLoggingSequenceNumber is the new current logging sequence number
   */

  public static void setLoggingSequenceNumber(long aLoggingSequenceNumber) {
    mLoggingSequenceNumber = aLoggingSequenceNumber;
  }
  /**
  * Sets the current tracing sequence number to the given value
  *
  * @param aTracingSequenceNumber is the new current tracing sequence number
  */
  public static void setTracingSequenceNumber(long aTracingSequenceNumber) {
    mTracingSequenceNumber = aTracingSequenceNumber;
  }
  /**
   * Sets the maximum logging sequence number
   *
   * @param aMaximumLoggingSequenceNumber sets the maxiumum logging sequence number before rollback occurs
   */
  public static void setMaximumLoggingSequenceNumber(long aMaximumLoggingSequenceNumber) {
    // Lowering a maximum below the current number does not reset the number; the next call returns
    // 0 because current + 1 then exceeds the maximum.
    mMaximumLoggingSequenceNumber = aMaximumLoggingSequenceNumber;
  }
  /**
  * Sets the maximum tracing sequence number to the given value
  *
  * @param aMaximumTracingSequenceNumber sets the maxiumum tracing sequence number before rollback occurs
  */
  public static void setMaximumTracingSequenceNumber(long aMaximumTracingSequenceNumber) {
    mMaximumTracingSequenceNumber = aMaximumTracingSequenceNumber;
  }
  public static void main(String[] args) {
    long vTracingSequenceNumber = 0;
    long vLoggingSequenceNumber = 0;

    // Twelve rounds pass both default maxima, so the output shows the rollover: tracing prints 1
    // to 10, 0, 1, and logging prints 1 to 5, 0, 1 to 5, 0.
    DocSequenceNumberProvider.createInstance();
    DocSequenceNumberProvider vDocSequenceNumberProvider = DocSequenceNumberProvider.getInstance();

    for (int i = 0; i < 12; i++) {
      // These are static methods called through the instance reference; the instance itself is not
      // used.
      vTracingSequenceNumber = vDocSequenceNumberProvider.getNextTracingSequenceNumber();
      System.out.println("vTracingSequenceNumber=" + vTracingSequenceNumber);

      vLoggingSequenceNumber = vDocSequenceNumberProvider.getNextLoggingSequenceNumber();
      System.out.println("vLoggingSequenceNumber=" + vLoggingSequenceNumber);

    }

  }

}
