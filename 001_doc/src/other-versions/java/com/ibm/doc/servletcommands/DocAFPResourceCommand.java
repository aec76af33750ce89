/*
 * Finds a named member in the datasets configured for a resource type and returns it as a command
 * result. The static init builds a table from the preview transform configuration. The caller must
 * hand that table to setPDSTable before executeCommand runs, or the result holds nothing.
 * executeCommand splits the "getfile" parameter into a type and a member name and upper-cases
 * both. It then asks DocJDataset for the member in the datasets keyed type+0, type+1 and so on, in
 * that order, until one returns a file or the next key is missing.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgPreviewObject;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgPreviewTransformPathObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.DocJDataset;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocAFPResourceCommand extends ServletCommand {
	private String mMember = null;
	private DocJDataset mJRIO = null;
	/**
	 * Maps keys such as "OVL0" or "PSEG1" to dataset names; indexes must run from 0 without gaps,
	 * since executeCommand stops at the first missing key.
	 */
	private Hashtable mPDSTable = null;

	public DocAFPResourceCommand(HttpServletRequest pRequest,
			HttpServletResponse pResponse, Hashtable pParams, boolean pNewSession) {
		super(pRequest, pResponse, pParams, pNewSession);
		mMember = (String) pParams.get("getfile");
	}

	public void setPDSTable(Hashtable pPDSTable) {
		mPDSTable = pPDSTable;
	}

	public IServletCommandResult executeCommand() {
		boolean mFound = false;
		DocTracer t = DocTracer.getInstance();
		String mFName, mMBR,mJobname = null;
		DocAFPResourceCommandResult mResult = new DocAFPResourceCommandResult();

		if (mPDSTable == null) {
			t.traceUser(this, "No PDS table found !");
			return mResult;
		}

		// For "/ovl/abc.ovl" this yields {"ovl","abc"}, so the lookup keys become "OVL0", "OVL1"
		// and so on; null means fewer than two path parts.
		String str[] = extractDataInformation(mMember);
		if (str == null) {
			t.traceUser(this, "Invalid file request " + mMember);
			return mResult;
		}
		mFName = str[0].toUpperCase();
		mMBR = str[1].toUpperCase();
		t.traceUser(this, "Client request for file " + mMember);
		t.traceUser(this, "Resource Type           " + mFName);
		t.traceUser(this, "Member Name             " + mMBR);

		DocJDataset mDataset = new DocJDataset(mMBR, mJobname);

		// try the datasets of the resource type in order until the member is found
		int idx = 0;
		String mDSName = null;
		do {
			// The loop ends either with a file from the first dataset that holds the member or,
			// once a key is missing, with a null file of length 0; a type with no key at index 0,
			// such as one other than OVL or PSEG, never sets the member name.
			mDSName = (String) mPDSTable.get(mFName + idx++);
			if (mDSName != null) {
				t.traceUser(this, "Dataset Name            " + mDSName);
				mResult.setMembername(mMember);
				mDataset.setDatasetName(mDSName);
				mDataset.checkfile();
				if (mDataset.getFile() == null) {
					mResult.setFile(null);
					mResult.setFileLen(0);
					mFound = false;
				} else {
					mResult.setFile(mDataset.getFile());
					mResult.setFileLen(mDataset.getFileLen());
					mFound = true;
				}
			} else {
				mResult.setFile(null);
				mResult.setFileLen(0);
				mFound = true;
			}

		} while (!mFound);
		return mResult;
	}

	static public Hashtable init(Object pParent) {
		Hashtable mHT = null;
		String mPDSDatasetArray[] = null;
		String mPsegArray[] = null;
		DocCfgASFServletObject mAsfSrvObj = null;
		DocCfgPreviewObject mPrevObj = null;
		DocCfgPreviewTransform mPrevTransform = null;
		DocCfgPreviewTransformPathObject mPrevTransPathObj = null;

		DocConfigObject mCNS = DocConfigObject.getInstance();
		DocTracer t = DocTracer.getInstance();

		try {
			mAsfSrvObj = mCNS.getASFServletConfigObject();
		} catch (Exception e) {
			t.traceError(pParent, "Unable to read ASF servlet configuration: " + e);
			return mHT;
		}

		if (mAsfSrvObj == null)
			return mHT;

		mPrevObj = mAsfSrvObj.getPreviewObject();
		if (mPrevObj == null)
			return mHT;

		mPrevTransform = mPrevObj.getActiveTransform();
		if (mPrevTransform == null)
			return mHT;

		mPrevTransPathObj = mPrevTransform
				.getPreviewTransformPathObject();
		if (mPrevTransPathObj == null)
			return mHT;

		String mPDS = mPrevTransPathObj.getPDSAttribute();
		t.traceUser(pParent, "PDS Attribute = " + mPDS);
		// Any value other than "Y", in any case, leaves the table null, as does a missing
		// configuration level or an empty overlay or pseg list.
		if (mPDS.equalsIgnoreCase("Y")) // Yes, resource file location is PDS
		{
			mPDSDatasetArray = mPrevTransPathObj.getOverlaysDatasetList();
			if (mPDSDatasetArray == null || mPDSDatasetArray.length <= 0) {
				t.traceError(pParent, "Unable to find Overlay dataset(s) !");
				return mHT;
			}
			mPsegArray = mPrevTransPathObj.getPsegsDatasetList();
			if (mPsegArray == null || mPsegArray.length <= 0) {
				t.traceError(pParent, "Unable to find Pseg dataset(s) !");
				return mHT;
			}
			mHT = buildPDSTable(mPDSDatasetArray, mPsegArray, pParent);
		} else
			t.traceError(pParent, "Resource file location is not marked as PDS !");

		return mHT;
	}

	private String[] extractDataInformation(String pDATA) {
		String retVal[] = new String[2];
		String mData = null;
		int idx = -1;

		if (pDATA == null)
			return null;
		if (pDATA.startsWith("/"))
			mData = pDATA.substring(1);
		else
			mData = pDATA;

		// Path parts after the second are ignored, and repeated slashes give no empty parts.
		StringTokenizer st = new StringTokenizer(mData, "/");
		if (st.countTokens() < 2)
			return null;

		retVal[0] = st.nextToken();
		mData = st.nextToken();
		// Only the text before the first dot is kept: "abc.ovl.bak" gives "abc".
		idx = mData.indexOf('.');
		if (-1 < idx)
			retVal[1] = mData.substring(0, idx);
		else
			retVal[1] = mData;

		return retVal;
	}

	/**
	 * Overlay datasets get keys "OVL0", "OVL1" and so on, and pseg datasets "PSEG0" onward, in
	 * list order, so two overlays and one pseg give OVL0, OVL1 and PSEG0.
	 */
	static private Hashtable buildPDSTable(String pOvlPDSArray[],
			String pPsegPDSArray[], Object pParent) {
		Hashtable retVal = null;

		retVal = new Hashtable();
		DocTracer t = null;

		for (int i = 0; i < pOvlPDSArray.length; ++i) {
			String dSName = pOvlPDSArray[i];
			t = DocTracer.getInstance();
			t.traceUser(pParent, "Overlay Dataset [" + i + "] = " + dSName);
			retVal.put("OVL" + i, dSName);
		}

		for (int i = 0; i < pPsegPDSArray.length; ++i) {
			String dSName = pPsegPDSArray[i];
			t = DocTracer.getInstance();
			t.traceUser(pParent, "Pseg Dataset [" + i + "] = " + dSName);
			retVal.put("PSEG" + i, dSName);
		}
		return retVal;
	}
}
