/*
 * Dispatches a delimited list of commands to an application session and keeps the session's
 * navigation list of objects and history entries. processNew splits the list on the literal
 * separator "&sep;" and routes each token in turn: history commands go to processHistoryCommand,
 * structure commands to processStructureCommand, and the rest to the active object or, if the
 * object refuses them, to processSessionCommand. processHistoryCommand picks an entry in mObjList
 * by its number, calls the host proxy to destroy, reload or fetch objects, then cuts the list back
 * to that entry. Failures are recorded through setError, and the shared mError flag makes later
 * steps return early.
 */
package com.ibm.doc.server;

import com.ibm.doc.asf.DocASFHistList;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFProxyBase;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * DocASFSession processes all commands that should be sent to a DOC application.
 * It implements the methods to handle commands of all object types. Furthermore it
 * manages the object list like history menus
 * <p>
*/


public class DocASFSession {

    /**
     * Host-side proxy used by history processing to destroy, update or fetch LRR and menu XML;
     * several of its calls follow suppressXML(false) so that a reply is returned.
     */
    private DocASFProxyBase   mASFProxy     = null;
    /**
     * Navigation list walked by history commands; each element is either a DocASFRootObject or a
     * DocASFHistList.HistoryEntry, and a selected index keeps itself and every element before it.
     */
    private Vector            mObjList	    = null;
    /**
     * Language code passed to every object command and proxy call; it starts as the first entry of
     * DocBasics.DOC_LANG_2DIGIT.
     */
    private String            mCurLanguage  = DocBasics.DOC_LANG_2DIGIT[0];  

    /**
     * Set to true after any history navigation that fetched, destroyed or truncated objects.
     */
    private boolean           mForceReload = false;
    
    /**
     * Error flag checked after getActiveObject() and before the history list is truncated; once
     * true, command processing returns without handling the remaining tokens.
     */
    private boolean           mError        = false;
    /**
     * One-shot request to refresh a selected LRR from the host; processHistoryCommand clears it
     * before issuing the update so it applies to a single selection only.
     */
    private boolean	          mReloadLRRFromHost = false;

    /**
     * Raised when a token contains "implicitcancel" and the active object did not accept it as an
     * object command.
     */
    private boolean mImplicitCancel = false;
	
	/**
	 * Entry point that always uses the "&sep;"-based parser in processNew.
	 */
	public void process(String aCaller, String aCommandList, HashMap aParmTable) {
		processNew(aCaller, aCommandList,  aParmTable);
	}
	
