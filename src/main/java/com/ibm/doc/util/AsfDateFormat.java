package com.ibm.doc.util;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.logging.DocTracer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AsfDateFormat {

	public static AsfDateFormat self = new AsfDateFormat();
	private SimpleDateFormat asfFormat;

	private AsfDateFormat() {

		DocTracer dtr = DocTracer.getInstance();
		String rcFormat = AbstractRuntimeContext.getInstance().getDateFormat();
		dtr.traceAlways(this, "RuntimeContext DateFormat=" + rcFormat);
		char[] fCs= rcFormat.toCharArray();
		for (int i = 0, maxi = fCs.length; i < maxi; i++) {
			if (fCs[i] ==  'D') {
				fCs[i] = 'd';
			}
			else if (fCs[i] ==  'Y') {
				fCs[i] = 'y';
			}
		}
		rcFormat = new String(fCs);
		asfFormat = new SimpleDateFormat(rcFormat);

	}

	public static AsfDateFormat getInstance() {
		return self;
	}

	public String format(Object  dateOb) {
		String asfDate = null;
		Date src = null;
		if (dateOb instanceof String) {
			SimpleDateFormat between = new SimpleDateFormat("yyyy-MM-dd");
			try {
				src = between.parse((String) dateOb);
				asfDate = asfFormat.format(src);
			} catch (ParseException e) {
				BaseIncident bi = (BaseIncident) BaseIncident.getInstance(AsfDateFormat.class);
				bi.error(null, "RC_DATE_FORMAT", null, e);
			}
		} else if (dateOb instanceof Date) {
			asfDate = asfFormat.format(dateOb);
		}
		return asfDate;
	}

	/**
	 * Parse the "clean" string as entered by the user into the form of
	 * SQL DATE TYPE
	 */
	public java.sql.Date parse(Object dob) {
		Date ob = null;
		java.sql.Date theD = null;
		if (dob instanceof String) {
			try {
				ob = asfFormat.parse((String)dob);
				theD = new java.sql.Date(ob.getTime());
			} catch (ParseException e) {
				BaseIncident bi = (BaseIncident) BaseIncident.getInstance(AsfDateFormat.class);
				bi.error(null, "RC_DATE_FORMAT", null, e);
			}
		}
		return theD;
	}

	/**
	 * pull a string in the AsfDateFormat.format and make sure it meets
	 * edit requrements (strict, non-lenient parsing)
	 */
	public boolean checkDate(Object dob) {
		boolean accepted = false;

		if (dob instanceof String) {
			try {
				asfFormat.setLenient(false);
				Date ignored = asfFormat.parse((String) dob);
				accepted = true;
			} catch (ParseException e) {
				// norm
			}
		}
		return accepted;
	}

	/**
	 * if the first of these date in the arg list is before the
	 * second give a negative value, if the first comes after the second
	 * give a positive value, zero if they are equal or either one
	 * cannot be parsed
	 */
	public int compare(Object d1ob, Object d2ob) {
		int ret = 0;
		Date d1 = null;
		if (d1ob instanceof String) {
			try {
				d1 = asfFormat.parse((String) d1ob);
			} catch (ParseException e) {
				BaseIncident bi = (BaseIncident) BaseIncident.getInstance(AsfDateFormat.class);
				bi.error(null, "RC_DATE_FORMAT", null, e);
			}
		}
		Date d2 = null;
		if (d2ob instanceof String) {
			try {
				d2 = asfFormat.parse((String) d2ob);
			} catch (ParseException e) {
				BaseIncident bi = (BaseIncident) BaseIncident.getInstance(AsfDateFormat.class);
				bi.error(null, "RC_DATE_FORMAT", null, e);
			}
		}
		if (d1 != null && d2 != null) {
			ret = d1.compareTo(d2);
		}
		return ret;
	}
}
