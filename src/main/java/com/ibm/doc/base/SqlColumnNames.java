/*
 * Defines string constants for database column names, virtual property keys and table identifiers,
 * plus lookup helpers over them. getColumnName turns a column constant into a localized label from
 * NLSResourcePool, and for three date columns the label also depends on a comparison symbol.
 * getColumnLength builds a fresh length table on each call, then adjusts three columns by an
 * environment code. isDateColumn, hasIcon and isDependentColumn scan fixed arrays for a name.
 * objCompMapper and REFERENCE_COLUMNS_SET are built once when the class loads, and several
 * constants share one string value, so a lookup by value cannot tell those constants apart.
 */
package com.ibm.doc.base;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * This class defines all column names used in SQL tables
 */
public class SqlColumnNames {
    /**
     * Returns the three key columns in a fixed order: REC_NAME, PROD_STATUS, REC_VERSION. Each
     * call builds a new array and list. The list is wrapped read-only, so add, remove or set on it
     * throws UnsupportedOperationException. The raw List type means callers must cast elements to
     * String.
     */
    public static List getCommonPrimaryKeys() {
        // Arrays.asList gives a fixed-size view of the new array, and unmodifiableList also blocks
        // element replacement, so the returned order cannot be changed by a caller.
        return Collections.unmodifiableList(Arrays.asList(new String[] { RECORD_NAME, PRODUCTION_STATUS, RECORD_VERSION }));
    }

    // Table DGIL: Column Names  ************************************************************
    public static final String RECORD_NAME                  = "REC_NAME";
    public static final String RECORD_LONGNAME              = "REC_LONGNAME";
    public static final String RECORD_PARENT                = "REC_PARENT";
    public static final String RECORD_ALIAS                 = "REC_ALIAS";
    public static final String RECORD_MODEL                 = "REC_MODEL";
    /**
     * Together with RECORD_NAME and RECORD_VERSION this forms the three-column key returned by
     * getCommonPrimaryKeys, and objCompMapper maps dcontainingprodstat onto it.
     */
    public static final String PRODUCTION_STATUS             = "PROD_STATUS";
    public static final String RECORD_VERSION               = "REC_VERSION";
    public static final String RELEASE_STATUS               = "REL_STATUS";
    public static final String RECORD_DESCRIPTION           = "REC_DESCRIPTION";
    public static final String RECORD_TYPE                  = "REC_TYPE";
    public static final String PACKAGE_NAME                 = "PKG_NAME";
    public static final String ACC_STATUS                   = "ACC_STATUS";
    public static final String ACC_OWNER                    = "ACC_OWNER";
    public static final String ACC_CODE                     = "ACC_CODE";
    public static final String CREA_USER                    = "CREA_USER";
    public static final String CREA_EMAIL                   = "CREA_EMAIL";
    public static final String BEG_DATE                     = "BEG_DATE";
    public static final String EXPIR_DATE                   = "EXPIR_DATE";
    public static final String MOD_USER                     = "MOD_USER";
    public static final String MOD_DATE                     = "MOD_DATE";
    public static final String MOD_TIME                     = "MOD_TIME";
    public static final String RECORD_LOCK                  = "REC_LOCK";
    public static final String LOCK_USER                    = "LOCK_USER";
    public static final String LOCK_DATE                    = "LOCK_DATE";
    public static final String LOCK_TIME                    = "LOCK_TIME";
    public static final String LOCK_TERM                    = "LOCK_TERM";
    /**
     * Holds the same value as DLTD_FLAG_TREE below, so a string comparison against either constant
     * matches the same column.
     */
    public static final String LTD_TREE_ALLOWED             = "DLTD_FLAG_TREE";

    public static final String PARM_VALUE                   = "PARM_VALUE";
    public static final String PARM_PROMPT                  = "PARM_PROMPT";
    public static final String PARM_PROMPT1                 = "PARM_PROMPT1";
    public static final String PARM_PROMPT2                 = "PARM_PROMPT2";
    public static final String PARM_PROMPT3                 = "PARM_PROMPT3";
    public static final String DGP_DESCR2                   = "DGP_DESCR2";
    public static final String PARM_CLASS                   = "PARM_CLASS";
    public static final String PARM_DISPLAY_ATTR            = "PARM_DISPLAY_ATTR";
    public static final String PARM_DISPLAY_TYPE            = "PARM_DISPLAY_TYPE";
    public static final String PARM_FORMAT                  = "PARM_FORMAT";
    public static final String PARM_REQUIRED                = "PARM_REQUIRED";
    public static final String PARM_INERROR                 = "PARM_INERROR";
    public static final String PARM_MIN_LENGTH              = "PARM_MIN_LENGTH";
    public static final String PARM_MAX_LENGTH              = "PARM_MAX_LENGTH";
    public static final String PARM_PDP                     = "PARM_PDP";
    public static final String PARM_PVP                     = "PARM_PVP";
    public static final String PARM_DCP                     = "PARM_DCP";
    public static final String PARM_DISOSS                  = "PARM_DISOSS";
    public static final String PARM_VARIABLE                = "PARM_VARIABLE";
    public static final String PARM_STRIP                   = "PARM_STRIP";
    public static final String DPDR_REF_DATE                = "DPDR_REF_DATE";
    public static final String DPDR_HELP_IDE                = "DPDR_HELP_IDE";
    public static final String DSP_REC_MOD                  = "DSP_REC_MOD";
    public static final String DSP_SUBTYPE                  = "DSP_SUBTYPE";
    public static final String DGO_SUBTYPE                  = "DGO_SUBTYPE";
    /**
     * The constant name and its value differ; objCompMapper maps DGO_SUBTYPE to this value, so
     * renaming it changes what that mapper entry produces.
     */
    public static final String REF_SUBTYPE                  = "SUBTYPE";      // from DSP, DGR, DGT
    public static final String PARM_MASK                    = "PARM_MASK";
    /**
     * Holds the same value as DPKG_STATUS further down, so getColumnName and getColumnLength treat
     * both constants as one column.
     */
    public static final String PKG_STATUS                   = "DPKG_STATUS";

