package com.ibm.doc.commons.logging;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * the class DocTrcFileFilter contains all subscribed type, class and package filters
 * for logging trace entries in trcusr files 
 *
 */
public final class DocTrcFileFilter {
	
	// list with trace types which are logged (e.g. "I1", "CS")
	private static String[] mStrFilterTrcTypeList = null;
	
	// list with trace packages which are logged (e.g. "com.ibm.doc.")
	private static String[] mStrFilterTrcPackageList = null;
	
	// list with trace classes which are logged (e.g. "DocTracer", "*Iterator") 
	private static String[] mStrFilterTrcClassList = null;

	/**
	 * constructor
	 */
	public DocTrcFileFilter( String[] typelist, String[] classlist, String[] packagelist ) {
		// The lists are static, so constructing any filter replaces them for every instance.
		setTrcClassList( classlist );
		setTrcPackageList( packagelist );
		setTrcTypeList( typelist );
	}

	/**
	 * constructor if no packages are subscribed
	 */
	public DocTrcFileFilter( String[] typelist, String[] classlist ) {
		// Clears any package list set earlier, for all instances.
		setTrcPackageList( null );
		setTrcClassList( classlist );
		setTrcTypeList( typelist );
	}

	/**
	 * set type list
	 */
	public static void setTrcTypeList( String[] mStrFilterTrcTypeList_in ) {
		mStrFilterTrcTypeList = mStrFilterTrcTypeList_in;
	}

	/**
	 * set package list
	 */
	public static void setTrcPackageList( String[] mStrFilterTrcPackageList_in ) {
		mStrFilterTrcPackageList = mStrFilterTrcPackageList_in;
	}

	/**
	 * set classes list
	 */
	public static void setTrcClassList( String[] mStrFilterTrcClassList_in ) {
		mStrFilterTrcClassList = mStrFilterTrcClassList_in;
	}

	/**
	 * get type list
	 */
	public String[] getTrcTypeList() {
		return mStrFilterTrcTypeList;
	}

	/**
	 * get package list
	 */
	public String[] getTrcPackageList() {
		return mStrFilterTrcPackageList;
	}

	/**
	 * get classes lists
	 */
	public String[] getTrcClassList() {
		return mStrFilterTrcClassList;
	}

	/**
	 * get traces which pass certain filter conditions 
	 */
	protected boolean getPassthruTraceFilter( 
			String trctype,
			String packagename,
			String classname ) {
		// reset control flag
		boolean enterLogging = false;

		// trace types AW and ER are always logged in trace file
		if ( trctype.equals( "AW" ) || 
				trctype.equals( "ER" ) ) {
			// always traces of type "AW" (administrative trace) and Error ("ER") logged
			enterLogging = true;
		} else if ( checkTrcTypeList( trctype ) ) {
			// check if trace type is part of all subscribed trace types
			if ( trctype.equals( "PF" ) ) {
				// if this is a trcper, then always log it
				enterLogging = true;
			} else if ( checkTrcPackageList( packagename ) ) {
				// check if package where originating trace to be 
				// logged comes from is subscribed
				enterLogging = true;
			} else if ( matchTrcClassList( classname, mStrFilterTrcClassList ) ) {
				// check if an wildcard string is used to subscribe class of trace; 
				// with matching trace comes into trace log file
				enterLogging = true;
			} else {
				// classname is not listed in the subscribed class list
				enterLogging = false;
			}
		} else {
			// don't log trace entry if trace type not 
			// subscribed in DOC trace user's control list
			enterLogging = false;
		}

		// return flag indicating trace to be filtered
		return enterLogging;
	}

	/**
	 * show or display the set filter parameters 
	 */
	protected void showMembers() {
		System.out.println( "===================================" );
		System.out.println( "*** Start of showMembers ***" );
		if ( mStrFilterTrcTypeList == null ) {
			System.out.println( "mStrFilterTrcTypeList is null" );
		} else {
			System.out.println( " mStrFilterTrcTypeList :" );
			for ( int ii = 0; ii < mStrFilterTrcTypeList.length; ii++ ) {
				System.out.println( mStrFilterTrcTypeList[ ii ] );
			}
		}
		if ( mStrFilterTrcPackageList == null ) {
			System.out.println( "mStrFilterTrcPackageList is null" );
		} else {
			System.out.println( " mStrFilterTrcPackageList :" );
			for ( int ii = 0; ii < mStrFilterTrcPackageList.length; ii++ ) {
				System.out.println( mStrFilterTrcPackageList[ ii ] );
			}
		}
		if ( mStrFilterTrcClassList == null ) {
			System.out.println( "mStrFilterTrcClassList is null" );
		} else {
			System.out.println( " mStrFilterTrcClassList :" );
			for ( int ii = 0; ii < mStrFilterTrcClassList.length; ii++ ) {
				System.out.println( mStrFilterTrcClassList[ ii ] );
			}
		}
		System.out.println( "*** End of showMembers ***" );
		System.out.println( "===================================" );
	}

