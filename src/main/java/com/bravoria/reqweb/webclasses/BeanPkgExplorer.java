package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Document;
import com.bravoria.reqpro.rpx.Package;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.Requirement;
import com.bravoria.reqpro.rpx.RootPackage;
import com.bravoria.reqpro.rpx.View;
import com.bravoria.reqpro.rpx._Requirement;
import com.bravoria.reqpro.rpx._RootPackage;
import com.bravoria.reqpro.rpx._iPackage;
import com.bravoria.reqpro.rpx.iPackage;
import com.bravoria.reqweb.sopi.SOPI;

/**
 * Reads packages, requirements, views and documents from the project held by the given
 * RPXInstance. The only state kept between calls is the load weight and the package key from the
 * last hierarchy lookup.
 */
public class BeanPkgExplorer {

	/**
	 * Passed as the weight to getPackageData and Refresh for the explorer. The package-picker
	 * methods pass 1 instead.
	 */
	private int m_iLoadAllWeight = 15;
	/**
	 * Starts at 0 and changes only when getPkgHierarchyKeysForPkgElement resolves a package.
	 */
	private int m_iSynchItemPkgKey = 0;

/*
*******************************************************************************
 * Module Number:		9. 1.1
 * Method Name  :		getRootPackageData
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @return sceData		String : data about the root package in the string SCE format
*******************************************************************************
 */
	public String getRootPackageData(RPXInstance objRPX)
		throws Exception
	{
		SOPI oSOPI = objRPX.getBeanRPX().getSOPI();
		Project rpxProject = objRPX.getProject();
		_RootPackage intRootPackage = rpxProject.GetRootPackage(false);
		return oSOPI.getPackageData(rpxProject.getGUID(), intRootPackage.getKey(), m_iLoadAllWeight);
	}

/*
 *******************************************************************************
  * Module Number:	9.1.2
  * Method Name  :	getRootPackageDataForPkgPicker
*******************************************************************************
  *
  * @param objRPX		RPXInstance: server instance refrence
  * @return sceData		String : data about the root package in the string SCE format
*******************************************************************************
  */
   public String getRootPackageDataForPkgPicker(RPXInstance objRPX)
		   throws Exception
   {
	   SOPI oSOPI = objRPX.getBeanRPX().getSOPI();
	   Project rpxProject = objRPX.getProject();
	   _RootPackage intRootPackage = rpxProject.GetRootPackage(false);
	   // Same as getRootPackageData, except the weight is 1 rather than m_iLoadAllWeight.
	   return oSOPI.getPackageData(rpxProject.getGUID(), intRootPackage.getKey(), 1);
   }



/*
*******************************************************************************
 * Module Number:		9.1.3
 * Method Name  :		getExpandPackageData
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @param nPkgKey		int :key of item to expand
 * @return sceData		String : item data for package in the string SCE format
*******************************************************************************
 */
	public String getExpandPackageData(RPXInstance objRPX, int nPkgKey)
		throws Exception
	{
		SOPI oSOPI = objRPX.getBeanRPX().getSOPI();
		Project rpxProject = objRPX.getProject();
		// getPackage handles the root key separately, so the root can be expanded like any other
		// package.
		Package intPkg = getPackage(objRPX, nPkgKey);
		return oSOPI.getPackageData(rpxProject.getGUID(), intPkg.getKey(), m_iLoadAllWeight);
	}



/*
 *******************************************************************************
  * Module Number:	9.1.4
  * Method Name  :	getExpandPackageDataForPkgPicker
 *******************************************************************************
  *
  * @param objRPX		RPXInstance: server instance reference
  * @param nPkgKey		int :key of item to expand
  * @return sceData		String : item data for package in the string SCE format
 *******************************************************************************
  */
	 public String getExpandPackageDataForPkgPicker(RPXInstance objRPX, int nPkgKey)
		 throws Exception
	 {
		 SOPI oSOPI = objRPX.getBeanRPX().getSOPI();
		 Project rpxProject = objRPX.getProject();
		 Package intPkg = getPackage(objRPX, nPkgKey);
		 return oSOPI.getPackageData(rpxProject.getGUID(), intPkg.getKey(), 1);
	 }



/*
*******************************************************************************
 * Module Number:		9.1.5
 * Method Name  :		getRequirement
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @param nReqKey		int :key of requirement to return
 * @return oRequirement	Requirement : requirement
*******************************************************************************
 */
	public Requirement getRequirement(RPXInstance objRPX, int nReqKey)
		throws Exception
	{
		Project rpxProject = objRPX.getProject();
		// getPkgHierarchyKeysForPkgElement and getReqHierarchyKeys call GetRequirement with the
		// same arguments.
		Requirement oRequirement = new Requirement(((rpxProject.GetRequirement(new Integer(nReqKey),1,30,1))));
		return oRequirement;

	}

/*
*******************************************************************************
 * Module Number:		9.1.6
 * Method Name  :		getView
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @param nViewKey		int :key of view to return
 * @return oView		View : view
*******************************************************************************
 */
	public View getView(RPXInstance objRPX, int nViewKey)
		throws Exception
	{
		Project rpxProject = objRPX.getProject();
		View oView = new View(((rpxProject.getView(new Integer(nViewKey),1))));
		return oView;

	}

/*
*******************************************************************************
 * Module Number:		9.1.7
 * Method Name  :		getDocument
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @param nDocKey		int :key of document to return
 * @return oDoc			Document : document
*******************************************************************************
 */
	public Document getDocument(RPXInstance objRPX, int nDocKey)
		throws Exception
	{
		Project rpxProject = objRPX.getProject();
		Document oDoc = new Document(((rpxProject.getDocument(new Integer(nDocKey),1))));
		return oDoc;

	}

/*
*******************************************************************************
 * Module Number:		9.1.8
 * Method Name  :		getPackage
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @param nPkgKey		int :key of package to return
 * @return oPkg			Package : package
*******************************************************************************
 */
	public Package getPackage(RPXInstance objRPX, int nPkgKey)
		throws Exception
	{
		Package oPkg = null;
		Project rpxProject = objRPX.getProject();
		_RootPackage intRootPackage = rpxProject.GetRootPackage(false);

		try
		{
			/* need to determine if this is the root package, or a package */
			if(intRootPackage.getKey() == nPkgKey)
					{
						/*send in the internal type 'iPackage' so that RootPackage recognised */
				oPkg = new Package (intRootPackage.getInternalPackage_());
			}
			else
			{
				oPkg = new Package ((rpxProject.GetPackage(nPkgKey, 1)));
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		return oPkg;

	}
	
	/**
	 * Same root check as getPackage, but the root is wrapped directly rather than through
	 * getInternalPackage_.
	 */
	public iPackage getIPackage(RPXInstance objRPX, int nPkgKey)
		throws Exception
	{
		iPackage oPkg = null;
		Project rpxProject = objRPX.getProject();
		_RootPackage intRootPackage = rpxProject.GetRootPackage(false);

		try
		{
			/* need to determine if this is the root package, or a package */
			if(intRootPackage.getKey() == nPkgKey)
					{
				oPkg = new iPackage (intRootPackage);
			}
			else
			{
				oPkg = new iPackage ((rpxProject.GetPackage(nPkgKey, 1)));
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		return oPkg;

	}



/*
*******************************************************************************
 * Module Number:		9.1.9
 * Method Name  :		getSearchResult
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @param sSearchClauses 	String : object search clauses
 * @return sceData		String : item data for package in the string SCE format
*******************************************************************************
 */
	public String getSearchResult(RPXInstance objRPX, String sSearchClauses, int whatGoodness)
		throws Exception
	{
		SOPI oSOPI =  objRPX.getBeanRPX().getSOPI();
		Project rpxProject = objRPX.getProject();
		// whatGoodness is passed through unchanged.
		return oSOPI.getSearchResultsData(rpxProject.getGUID(), whatGoodness, sSearchClauses);
	}

/*
*******************************************************************************
 * Module Number:		9.1.10
 * Method Name  :		refreshRootPackage
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @return void
*******************************************************************************
 */
	public void refreshRootPackage(RPXInstance objRPX)
		throws Exception
	{
		Project rpxProject = objRPX.getProject();
		_RootPackage intRootPackage = rpxProject.GetRootPackage(false);
		// Always refreshes with true at the explorer weight. The overload below lets the caller
		// choose the flag.
		intRootPackage.Refresh(m_iLoadAllWeight,true);
	}

/*
*******************************************************************************
 * Module Number:		9.1.11
 * Method Name  :		refreshRootPackage
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @param bFull 	boolean : full weight for refresh
 * @return void
*******************************************************************************
 */
	public void refreshRootPackage(RPXInstance objRPX, boolean bFull)
		throws Exception
	{
		Project rpxProject = objRPX.getProject();
		_RootPackage intRootPackage = rpxProject.GetRootPackage(false);
		intRootPackage.Refresh(m_iLoadAllWeight,bFull);
	}








/*
*******************************************************************************
 * Module Number:		9.1.12
 * Method Name  :		getPkgHierarchyKeysForPkgElement
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @param nKey		int : key of the element
 * @param nRPXType		int : type of the element
 * @param rpxProjectRootPkgKey	int : key of the root package
 * @return nHierarchyKeys	int[] : hierarchy keys of the element's package
*******************************************************************************
 */
public int[]  getPkgHierarchyKeysForPkgElement( RPXInstance objRPX,
							int nKey,
							int nRPXType,
							int rpxProjectRootPkgKey,
							int scefilterKey)
				throws Exception
{
	// nRPXType selects how the element is fetched: 2 as a document, 8 as a requirement, 1 as a
	// package and 4 as a view. Any other type returns null and leaves the synch key unchanged.
	int[] nHierarchyKeys = null;
	Project oProject = objRPX.getProject();
	_iPackage oiPackage = null;
	switch(nRPXType)
	{
		case 2:
			oiPackage = oProject.getDocument(new Integer(nKey),1).getPackage();

		break;
		case 8:
				oiPackage = oProject.GetRequirement(new Integer(nKey), 1, 30, 1).getPackage();
		break;
		case 1:
			// For a non-root package the keys are those of its containing package. For the root
			// package they are the root's own.
			if(nKey == rpxProjectRootPkgKey) // the element is the root package itself
				oiPackage = new RootPackage(oProject.GetRootPackage(false));
			else
				oiPackage = oProject.GetPackage(nKey,1).getPackage();
		break;
		case 4:
			oiPackage = oProject.getView(new Integer(nKey),1).getPackage();
		break;
	}
	if(oiPackage != null)
	{
		nHierarchyKeys = (int[])oiPackage.GetHierarchyKeys();
		// Kept for getSynchItemPkgKey. It is the key of the containing package, not of the element
		// itself.
		m_iSynchItemPkgKey = oiPackage.getKey();
	}
	return nHierarchyKeys;
}

/**
 * Only meaningful after getPkgHierarchyKeysForPkgElement; otherwise it holds 0 or an earlier
 * result.
 */
public int getSynchItemPkgKey()
{
	return m_iSynchItemPkgKey;
}



/*
*******************************************************************************
 * Module Number:		9.1.13
 * Method Name  :		getReqHierarchyKeys
*******************************************************************************
 *		Returns the keys of the parent requirements, nearest parent first
 * @param objRPX		RPXInstance: server instance reference
 * @param rpxKey		int : key of the requirement
 * @return nHirerachyKeys	int[] : keys of the parent requirements
*******************************************************************************
*/
	public int[] getReqHierarchyKeys(RPXInstance objRPX, int rpxKey) throws Exception
	{
		Project oProject = objRPX.getProject();
		_Requirement objCurReq = null;
		_Requirement objParentReq =null;

		_Requirement objRequirement = oProject.GetRequirement(new Integer(rpxKey), 1,30, 1);
		int nLevel = objRequirement.getLevel();
		// The array length comes from getLevel, so the walk below assumes the level equals the
		// number of parent steps up to a root requirement. Example: a level-2 requirement whose
		// parent has key 40 and grandparent key 12 gives {40, 12}.
		int[] nHirerachyKeys=new int[nLevel];
		int index = 0;
		objCurReq = objRequirement;

		while(objCurReq.IsRoot() != true )
		{
			objParentReq =objCurReq.getParent(0).getRelatedRequirement(objCurReq, 0);
			nHirerachyKeys[index] = objParentReq.getKey();
			index++;
			objCurReq = objParentReq;
		}
		return nHirerachyKeys;

	}

/*
*******************************************************************************
 * Module Number:		9.1.14
 * Method Name  :		isPkgValid
*******************************************************************************
 *
 * @param objRPX		RPXInstance: server instance reference
 * @param nPkgKey		  int : key of package to check for validity
 * @return boolean : returns True when package is valid, false otherwise
*******************************************************************************
 */
	public boolean isPkgValid(RPXInstance objRPX, int nPkgKey)
		throws Exception
	{
	Project oProj = objRPX.getProject();
		 return oProj.ValidPackage_(nPkgKey);
	}
	public int getEnumContextStateDeleted()
	{
		return 3;
	}
/*
*******************************************************************************
 * Module Number:		9.1.15
 * Method Name  :		getEnumContextStateInvalid
*******************************************************************************
 */
	public int getEnumContextStateInvalid()
	{
		return 5;
	}

	/**
	 * Returns 1, the type value getPkgHierarchyKeysForPkgElement treats as a package.
	 */
	public int getEnumForPkgElementType()
	{
		return 1;
	}
}
