package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Entries for TAG: Spellcheck
 */
public final class DocCfgSpellcheckObject extends DocCfgLogBaseObject {

    // XML Tag for DictionaryPath
    private static final String XML_DICT_PATH_TAG = "DictionaryPath";

    // XML Tag for Dictionaries
    private static final String XML_DICTIONARIES_FRAME_TAG = "Dictionaries";

    // XML Tag for Dictionary
    private static final String XML_DICTIONARY_TAG = "Dictionary";

    // XML Tag for AddendaDictionary
    private static final String XML_ADDENDADICTIONARY_TAG = "AddendaDictionary";

    private static final String XML_MAXNUMBEROFCORRECTSUGGESTIONS_TAG
            = "MaxNumberOfCorrectSuggestions";

    private static final String XML_IGNORETOKENTYPELIST_TAG = "IgnoreTokenTypeList";

    // XML Tag for IgnoreTokenType
    private static final String XML_IGNORETOKENTYPE_TAG = "IgnoreTokenType";

    private static final String XML_JFROSTSUPPORT_TAG = "JFrostSupport";

    private static final String XML_LEXANALYZERLANGUAGECODE_TAG
            = "LexAnalyzerLanguageCode";

    /**
     * The constructor.
     *
     * @param docXMLObject Object for filling this object.
     */
    public DocCfgSpellcheckObject(DocXMLObject docXMLObject) {
        // getInstance may return null; construction then goes on without a constructor trace.
        super("Spellcheck", docXMLObject);
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null) {
            tracer.traceConstructor(this);
        }
    }

    /**
     * Collects the ignored token types.
     *
     * @param enable Enable value to filter by, or <b>null</b> for all entries.
     *
     * @return Matching token types or <b>null</b> if there is no entry list.
     */
    private String[] buildIgnoreTokenTypeList(String enable) {
        // Stays null only when buildObjectList gives no list. A list with no matching entry yields
        // an empty array instead.
        String[] list = null;

        List objectList = buildObjectList(XML_IGNORETOKENTYPE_TAG);
        if (objectList != null) {
            List strList;

            strList = new ArrayList(1);
            for (int k = 0; k < objectList.size(); k++) {
                DocXMLObject obj = (DocXMLObject) objectList.get(k);
                String enableValue = obj.getAttributeValue("enable");
                // A null filter takes every entry, including entries that have no enable
                // attribute.
                if (enable == null) {
                    strList.add(obj.getElement());
                } else {
                    // When filtering, an entry without an enable attribute matches neither "Y" nor
                    // "N", so it shows up only in the unfiltered list. The comparison is
                    // case-sensitive, so "y" matches neither filter.
                    if (enableValue != null) {
                        if (enableValue.equals(enable)) {
                            strList.add(obj.getElement());
                        }
                    }
                }
            }

            // Copied in document order, so the array has exactly as many slots as there were
            // matches.
            list = new String[strList.size()];
            for (int k = 0; k < strList.size(); k++) {
                list[k] = (String) strList.get(k);
            }
        }

        return list;
    }

    /**
     * Collects the dictionaries.
     *
     * @param enable Enable value to filter by, or <b>null</b> for all entries.
     *
     * @return Matching dictionaries or <b>null</b> if there is no entry list.
     */
    private String[] buildDictList(String enable) {
        // Same filtering rules as buildIgnoreTokenTypeList, applied to the Dictionary entries.
        String[] list = null;

        List objectList = buildObjectList(XML_DICTIONARY_TAG);
        if (objectList != null) {
            List strList;

            strList = new ArrayList(1);
            for (int k = 0; k < objectList.size(); k++) {
                DocXMLObject obj = (DocXMLObject) objectList.get(k);
                String enableValue = obj.getAttributeValue("enable");
                if (enable == null) {
                    strList.add(obj.getElement());
                } else {
                    if (enableValue != null) {
                        if (enableValue.equals(enable)) {
                            strList.add(obj.getElement());
                        }
                    }
                }
            }

            list = new String[strList.size()];
            for (int k = 0; k < strList.size(); k++) {
                list[k] = (String) strList.get(k);
            }
        }

        return list;
    }

    /**
     * Enables or disables the first matching ignored token type.
     *
     * @param tokenType Token type to change.
     * @param enable New enable state.
     *
     * @return <b>true</b> if the token type was found and set.
     */
    public boolean enableIgnoreTokenType(String tokenType, boolean enable) {
        boolean changed = false;
        boolean found;

        List objectList = buildObjectList(XML_IGNORETOKENTYPE_TAG);
        if (objectList != null) {
            found = false;
            // Stops at the first entry whose text equals tokenType, so later duplicates keep their
            // old enable value. A null tokenType never matches, and the result is then false.
            for (int k = 0; !found && k < objectList.size(); k++) {
                DocXMLObject obj = (DocXMLObject) objectList.get(k);
                if (obj.getElement().equals(tokenType)) {
                    found = true;
                    if (enable) {
                        // Writes the same "Y" and "N" values that the enabled and disabled lists
                        // filter on.
                        obj.setAttribute("enable", "Y");
                        changed = true;
                    } else {
                        obj.setAttribute("enable", "N");
                        changed = true;
                    }
                }
            }
        }

        return changed;
    }

    /**
     * Enables or disables the first matching dictionary.
     *
     * @param dict Dictionary to change.
     * @param enable New enable state.
     *
     * @return <b>true</b> if the dictionary was found and set.
     */
    public boolean enableDictionary(String dict, boolean enable) {
        boolean changed = false;
        boolean found;

        List objectList = buildObjectList(XML_DICTIONARY_TAG);
        if (objectList != null) {
            found = false;
            // Only the first matching dictionary is changed. Duplicates further down keep their
            // state.
            for (int k = 0; !found && k < objectList.size(); k++) {
                DocXMLObject obj = (DocXMLObject) objectList.get(k);
                if (obj.getElement().equals(dict)) {
                    found = true;
                    if (enable) {
                        obj.setAttribute("enable", "Y");
                        changed = true;
                    } else {
                        obj.setAttribute("enable", "N");
                        changed = true;
                    }
                }
            }
        }

        return changed;
    }

    /**
     * Returns the AddendaDictionary
     *
     * @return AddendaDictionary
     */
    public String getAddendaDictionary() {
        return DocXMLObject.getElementFromChild(this, XML_ADDENDADICTIONARY_TAG);
    }

    /**
     * Returns the DictionaryPath value.
     *
     * @return DictionaryPath value or <b>null</b> if element does not exist.
     */
    public String getDictionaryPath() {
        String string;

        string = DocXMLObject.getElementFromChild(this, XML_DICT_PATH_TAG);
        if (string != null) {
            // Removes one trailing platform separator. For example, "dicts/" becomes "dicts" on
            // Unix, and "dicts//" becomes "dicts/". On Windows a trailing "/" is left as it is.
            if (string.endsWith(File.separator)) {
                string = string.substring(0,
                        string.length() - 1);
            }
        }
        return string;
    }

    /**
     * Returns a list of all installed dictionaries.
     *
     * @return List of all installed dictionaries or <b>null</b> if no
     * dictionaries are installed.
     */
    public String[] getDictionaryList() {
        return buildDictList(null);
    }

    /**
     * Returns a list of all installed but disabled dictionaries.
     *
     * @return List of all installed and disabled dictionaries or <b>null</b> if
     * no dictionaries are installed.
     */
    public String[] getDictionaryListDisabled() {
        return buildDictList("N");
    }

    /**
     * Returns a list of all installed and enabled dictionaries.
     *
     * @return List of all installed and enabled dictionaries or <b>null</b> if
     * no dictionaries are installed.
     */
    public String[] getDictionaryListEnabled() {
        return buildDictList("Y");
    }

    /**
     * Returns a list of all installed token types.
     *
     * @return List of all installed token types or <b>null</b> if no token
     * types are installed.
     */
    public String[] getIgnoreTokenTypeList() {
        return buildIgnoreTokenTypeList(null);
    }

    /**
     * Returns a list of all installed but disabled token types.
     *
     * @return List of all installed and disabled token types or <b>null</b> if
     * no token types are installed.
     */
    public String[] getIgnoreTokenTypeListDisabled() {
        return buildIgnoreTokenTypeList("N");
    }

    /**
     * Returns a list of all installed and enabled token types.
     *
     * @return List of all installed and enabled token types or <b>null</b> if
     * no token types are installed.
     */
    public String[] getIgnoreTokenTypeListEnabled() {
        return buildIgnoreTokenTypeList("Y");
    }

    /**
     * Returns the JFrostSupport style.
     *
     * @return JFrostSupport style.
     */
    public boolean getJFrostSupport() {
        boolean isJFrostSupport = false;
        String string;

        string = DocXMLObject.getElementFromChild(this, XML_JFROSTSUPPORT_TAG);
        if (string != null) {
            // Y or y turns support on. A missing tag or any other text means no support.
            if (string.equalsIgnoreCase("Y")) {
                isJFrostSupport = true;
            }
        }

        return isJFrostSupport;
    }

    /**
     * Returns the maximum number of correction suggestions.
     *
     * @return The maximum number of correction suggestions or -1 if tag does
     * not exist.
     */
    public int getMaxNumberOfCorrectSuggestions() {
        int number;
        String value;

        // Default for a missing tag or for text that is not a base-10 integer. For example, "abc"
        // gives -1 and "12" gives 12.
        number = -1;
        value = DocXMLObject.getElementFromChild(this,
                XML_MAXNUMBEROFCORRECTSUGGESTIONS_TAG);
        try {
            // A null value from a missing tag also throws here, so the catch covers both cases. A
            // stored negative number such as "-5" is returned as it is.
            number = Integer.valueOf(value, 10).intValue();
        } catch (Exception ignore) {
        }

        return number;
    }

    /**
     * Returns the language code to determine the Lex-analyzer type to be used.
     *
     * @return Language code for lex-analyzer.
     */
    public String getLexAnalyzerLanguageCode() {
        return DocXMLObject.getElementFromChild(this, XML_LEXANALYZERLANGUAGECODE_TAG);
    }

    /**
     * Returns the enablement setting of the object.
     *
     * @return <b>true</b> if feature is enabled, <b>false</b> otherwise.
     */
    public boolean isEnabled() {
        // Enabled unless the attribute is exactly "N". A missing attribute or "n" counts as
        // enabled.
        boolean enabled = true;
        String attribute;

        attribute = getAttributeValue("enable");
        if (attribute != null) {
            if (attribute.equals(("N"))) {
                enabled = false;
            }
        }

        return enabled;
    }

    /**
     * Replaces all POE dictionary entries by the ones needed for JFrost.
     *
     * @return 0 if POE dictionary entries were found, 4 if none were found,
     * 8 if there is no dictionary list.
     */
    public int replacePoeByJFrostDictionaryList() {
        boolean poeDictFound, allListEntriesOk;
        List dictObjectList;
        int returnCode;

        String jfrostDictName = null;
        String genericDictName = null;

        // The result is 0 if any POE dictionary was seen, 4 if every entry is generic, and 8 if
        // there is no list.
        poeDictFound = false;
        allListEntriesOk = true;
        dictObjectList = buildObjectList(XML_DICTIONARY_TAG);
        if (dictObjectList != null) {
            boolean keepOnWorking;

            keepOnWorking = true;
            for (int k = 0; keepOnWorking && k < dictObjectList.size(); k++) {
                DocXMLObject dictObject = (DocXMLObject) dictObjectList.get(k);
                String dictName = dictObject.getElement();
                // A non-null result marks the entry as generic, and a generic entry is left
                // untouched. The length test accepts an empty name too.
                genericDictName = DocBasics.lookupArray(DocBasics.JFROST_GENERICDICTIONARY_ARRAY, dictName);

                // Not a generic dictionary, so it is treated as a POE dictionary
                if (!(genericDictName != null && genericDictName.length() >= 0)) {
                    // Set even when no replacement name is found below, so the result can be 0
                    // with no entry changed.
                    poeDictFound = true;

                    // The entry is renamed in place in the configuration tree. A null or empty
                    // replacement leaves its name unchanged.
                    jfrostDictName = DocBasics.lookupArray(DocBasics.JFROST_POE_DICTIONARYNAME_FILENAME_MATRIX, dictName,
                            1);
                    if (jfrostDictName != null && jfrostDictName.length() > 0) {
                        dictObject.setElement(jfrostDictName);
                    }
                }
            }
        } else {
            allListEntriesOk = false;
        }

        // A missing list wins over the POE check. For example, no list gives 8, and a list of only
        // generic dictionaries gives 4.
        if (allListEntriesOk == true) {
            if (poeDictFound == true) {
                returnCode = 0;
            } else {
                returnCode = 4;
            }
        } else {
            returnCode = 8;
        }

        return returnCode;
    }

    /**
     * Updates the decompressed file of the "Addenda" dictionary.
     *
     * @param addendaDictFile The decompressed file of the "Addenda" dictionary.
     */
    public void setAddendaDictionary(String addendaDictFile) {
        DocXMLObject.setElementToChild(this, XML_ADDENDADICTIONARY_TAG,
                addendaDictFile);
    }

    /**
     * Sets the relative path for all dictionaries.
     *
     * @param relPath Relative path for all dictionaries.
     */
    public void setDictionaryPath(String relPath) {
        DocXMLObject.setElementToChild(this, XML_DICT_PATH_TAG, relPath);
    }

    /**
     * Sets the enablement value of the objects.
     *
     * @param enabled New value of enable flag.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            setAttribute("enable",
                    "Y", true);
        } else {
            setAttribute("enable",
                    "N", true);
        }
    }

    /**
     * Sets the maximum number of correction suggestions.
     *
     * @param number Maximum number of correction suggestions.
     */
    public void setMaxNumberOfCorrectSuggestions(int number) {
        // Negative values are ignored and the stored value stays, so the -1 marker of the getter
        // is never written back.
        if (number >= 0) {
            try {
                DocXMLObject.setElementToChild(this,
                        XML_MAXNUMBEROFCORRECTSUGGESTIONS_TAG,
                        new Integer(number).toString());
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    /**
     * Sets the language code to determine the Lex-analyzer type to be used.
     *
     * @param code Language code for lex-analyzer.
     */
    public void setLexAnalyzerLanguageCode(String code) {
        DocXMLObject.setElementToChild(this, XML_LEXANALYZERLANGUAGECODE_TAG,
                code);
    }
}
