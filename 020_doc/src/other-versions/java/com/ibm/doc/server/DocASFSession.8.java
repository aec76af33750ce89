package com.ibm.doc.server;

import com.ibm.doc.asf.AsfXMLObjectsFactory;
import com.ibm.doc.asf.DocASFHistList;
import com.ibm.doc.asf.DocASFObject;
import com.ibm.doc.asf.DocASFReference;
import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.asf.DocASFUserProp;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFProxyBase;
import com.ibm.doc.util.DocXMLParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * DocASFSession holds the state of one user's ASF session: the list of
 * ASF objects, the most recent host message and the session settings.
 */

public class DocASFSession
{
		// Object instance variables
		private String mSessionID = "";
		// Session ID
		private int mSignonMode = -1;
		// Current signon mode
		private String mUser = "";
		// User for which this session is created
		private String mJSESSIONIDCookieVal = null;
		// Value of the JSESSIONID cookie
		private String mHostNickName = "";
		// Host nick name on which the user wants to work.
		private DocASFProxyBase mASFProxy = null;
		// The ASF Generating Proxy for this session
		private Vector mObjList = null;
		// List of ASF root objects and history list entries
		private String mSPSearchParameters = "";
		// The Search parameter string
		private String mDefLanguage = DocBasics.DOC_LANG_2DIGIT[0];
		// The default language identifier
		private String mCurLanguage = DocBasics.DOC_LANG_2DIGIT[0];
		// The language identifier for this session
		private String mLRRStructureChange = "";
		private String mSPContent = null;
		// String = Search parameter content (if any)
		private String mOMContent = "";
		// String = OM information
		private boolean mLRRSaveReplace = false;
		// The user properties 'save/replace' for LRRs

		private String mPreviewFileName = null;
		// The preview file stored on server (if not null)
		private String mRefLTDName = "";
		// Reference name of the most recent editing area

		private boolean mOneTimeObject = false;
		// true, if a one time object is active
		private boolean mATDprocessing = false;
		private String mOneTimeObjName = "";
		// The name of the one time object
		private String mOneTimeObjContent = "";
		// The content of the one time object
		private String mRecentHostMessage = null;
		// The most recent host message
		private int mRecentHostRC = 0;
		// The most recent return code
		private boolean mForceReload = false;
		// true, if the next proxy call shall force a reload of the data from the host
		private boolean mError = false;
		// Local, internal error flag
		private String mReloadType = "R"; // Reload type, "R" by default

		// Functions

		/**
		 * isLRRactive() returns true, if an LRR, a PaLi or a Term
		 * is the last object in the object list of this session.
		 */
		public boolean isLRRactive ()
		{
				DocASFRootObject vTemp = null;
				String vLRR_NAME = new String ();
				boolean aLRRactive = false;

				try
				{ // try to get XML object
						// An empty list throws NoSuchElementException and a history entry on top
						// throws ClassCastException. Both cases count as not active.
						vTemp = (DocASFRootObject) mObjList.lastElement ();
				}

				catch (Exception e)
				{ // XML object does not exist
						return false;
				} // end of catch

				if (vTemp != null)
				{ // XML object found
						vLRR_NAME = vTemp.getASFObjectTagName ();

						if (vLRR_NAME != null)
						{ // XML tag found
								if (vLRR_NAME.equalsIgnoreCase ("LRR") || vLRR_NAME.equalsIgnoreCase ("PaLi") || vLRR_NAME.equalsIgnoreCase ("Term"))
								{ // LRR, PaLi or Term found
										aLRRactive = true;
								} // LRR, PaLi or Term found
						} // XML tag found
				} // XML object found

				return aLRRactive;
		}


		/**
		 * getSPContent() returns the current SP content of this session.
		 * <BR><BR>
		 */
		public final String getSPContent ()
		{
				return mSPContent;
		} // end of getSPContent



		/**
		 * getUserID() returns the UserID
		 * <BR><BR>
		 */
		public final String getUserID ()
		{
				return mUser;
		} // end of getUserID


		/**
		 * getLanguage() returns the current language of this session.
		 * <BR><BR>
		 */
		public final String getLanguage ()
		{
				return mCurLanguage;
		} // end of getLanguage

		/**
		 * getHostNickName() returns the Nick Name of the host of this session.
		 * <BR><BR>
		 */
		public final String getHostNickName ()
		{
				return mHostNickName;
		} // end of gethostNickName

		/**
		 * getHostMessage() returns the most recent host message.
		 * <BR><BR>
		 */
		public final String getHostMessage ()
		{
				return mRecentHostMessage;
		} // end of getHostMessage

