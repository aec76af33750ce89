/*
 * Records, for each target column name, where its value comes from: a source kind from the SRC_
 * constants and a source name. Entries are stored in a HashMap keyed by target name and read back
 * through getEntry or by iterating getTargetNames.
 */
package com.ibm.doc.base;

import java.util.HashMap;

public class SqlColumnMapper {

	public static final int SRC_CALC = -1;

	public static final int SRC_DEFAULT = 0;

	public static final int SRC_DOCUMENTELEMENT_REFERENCE = 1;

	public static final int SRC_DOCUMENTELEMENT_DEFINITION = 2;

	public static final int SRC_REFERENCED_DOCUMENTELEMENT_DEFINITION = 3;

	public static final int SRC_PARAMETER_REFERENCE = 4;

	public static final int SRC_PARAMETER_DEFINITION = 5;

	private HashMap actualMap = new HashMap();
	
	/**
	 * A second entry for the same target name replaces the first.
	 */
	public void addEntry (String targetName, int dataSource, String sourceName) {
		MapEntry me = new MapEntry(targetName, dataSource, sourceName);
		actualMap.put(targetName, me);
	}

	/**
	 * Order of the returned names follows the HashMap and is unspecified.
	 */
	public Object [] getTargetNames () {
		Object [] ret = null;
		ret = actualMap.keySet().toArray();
		return ret;
	}

	public MapEntry getEntry (String targetName) {
		return (MapEntry)actualMap.get(targetName);
	}
	
	public class MapEntry {
		private String targetName;
		private int dataSource;
		private String sourceName;

		private MapEntry (String _targetName, int _dataSource, String _sourceName) {
			targetName = _targetName;
			dataSource = _dataSource;
			sourceName = _sourceName;
		}
		
		public int getDataSource () {
			return dataSource;
		}

		public String getSourceName () {
			return sourceName;
		}
		
		public String getTargetName () {
			return targetName;
		}
	}
}
