package com.ibm.doc.base;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * A static class responsible for
 * converting number type data to strings and back
 * for the current locale
 *
 */
public class DocNLSConverter {

  /**
  * converts the date object to string of specified date formatting style for the current locale
  *
  * @param dateFormatStyle one of (DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM, or DateFormat.SHORT)
  * @param date the date type that is to be converted to string
  * @return the string representation of the date type for the current locale
  */
  public static String convertDateToString(Locale lLocale, int iDateFormatStyle, Date dDate) {
    // A new DateFormat is built on every call, since DateFormat instances are not thread safe and
    // this class keeps no shared state. The style must be FULL, LONG, MEDIUM or SHORT; any other
    // int makes getDateInstance throw IllegalArgumentException.
    DateFormat df = DateFormat.getDateInstance(iDateFormatStyle, lLocale);
    return df.format(dDate);
  }

  /**
  * converts the date object to string of specified date formatting style for the current locale
  *
  * @param dateFormatStyle one of (DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM, or DateFormat.SHORT)
  * @param date the date type that is to be converted to string
  * @return the string representation of the date type for the current locale
  */
  public static String convertDateToString(int iDateFormatStyle, Date dDate) {
    // The default locale is read on each call, so a later Locale.setDefault takes effect at once
    // for every overload here that takes no locale.
    return convertDateToString(Locale.getDefault(), iDateFormatStyle, dDate);
  }

  /**
  * converts the double primitive type to the string representation for the current locale
  *
  * @param d the double type that is to be converted to string
  * @return the string representation of the double type for the current locale
  */
  public static String convertDoubleToString(Locale lLocale, double d) {
    // The number instance groups digits and keeps at most three fraction digits, rounding
    // half-even: 1234.5678 gives "1,234.568" in Locale.US and "1.234,568" in Locale.GERMANY.
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    return nf.format(d);
  }

  /**
  * converts the double primitive type to the string representation for the current locale
  *
  * @param d the double type that is to be converted to string
  * @return the string representation of the double type for the current locale
  */
  public static String convertDoubleToString(double d) {
    return convertDoubleToString(Locale.getDefault(), d);
  }

  /**
  * converts the Double object type to the string representation for the current locale
  *
  * @param d the Double type that is to be converted to string
  * @return the string representation of the Double type for the current locale
  */
  public static String convertDoubleToString(Locale lLocale, Double d) {
    // A Double goes through format(Object), which formats it as its double value; a null argument
    // is rejected with IllegalArgumentException rather than printed.
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    return nf.format(d);
  }

  /**
  * converts the Double object type to the string representation for the current locale
  *
  * @param d the Double type that is to be converted to string
  * @return the string representation of the Double type for the current locale
  */
  public static String convertDoubleToString(Double d) {
    return convertDoubleToString(Locale.getDefault(), d);
  }

  /**
  * converts the float primitive type to the string representation for the current locale
  *
  * @param f the float type that is to be converted to string
  * @return the string representation of the float type for the current locale
  */
  public static String convertFloatToString(Locale lLocale, float f) {
    // The float is widened to double first. 0.1f widens to 0.100000001490116..., which still
    // prints as "0.1" because only three fraction digits are kept.
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    return nf.format(f);
  }

  /**
  * converts the float primitive type to the string representation for the current locale
  *
  * @param f the float type that is to be converted to string
  * @return the string representation of the float type for the current locale
  */
  public static String convertFloatToString(float f) {
    return convertFloatToString(Locale.getDefault(), f);
  }

  /**
  * converts the Float object type to the string representation for the current locale
  *
  * @param f the Float type that is to be converted to string
  * @return the string representation of the Float type for the current locale
  */
  public static String convertFloatToString(Locale lLocale, Float f) {
    // Same path as the Double overload: the Float is formatted as a double, and null raises
    // IllegalArgumentException.
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    return nf.format(f);
  }

  /**
  * converts the Float object type to the string representation for the current locale
  *
  * @param f the Float type that is to be converted to string
  * @return the string representation of the Float type for the current locale
  */
  public static String convertFloatToString(Float f) {
    return convertFloatToString(Locale.getDefault(), f);
  }

  /**
  * converts the int primitive type to the string representation for the current locale
  *
  * @param i the int type that is to be converted to string
  * @return the string representation of the int type for the current locale
  */
  public static String convertIntToString(Locale lLocale, int i) {
    // Whole numbers print with no fraction but with grouping: 1234567 gives "1,234,567" in
    // Locale.US.
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    return nf.format(i);
  }

  /**
  * converts the int primitive type to the string representation for the current locale
  *
  * @param i the int type that is to be converted to string
  * @return the string representation of the int type for the current locale
  */
  public static String convertIntToString(int i) {
    return convertIntToString(Locale.getDefault(), i);
  }

  /**
  * converts the Integer object type to the string representation for the current locale
  *
  * @param i the Integer type that is to be converted to string
  * @return the string representation of the Integer type for the current locale
  */
  public static String convertIntToString(Locale lLocale, Integer i) {
    // Formatted through format(Object); null raises IllegalArgumentException.
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    return nf.format(i);
  }

  /**
  * converts the Integer object type to the string representation for the current locale
  *
  * @param i the Integer type that is to be converted to string
  * @return the string representation of the Integer type for the current locale
  */
  public static String convertIntToString(Integer i) {
    return convertIntToString(Locale.getDefault(), i);
  }

  /**
  * converts the long primitive type to the string representation for the current locale
  *
  * @param l the long type that is to be converted to string
  * @return the string representation of the long type for the current locale
  */
  public static String convertLongToString(Locale lLocale, long l) {
    // Grouping applies over the whole long range: 10000000000 gives "10,000,000,000" in Locale.US.
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    return nf.format(l);
  }