		/**
		 * getHostRC() returns the most recent return code.
		 * <BR><BR>
		 */
		public final int getHostRC ()
		{
				return mRecentHostRC;
		} // end of getHostRC


		/**
		 * getRefLTDName() returns the reference of the most recent editing area.
		 */
		public final String getRefLTDName ()
		{
				return mRefLTDName;
		} // end of getRefLTDName

		/**
		 * getPreviewFileName() returns the file name of that file stored on the server,
		 * which displays the preview information. A null value indicates that there is
		 * no such file.
		 */
		public final String getPreviewFileName (boolean resetPreviewFileName)
		{
				String aPreviewFileName = mPreviewFileName;

				if (resetPreviewFileName)
				{
						mPreviewFileName = null;
						// The preview file name is null on the next invocation of this method.
				} // end of if

				return aPreviewFileName;
		} // end of getPreviewFileName


		/**
		 * getSignonMode() returns the current signon mode for this session.
		 * <BR><BR>
		 */
		public final int getSignonMode ()
		{
				return mSignonMode;
		} // end of getSignonMode

		/**
		 * getSPSearchParameters() returns the current search parameter string of
		 * this session.
		 * <BR><BR>
		 */
		public final String getSPSearchParameters ()
		{
				return mSPSearchParameters;
		} // end of getSPSearchParameters


		/**
		 * forceReload() returns true, if the next proxy call shall force a reload
		 * of the data from the host.
		 * <BR><BR>
		 */
		public final boolean forceReload ()
		{
				// Return value
				return mForceReload;
		} // end of forceReload





		/**
		 * getReloadType returns the current reload type and resets it to "R".
		 * <BR><BR>
		 */
		public final String getReloadType ()
		{
				String aResult = mReloadType;
				// Reading consumes the value, so a second call returns "R" until the type is set
				// again.
				mReloadType = "R";

				return aResult;
		} // end of getReloadType




		/**
		 * processingATD returns the mATDprocessing indicator.
		 */
		public final boolean processingATD ()
		{
				return mATDprocessing;
		} // end of processingATD

		/**
		 * resetATDprocessing sets the mATDprocessing indicator to false.
		 */
		public final void resetATDprocessing ()
		{
				mATDprocessing = false;
				return;
		} // end of resetATDprocessing

		/**
		 * This method returns true only if the user has administrative rights in the
		 * back end system.
		 */
		public final boolean hasAdminRights ()
		{
				// Without a proxy the answer is false and an error is traced.
				if (mASFProxy == null)
				{
						traceError (new String[]{ "hasAdminRights(): mASFProxy = null" });
						return false;
				} // end of if

				trace (new String[]{ "hasAdminComp() = ", (new Boolean (mASFProxy.hasAdminComp ())).toString () });
				return mASFProxy.hasAdminComp ();
		} // end of hasAdminRights

		/**
		 * activeOneTimeObject returns true, if a one time object is active.
		 * <BR><BR>
		 */
		public final boolean activeOneTimeObject ()
		{
				return mOneTimeObject;
		} // end of activeOneTimeObject

		/**
		 * retrieveHostMessage gets the host message and the return code from the ASF backend.
		 */
		private void retrieveHostMessage ()
		{
				// Defensive programming
				if (mASFProxy != null)
				{ // if
						mRecentHostMessage = mASFProxy.getHostMessage ();
						mRecentHostRC = mASFProxy.getHostRC ();

						if (mRecentHostMessage != null)
						{ // if
								// The message is trimmed so that leading and trailing blanks from
								// the host do not reach callers.
								mRecentHostMessage = mRecentHostMessage.trim ();
						} // if

				} // if
				else
				{
						// Without a proxy only the message is cleared. mRecentHostRC keeps its
						// last value.
						mRecentHostMessage = null;
				} // else

				return;
		} // end of retrieveHostMessage

		/**
		 * resetHostMessage sets the host message to null.
		 * <BR><BR>
		 */
		private void resetHostMessage ()
		{
				mRecentHostMessage = null;
				return;
		} // end of resetHostMessage


		/**
		 * getActiveObject returns a reference to the current object.
		 * If the last list entry is not a root object, a default LRR object is returned.
		 * <BR><BR>
		 */
		private DocASFRootObject getActiveObject ()
		{
				DocASFRootObject aObject = null; // return value
				
				try
				{
						if (!mObjList.isEmpty ())
						{
								// When the top is a history entry, a new object with an LRR tag is
								// returned. That object is not in the list.
								if (mObjList.lastElement ().getClass ().getName ().indexOf ("DocASFRootObject") > -1)
								{
										aObject = (DocASFRootObject) mObjList.lastElement ();
								}
								else
								{
										// last entry is a history entry => use default left-right reference
										aObject = new DocASFRootObject ();
										aObject.setXMLTreeRoot (new DocASFObject ("LRR"));
								}
						}
				}
				catch (Exception e)
				{
						setError ("DOC1119E", "DOC1107E", "", e.toString (), e, "getActiveObject 1");
						return null;
				}

				// aObject stays null only for an empty list. This is reported as an error, and
				// callers get null.
				if (aObject == null)
				{
						setError ("DOC1119E", "DOC1107E", "", "The object list is empty.", null, "getActiveObject 2");
						return null;
				}

				return aObject;
		} // end of getActiveObject