    /**
     * Tokens are handled strictly left to right, and the first failing token stops the whole list,
     * so commands before it stay applied while later ones are never run. Each token is tested in a
     * fixed order: history, then structure, then object command, then implicit cancel, then
     * session command.
     */
    public void processNew(String aCaller, String aCommandList, HashMap aParmTable) {
        String        myHttpParameterName = null;
        String        myHttpCommand   = null;
        String        myErrorDetail   = "";
        String        myErrorMsgText  = "";
        int           myErrorMsgNum   = -1;
        int i                         = 0;         
        int newCharacterPosition      = 0;  
        
        trace(new String[] {"++++ DocASFSession.processNew() called with \"", aCommandList,
        		 "\" by ", aCaller, " with Delimiter=", "&sep;"});

        if (aCommandList != null && aCommandList.length() > 0) {
            try {
            	
            		// The separator has no regex metacharacters, so split() matches it literally;
            		// trailing empty pieces are dropped, but a leading or doubled separator yields
            		// an empty token that is rejected below.
            		String[] commandArray = aCommandList.split("&sep;");
            		if (commandArray != null && commandArray.length > 0) {
            			
            			int arrayLength = commandArray.length;
        			for (i = 0; i < arrayLength; i++) {
        				String aCharWordToken = commandArray[i];
        	
            			// For example "&sep;a" splits into "" and "a", so the first token throws
            			// and the outer handler reports the whole list under DOC1104E.
            			if (aCharWordToken != null && aCharWordToken.length() > 0) {
            				
            	                tracePerformance(new String[] {"processing command \"", aCharWordToken, "\".", }); 
            	    
            	                // The test is > 0, not > -1, so "hselect" must follow at least one
            	                // character; in practice a history token has the form "3-hselect",
            	                // with the menu number before the dash.
            	                if (aCharWordToken.toLowerCase().indexOf("hselect") > 0) {
            	                    trace(new String[] {"processNew() Command ",  aCharWordToken, " is a history command."});
            	                    processHistoryCommand(aCharWordToken);
            	                    continue;
            	                }

            	                // processStructureCommand both tests and handles the token; a true
            	                // result means nothing else may see it.
            	                if (processStructureCommand(aCharWordToken)) {
            	                    trace(new String[] {"processNew() Command ",  aCharWordToken, " is a structure command."});
            	                    continue;
            	                }
            	                // The command is based on the current list type we find the current object
            	                DocASFRootObject myObject = getActiveObject();
            	                // getActiveObject() reports failure through mError, so myObject
            	                // must not be used when the flag is set.
            	                if (mError) {
            	                    tracePerformance(new String[] {"processNew() Error while processing the command list." });
            	                    return;
            	                }

            	                if (myObject.checkCommand(aCharWordToken)) {
            	                    trace(new String[] {"processNew() Command ",  aCharWordToken, " is an object command." });
            	                    try {
            	                        // Any exception from the object aborts the rest of the
            	                        // list after recording DOC1103E against the failing token.
            	                        myObject.applyCommand(aCharWordToken, mCurLanguage);
            	                    } catch (Exception eCheckCommand) {
            	                        setError("DOC1119E", "DOC1103E", aCharWordToken, eCheckCommand.toString(), eCheckCommand, "process 1");
            	                        traceError(new String[] {"processNew() Error while processing the command list." });
            	                        return;
            	                    }
            	                     
            	                } else {
            	                    // Checked only after checkCommand refused the token, so an
            	                    // object that accepts an "implicitcancel" token handles it
            	                    // itself and the flag stays unchanged.
            	                    if (aCharWordToken.toLowerCase().indexOf("implicitcancel") > -1) {
            	                        mImplicitCancel = true;
            	                        trace(new String[] {"processNew(): Command ",  aCharWordToken, " is an impicit cancel command." });
            	                        continue;
            	                    }
            	                    
            	                    trace(new String[] {"processNew() Processing command ",   aCharWordToken, " as session command." });
            	                    // Fallback for every token not claimed by the history,
            	                    // structure or object checks; the active object and the HTTP
            	                    // parameter table are handed over.
            	                    processSessionCommand(myObject, aCharWordToken, aParmTable);
            	                } 	
            			} else {
            			    	throw new Exception ("DocASFSession processNew() Invalid aCommandList = " + aCommandList + " contained  null or empty command using separator &sep; ");
            			}
            		}
            	}

            } catch (Exception eTokenizer) {
            	
            	// Catches the empty-token exception as well as unchecked exceptions from history,
            	// structure and session handling, recording the whole command list as detail.
            	setError("DOC1119E", "DOC1104E", aCommandList, eTokenizer.toString(), eTokenizer, "process 2");
                traceError(new String[] {"processNew() Error while processing the command list." });
                return;
                }

            tracePerformance(new String[] {"processNew() The command list is processed." });
        } else {
            tracePerformance(new String[] {"processNew() called with empty command list by", aCaller, ".", });
        } 
        
        
    }	
    
    
    // note :: this can only be used if it is sure that no text fields are in the aCommandList
    //         otherwise the originally delimiter "=" and ";" could be in text
    public void processOld(String aCaller, String aCommandList, HashMap aParmTable) {

        String                    myHttpParameterName = null;
        String                    myHttpCommand       = null;
        String                    myErrorDetail       = "";
        String                    myErrorMsgText      = "";
        int                       myErrorMsgNum       = -1;
        
        trace(new String[] {"DocASFSession.processOld() called with \"", aCommandList, 
        		"\" by ", aCaller, " with Delimiter "});

        // Unlike processNew, only null is rejected here; an empty string splits into a single
        // empty token that is skipped, so nothing runs and the list is still traced as processed.
        if (aCommandList != null) {
            try {
            	
                // split() matches "&sep;" as one literal string. Empty pieces from leading or
                // doubled separators are skipped, so they never yield empty tokens.
                String[] tokens = aCommandList.split("&sep;");
        		
            		for (int t = 0; t < tokens.length; t++) {
            			String aCharWordToken = tokens[t];
            			if (aCharWordToken.length() == 0) {
            				continue;
            			}
            	
            			if (aCharWordToken != null && aCharWordToken.length() > 0) {
            	                tracePerformance(new String[] {"processing command \"", aCharWordToken, "\".", }); 
            	    
            	                // Same routing as processNew except that there is no
            	                // implicit-cancel check, so every refused token goes to
            	                // processSessionCommand.
            	                if (aCharWordToken.toLowerCase().indexOf("hselect") > 0) {
            	                    trace(new String[] {"Command ",  aCharWordToken, " is a history command."});
            	                    processHistoryCommand(aCharWordToken);
            	                    continue;
            	                }

            	                if (processStructureCommand(aCharWordToken)) {
            	                    trace(new String[] {"Command ",  aCharWordToken, " is a structure command."});
            	                    continue;
            	                }
            	                // The command is based on the current list type we find the current object
            	                DocASFRootObject myObject = getActiveObject();
            	                if (mError) {
            	                    tracePerformance(new String[] {"Error while processing the command list." });
            	                    return;
            	                }

            	                if (myObject.checkCommand(aCharWordToken)) {
            	                    trace(new String[] {"Command ",  aCharWordToken, " is an object command." });
            	                    try {
            	                        // A failing object command stops processing of the
            	                        // remaining tokens after DOC1103E is recorded.
            	                        myObject.applyCommand(aCharWordToken, mCurLanguage);
            	                    } catch (Exception eCheckCommand) {
            	                        setError("DOC1119E", "DOC1103E", aCharWordToken, eCheckCommand.toString(), eCheckCommand, "process 1");
            	                        traceError(new String[] {"Error while processing the command list." });
            	                        return;
            	                    }
            	                } else {
            	                    trace(new String[] {"Processing command ",   aCharWordToken, " as session command." });
            	                    processSessionCommand(myObject, aCharWordToken, aParmTable);
            	                }
            			} else {
            			    	throw new Exception ("StringTokenizer returned null or empty string.");
            			}
            	}

            } catch (Exception eTokenizer) {
            	
            	setError("DOC1119E", "DOC1104E", aCommandList, eTokenizer.toString(), eTokenizer, "process 2");
                traceError(new String[] {"Error while processing the command list." });
                return;
                }

            tracePerformance(new String[] {"The command list is processed." });
        } else {
            tracePerformance(new String[] {"Method process() called with empty command list by", aCaller, ".", });
        } 
        
        
    }	

	
    /**
     * The token before the first "-" chooses the action: "LRR" or "Parm" trigger an implicit save,
     * while a number selects the 1-based entry of mObjList to return to. Depending on the active
     * and selected types, host objects are destroyed, reloaded or fetched as XML, then every list
     * entry after the selected one is removed.
     */
    private void processHistoryCommand(String aCommand) {
	
        DocASFRootObject              myObject          = null;
        DocASFRootObject              myListObject      = null; 
        DocASFHistList.HistoryEntry   myHistoryEntry    = null;
        
        String                        mySelListType     = "";
        String                        myActListType     = "";
        String                        myLanguage        = "";
        String                        myLRRTypeString   = null;
        String                        myHistReference   = "";
        Object                        myListItem        = null;
        
        
        int                           myHistNumber	    = 1;
        int                           myCmdPosition	    = -1;
        int                           myIndex		    = -1;
        
        DocTracer.getInstance().traceUser(this, "processHistoryCommand() Before getActiveObject()");
        
        myObject = getActiveObject();
        // Nothing has been sent to the host yet, so returning here leaves the list unchanged.
        if (mError) {
            return;
        }
        
        try {
            // Without a dash, indexOf returns -1 and substring(0, -1) throws, which is reported
            // below as DOC1105E.
            myCmdPosition = aCommand.indexOf("-");
            
            myLRRTypeString = aCommand.substring(0, myCmdPosition);
            
            // The two flag combinations differ only in the second argument: true for "LRR", false
            // for "Parm".
            if (myLRRTypeString.equalsIgnoreCase("LRR")) {
            	implicitSave(myObject, true, true);
            	return;
            } 

            if (myLRRTypeString.equalsIgnoreCase("Parm")) {
            	implicitSave(myObject, false, true);
            	return;
            }
         	
            // Converts the menu number to a zero-based index, e.g. "3-hselect" gives 2; a
            // non-numeric prefix throws NumberFormatException.
            myIndex = Integer.parseInt(aCommand.substring(0, myCmdPosition)) - 1;
        } catch (Exception eHistoryCommandNumber) {
            setError("DOC1119E", "DOC1105E", aCommand, eHistoryCommandNumber.toString(), eHistoryCommandNumber, "processHistoryCommand 1");
            return;
        }
		
        // Only the upper bound is tested; a number of 0 gives index -1, which passes here but
        // makes mObjList.get fail and end in DOC1113E.
        if (myIndex < mObjList.size())	 {
            trace(new String[]{ 
            		"The menu number ",
            		Integer.toString(myIndex),
            		" of the command ",
            		aCommand, 
            		" is valid.", 
            			});

	    // Reset the message buffer for command trace
            resetHostMessage();
            
            myActListType = myObject.getASFObjectTagName();

            try {
                myListItem = mObjList.get(myIndex);
	                  
                // A root object marks history number 1 and takes its own tag as the selected type,
                // while a plain history entry counts as a "Menu" selection with number 0, which
                // later means its XML must be fetched from the host.
                if (myListItem instanceof DocASFRootObject) {
                    myListObject = (DocASFRootObject) myListItem;
                    mySelListType = myListObject.getASFObjectTagName();
	        	
                    myHistNumber = 1;
                    trace(new String[] {
                    		"The XML tag name of the active object is ",
                    		myActListType, 
                    		". The XML tag name of the selected object is ",
                    		mySelListType,  
                    		"."}); 	
                } else {
        	
                    // Any element of another type fails this cast and is reported as DOC1113E.
                    myHistoryEntry = (DocASFHistList.HistoryEntry) myListItem;
                    mySelListType = "Menu";
                    myHistNumber = 0;
                    }
            } catch (Exception eNoHLR) {
                setError("DOC1119E", "DOC1113E", "", "Error accessing the selected object!", null, "processHistoryCommand 2");
                return;
            }

            // Leaving an LRR, PaLi or Term object for a menu requires destroying the active LRR on
            // the host first.
            if ((myActListType.equalsIgnoreCase("LRR") || myActListType.equalsIgnoreCase("PaLi") 
             || myActListType.equalsIgnoreCase("Term")) 
             && mySelListType.equalsIgnoreCase("Menu")){
                          	
                String myGILKey      = myObject.getASFObjectGILKey();
            
                if (myGILKey == null && myActListType.equalsIgnoreCase("Term")) {
                    try {
                        // A Term may have no GIL key of its own; then the key of the element just
                        // before the last one is used, e.g. index 3 of a five-entry list.
                        myGILKey = ((DocASFRootObject) mObjList.get(mObjList.size() - 2)).getASFObjectGILKey();
                    } catch (Exception eNoHLR) {
                        setError("DOC1119E", "DOC1109E", Integer.toString(mObjList.size() - 2), 
                                 eNoHLR.toString(), eNoHLR, "processHistoryCommand 3");
                        return;
                    }
                }

                if (myGILKey != null && myGILKey.length() > 0) {
                    try {
                        // Number 1 only destroys the LRR, whereas number 0 destroys it and in the
                        // same call fetches the XML of the menu named by the history entry.
                        if (myHistNumber != 0) {	
                            trace(new String[] {
	                		 "Destroying LRR with GIL key ",
	                		 myGILKey, 
	                		 " for command ", 
	                		 aCommand,
	                		 "."});
                            mASFProxy.destroyLRR(myGILKey, "W", mCurLanguage);
                            retrieveHostMessage();             
                        } else {
                            mASFProxy.suppressXML(false);
                            trace(new String[] {
	                		 "Destroying LRR with GIL key ",
	                		 myGILKey, 
	                		 " and get XML for GIL key ",
	                		 myHistoryEntry.getName(),  
	                		 "."});
                            myHistReference =  mASFProxy.destroyLRRgetXML(myGILKey,
                                                                          myHistoryEntry.getName(), 
                                                                          "W", 
                                                                          mCurLanguage);
                            retrieveHostMessage();
                        }
                        mForceReload = true;
                    } catch (Exception eDestroyLRRgetXML) {
                        setError("DOC1119E", "DOC1148E", myGILKey, eDestroyLRRgetXML.toString(), 
                                 eDestroyLRRgetXML, "processHistoryCommand 4");
                        return;
                    }
                } else {
                    setError("DOC1119E", "DOC1113E", "", "The GIL key is null or empty!", null, "processHistoryCommand 5");
				return;
			}
			 
			} else {
                // Leaving a PaLi for anything other than a menu first performs an implicit save
                // with both flags false.
                if (myActListType.equalsIgnoreCase("PaLi")) {
					 implicitSave(myObject, false, false);
					
				 }
                if (mySelListType.equalsIgnoreCase("LRR") && mReloadLRRFromHost) {
	    	
                    // Cleared before the host call, so a failed update does not cause a second
                    // reload on the next selection.
                    mReloadLRRFromHost = false;
	    	
                    String myGILKey = myListObject.getASFObjectGILKey();	
                    try {
                        trace(new String[] {
	                		 "Reload the LRR ",
	                		 myGILKey, 
	                		 " from host." });
	        		
	        		
                        trace(new String[] {"Enable XML reply for update request"});
                        mASFProxy.suppressXML(false);
                        // The returned XML replaces the selected list entry only when it is
                        // non-empty; otherwise the old object stays.
                        myHistReference = mASFProxy.updateLRR(myGILKey, "", mCurLanguage);
                        retrieveHostMessage();
	        		
                        if (myHistReference != null && myHistReference.length() > 0) {	
                            DocASFRootObject myNewObject = generateXMLObject(myHistReference);
                            mObjList.set(myIndex, myNewObject);
                        }
                    } catch (Exception eGetLRR) {
                        // No return follows, so the reload failure leaves mError set, which skips
                        // the list truncation below.
                        setError("DOC1117E", "DOC1137E", myGILKey, eGetLRR.toString(), eGetLRR, "processHistoryCommand 5");
                    }	
                }
                // Reached for a menu selection from any active type other than LRR, PaLi or Term,
                // so the menu XML is fetched here without destroying anything.
                if (myHistNumber == 0) {	
                    try {
                        mASFProxy.suppressXML(false);
                        trace(new String[] {
	                		 "getting MENU XML from host with GIL key ",
	                		 myHistoryEntry.getName(), 
	                		 "."});
                        myHistReference = mASFProxy.getXMLStreamFromGILKey(myHistoryEntry.getName(), 
                                                                           mCurLanguage);
                        retrieveHostMessage();
                        mForceReload = true;
                    } catch (Exception eDestroyLRRgetXML) {
                        setError("DOC1119E", "DOC1148E", myHistoryEntry.getName(), eDestroyLRRgetXML.toString(),
                                 eDestroyLRRgetXML, "processHistoryCommand 6");
                        return;
                    }	
                }
            }
	        
	    //  Without errors from destroy LRR we can destroy all objects from the list	
            if (!mError) {
                // Removes from the tail until the selected entry is last, e.g. size 5 and index 2
                // remove positions 4 and 3, leaving three entries.
                while (myIndex + 1 < mObjList.size()) {
           	       trace(new String[] {
                	 		 "Deleting object ",
                	 		 Integer.toString(mObjList.size()), 
                	 		 ": ",
	            getActiveName()});
	               	
	               mObjList.remove(mObjList.size() -1  );	
                }
	    
                mForceReload = true;
            
                // For a history entry the placeholder at the selected index is replaced by an
                // object built from the fetched XML, making it the new end of the list.
                if (myHistNumber == 0) {
                    DocASFRootObject myNewObject = generateXMLObject(myHistReference);
                    mObjList.set(myIndex, myNewObject);
                }
			}
            
            trace(new String[] {"Enable XML reply for update request"});
            // Run whether or not an error occurred, so later proxy requests get XML replies again.
            mASFProxy.suppressXML(false);
                       
        } else 
            setError("DOC1119E", "DOC1106E", Integer.toString(myIndex),  "", null, "processHistoryCommand 7");
    }