  /**
  * converts the long primitive type to the string representation for the current locale
  *
  * @param l the long type that is to be converted to string
  * @return the string representation of the long type for the current locale
  */
  public static String convertLongToString(long l) {
    return convertLongToString(Locale.getDefault(), l);
  }

  /**
  * converts the Long object type to the string representation for the current locale
  *
  * @param l the Long type that is to be converted to string
  * @return the string representation of the Long type for the current locale
  */
  public static String convertLongToString(Locale lLocale, Long l) {
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    return nf.format(l);
  }

  /**
  * converts the Long object type to the string representation for the current locale
  *
  * @param l the Long type that is to be converted to string
  * @return the string representation of the Long type for the current locale
  */
  public static String convertLongToString(Long l) {
    return convertLongToString(Locale.getDefault(), l);
  }

  /**
  * converts a date string of a specified format style for the current locale to a data object
  *
  * @param dateFormatStyle one of (DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM, or DateFormat.SHORT)
  * @param dateString A string object that represents the date to be converted
  * @return  the date object that is ready to be used 
  * @throws ParseException if dataString is not in a correct locale format
  */
  public static Date parseDate(Locale lLocale, int iDateFormatStyle, String szDateString) throws ParseException {
    // Parsing starts at the first character and may stop before the end, so trailing text is
    // ignored. ParseException is thrown only when nothing at the start matches. The formatter is
    // lenient by default, so out-of-range fields roll over instead of failing.
    DateFormat df = DateFormat.getDateInstance(iDateFormatStyle, lLocale);
    return df.parse(szDateString);
  }

  /**
  * converts a date string of a specified format style for the current locale to a data object
  *
  * @param dateFormatStyle one of (DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM, or DateFormat.SHORT)
  * @param dateString A string object that represents the date to be converted
  * @return  the date object that is ready to be used 
  * @throws ParseException if dataString is not in a correct locale format
  */
  public static Date parseDate(int iDateFormatStyle, String szDateString) throws ParseException {
    return parseDate(Locale.getDefault(), iDateFormatStyle, szDateString);
  }

  /**
  * converts a double string to the primitice double type for the current locale
  *
  * @param s A string object that represents the double type to be converted
  * @return  the double value that is ready to be used 
  * @throws ParseException if s is not in a correct locale format
  */
  public static double parseDouble(Locale lLocale, String s) throws ParseException {
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    // The result is a Long when the text holds a whole number that fits, otherwise a Double. The
    // locale's grouping separators are accepted: "1,234.5" in Locale.US gives 1234.5, and "12abc"
    // gives 12.
    Number n = nf.parse(s);
    return n.doubleValue();
  }

  /**
  * converts a double string to the primitice double type for the current locale
  *
  * @param s A string object that represents the double type to be converted
  * @return  the double value that is ready to be used 
  * @throws ParseException if s is not in a correct locale format
  */
  public static double parseDouble(String s) throws ParseException {
    return parseDouble(Locale.getDefault(), s);
  }

  /**
  * converts a float string to the primitive float type for the current locale
  *
  * @param s A string object that represents the float type to be converted
  * @return  the float value that is ready to be used 
  * @throws ParseException if s is not in a correct locale format
  */
  public static float parseFloat(Locale lLocale, String s) throws ParseException {
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    Number n = nf.parse(s);
    // Narrowing to float may lose digits: "16777217" parses exactly but becomes 16777216.0f.
    return n.floatValue();
  }

  /**
  * converts a float string to the primitive float type for the current locale
  *
  * @param s A string object that represents the float type to be converted
  * @return  the float value that is ready to be used 
  * @throws ParseException if s is not in a correct locale format
  */
  public static float parseFloat(String s) throws ParseException {
    return parseFloat(Locale.getDefault(), s);
  }

  /**
  * converts an integer string to the primitive int type for the current locale
  *
  * @param s A string object that represents the int type to be converted
  * @return  the int value that is ready to be used 
  * @throws ParseException if s is not in a correct locale format
  */
  public static int parseInt(Locale lLocale, String s) throws ParseException {
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    Number n = nf.parse(s);
    // The fraction is dropped, not rounded: "3.9" gives 3. Text beyond the int range does not
    // fail; a parsed Long keeps only its low 32 bits, so "3000000000" gives -1294967296.
    return n.intValue();
  }

  /**
  * converts an integer string to the primitive int type for the current locale
  *
  * @param s A string object that represents the int type to be converted
  * @return  the int value that is ready to be used 
  * @throws ParseException if s is not in a correct locale format
  */
  public static int parseInt(String s) throws ParseException {
    return parseInt(Locale.getDefault(), s);
  }

  /**
  * converts a long string to the primitive long type for the current locale
  *
  * @param s A string object that represents the long type to be converted
  * @return  the long value that is ready to be used 
  * @throws ParseException if s is not in a correct locale format
  */
  public static long parseLong(Locale lLocale, String s) throws ParseException {
    NumberFormat nf = NumberFormat.getNumberInstance(lLocale);
    Number n = nf.parse(s);
    // The fraction is dropped, not rounded: "2.99" gives 2.
    return n.longValue();
  }

  /**
  * converts a long string to the primitive long type for the current locale
  *
  * @param s A string object that represents the long type to be converted
  * @return  the long value that is ready to be used 
  * @throws ParseException if s is not in a correct locale format
  */
  public static long parseLong(String s) throws ParseException {
    return parseLong(Locale.getDefault(), s);
  }
}