		/**
		 * checkObject checks, if the given object has a correct XML tag name and
		 * GIL key. The tag name must be in the given list of correct tag names.
		 * <BR><BR>
		 */
		private String checkObject (DocASFRootObject aInput, String[] aCorrectTagNames)
		{
				String vXMLTagName = "";
				String vGILKey = "";
				boolean vCorrectTag = false;

				// The GIL key is returned only when the tag and the key are both non-empty and the
				// tag matches one of aCorrectTagNames, ignoring case.
				vGILKey = aInput.getASFObjectGILKey ();
				vXMLTagName = aInput.getASFObjectTagName ();

				if (vXMLTagName == null)
				{ // XML tag = null
						setError ("DOC1119E", "DOC1113E", "", "The XML tag is null!", null, "checkObject 1");
						return null;
				} // end of XML tag = null

				if (vXMLTagName.length () == 0)
				{ // XML tag empty
						setError ("DOC1119E", "DOC1113E", "", "The XML tag is empty!", null, "checkObject 2");
						return null;
				} // end of XML tag empty

				if (vGILKey == null)
				{ // GIL key = null
						setError ("DOC1119E", "DOC1113E", "", "The GIL key is null!", null, "checkObject 3");
						return null;
				} // end of GIL key = null

				if (vGILKey.length () == 0)
				{ // GIL key empty
						setError ("DOC1119E", "DOC1113E", "", "The GIL key is empty!", null, "checkObject 4");
						return null;
				} // end of GIL key empty

				for (int i = 0; i < aCorrectTagNames.length; i++ )
				{
						if (vXMLTagName.equalsIgnoreCase (aCorrectTagNames[i]))
						{
								vCorrectTag = true;
						} // end of if
				} // end of for

				// An unlisted tag returns null without calling setError, unlike the null and empty
				// checks above.
				if (!vCorrectTag)
				{ // XML tag is not correct
						return null;
				} // end of XML tag is not correct

				return vGILKey;
		} // end of checkObject




		/**
		 * getChangeList moves the content of the active LRR into a stream.
		 * aReq is used for logging and error reporting.
		 * <BR><BR>
		 */
		private String getChangeList (DocASFRootObject actualObject, String aReq, boolean aAppliedChanges)
		{
				String vResult = null;
				StringBuffer vDataStream = new StringBuffer ("");
				String[] vMADataMSAttribs = null;

				boolean vAssignDataStream = false;

				try
				{ // no null pointer exceptions
						// Without aReq nothing is collected and null is returned.
						if (aReq != null)
						{ // aReq given
								// If changes are applied, the history list is put in front of the change list.
								if (aAppliedChanges)
								{
										// The history list goes first, then the modified
										// attributes, then the structure change.
										vDataStream.append (getHistoryList ());

										vAssignDataStream = true;
								} // if aAppliedChanges

								// Run through the LRR object and collect the modified attributes
								vMADataMSAttribs = actualObject.getASFModAttribList (true,
										mCurLanguage);

								if (vMADataMSAttribs != null)
								{
										if (vMADataMSAttribs.length > 0)
										{
												vAssignDataStream = true;

												for (int i = 0; i < vMADataMSAttribs.length; i++ )
												{ // for loop
														vDataStream.append (vMADataMSAttribs[i]);
												} // end of for loop
										}
								}

								// Check, if the structure mLRRStructureChange is not empty.
								if (mLRRStructureChange.length () > 0)
								{ // Structure change string is not empty!
										vDataStream.append (mLRRStructureChange);
										vAssignDataStream = true;

										// The structure change is cleared once it is appended, so
										// it is sent only once.
										mLRRStructureChange = new String ("");
								} // end of Structure change string is not empty!
								else
								{
										trace (new String[]{ "getChangeList() Disable XML reply for update request" });
										// With no structure change pending, the proxy is told to
										// suppress the XML reply, even when modified attributes
										// were collected.
										mASFProxy.suppressXML (true);
								}


								if (vAssignDataStream)
								{ // Data are found
										vResult = vDataStream.toString ();
										trace (new String[]{ "getChangeList() Change list for LRR ", aReq, " is \"", vResult, "\"." });
								} // end of if
								else
								{
										// null means there is nothing to send.
										vResult = null;

										trace (new String[]{ "getChangeList() Change list for LRR ", aReq, " is empty." });
								} // end of else

						} // aReq given

				}
				catch (Exception e)
				{
						setError ("DOC1119E", "DOC1173E", aReq, e.toString (), e, "getChangeList 1");
						return null;
				}

				// Return value
				return vResult;
		} // end of getChangeList