    // Columns to be added to the SQL statement for search result
    public static final String dcontainingappname               = "APP_REC_IDE";
    public static final String dcontainingappprodstat           = "APP_PROD_STAT";
    public static final String dcontainingappversion            = "APP_REC_VRS";
    public static final String dcontainedseqnum                 = "REC_SEQNUM";
    /**
     * dcontainingname, dcontainingprodstat and dcontainingversion are the first three entries that
     * createObjCompMapper registers, mapped onto RECORD_NAME, PRODUCTION_STATUS and
     * RECORD_VERSION.
     */
    public static final String dcontainingname                  = "DGO_GIL_REC_IDE";
    public static final String dcontainingprodstat              = "DGO_GIL_PROD_STAT";
    public static final String dcontainingversion               = "DGO_GIL_REC_VRS";
    public static final String dcontainedname                   = "DGO_REC_IDE";
    public static final String dcontainedtype                   = "DGO_REC_TYPE";
    /**
     * Registered in objCompMapper with the integer -1 and an empty string, unlike every other
     * entry there.
     */
    public static final String dseqnum                          = "DGO_SEQNUM";
    public static final String discomment                       = "DGO_COM";
    public static final String disalias                         = "DGO_REC_ALIAS";
    public static final String dcontaineddesc                   = "DGO_VALUE";
    /**
     * Its value equals the DGO_MOD constant declared further down, so hasIcon returns true for it
     * through ICON_COLUMNS even though the array lists DGO_MOD.
     */
    public static final String dmodoptions                      = "DGO_MOD";
    /**
     * Listed in ICON_COLUMNS and registered in objCompMapper as mapping to itself.
     */
    public static final String SelectionAttribute               = "DGO_ATTR";
    /**
     * The value is the constant name itself rather than a column name, and it appears in
     * ICON_COLUMNS.
     */
    public static final String BooleanSelectionAttr             = "BooleanSelectionAttr";

    // These attributes are not defined in DGIL table, hence defined here
    public static final String TEST_ONLY                    = "TEST_ONLY";
    public static final String CTH_EXIST                    = "CTH_EXIST";
    public static final String JOURNAL_TYPE                 = "JOURNAL_TYPE";
    public static final String JOURNAL_TEXT                 = "JOURNAL_TEXT";
    public static final String HELP_IN_ITEM                 = "HELP_IN_ITEM";
    public static final String HELP_TEXT                    = "HELP_TEXT";
    public static final String HELP_FORMAT                  = "HELP_FORMAT";

    // These attributes are not defined in DGT table, hence defined here
    public static final String ROW_SELECTION                = "ROW_SELECTION";

    // virtual column names ( not related to real DB column names,
    // but defined here to reference certain Propertytabelement objects
    public static final String Containedparms               = "Containedparms";
    /**
     * These values match their constant names and name no real column; several of them
     * (Containedparms, Containedelementstree, Containedelements, Containedparameters,
     * ParameterList, Rawtext) make up DEPENDENT_COLUMNS.
     */
    public static final String SelectionIndex               = "SelectionIndex";
    public static final String Containedelementstree        = "Containedelementstree";
    public static final String Containedelements            = "Containedelements";
    public static final String Containedparameters          = "Containedparameters";
    public static final String Containedinstances           = "Containedinstances";
    public static final String ContainedParameterinstances  = "ContainedParameterinstances";
    public static final String ParameterList                = "ParameterList";
    /**
     * EntryLockstate and BooleanEntryLockState both appear in ICON_COLUMNS, so hasIcon returns
     * true for either.
     */
    public static final String EntryLockstate               = "EntryLockstate";
    public static final String EntryInError                 = "EntryInError";
    public static final String EntryCheckstate              = "EntryCheckstate";
    public static final String BooleanEntryLockState        = "BooleanEntryLockState";
    public static final String Richtext                     = "Richtext";
    public static final String Configsection                = "Configsection";
    public static final String Rawtext                      = "Rawtext";
    public static final String Odftempfilename              = "Odftempfilename";
    public static final String Odfimportfilename            = "Odfimportfilename";
    public static final String Dcfimportfilename            = "Dcfimportfilename";
    public static final String DcfXmltext                   = "DcfXmltext";

    public static final String ModificationAttribute        = "ModificationAttribute";

    // column names needed for special columns to be displayed in the Gridcontrol - not used as SQL column
    public static final String DGO_MOD                      = "DGO_MOD";

    /**
     * These values name tables rather than columns; nothing else in this class reads them.
     */
    public static final String RESULT_TABLE_NAME            = "RESULT_TABLE";
    public static final String ELEMENTS_TABLE_NAME          = "ELEMENTS_TABLE";

    public static final String PARAMS_TABLE_NAME            = "PARAMETERS_TABLE";
    public static final String PROJECTS_TABLE_NAME          = "PROJECTS_TABLE";

    /**
     * The value of ORIG_PRODUCTION_STATUS is shortened to ORIG_PROD_STATUS, matching the
     * PROD_STATUS column, while ORIG_RECORD_NAME keeps the long form.
     */
    public static final String ORIG_RECORD_NAME             = "ORIG_RECORD_NAME";
    public static final String ORIG_PRODUCTION_STATUS       = "ORIG_PROD_STATUS";

    // Table DATD: Column Names  ************************************************************
    public static final String DATD_PGM_NAME                = "DATD_PGM_NAME";
    /**
     * DATD_PGM_NAME and DATD_PDP_NAME each have their own label key in getColumnName and a fixed
     * length of 8 in getColumnLength.
     */
    public static final String DATD_PDP_NAME                = "DATD_PDP_NAME";