	/**
	 * Exact equality only, no wildcards. A null or empty list subscribes no package.
	 */
	private boolean checkTrcPackageList( String packagename ) {
		// package subscription is either filled or not; if it is filled, 
		// then we do not compare packagename with strings like 
		// java.* etc.
		boolean result = false;
		int numberPackageFilters;
		
		if ( (mStrFilterTrcPackageList == null ) || 
			 ( mStrFilterTrcPackageList.length <= 0) ) {
			// don't do any package subscribtions
			result = false;
		}
		else
		{
			// check if just an empty string (" ") is active
			numberPackageFilters = mStrFilterTrcPackageList.length;
			// A single " " entry stands for an empty subscription.
			if (( numberPackageFilters <= 1 ) && 
					( mStrFilterTrcPackageList[0].equals(" ")))
			{
				// don't do any package subscribtions
				result = false;
			}
			else
			{
				for ( int i = 0; i < mStrFilterTrcPackageList.length && result == false; i++ ) {
					// Indeed only the direct stringmatch to be logged when it comes to packages
					if ( mStrFilterTrcPackageList[ i ].equals( packagename ) ) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * An "AL" entry subscribes every type. The type list must not be null here.
	 */
	private boolean checkTrcTypeList( String type ) {
		boolean result = false;
		for ( int i = 0; i < mStrFilterTrcTypeList.length && result == false; i++ ) {
			if ( mStrFilterTrcTypeList[ i ].equals( type ) || 
					mStrFilterTrcTypeList[ i ].equals( "AL" ) ) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * The class list must not be null. Entries are tried in order and the first match ends the
	 * loop, so later entries cannot reset a true result.
	 */
	private boolean matchTrcClassList( String classname, String[] FilterTrcClassList ) {
		int lengthOfFilterClassList = FilterTrcClassList.length;
		boolean result = false;
		boolean wildcardResult = false;
		String FilterTrcClass = null;

		for ( int i = 0; i < lengthOfFilterClassList && result == false; i++ ) {
			// Immediate check for string equality
			if ( FilterTrcClassList[ i ].equals( classname ) ) {
				result = true;
			} else if ( FilterTrcClassList[ i ].equals( "*" ) ) {
				// A single * means log everything
				result = true;
			} else {
				// Collecting to determine the type of the wildcard string 
				// (i.e. *a, *abc*, abc*  etc.)
				int lastWildcardIndex = FilterTrcClassList[ i ].lastIndexOf( "*" );
				int firstWildcardIndex = FilterTrcClassList[ i ].indexOf( "*" );

				// An entry without '*' already failed the equality test above, so it cannot match.
				if ( firstWildcardIndex == -1 ) {
					// more efficient than string regex matcher
					wildcardResult = false;
				} else {
					// We use the code below to match wildcard within the class
					// to be logged; e.g. Doc*
					// Using Regex matcher to compare having any number (including none)
					// of elements before, after or between * character
					try {
						// Each '*' becomes ".*" (the replacement ".\\*" escapes the star), e.g.
						// "Doc*Iterator" gives "Doc.*Iterator"; other characters of the entry keep
						// their regex meaning.
						FilterTrcClass = "\\*";
						String FilterTrcClassTmp = new String(".\\*");
						FilterTrcClass = FilterTrcClassList[ i ].replaceAll( FilterTrcClass, FilterTrcClassTmp );
					} catch ( PatternSyntaxException patternMatchExp ) { }

					wildcardResult = checkPatternMatch
						   ( classname, FilterTrcClass, FilterTrcClassList[ i ], 
								   lastWildcardIndex, firstWildcardIndex );
				}
				result = wildcardResult;
			}
		}
		// return boolean indicating to enable trace
		return result;
	}

	/**
	 * Pattern.matches needs the whole class name to match. An entry without a leading '*' must
	 * also start with the text before its first '*' (multiWildcardIndex receives that index); one
	 * with only a leading '*' must end with the text after its last '*'. E.g. "*Iterator" accepts
	 * "DocIterator" but not "IteratorDoc".
	 */
	private boolean checkPatternMatch( String classname,
			String FilterTrcClass,
			String FilterTrcClassListentry,
			int lastWildcardIndex,
			int firstWildcardIndex ) {
		boolean result = false;
		String classNamePrefix = null;
		String classNameSuffix = null;
		if ( Pattern.matches( FilterTrcClass, classname ) ) {
			if ( FilterTrcClassListentry.startsWith( "*" ) && 
					FilterTrcClassListentry.endsWith( "*" ) ) {
				result = true;
			} else if ( ! FilterTrcClassListentry.startsWith( "*" ) ) {
				// Subscribed character minus the wildcard symbol [*]
				classNamePrefix = FilterTrcClassListentry.substring( 0, firstWildcardIndex );

				if ( classname.startsWith( classNamePrefix ) ) { 
					result = true; 
				} else { 
					result = false; 
				}
			} else { 
				// Subscribed character minus the wildcard symbol [*]
				classNameSuffix = FilterTrcClassListentry.substring( lastWildcardIndex + 1 );

				if ( classname.endsWith( classNameSuffix ) ) { 
					result = true; 
				} else { 
					result = false; 
				}
			}
		} else { 
			result = false; 
		}
		return result;
	}
}