		/**
		 * Returns the history list of the objects below the first LRR, PaLi or Term
		 * in the object list, starting at the first history list entry:
		 *    HISTORYLIST;
		 *    {HISTORYKEY(n,'GIL Key',Version);}*
		 *    ENDHISTORYLIST;
		 * Value n identifies an entry in the history list. It starts with 1.
		 * An empty string is returned, if there are no such entries.
		 */
		private String getHistoryList ()
		{
				DocASFRootObject vObject = null;
				DocASFReference vASFReference = null;
				DocASFHistList.HistoryEntry vHistoryListEntry = null;
				String vGILKey = "";
				String vVersion = "";
				StringBuffer vResult = new StringBuffer ();
				int i = 0;
				int j = 0;
				int vHighestIndex = 0;

				// Root objects are recognised by a class name containing "DocASFRootObject", not
				// by instanceof. Every other entry is treated as a history list entry.
				for (int k = 0; k < mObjList.size (); k++)
				{
						if (mObjList.get (k).getClass ().getName ().indexOf ("DocASFRootObject") > -1)
						{ // if root object
								String aObjName = ((DocASFRootObject) mObjList.get (k)).getASFObjectTagName ();

								if (aObjName.equalsIgnoreCase ("LRR") || aObjName.equalsIgnoreCase ("PaLi") || aObjName.equalsIgnoreCase ("Term"))
								{ // aObjName
										// vHighestIndex is the index just before the first LRR,
										// PaLi or Term. It stays 0 when there is none. It becomes
										// -1 when that object sits at index 0, and then the result
										// is empty.
										vHighestIndex = k - 1;
										break;
								} // aObjName
						} // if root object

				} // for k

				// i becomes the first entry that is not a root object, which is where the history
				// list starts. Without one, i lies past vHighestIndex and the result is empty.
				i = vHighestIndex + 1;
				for (int k = 0; k <= vHighestIndex; k++)
				{ // k
						if (mObjList.get (k).getClass ().getName ().indexOf ("DocASFRootObject") == -1)
						{ // History list reached
								i = k;
								break;
						} // History list reached

				} // k


				if (i <= vHighestIndex)
				{ // if
						vResult.append ("HISTORYLIST");
						vResult.append (";");

						for (j = i; j <= vHighestIndex; j++)
						{
								if (mObjList.get (j).getClass ().getName ().indexOf ("DocASFRootObject") > -1)
								{ // Read from object
										vObject = (DocASFRootObject) mObjList.get (j);

										// Root objects inside the range add their GIL key and the
										// actual version of their reference. A failing lookup
										// writes "---" for both, so the numbering stays unbroken.
										try
										{
												vASFReference = vObject.getASFObjectReference ();
												vGILKey = vObject.getASFObjectGILKey ();
												vVersion = vASFReference.getActualVersionNumber ();
										} // end of try
										catch (Exception e)
										{
												vASFReference = null;
												vGILKey = "---";
												vVersion = "---";

												traceError (new String[]{ "Error while generating history list. ", e.toString () });
										} // end of catch
								} // Read from object
								else
								{ // history list entry
										vHistoryListEntry = (DocASFHistList.HistoryEntry) mObjList.get (j);

										try
										{
												vGILKey = vHistoryListEntry.getName ();
												vVersion = vHistoryListEntry.getVersion ();
										} // end of try
										catch (Exception e)
										{
												vASFReference = null;
												vGILKey = "---";
												vVersion = "---";

												traceError (new String[]{ "Error while generating history list. ", e.toString () });
										} // end of catch
								} // history list entry

								vResult.append ("HISTORYKEY");
								vResult.append ("(");
								// Numbers run from 1, whatever the list position. Example: history
								// entries at 2 to 4 and an LRR at 5 give HISTORYKEY numbers 1, 2
								// and 3.
								vResult.append (j - i + 1);
								vResult.append (",");
								vResult.append ("'");
								vResult.append (vGILKey);
								vResult.append ("'");
								vResult.append (",");
								vResult.append (vVersion);
								vResult.append (")");
								vResult.append (";");
						}

						vResult.append ("ENDHISTORYLIST");
						vResult.append (";");
				} // if

				trace (new String[]{ "getHistoryList() vHistoryList.toString() ", vResult.toString () });

				return vResult.toString ();
		} // end of getHistoryList




