/*
 * Models a Path XML node that carries a pds attribute and two groups of dataset entries, one under
 * an Overlays tag and one under a Psegs tag. The add and remove methods pass the group tag, the
 * Dataset tag and the value to helpers inherited from DocXMLObject. Both list getters share one
 * private routine that reads the Dataset entries back into a String array.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;

import java.util.List;

/**
 * ConfigXMLPreview Transform PDS XML Objects
 *
 */

public final class DocCfgPreviewTransformPathObject extends DocXMLObject
{
	private static final String XML_OVERLAYS_TAG               = "Overlays";
	private static final String XML_PSEGS_TAG                  = "Psegs";
	private static final String XML_RECORDLENGTH_TAG           = "Recordlength";
	private static final String XML_DATASET_TAG                = "Dataset";
	
	private static final String XML_PDS_ATTRIB_NAME            = "pds";
	
	public DocCfgPreviewTransformPathObject(final DocXMLObject parentObject)
	{
		super("Path", parentObject);
	}

	public final void setPDSAttribute(final String pdsValue)
	{
		setAttribute(XML_PDS_ATTRIB_NAME, pdsValue, true);
	}
	/**
	 * Unlike the one-argument overload, this one always writes the value "Y" and uses the
	 * two-argument setAttribute.
	 */
	public final void setPDSAttribute()
	{
		setAttribute(XML_PDS_ATTRIB_NAME, "Y");
	}
	
	public String  getPDSAttribute()
	{
		return getAttributeValue(XML_PDS_ATTRIB_NAME);
	}
	
	public void addOverlaysDataset(final String _dataset)
	{
		addChildTag(XML_OVERLAYS_TAG, XML_DATASET_TAG, _dataset);
	}	
	public void addPsegsDataset(final String _dataset)
	{
		addChildTag(XML_PSEGS_TAG, XML_DATASET_TAG, _dataset);
	}
	
	private String[] getChildElementList(final String _parent, final String _child)
	{
		// Stays null when the group tag is missing or has no Dataset children, so callers of the
		// list getters must check for null. An empty array comes back only when children exist but
		// every one has empty text.
		String[] _list = null;
		
		// Only the first group element with this tag (index 0) is read, so further groups with the
		// same tag are ignored.
		List _parentList = buildObjectList(_parent);
		if (_parentList != null && _parentList.size() > 0)
		{
			// Get the list of PDS child objects from the parent		
			List _childList = ((DocXMLObject)_parentList.get(0)).buildObjectList(_child);
			if (_childList != null && _childList.size() > 0)
			{
				// Count the number of PDS child objects with a non-null element
				int _cntr = 0;
				for (int ii = 0; ii < _childList.size(); ii++)
				{
					String dataset = ((DocXMLObject)_childList.get(ii)).getElement();
					if (dataset != null && dataset.length() > 0)
					{
						_cntr++;
					}
				}
				
				// The first pass only counted entries, so the array has exactly the non-empty
				// size. For children "A", "" and "B", the count is 2 and the result is {"A", "B"}.
				String[] array = new String[_cntr];
				// The counter is reset so that the second pass can reuse it as the write index.
				_cntr = 0;
				for (int ii = 0; ii < _childList.size(); ii++)
				{
					String dataset = ((DocXMLObject)_childList.get(ii)).getElement();
					if (dataset != null && dataset.length() > 0)
					{
						array[_cntr] = dataset;
						_cntr++;
					}
				}
				_list = array;
			}
		}
		return _list;
	}
	
	public String[] getOverlaysDatasetList()
	{
		return getChildElementList(XML_OVERLAYS_TAG, XML_DATASET_TAG);
	}
	public String[] getPsegsDatasetList()
	{
		return getChildElementList(XML_PSEGS_TAG, XML_DATASET_TAG);
	}
	public void removeOverlaysDataset(final String _dataset)
	{
		removeChildTag(XML_OVERLAYS_TAG, XML_DATASET_TAG, _dataset);
	}	
	public void removePsegsDataset(final String _dataset)
	{
		removeChildTag(XML_PSEGS_TAG, XML_DATASET_TAG, _dataset);
	}	
}