    // Table DGT: Column Names  ***************************************************************
    public static final String DGT_SEG_STRUCT               = "DGT_SEG_STRUCT";
    public static final String DGT_SEG_TXT                  = "DGT_SEG_TXT";
    public static final String DGT_SEG_NUM                  = "DGT_SEG_NUM";

    // Table DQRY: SQL of a save query & Column Names of table DQPR ( sequence of CLL constraints )
    public static final String QUERY_SQL_COMMAND = "DQRY_SQL_COMMAND";
    /**
     * The left and right wildcard columns belong to table DQPR, while QUERY_SQL_COMMAND above
     * belongs to DQRY, as the group comment says.
     */
    public static final String QUERY_PARM_LWILDCARD = "DQPR_VAL_LWILDC";
    public static final String QUERY_PARM_RWILDCARD = "DQPR_VAL_RWILDC";

    // virtual column names used for retrieve method ( container of all columns used for a search pattern )
    public static final String SEARCH_SCOPE                 = "SEARCH_SCOPE";
    /**
     * SEARCH_SCOPE, MATCH_CASE, MATCH_WHOLE_WORD and TEXT get labels in getColumnName, but
     * getColumnLength stores -1 for them, the same value it returns for an unknown column.
     */
    public static final String SEARCH_SCOPE_LIST            = "SEARCH_SCOPE_LIST";
    public static final String RECORD_TYPE_LIST             = "REC_TYPE_LIST";
    public static final String ACC_STATUS_LIST              = "ACC_STATUS_LIST";
    public static final String RELEASE_STATUS_LIST          = "REL_STATUS_LIST";
    /**
     * PARM_NAME is not listed among the DGIL columns, yet getColumnName gives it the same label
     * key as RECORD_LONGNAME, and getColumnLength allows it 64 characters.
     */
    public static final String PARM_NAME                    = "PARM_NAME";
    public static final String PARM_OPER                    = "PARM_OPER";
    public static final String PARM_VALUE_LIST              = "PARM_VALUE_LIST";
    public static final String PARM_VALUE_ENUM              = "PARM_VALUE_ENUM";
    public static final String MATCH_CASE                   = "MATCH_CASE";
    public static final String MATCH_WHOLE_WORD             = "MATCH_WHOLE_WORD";
    public static final String TEXT                         = "TEXT";

    // Table DCPT Column Names 
    public static final String CONTAINED_REC_NAME           = "CONTAINED_REC_NAME";
    public static final String CONTAINED_PKG_NAME           = "CONTAINED_PKG_NAME";
    /**
     * Holds the same value as CONTAINED_REC_NAME, so any lookup by value cannot tell the two
     * constants apart.
     */
    public static final String PCK_ARCHIVED                 = "CONTAINED_REC_NAME";

    // REC_NLS_NAME & REC_NLS_NAME Column Names
    public static final String REC_NLS_NAME                 = "REC_NLS_NAME";

    // new Query attribute names
    public static final String DQRY_ATTRIBUTE               = "DQRY_ATTRIBUTE";

    // Table DUPR / DUPP: Column Names
    public static final String ObjectName                   = "REC_NAME";
    /**
     * The DUPR profile constants reuse the common columns: UserName and DUPR_USER_NAME equal
     * REC_DESCRIPTION, and ObjectName and DUPR_REC_IDE equal REC_NAME.
     */
    public static final String UserName                     = "REC_DESCRIPTION";
    public static final String HighOrder                    = "DUPR_HIGH_ORDER";
    public static final String DUPR_REC_IDE                 = "REC_NAME";
    public static final String DUPR_USER_NAME               = "REC_DESCRIPTION";
    public static final String DUPR_REMOTE_PRTID            = "DUPR_REMOTE_PRTID";
    public static final String DUPR_DEFAULT_DCPRT           = "DUPR_DEFAULT_DCPRT";
    public static final String DUPR_LOCALPRT_NAME           = "DUPR_LOCALPRT_NAME";
    public static final String DUPR_SINGLE_USER             = "DUPR_SINGLE_USER";
    public static final String DUPR_SIGNON_PSWD             = "DUPR_SIGNON_PSWD";
    public static final String DUPR_PSWD_MOD                = "DUPR_PSWD_MOD";
    /**
     * DUPR_MOD_USER and DUPR_MOD_DATE carry the same values as MOD_USER and MOD_DATE, so
     * getColumnName and getColumnLength answer for them as for the common columns.
     */
    public static final String DUPR_MOD_USER                = "MOD_USER";
    public static final String DUPR_MOD_DATE                = "MOD_DATE";
    public static final String DUPR_DAT_ZERO                = "DUPR_DAT_ZERO";
    public static final String DUPR_COMP                    = "DUPR_COMP";
    public static final String DUPR_COMP_VIEW               = "DUPR_COMP_VIEW";
    public static final String DUPR_COMP_MAINT              = "DUPR_COMP_MAINT";
    public static final String DUPR_COMP_ADD_DEL            = "DUPR_COMP_ADD_DEL";
    public static final String DUPR_COMP_PDRS               = "DUPR_COMP_PDRS";
    public static final String DUPR_COMP_PDR_VIEW           = "DUPR_COMP_PDR_VIEW";
    public static final String DUPR_COMP_PDR_CREA           = "DUPR_COMP_PDR_CREA";
    public static final String DUPR_COMP_PDR                = "DUPR_COMP_PDR";
    public static final String DUPR_COMP_INF                = "DUPR_COMP_INF";
    public static final String DUPR_COMP_MEN                = "DUPR_COMP_MEN";
    public static final String DUPR_COMP_LTD                = "DUPR_COMP_LTD";
    public static final String DUPR_COMP_ATD                = "DUPR_COMP_ATD";
    public static final String DUPR_COMP_LCF                = "DUPR_COMP_LCF";
    public static final String DUPR_ENVIR_NAME              = "DUPR_ENVIR_NAME";
    public static final String DUPR_COMP_LCF_ALL            = "DUPR_COMP_LCF_ALL";
    public static final String DUPR_COMP_LCF_LTD            = "DUPR_COMP_LCF_LTD";
    public static final String DUPR_COMP_EPWC               = "DUPR_COMP_EPWC";
    /**
     * Same value as HighOrder above; either constant names the same column.
     */
    public static final String DUPR_HIGH_ORDER              = "DUPR_HIGH_ORDER";
    public static final String DUPR_TRCE_CTRL               = "DUPR_TRCE_CTRL";
    public static final String DUPR_TRCE_CTRLS              = "DUPR_TRCE_CTRLS";
    public static final String DUPR_RACC_COD_1              = "DUPR_RACC_COD_1";
    public static final String DUPR_RACC_COD_2              = "DUPR_RACC_COD_2";
    public static final String DUPP_PRJ_NAME                = "DUPP_PRJ_NAME";
    public static final String DUPP_COMP_PUB_REC            = "DUPP_COMP_PUB_REC";
    public static final String DUPP_COMP_PRJ_REC            = "DUPP_COMP_PRJ_REC";
    public static final String ACCESS_CODES                 = "ACCESS_CODES";
    public static final String DUPR_COMP_UNLITM             = "DUPR_COMP_UNLITM";
    public static final String DUPR_COMP_INTPKG             = "DUPR_COMP_INTPKG";
    public static final String DUPR_COMP_PKG                = "DUPR_COMP_PKG";
    /**
     * PROJ_NUM and PARM_NUM carry DUPR-prefixed values although their constant names have no
     * prefix.
     */
    public static final String PROJ_NUM                     = "DUPR_PRJ_NUM";
    public static final String PARM_NUM                     = "DUPR_PRM_NUM";

