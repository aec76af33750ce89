package com.ibm.doc.base;

import com.ibm.doc.commons.config.DocCfgPreviewTransform;

/**
 * The three result codes 0, 1 and 2 rise with severity, and transformData returns one of them.
 */
public interface IPrintPreviewTransform {
	  /**
	   * transform was success.
	   */
	  public static final int TRANSFORM_SUCCESS = 0;
	  
	  /**
	   * transform had warnings.
	   */
	  public static final int TRANSFORM_WARNING = 1;
	  
	  /**
	   * transform had errors.
	   */
	  public static final int TRANSFORM_ERROR = 2;

			  
	public void init(DocCfgPreviewTransform aConfiguration);
		
	public boolean useFileAsInput();
	
	/**
	 * 
	 * @param aInputFileName
	 * @param aOutputFileName
	 * @return TRANSFORM_SUCCESS Successful transformation.
	 * @return TRANSFORM_WARNING A warning was thrown and the result may be not as expected.
	 * @return TRANSFORM_ERROR An error occurred.
	 */
	public int transformData(String aInputFileName, String aOutputFileName);
	
	/**
	 * This overload takes the input as bytes instead of a file name; the output still goes to a
	 * named file.
	 */
	public int transformData(byte[] aInput, String aOutputFileName);

	
	/**
	 * @patternUsage Call back, client has to call this method at the end of workflow.
	 */
	public void cleanUp();
	
	public int getStatus();

}