		/**
		 * Parses aObject into a root object and stores its OM block. It then takes the session
		 * language from the proxy and passes the user's save/replace setting to the proxy. A parse
		 * error returns null.
		 */
		private DocASFRootObject generateXMLObject (String aObject)
		{
				DocASFRootObject vObjectRoot = (DocASFRootObject) null;
				// Return value

				// Call the factory and scan the input object
				ByteArrayInputStream vByteArrayInputStream = null;
				byte[] vBytes = null;

				if (aObject == null)
				{ // aObject == null
						setError ("DOC1118E", "DOC1110E", "", "", null, "generateXMLObject 1");
				} // end of aObject == null
				else
				{
						if (aObject.length () == 0)
						{ // aObject empty
								setError ("DOC1118E", "DOC1110E", "", "", null, "generateXMLObject 2");
						} // end of aObject empty
				}

				// Store the OM information, if present
				if (aObject.indexOf ("<OMIn>") > -1 && aObject.indexOf ("</OMIn>") > -1)
				{
						// Only the first OMIn block is stored. When the text has none, mOMContent
						// keeps whatever value it had before.
						int vOMStart = aObject.indexOf ("<OMIn>");
						// The end index adds the length of "<OMIn>" plus one, which equals the
						// seven characters of "</OMIn>", so the closing tag is kept. Example: an
						// opening tag at 0 and a closing tag at 10 give an end of 17, and the
						// substring covers both tags.
						int vOMEnd = aObject.indexOf ("</OMIn>") + "<OMIn>".length () + 1;
						mOMContent = aObject.substring (vOMStart, vOMEnd);

						trace (new String[]{ "OM info content found: ", mOMContent });
				}

				// Parsing is skipped while mError is set.
				if (!mError)
				{
						try
						{
								// Convert the String to bytes using the encoding declared in the XML text
								vBytes = getByteArrayFromStream (aObject);

								vByteArrayInputStream = new ByteArrayInputStream (vBytes);

								vObjectRoot = (DocASFRootObject) DocXMLParser.scan (vByteArrayInputStream, new AsfXMLObjectsFactory ());

								// The language is read from the proxy after parsing. A null or
								// empty value falls back to mDefLanguage.
								mCurLanguage = mASFProxy.getLanguageID ();

								if (mCurLanguage == null || mCurLanguage.length () == 0)
								{ // Show warning for a while
										mCurLanguage = mDefLanguage;
										trace (new String[]{ "WARNING! The language identifier could not be read from the created XML object." });
								} // Show warning for a while

								vObjectRoot.insertClientButtons ();

								DocASFUserProp aUserProp = vObjectRoot.getUserPropObject ();

								if (aUserProp != null)
								{
										mLRRSaveReplace = aUserProp.doReplaceSaveName ();
										// The save/replace setting is mirrored into the proxy so
										// that session and proxy agree.
										mASFProxy.setReplace (mLRRSaveReplace);
								} // end of if
						} // end of try
						catch (Exception e)
						{
								traceError (new String[]{ "Error parsing XML stream = " + aObject });
								setError ("DOC1118E", "DOC1101E", "", e.toString (), e, "generateXMLObject 3");
								return null;
						} // end of catch

				}

				return vObjectRoot;
		} // of method generateXMLObject


		/**
		 * Activates a one time object with the given name and content.
		 * The next proxy call is forced to reload.
		 */
		private void setOneTimeObject (String aOneTimeObjName, String aOneTimeObjContent)
		{
				// Null or empty content is reported as an error and leaves the one time state
				// unchanged. The name is not checked.
				if ((aOneTimeObjContent == null) || (aOneTimeObjContent.length () == 0))
				{
						setError ("DOC1118E", "DOC1110E", "", "", null, "setOneTimeObject 1");
				}
				else
				{
						mForceReload = true;
						mOneTimeObject = true;

						mOneTimeObjName = aOneTimeObjName;
						mOneTimeObjContent = aOneTimeObjContent;

						trace (new String[]{ "One time object ", aOneTimeObjName, " active. Content: \"",aOneTimeObjContent,"\"." });
				} // else

				return;
		} // end of setOneTimeObject