    // Table DGIL: further Column Names
    public static final String DGIL_HELP_IDE                = "DGIL_HELP_IDE";
    public static final String DGIL_REF_DATE                = "DGIL_REF_DATE";
    /**
     * REC_VRS_ACT and KEYWORD1 to KEYWORD3 carry DGIL-prefixed values; the three keyword columns
     * share one label key in getColumnName.
     */
    public static final String REC_VRS_ACT                  = "DGIL_REC_VRS_ACT";
    public static final String KEYWORD1                     = "DGIL_KEYW1";
    public static final String KEYWORD2                     = "DGIL_KEYW2";
    public static final String KEYWORD3                     = "DGIL_KEYW3";
    /**
     * Equal in value to PKG_STATUS, so both reach the same branch in getColumnName and the same
     * entry in getColumnLength.
     */
    public static final String DPKG_STATUS                  = "DPKG_STATUS";

    // Table DCNF: Column Names
    public static final String DCNF_TAIL_NAME               = "DCNF_TAIL_NAME";
    public static final String DCNF_ENV_NAME                = "DCNF_ENV_NAME";
    public static final String DCNF_TGEN_NAME               = "DCNF_TGEN_NAME";
    public static final String DCNF_NAME                    = "DCNF_NAME";
    public static final String DCNF_TYP                     = "DCNF_TYP";
    public static final String DCNF_VALUE                   = "DCNF_VALUE";

    // Table DGR: Column Names
    public static final String DGR_REC_NUM                  = "DGR_REC_NUM";
    public static final String DGR_REC_TYPE                 = "DGR_REC_TYPE";
    public static final String DGR_REC_ENTR                 = "DGR_REC_ENTR";
    public static final String DGR_FIRST_SEGNUM             = "DGR_FIRST_SEGNUM";
    public static final String DGR_LAST_SEGNUM              = "DGR_LAST_SEGNUM";
    public static final String DGR_SEG_LTH                  = "DGR_SEG_LTH";

    /**
     * The value PASSWBUTTON differs from the constant name, so a search by value must use
     * PASSWBUTTON.
     */
    public static final String BUTTON_NEW_PASSWORD          = "PASSWBUTTON";
    public static final String LDAP_USERID                  = "LDAP_USERID";
    public static final String LDAP_USERNAME                = "LDAP_USERNAME";
    public static final String ASF_USERID                   = "ASF_USERID";
    public static final String ASF_PROJECT                  = "ASF_PROJECT";

    /**
     * Groups three text columns: segment text, parameter prompt and DGP_DESCR2.
     */
    public static final String[] UNTOUCHED_COLS = new String[] { DGT_SEG_TXT, PARM_PROMPT, DGP_DESCR2 };
    /**
     * DBID_UNKNOWN is -1 and the known ids run 0 to 2.
     */
    public static final int DBID_UNKNOWN = -1;
    public static final int DBID_GIL = 0;
    public static final int DBID_CLL = 1;
    public static final int DBID_SLL = 2;

    /**
     * Nine names in a fixed order, which getReferenceColumnsAsCsv keeps in its output; TEST_ONLY
     * is one of the names the class comment marks as not defined in DGIL. REFERENCE_COLUMNS_SET is
     * built from this array.
     */
    public static final String[] REFERENCE_COLUMNS = new String[] {
        RECORD_NAME, RECORD_TYPE, RECORD_VERSION, RECORD_DESCRIPTION,
        PRODUCTION_STATUS, RECORD_LOCK, RELEASE_STATUS,LOCK_USER, TEST_ONLY
    };
    /**
     * Returns the field itself, not a copy, so a caller that writes into the array changes later
     * getReferenceColumnsAsCsv output. REFERENCE_COLUMNS_SET, built at class load, keeps the
     * original names.
     */
    public static String[] getReferenceColumns() {
        return REFERENCE_COLUMNS;
    }

