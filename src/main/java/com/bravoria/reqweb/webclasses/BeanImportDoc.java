package com.bravoria.reqweb.webclasses;

/**
 * This bean serves as a buffer to receive data from the Import Doc dialog
 */
public class BeanImportDoc
{


	/**
	 * Holds the Import Doc dialog values. reSet returns every field to its default so the instance
	 * can be reused.
	 */
	private String p_sSourceDoc;   // Source document
	private int    p_iPkgKey;      // Package Id -> int value
	private boolean p_bRemoveReqBMs; // Boolean to specify whether to remove requirement bookmarks
	private boolean p_bApplyDocTypeFormat;//Get or Set the Documnent Type Format Attributes to the imported document.

    public BeanImportDoc()
	{

    }
	
	public boolean getRemoveBMsFlag()
	{
		return p_bRemoveReqBMs;
	}

	public void setRemoveBMsFlag(boolean bFlag)
	{
		p_bRemoveReqBMs = bFlag;
	}
	
	
	public boolean getApplyDocTypeFormatFalg()
	{
		return p_bApplyDocTypeFormat;
	}

	public void setApplyDocTypeFormatFalg(boolean bFlag)
	{
		p_bApplyDocTypeFormat = bFlag;
	}
	

	public String getSourceDoc()
	{
		// An unset source document is reported as "", never null.
		return p_sSourceDoc != null ? p_sSourceDoc : "";
	}

	public void setSourceDoc(String sSourceDoc)
	{
		p_sSourceDoc = sSourceDoc;
	}

	public int getPkgKey()
	{
		return p_iPkgKey;
	}

	public void setPkgKey(int iPkgKey)
	{
		p_iPkgKey = iPkgKey;
	}
	
	public void reSet()
	{
		p_bRemoveReqBMs = false;
		p_bApplyDocTypeFormat = false;
        p_sSourceDoc = null;
		p_iPkgKey = 0; 
	}

}