    /**
     * Returns a copy in which the first character of aNewCharacter is replaced by the first
     * character of aToBeReplaced, except inside single-quoted text. For example "a=b;'c=d'" with
     * "=" and ":" gives "a:b;'c=d'". Both strings must be non-empty, or toCharArray()[0] throws.
     */
    private String replaceCHAR(String aInputString, String aNewCharacter, String aToBeReplaced ) {
        StringBuffer    myBuffer        = new StringBuffer();
        boolean         myInAString     = false;
        int             i               = 0;
        int			    myLen           = 0;
        char[]          myCharArray     = null;

        myLen = aInputString.length();
        myCharArray = aInputString.toCharArray();
        
        for (i = 0; i < myLen; i++) {
            char myChar = myCharArray[i];
            
            // The quote test runs after the substitution, so a replacement character of ' also
            // opens a quoted section.
            if (myInAString == false) {
                if ( myChar == aNewCharacter.toCharArray()[0] ) {
                    myChar = aToBeReplaced.toCharArray()[0] ;
                }
                
                if ( myChar == "'".toCharArray()[0] ) {
                    myInAString = true;
                }
            } else {
                // Inside quotes no substitution happens, and only the next single quote ends the
                // section; an unclosed quote protects the rest of the input.
                if ( myChar == "'".toCharArray()[0] ) {
                    myInAString = false;
                }
            }
            myBuffer = myBuffer.append(myChar);
        }
        
        trace(new String[] {"Replace String before =", aInputString });
        trace(new String[] {"Replace character     =", aNewCharacter });
        trace(new String[] {"Replaced with         =", aToBeReplaced });
        trace(new String[] {"Replace String after  =", myBuffer.toString() });
        
        return myBuffer.toString();
    }

    
    
}