	/**
	 * Return reference columns separated by commas.
	 */
	public static String getReferenceColumnsAsCsv() {
		// Walks the reference columns in array order, for example giving
		// "REC_NAME,REC_TYPE,REC_VERSION,..." with no spaces around the commas.
		String[] refs = getReferenceColumns();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < refs.length; i++) {
			// The separator goes only before entries after the first, so there is no leading or
			// trailing comma; an empty array gives an empty string and one entry gives that name
			// alone.
			if (i > 0)
				buf.append(",");
			buf.append(refs[i]);
		}
		return buf.toString();
	}

    /**
     * Seven names; the last is a string literal with no matching constant in this class, so
     * isDependentColumn("Odffilename") returns true while the Odftempfilename and
     * Odfimportfilename constants do not match.
     */
    public static final String[] DEPENDENT_COLUMNS = new String[] {
        Containedparms, Containedelementstree, Containedelements, Containedparameters,
        ParameterList, Rawtext, "Odffilename" 
    };

    /**
     * Six names; because dmodoptions has the same value as DGO_MOD, hasIcon also returns true for
     * dmodoptions.
     */
    public static final String[] ICON_COLUMNS = new String[] {
        RECORD_TYPE, SelectionAttribute, DGO_MOD, EntryLockstate, BooleanEntryLockState, BooleanSelectionAttr
    };

    /**
     * Static fields initialize in textual order, so REFERENCE_COLUMNS must stay declared above
     * this line or the set would be built from null. The raw Set type means elements are untyped
     * Objects to callers.
     */
    public static final Set REFERENCE_COLUMNS_SET = new HashSet<>(Arrays.asList(REFERENCE_COLUMNS));

    /**
     * Returns a localized label for a known column, or column_name unchanged when no branch
     * matches, for example getColumnName("FOO", null) returns "FOO". column_name must not be null,
     * since each branch calls equals on it. _Symbol may be null and only matters for MOD_DATE,
     * BEG_DATE and EXPIR_DATE. Branches are tested top to bottom and the first match wins.
     */
    public static String getColumnName(String column_name, String _Symbol) {
		// The pool is fetched on every call, even when the column turns out to be unknown and the
		// input is returned as is.
		NLSResourcePool pool = NLSResourcePool.getInstance();
		String pszColumnName = column_name;

		if (column_name.equals(RECORD_NAME)) {
			pszColumnName = pool.getString("FSN4404");
		} else if (column_name.equals(RECORD_TYPE)) {
			pszColumnName = pool.getString("FSN1512");
		} else if (column_name.equals(RECORD_DESCRIPTION)) {
			pszColumnName = pool.getString("FSN4061");
		} else if (column_name.equals(RECORD_VERSION)) {
			pszColumnName = pool.getString("TOKEN_TYPE_VERSION");
		} else if (column_name.equals(PRODUCTION_STATUS)) {
			pszColumnName = pool.getString("RC_PRODSTAT");
		} else if (column_name.equals(RELEASE_STATUS)) {
			pszColumnName = pool.getString("FSN4077");
		} else if (column_name.equals(MOD_DATE)) {
			// Symbols must match exactly, so getColumnName(MOD_DATE, ">=") uses RC_MOD_AFTER, "<="
			// uses RC_MOD_BEFORE, and "=", ">" or null fall through to RC_MODDATE.
			if (_Symbol != null && _Symbol.equals(">=")) {
				pszColumnName = pool.getString("RC_MOD_AFTER");
			} else if (_Symbol != null && _Symbol.equals("<=")) {
				pszColumnName = pool.getString("RC_MOD_BEFORE");
			} else {
				pszColumnName = pool.getString("RC_MODDATE");
			}
		} else if (column_name.equals(MOD_USER)) {
			pszColumnName = pool.getString("RC_MODUSER");
		} else if (column_name.equals(LOCK_DATE)) {
			pszColumnName = pool.getString("RC_LOCKDATE");
		} else if (column_name.equals(LOCK_USER)) {
			pszColumnName = pool.getString("RC_LOCKUSER");
		} else if (column_name.equals(CREA_USER)) {
			pszColumnName = pool.getString("RC_CREADATE");
		} else if (column_name.equals(BEG_DATE)) {
			// BEG_DATE only has a special label for ">="; a "<=" symbol gets the plain label, as
			// does null.
			if (_Symbol != null && _Symbol.equals(">=")) {
				pszColumnName = pool.getString("RC_VALID_ON_AFTER");
			} else {
				pszColumnName = pool.getString("FSN1472");
			}
		} else if (column_name.equals(EXPIR_DATE)) {
			// EXPIR_DATE is the mirror of BEG_DATE: only "<=" picks the special label and every
			// other symbol, null included, gets the plain one.
			if (_Symbol != null && _Symbol.equals("<=")) {
				pszColumnName = pool.getString("RC_EXPIR_ON_BEFORE");
			} else {
				pszColumnName = pool.getString("FSN1473");
			}
		} else if (column_name.equals(PACKAGE_NAME)) {
			pszColumnName = pool.getString("RC_PACKAGE_NAME");
		} else if (column_name.equals(PKG_STATUS)) {
			pszColumnName = pool.getString("RC_PACKAGE_STATUS");
		} else if (column_name.equals(ACC_STATUS)) {
			pszColumnName = pool.getString("FSN1478");
		} else if (column_name.equals(ACC_OWNER)) {
			pszColumnName = pool.getString("FSN1480");
		} else if (column_name.equals(ACC_CODE)) {
			pszColumnName = pool.getString("FSN1482");
		} else if (column_name.equals(PARM_NAME)) {
			// PARM_NAME and RECORD_LONGNAME read the same resource key, so both columns show one
			// label.
			pszColumnName = pool.getString("FSN7002");
		} else if (column_name.equals(RECORD_LONGNAME)) {
			pszColumnName = pool.getString("FSN7002");
		} else if (column_name.equals(KEYWORD1)) {
			// All three keyword columns read one resource key, so their labels are identical.
			pszColumnName = pool.getString("FSN1613");
		} else if (column_name.equals(KEYWORD2)) {
			pszColumnName = pool.getString("FSN1613");
		} else if (column_name.equals(KEYWORD3)) {
			pszColumnName = pool.getString("FSN1613");
		} else if (column_name.equals(PARM_PROMPT)) {
			pszColumnName = pool.getString("FSN1564");
		} else if (column_name.equals(PARM_CLASS)) {
			pszColumnName = pool.getString("FSN4110");

		} else if (column_name.equals(MATCH_CASE)) {
			pszColumnName = pool.getString("RC_FIND_MATCH_CASE");
		} else if (column_name.equals(MATCH_WHOLE_WORD)) {
			pszColumnName = pool.getString("RC_FIND_MATCH_WHOLE");
		} else if (column_name.equals(TEXT)) {
			pszColumnName = pool.getString("RC_P_TEXT");
		} else if (column_name.equals(SEARCH_SCOPE)) {
			pszColumnName = pool.getString("RC_FIND_TEXT_SEARCH_SCOPE");
		} else if (column_name.equals(CONTAINED_REC_NAME)) {
			pszColumnName = pool.getString("RC_CONTAINED_REC_NAME");
		} else if (column_name.equals(PKG_STATUS)) {
			pszColumnName = pool.getString("RC_PACKAGE_STATUS");
		} else if (column_name.equals(DATD_PGM_NAME)) {
			pszColumnName = pool.getString("RC_PROGRAM_NAME");
		} else if (column_name.equals(DATD_PDP_NAME)) {
			pszColumnName = pool.getString("RC_PDP_NAME");
		} else if (column_name.equals(DATD_PDP_NAME)) {
			pszColumnName = pool.getString("RC_PDP_NAME");
		} else if (column_name.equals(PARM_FORMAT)) {
			pszColumnName = pool.getString("RC_PARM_FORMAT");
		} else if (column_name.equals(PARM_MIN_LENGTH)) {
			pszColumnName = pool.getString("RC_PARM_MIN_LENGTH");
		} else if (column_name.equals(PARM_MAX_LENGTH)) {
			pszColumnName = pool.getString("RC_PARM_MAX_LENGTH");
		} else if (column_name.equals(PARM_REQUIRED)) {
			pszColumnName = pool.getString("RC_PARM_REQUIRED");
		} else if (column_name.equals(PARM_VALUE)) {
			pszColumnName = pool.getString("RC_PARM_VALUE");
		} else if (column_name.equals(PARM_PDP)) {
			pszColumnName = pool.getString("RC_PARM_PDP");
		} else if (column_name.equals(PARM_PVP)) {
			pszColumnName = pool.getString("RC_PARM_PVP");
		} else if (column_name.equals(PARM_DCP)) {
			pszColumnName = pool.getString("RC_PARM_DCP");
		} else if (column_name.equals(PARM_DISPLAY_TYPE)) {
			pszColumnName = pool.getString("RC_PARM_DISPLAY_TYPE");
		} else if (column_name.equals(DPDR_REF_DATE)) {
			pszColumnName = pool.getString("RC_DPDR_REF_DATE");
		} else if (column_name.equals(DGIL_REF_DATE)) {
			pszColumnName = pool.getString("RC_DGIL_REF_DATE");
		}
		return pszColumnName;
	}

    /**
     * Built once during class initialization and shared by every user through this public
     * reference. The string constants it uses are compile-time constants, so their position in the
     * file does not affect its contents.
     */
    public static final SqlColumnMapper objCompMapper = createObjCompMapper();
    /**
     * Registers twelve entries, each with a name, an integer and a string. The integer is 2 for
     * the containing name and production status, 1 for entries whose string is a column name, 0
     * for entries whose string is a literal ("0" or sixteen spaces), and -1 for dseqnum with an
     * empty string.
     */
    private static SqlColumnMapper createObjCompMapper() {
        SqlColumnMapper map = new SqlColumnMapper();
        map.addEntry(dcontainingname, 2, RECORD_NAME);
        map.addEntry(dcontainingprodstat, 2, PRODUCTION_STATUS);
        map.addEntry(dcontainingversion, 1, RECORD_VERSION);
        map.addEntry(dseqnum, -1, "");
        // RECORD_NAME is registered as mapping to itself, alongside dcontainingname, which also
        // maps to RECORD_NAME.
        map.addEntry(RECORD_NAME, 1, RECORD_NAME);
        map.addEntry(discomment, 0, "0");
        map.addEntry(dmodoptions, 1, DGO_MOD);
        map.addEntry(SelectionAttribute, 1, SelectionAttribute);
        map.addEntry(RECORD_DESCRIPTION, 1, RECORD_DESCRIPTION);
        map.addEntry(RECORD_TYPE, 1, RECORD_TYPE);
        map.addEntry(DGO_SUBTYPE, 1, REF_SUBTYPE);
        // The literal is sixteen space characters; changing its width changes the value this entry
        // supplies.
        map.addEntry(disalias, 0, "                ");
        return map;
    }
    /**
     * Returns the length for a known column, or -1 when the name is absent. For example,
     * RECORD_NAME gives 16 by default, 64 for "Z" or "X", 8 for "U" and 10 for "Q". column_name
     * must not be null because Hashtable rejects null keys. environment is only read for
     * RECORD_NAME, RECORD_DESCRIPTION and PARM_VALUE, and must be non-null for those.
     */
    public static int getColumnLength(String column_name, String environment) {
        int notFound = -1;
        // The table is rebuilt on every call and dropped afterwards, so no state carries over
        // between calls and edits here take effect on the next call.
        Hashtable columnLengths = new java.util.Hashtable();
        columnLengths.put(RECORD_NAME, new Integer(16));
        columnLengths.put(PRODUCTION_STATUS, new Integer(1));
        columnLengths.put(RECORD_TYPE, new Integer(1));
        columnLengths.put(RELEASE_STATUS, new Integer(1));
        
        columnLengths.put(RECORD_VERSION, new Integer(2));
        columnLengths.put(RECORD_DESCRIPTION, new Integer(75));
        
        columnLengths.put(MOD_DATE, new Integer(8));
        columnLengths.put(MOD_USER, new Integer(8));
        columnLengths.put(LOCK_DATE, new Integer(8));
        columnLengths.put(LOCK_DATE, new Integer(8));
        columnLengths.put(LOCK_USER, new Integer(8));
        columnLengths.put(CREA_USER, new Integer(8));
        columnLengths.put(BEG_DATE, new Integer(8));
        columnLengths.put(EXPIR_DATE, new Integer(8));
        columnLengths.put(PACKAGE_NAME, new Integer(64));
        
        columnLengths.put(ACC_STATUS, new Integer(1));
        columnLengths.put(ACC_OWNER, new Integer(8));
        columnLengths.put(ACC_CODE, new Integer(2));
        
        columnLengths.put(PARM_NAME, new Integer(64));
        columnLengths.put(PARM_PROMPT, new Integer(58));
        columnLengths.put(PARM_CLASS, new Integer(1));
        columnLengths.put(PKG_STATUS, new Integer(1));
        columnLengths.put(PKG_STATUS, new Integer(1));
        
        columnLengths.put(DATD_PGM_NAME, new Integer(8));
        columnLengths.put(DATD_PDP_NAME, new Integer(8));
        
        columnLengths.put(PARM_FORMAT,new Integer(1));
        columnLengths.put(PARM_MIN_LENGTH,new Integer(2));
        columnLengths.put(PARM_MAX_LENGTH,new Integer(2));
        columnLengths.put(PARM_REQUIRED,new Integer(1));
        columnLengths.put(PARM_VALUE,new Integer(60));
        columnLengths.put(PARM_PDP,new Integer(1));
        columnLengths.put(PARM_PVP,new Integer(1));
        columnLengths.put(PARM_DCP,new Integer(1));
        columnLengths.put(PARM_DISPLAY_TYPE,new Integer(1));
        columnLengths.put(DPDR_REF_DATE,new Integer(8));
        columnLengths.put(DGIL_REF_DATE,new Integer(8));
        
        
        // These search-only names are stored with -1, so for them the method returns -1 just as it
        // does for an unknown name, and callers cannot tell the two cases apart.
        columnLengths.put(MATCH_CASE, new Integer(-1));
        columnLengths.put(MATCH_WHOLE_WORD, new Integer(-1));
        columnLengths.put(TEXT, new Integer(-1));
        columnLengths.put(SEARCH_SCOPE, new Integer(-1));
        columnLengths.put(CONTAINED_REC_NAME, new Integer(-1));
        // Every stored value is non-null, so a null here means the name is absent from the table.
        if (columnLengths.get(column_name) == null) {
            return notFound;
        }
        int length = ((Integer)columnLengths.get(column_name)).intValue();
        // environment specific lengths
        if (column_name.equals(RECORD_NAME)) {
            // Environment codes are compared with equals, so they are case-sensitive: "z" keeps
            // the default length of 16.
            if (environment.equals("Z") || environment.equals("X")) {
                length = 64;
            } else if (environment.equals("U")) {
                length = 8;
            } else if (environment.equals("Q")) {
                length = 10;
            }
        }
        // RECORD_DESCRIPTION is 128 for "Z" or "X", 44 for "U", and otherwise keeps 75, including
        // for "Q".
        if (column_name.equals(RECORD_DESCRIPTION)) {
            if (environment.equals("Z") || environment.equals("X")) {
                length = 128;
            } else if (environment.equals("U")) {
                length = 44;
            }
        }
        // PARM_VALUE only changes for "Q", going from 60 to 128.
        if (column_name.equals(PARM_VALUE)) {
            if (environment.equals("Q")) {
                length = 128;
            }
        }
        return length;
    }
    
    /**
     * Lists the date-type columns that isDateColumn checks; MOD_TIME and LOCK_TIME are not
     * included, so isDateColumn returns false for them.
     */
    public static final String[] DATE_COLUMNS = new String[] {
        BEG_DATE, DGIL_REF_DATE, DPDR_REF_DATE, MOD_DATE, EXPIR_DATE, LOCK_DATE, MOD_DATE
    };
    /**
	 * Tells if the column name is date type
	 * @param column_name
	 * @return true, if column name is a date type. False otherwise
	 */
    public static boolean isDateColumn(String column_name) {
        // The array element is the receiver of equals, so a null column_name returns false instead
        // of throwing, unlike hasIcon and isDependentColumn.
        boolean found = false;
        // The scan is linear and case-sensitive, and it stops at the first match; for example
        // isDateColumn("mod_date") returns false.
        for (int i = 0, n = DATE_COLUMNS.length; i < n; i++) {
            if (DATE_COLUMNS[i].equals(column_name)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
	 * Tells if the specified column has an icon
	 * @param column_name
	 * @return true, if column has an icon, false otherwise
	 */
    public static boolean hasIcon(String column_name) {
        // Calls equals on column_name, so a null argument throws NullPointerException; the check
        // is exact and case-sensitive against the six ICON_COLUMNS entries.
        boolean found = false;
        for (int i = 0, n = ICON_COLUMNS.length; i < n; i++) {
            if (column_name.equals(ICON_COLUMNS[i])) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
	 * Tells if the column is depending on other columns
	 * @param column_name
	 * @return true, if the column depends on others; false otherwise
	 */
    public static boolean isDependentColumn(String column_name) {
        // Same scan as hasIcon over the seven DEPENDENT_COLUMNS names; a null argument throws
        // NullPointerException.
        boolean found = false;
        for (int i = 0, n = DEPENDENT_COLUMNS.length; i < n; i++) {
            if (column_name.equals(DEPENDENT_COLUMNS[i])) {
                found = true;
                break;
            }
        }
        return found;
    }
    public static final String SYSTEM_ID                    = "SYSTEM_ID";
    public static final String OBJ_SEGNUM                   = "OBJ_SEGNUM";
    /**
     * The DLRR_, DLTD_ and DLCE_ names come in pairs such as DLRR_COPY_NUM and DLTD_COPY_NUM, and
     * each value matches its constant name.
     */
    public static final String DLRR_LTD_REC_IDE             = "DLRR_LTD_REC_IDE";

    public static final String DLRR_LTD_REC_VRS             = "DLRR_LTD_REC_VRS";
    public static final String DLRR_REC_CODE                = "DLRR_REC_CODE";
    
    
    public static final String DLRR_COPY_NUM                = "DLRR_COPY_NUM";
    public static final String DLTD_COPY_NUM                = "DLTD_COPY_NUM";
    public static final String DLRR_PRT_FORM                = "DLRR_PRT_FORM";
    public static final String DLRR_LTD_DSCR                = "DLRR_LTD_DSCR";
    public static final String DLTD_PRT_FORM                = "DLTD_PRT_FORM";
    public static final String DLRR_SEL_LTD                 = "DLRR_SEL_LTD";

    public static final String DLTD_FLAG_SEL                = "DLTD_FLAG_SEL";
    public static final String DLRR_INS_IND                 = "DLRR_INS_IND";
    public static final String DLTD_FLAG_IND                = "DLTD_FLAG_IND";
    public static final String DLRR_PTTRN_LTR               = "DLRR_PTTRN_LTR";
    public static final String DLTD_FLAG_PATTERN            = "DLTD_FLAG_PATTERN";
    public static final String DLRR_FLAG_TREE               = "DLRR_FLAG_TREE";
    /**
     * Equal in value to LTD_TREE_ALLOWED near the top of the class.
     */
    public static final String DLTD_FLAG_TREE               = "DLTD_FLAG_TREE";
    public static final String DLRR_FLAG_DUPCHECK           = "DLRR_FLAG_DUPCHECK";
    public static final String DLTD_FLAG_DUPCHECK           = "DLTD_FLAG_DUPCHECK";

    public static final String DLCE_OWNR                    = "DLCE_OWNR";
    public static final String DLRR_REC_TYPE                = "DLRR_REC_TYPE";
    public static final String DLRR_IND_TEXT                = "DLRR_IND_TEXT";
    public static final String DLCE_ENV                     = "DLCE_ENV";
    public static final String DLCE_AUTH                    = "DLCE_AUTH";
    
    /**
     * DLO_ names carry object rows keyed by DLO_SEQNUM, and DLP_OBJ_SEQNUM below holds a sequence
     * number under the same naming.
     */
    public static final String DLO_SEQNUM                   = "DLO_SEQNUM";
    public static final String DLO_REC_IDE                  = "DLO_REC_IDE";
    public static final String DLO_REC_VRS                  = "DLO_REC_VRS";
    public static final String DLO_SELECTED                 = "DLO_SELECTED";
    public static final String DLO_ACT_REQUIRED             = "DLO_ACT_REQUIRED";
    public static final String DLO_TYPE                     = "DLO_TYPE";
    public static final String DLO_LEV_NUM                  = "DLO_LEV_NUM";
    public static final String DLO_REC_DSCR                 = "DLO_REC_DSCR";
    
    /**
     * The DLP_ names mirror the PARM_ set: format, min and max length, value, PDP, PVP, DCP,
     * DISOSS, variable and strip, with shortened LTH and VAR spellings.
     */
    public static final String DLP_SEQNUM                   = "DLP_SEQNUM";
    public static final String DLP_OBJ_SEQNUM               = "DLP_OBJ_SEQNUM";
    public static final String DLP_NAME                     = "DLP_NAME";
    public static final String DLP_FORMAT                   = "DLP_FORMAT";
    public static final String DLP_MIN_LTH                  = "DLP_MIN_LTH";
    public static final String DLP_MAX_LTH                  = "DLP_MAX_LTH";
    public static final String DLP_VALUE                    = "DLP_VALUE";
    public static final String DLP_DESCR                    = "DLP_DESCR";
    public static final String DLP_PDP                      = "DLP_PDP";
    public static final String DLP_REQUIRED                 = "DLP_REQUIRED";
    public static final String DLP_PVP                      = "DLP_PVP";
    public static final String DLP_DCP                      = "DLP_DCP";
    public static final String DLP_DISOSS                   = "DLP_DISOSS";
    public static final String DLP_VAR                      = "DLP_VAR";
    public static final String DLP_STRIP                    = "DLP_STRIP";
    
    /**
     * A literal package name rather than a column name; it does not appear in any lookup in this
     * class.
     */
    public static final String DEFAULT_PKG_NAME             = "GLOBAL";
    /**
     * These values equal their constant names and name no database column, like the virtual names
     * listed earlier.
     */
    public static final String ProjectList                  = "ProjectList";
    public static final String PublicList                   = "PublicList";
    public static final String ActiveList                   = "ActiveList";
}