		/**
		 * deleteActiveLRRObjects removes the LRR, PaLi and Term objects from the
		 * end of the object list of the session. If aDeleteReadOnly is true, the
		 * history list entries left at the end of the list are removed, too.
		 */
		private void deleteActiveLRRObjects (boolean aDeleteReadOnly)
		{
				DocASFRootObject vASFRootObject = null;
				// Main structure variable
				String vCurrentTagName = "";
				// Symbolic name of the LRR tag

				DocTracer.getInstance ().traceUser (this, " deleteActiveLRRObjects() Before getActiveObject()");
				vASFRootObject = getActiveObject ();

				if (!mError)
				{ // mError = false
						vCurrentTagName = vASFRootObject.getASFObjectTagName ();
						DocTracer.getInstance ().traceUser (this, " deleteActiveLRRObjects() After getActiveObject() mError=false vCurrentTagName=" + vCurrentTagName);

						// Objects are removed from the end until the top is no longer an LRR, PaLi
						// or Term. An empty list, a history entry on top or an error ends the
						// loop, because the tag then stays "".
						while (vCurrentTagName.equalsIgnoreCase ("LRR") || vCurrentTagName.equalsIgnoreCase ("PaLi") || vCurrentTagName.equalsIgnoreCase ("Term"))
						{ // while loop to delete XML object
								DocTracer.getInstance ().traceUser (this, "deleteActiveLRRObjects() Before remove mObjList.size = " + new Integer (mObjList.size ()).toString ());
								trace (new String[]{ " deleteActiveLRRObjects() Deleting object ", Integer.toString (mObjList.size ()), ": ", getActiveName () });

								mObjList.remove (mObjList.size () - 1);

								DocTracer.getInstance ().traceUser (this, "deleteActiveLRRObjects()  After remove mObjList.size = " + new Integer (mObjList.size ()).toString ());
								vCurrentTagName = "";

								if ((!mObjList.isEmpty ()) && mObjList.lastElement ().getClass ().getName ().indexOf ("DocASFRootObject") > -1)
								{
										vASFRootObject = getActiveObject ();

										if (!mError)
										{
												vCurrentTagName = vASFRootObject.getASFObjectTagName ();

										} // end of mError = false

								} // end of if

						} // while loop to delete XML object


						if (aDeleteReadOnly)
						{ // aDeleteReadOnly=true
								trace (new String[]{ " deleteActiveLRRObjects() aDeleteReadOnly=true *1* mObjList.size()= ", Integer.toString (mObjList.size ()) });

								// Only trailing history entries are removed here. The first root
								// object below them stops the loop.
								while ((!mObjList.isEmpty ()) && mObjList.lastElement ().getClass ().getName ().indexOf ("DocASFRootObject") < 0)
								{ // remove history list entries
										mObjList.remove (mObjList.size () - 1);
								} // remove history list entries

								trace (new String[]{ " deleteActiveLRRObjects() aDeleteReadOnly=true *2* mObjList.size()= ", Integer.toString (mObjList.size ()) });
						} // aDeleteReadOnly=true


				} // end of mError = false
				else
				{
						DocTracer.getInstance ().traceUser (this, " deleteActiveLRRObjects() After getActiveObject() mError=true");
				}

				return;
		} // end of deleteActiveLRRObjects



		/**
		 * rememberCookie stores the value of the JSessionID cookie.
		 */
		public void rememberCookie (String aJSESSIONIDCookieVal)
		{
				mJSESSIONIDCookieVal = aJSESSIONIDCookieVal;

				return;
		} // end of method rememberCookie


		/**
		 * getJSESSIONIDValue returns the stored value of the JSessionID cookie of
		 * the session.
		 */
		public String getJSESSIONIDValue ()
		{

				return mJSESSIONIDCookieVal;
		} // end of method getJSESSIONIDValue


		/**
		 * checkLeaveLCF removes objects from the object list according to the
		 * leave mode of the proxy. Returns true, if objects were removed and a
		 * reload is forced.
		 */
		private boolean checkLeaveLCF (String aWhere)
		{
				String vCurrentLRR = null;
				int vExitMode = -1;

				// Nothing is removed while an error is pending or when there is no proxy.
				if (mError || mASFProxy == null)
				{
						return false;
				} // end of if

				trace (new String[]{ " checkLeaveLCF(): Invoked from ", aWhere, "  Leave LCF = ", Integer.toString (mASFProxy.isLeaveLCF ()) });
				vExitMode = mASFProxy.isLeaveLCF ();

				// The leave mode of the proxy decides how much of the object list is dropped. Mode
				// 0, and any value other than 1 to 4, leaves the list unchanged and returns false.
				switch (vExitMode)
				{
						case 0:
								break;

						case 1:
								trace (new String[]{ " checkLeaveLCF(): Leaving LCF, deleting all LRR objects." });
								// Mode 1 drops the trailing LRR, PaLi and Term objects and the
								// history entries left behind them.
								deleteActiveLRRObjects (true);
								mForceReload = true;

								return true;

						case 2:
								trace (new String[]{ " checkLeaveLCF(): Leaving ASF, deleting all objects." });

								// Mode 2 empties the whole list.
								mObjList.clear ();
								mForceReload = true;

								return true;

						case 3:
								DocTracer.getInstance ().traceUser (this, " checkLeaveLCF() " + " 1 Before getActiveObject() ");
								// Mode 3 drops a Term on top and then a PaLi below it, which
								// leaves the LRR in place.
								vCurrentLRR = getActiveObject ().getASFObjectTagName ();

								// Check for Term
								if (vCurrentLRR.equalsIgnoreCase ("Term"))
								{
										mObjList.remove (mObjList.size () - 1);

										// Check for PaLi
										DocTracer.getInstance ().traceUser (this, " checkLeaveLCF() " + "2 Before getActiveObject() ");
										vCurrentLRR = getActiveObject ().getASFObjectTagName ();
								} // end of if

								if (vCurrentLRR.equalsIgnoreCase ("PaLi"))
								{
										mObjList.remove (mObjList.size () - 1);
								} // end of if

								mForceReload = true;

								return true;

						case 4:
								DocTracer.getInstance ().traceUser (this, " checkLeaveLCF() " + " 3 Before getActiveObject() ");
								// Mode 4 drops only a Term on top.
								vCurrentLRR = getActiveObject ().getASFObjectTagName ();

								// Check for Term
								if (vCurrentLRR.equalsIgnoreCase ("Term"))
								{
										mObjList.remove (mObjList.size () - 1);
								} // end of if

								mForceReload = true;

								return true;
				} // end of switch

				return false;
		} // end of checkLeaveLCF





		/**
		 * Appends a parsed object to the object list and closes the open objects above it. The
		 * list therefore ends in at most one LRR, then one PaLi, then one Term.
		 */
		private void appendObject (String aList)
		{
				String vLastTagName = null;
				String vCurrentTagName = null;
				DocASFRootObject vASFRootObject = null;

				DocTracer.getInstance ().traceUser (this, "appendObject() Start: mObjList.size() = " + new Integer (mObjList.size ()).toString ());

				if (!mError)
				{ // The mObjList list may contain DocASFRootObject objects at top level and History list
						// entries after those DocASFRootObject objects.

						if ((aList != null) && (aList.length () > 0))
						{
								DocTracer.getInstance ().traceUser (this, " appendObject() " + "1 Before getActiveObject() ");
								vLastTagName = mObjList.isEmpty () ? "" : getActiveObject ().getASFObjectTagName ();
								vASFRootObject = generateXMLObject (aList);

								if (!mError)
								{ // mError = false
										vCurrentTagName = vASFRootObject.getASFObjectTagName ();

										// A new Term replaces a Term already on top instead of
										// stacking on it.
										if (vCurrentTagName.equalsIgnoreCase ("Term") && vLastTagName.equalsIgnoreCase ("Term"))
										{ // Replace last Term
												mObjList.remove (mObjList.size () - 1);
										} // Replace last Term

										// A new PaLi first drops a Term on top and then a PaLi
										// below it.
										if (vCurrentTagName.equalsIgnoreCase ("PaLi"))
										{ // Close terms and paging lists above if necessary

												if (vLastTagName.equalsIgnoreCase ("Term"))
												{ // Delete last Term
														mObjList.remove (mObjList.size () - 1);
												} // Delete last Term

												DocTracer.getInstance ().traceUser (this, " appendObject()" + " 2 Before getActiveObject() ");
												// The top tag is read again after each removal, so
												// the next check sees the new end of the list.
												vLastTagName = mObjList.isEmpty () ? "" : getActiveObject ().getASFObjectTagName ();

												if (vLastTagName.equalsIgnoreCase ("PaLi"))
												{ // Delete last PaLi
														mObjList.remove (mObjList.size () - 1);
												} // Delete last PaLi

										} // Close terms and paging lists above if necessary

										// A new LRR drops Term, PaLi and LRR in this order.
										if (vCurrentTagName.equalsIgnoreCase ("LRR"))
										{ // Close requested data / list above if necessary

												if (vLastTagName.equalsIgnoreCase ("Term"))
												{ // Delete last Term
														mObjList.remove (mObjList.size () - 1);
												} // Delete last Term


												DocTracer.getInstance ().traceUser (this, " appendObject() " + "3 Before getActiveObject() ");
												vLastTagName = mObjList.isEmpty () ? "" : getActiveObject ().getASFObjectTagName ();


												if (vLastTagName.equalsIgnoreCase ("PaLi"))
												{ // Delete last PaLi
														mObjList.remove (mObjList.size () - 1);
												} // Delete last PaLi



												// Check for LRR
												DocTracer.getInstance ().traceUser (this, " appendObject() " + "4 Before getActiveObject() ");
												vLastTagName = mObjList.isEmpty () ? "" : getActiveObject ().getASFObjectTagName ();

												// A history entry on top is reported as an LRR, but is kept.
												if (vLastTagName.equalsIgnoreCase ("LRR") && mObjList.lastElement ().getClass ().getName ().indexOf ("DocASFRootObject") > -1)
												{ // Delete last LRR
														mObjList.remove (mObjList.size () - 1);
												} // Delete last LRR

										} // Close requested data / list above if necessary

										mObjList.add (vASFRootObject);

								} // end of mError = false

						} // end of if {
						else
						{
								// A null or empty list appends nothing and cancels any forced
								// reload.
								mForceReload = false;
						} // end of if {} else

						DocTracer.getInstance ().traceUser (this, "appendObject() End: mObjList.size() = " + new Integer (mObjList.size ()).toString ());
				} // end of if {

				return;
		} // end of appendObject


		private byte[] getByteArrayFromStream (String aStream) throws UnsupportedEncodingException
		{
				String vEncoding = null;
				int vEncodingStart = -1;
				int vEncodingEnd = -1;
				byte[] vBytes = null;

				// The first "encoding" anywhere in the text is used, and only a double-quoted
				// value after it is read. Example: encoding="ISO-8859-1" yields ISO-8859-1.
				// Without such a value, UTF-8 is used.
				vEncodingStart = aStream.indexOf ("encoding");

				if (vEncodingStart > -1)
				{ // if
						vEncodingStart = aStream.indexOf ("\"", vEncodingStart);

						if (vEncodingStart > -1)
						{
								vEncodingEnd = aStream.indexOf ("\"", vEncodingStart + 1);

								if (vEncodingEnd > -1)
								{
										vEncoding = aStream.substring (vEncodingStart + 1, vEncodingEnd);
								} // vEncodingEnd
						}

				}
				// end of if

				if (vEncoding != null)
				{
						// An encoding name the JVM does not support throws
						// UnsupportedEncodingException. generateXMLObject reports this as
						// DOC1101E.
						vBytes = aStream.getBytes (vEncoding);
				} // end of if
				else
				{
						// No encoding declared: XML default
						vBytes = aStream.getBytes ("UTF-8");
				} // end of else

				return vBytes;
		} // end of getByteArrayFromStream


		/**
		 * concat returns a concatenation of the elements of the input String array.
		 * <BR><BR>
		 */
		protected String concat (String[] aInput)
		{
				StringBuffer vResult = new StringBuffer ();

				for (int i = 0; i < aInput.length; i++ )
				{
						// A null element appears as "null" in the result.
						vResult.append (aInput[i]);
				} //end of for

				return vResult.toString ();
		} // end of concat

		/**
		 * Use this method to trace user entries.
		 * The message is prefixed with the session ID.
		 * <BR><BR>
		 */
		private void trace (String[] aMessage)
		{
				DocTracer vTracer = DocTracer.getInstance ();
				StringBuffer vMessage = new StringBuffer ();

				vMessage.append (mSessionID);
				vMessage.append (" ");

				for (int i = 0; i < aMessage.length; i++ )
				{
						vMessage.append (aMessage[i]);
				}

				// Without a tracer the message is built and then dropped.
				if (vTracer != null)
				{
						vTracer.traceUser (this, vMessage.toString ());
				}

				return;
		} // end of trace


		/**
		 * Use this method to trace the same as trace, but for errors.
		 * <BR><BR>
		 */
		private void traceError (String[] aMessage)
		{
				DocTracer vTracer = DocTracer.getInstance ();
				StringBuffer vMessage = new StringBuffer ();

				vMessage.append (mSessionID);
				vMessage.append (" ");

				for (int i = 0; i < aMessage.length; i++ )
				{
						vMessage.append (aMessage[i]);
				}

				if (vTracer != null)
				{
						vTracer.traceError (this, vMessage.toString ());
				}

				return;
		} // end of traceError


		/**
		 * tracePerformance writes performance relevant messages, prefixed with
		 * the session ID, to the performance trace.
		 * <BR><BR>
		 */
		private void tracePerformance (String[] aMessage)
		{
				DocTracer vTracer = DocTracer.getInstance ();
				StringBuffer vMessage = new StringBuffer ();

				vMessage.append (mSessionID);
				vMessage.append (" ");

				for (int i = 0; i < aMessage.length; i++ )
				{
						vMessage.append (aMessage[i]);
				}

				if (vTracer != null)
				{
						vTracer.tracePerformance (this, vMessage.toString ());
				}

				return;
		} // end of tracePerformance



}
