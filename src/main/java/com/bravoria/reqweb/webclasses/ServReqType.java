package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Application;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.Projects;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.ReqType;
import com.bravoria.reqpro.rpx.ReqTypes;
import com.bravoria.reqpro.rpx.enums.rpxEnums;

import java.util.Vector;

import javax.servlet.jsp.PageContext;

/** ServReqType.java
 * 
 * The RequisitePro WebLink Beans Servlet class (ServReqType)
 * facilitates the request type management.
 * 
 */
public class ServReqType extends ServReqWebServlet implements rpxEnums
{
	// default request type list box size - this determines the default 
	//  number of options shown simultaneously 
	//  - the minimum is 1, the maximum is 10
	public static final int mc_iDefRTListBoxSize = 4;

	// private request type management variables  ===============
	private ServProject			m_svProj 			= null;
	
	// public request type management methods =======================
	public ServReqType(){ }

	/** Initialize the Web link request type servlet object.
	 * The application/request/page context is set.
	 * @param oPageContext      The current JSP page context object.
	 * @see com.bravoria.reqweb.webclasses.ServReqWebServlet#initialize(javax.servlet.jsp.PageContext)
	 */
	public void initialize( PageContext oPageContext )
	{
		// set the parameters
		super.initialize( oPageContext );
		// This project servlet is read from the session once. getHTMLReqTypeOption,
		// getReqTypeKeyString and resolveReqTypeKeyString all call through it, so initialize must
		// run before any of them.
		m_svProj = (ServProject) session.getAttribute("s_svProj");
		
	}
	
	/** Get a string containing HTML that defines a HTML "SELECT" element Option list, 
	 * 	where the list is composed of request types found in the specified project.
	 * @param oPageContext           The current JSP page context object.
	 * @param sSelectName            The HTML select element name.
	 * @param oProject               The base project.
	 * @param iSize                  The number of option list items to display.
	 * @param oSelectedRTKeys        A Java vector collection of selected 
	 * 								 request type keys in the HTML safe string format
	 * 								 (request type is external) <REL project key>.<request type key>
	 * 								 (request type is not external) <request type key>.
	 * @param sNoneSelectionText     The text to be displayed in the "NONE" item (if any).
	 * @param bMultiSelect           Multi-Select List Box Control
	 * @param bExtRTAllow            Allow external request types
	 * @param sHTMLElementAttributes HTML element attributes (e.g. events).
	 * @return The HTML source of the Select list.
	 */
	public String getHTMLHandlerReqTypesListBox( 
			PageContext	oPageContext,
			String		sSelectName, 
			Project		oProject, 
			int			iSize, 
			Vector		oSelectedRTKeys, 
			String		sNoneSelectionText,
			boolean		bMultiSelect,
			boolean 	bExtRTAllow,
			String		sHTMLElementAttributes
	) {
		
		// Options go into two buffers. Base project request types then always come before external
		// ones, whatever order the projects are enumerated in.
		StringBuffer	sSelectList = new StringBuffer(1024);
		StringBuffer	sSelfList	= new StringBuffer();
		StringBuffer	sExtList	= new StringBuffer();
		boolean			bNoneSelected;
		Projects		oProjects;
		Application		oApp;
		ReqType			oRequestType;
		ReqTypes 		oRequestTypes;
		Project			oProjectSel;

		// check the parameters
		if ((iSize < 1) || (iSize > 10))
			iSize = mc_iDefRTListBoxSize;
		
		// format the select list header HTML
		sSelectList.append(
				t_bnHTMLUtils.getHTMLHandlerSelectBegin(sSelectName, iSize, bMultiSelect, sHTMLElementAttributes)
				);

		// If anything in this block throws, the self and external buffers are never appended. The
		// list then holds only the header, the NONE item if it was already added, and the footer
		// from the finally block.
		try {
			
			// get the application object associated with the project
			oApp = new Application(oProject.getApplication());
			
			// get the open projects
			oProjects = new Projects(oApp.getProjects());
			
			// Project indexes are 1-based: the loop below runs from 1 to the count inclusive.
			int _iNumProjects = oProjects.getCount();
			
			// set the none-selection flag (if there is no selected item)
			bNoneSelected = ((oSelectedRTKeys == null) || (oSelectedRTKeys.size() == 0));
			
			// check for a NONE SELECTION text
			if( (sNoneSelectionText != null) && (!sNoneSelectionText.equals("")) )
			{ // add the none selection list item
				// With no selected keys, the NONE item takes the default selection. Clearing the
				// flag afterwards keeps the first request type from also being selected.
				sSelectList.append(
						t_bnHTMLUtils.getHTMLSelectOption(
								"0",
								sNoneSelectionText,
								bNoneSelected
								));
				bNoneSelected = false;
			}
			
			for(int _ii = 1; _ii <= _iNumProjects; _ii++)
			{ // get the request types for each open project in the current application

				// get the selected project
				oProjectSel = new Project(oProjects.getItem(new Integer(_ii), 2));
				
				// only include open projects
				if (oProjectSel.IsProjectOpen())
				{ // the project is open
				
					// get request types
					oRequestTypes = new ReqTypes(oProjectSel.getReqTypes());
	
					int _iNumReqTypes = oRequestTypes.getCount();
					
					for(int _ij = 1; _ij <= _iNumReqTypes; _ij++)
					{
						oRequestType = new ReqType(oRequestTypes.getItem(new Integer(_ij), 3));
						
						// A request type belongs to the base project when the GUIDs match.
						// External types are listed only when bExtRTAllow is set and the type
						// itself allows external references.
						if (oProjectSel.getGUID().compareTo(oProject.getGUID()) == 0)
						{ // this request type is from the parent project
							sSelfList.append(
									getHTMLReqTypeOption( 
											oPageContext,
				        					oRequestType,
				        					(oSelectedRTKeys != null && oSelectedRTKeys.contains(getReqTypeKeyString(oPageContext, oRequestType))) || bNoneSelected
				        					));
							// With no selected keys and no NONE item, only the first option
							// generated is marked selected, because the flag is cleared right
							// after it.
							bNoneSelected = false;
							
						}else{ // this request type is from an external reative project
							
							if (bExtRTAllow)
							{ // add the request type if external's allowed
								
								if (oRequestType.isAllowExternalReferences())
								{ // allow permissions must be set to allow the external reference
									sExtList.append(
											getHTMLReqTypeOption(
													oPageContext,
				        							oRequestType,
				        							(oSelectedRTKeys != null && oSelectedRTKeys.contains(getReqTypeKeyString(oPageContext, oRequestType))) || bNoneSelected
				        							));
									bNoneSelected = false;
								}
							}
						}
					}
				}
			}
			
			// Base project types first, then external ones only if allowed.
			sSelectList.append(sSelfList);
			
			// check external references option
			if (bExtRTAllow)
				sSelectList.append(sExtList);

		}catch (Exception e){
			
			// handle the exception
			trace("Exception in ServReqType.getHTMLHandlerReqTypesListBox: " + e);
			
		}finally{
			
			// format the select list footer HTML
			sSelectList.append( t_bnHTMLUtils.getHTMLSelectEnd() );
			
		}
		return sSelectList.toString();
	}

	/** Get the HTML Select Option for the given request type.
	 * @param oPageContext   The current JSP page context object.
	 * @param oRequestType   The request type object.
	 * @param bSelected      The selected flag to specify whether the 
	 * 							option is selected or not.
	 * @return The Java String representation of the HTML Select Option.
	 */
	private String getHTMLReqTypeOption( 
			PageContext oPageContext,
			ReqType	oRequestType, 
			boolean bSelected )
	{
		Project			oProject	= null;
		String		_sName		= null;
		String			_sValue		= null;
		
		// Display names carry the project prefix only for external projects. For example,
		// "PRJ.FEAT: Login" for an external type and "FEAT: Login" for an internal one.
		try {
			
			// get the project
			oProject = new Project(oRequestType.getProject());
			
			// check whether the project is external to the parent(base) project
			if ( (m_svProj).isProjExternal(oPageContext, oProject) ) 
			{ // this is an external project - add the external ID string
				_sName = oProject.getPrefix() + '.' + oRequestType.getReqPrefix() + ": " + oRequestType.getName();
								
			}else
				_sName = oRequestType.getReqPrefix() + ": " + oRequestType.getName();

			// get the "value" string of this request type (for the HTML Option value attribute)
			_sValue = getReqTypeKeyString(oPageContext, oRequestType);

			
		}catch(Exception e){
			
			// handle the exception
			trace("Exception in ServReqType.getHTMLReqTypeOption: " + e);
			
			// return an empty option
			return "";
		
		}
		// Only the display name is HTML-encoded. The value is the numeric key string built by
		// getReqTypeKeyString.
		return t_bnHTMLUtils.getHTMLSelectOption(
				_sValue,
				t_bnHTMLUtils.getHTMLEncode( _sName ), 
				bSelected
				);
		
	}
	
	/** Get a request type key string, formatted for HTML.
	 * 	(for external request types) (format base relative project key).(request type key)
	 * 	(for form internal request types) (format request type key)
	 * @param oPageContext The current JSP page context object.
	 * @param oRequestType The request type object.
	 * @return The Java String representation of the request type key.
	 */
	public String getReqTypeKeyString( 
			PageContext oPageContext,
			ReqType oRequestType)
	{
		// The page-scoped RPX instance is used only for external types, to look up the relative
		// project key.
		RPXInstance oRPXInstance = (RPXInstance)oPageContext.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE);

		// handle a null request type
		if (oRequestType == null) return "0";
		
		// Key formats: internal "<request type key>", e.g. "12"; external "<relative project
		// key>.<request type key>", e.g. "3.12". Any exception yields "0", the same as a null
		// request type.
		try {
			
			// get the project
			Project oProject = new Project(oRequestType.getProject());
			
			// check whether the project is external to the base(parent)project
			if ( (m_svProj).isProjExternal(oPageContext, oProject) )
			{ // this is an external project
				
				// get the base relative project key
				int iRelProjKey[] = { 0 };
				
				// look up the base relative project key by the project GUID
				(m_svProj).getBaseRelProjByGUID(oRPXInstance, oProject.getGUID(), iRelProjKey);
	
				// return the external formatted key string
				return String.valueOf(iRelProjKey[0]) + 
						'.' + String.valueOf(oRequestType.getKey());
							
			}else{ // return the formatted internal type key
				
				return String.valueOf(oRequestType.getKey());
			
			}
			
		}catch (Exception e){
			
			trace("Exception in ServReqType.getReqTypeKeyString: " + e);
			
			// DO NOT THROW THE EXCEPTION
			
		}
		return "0";
	}
	
	/** Check whether the given safe html request type selection string represents an 
	 * RequisitePro external requirement type.
	 * @param sReqTypeSelKeyStringHTMLSafe The request type selection key string in HTML-Safe format.
	 * @return YES if the request type is external to the base project; otherwise NO.
	 */
	public boolean isReqTypeKeyStringExternal(String sReqTypeSelKeyStringHTMLSafe)
	{
		// handle null string
		if (sReqTypeSelKeyStringHTMLSafe == null) return false;

		// trim the string
		String _sReqTypeSelKeyStringHTMLSafe = sReqTypeSelKeyStringHTMLSafe.trim();

		// string must at least contain one "."
		if (_sReqTypeSelKeyStringHTMLSafe.indexOf('.') == -1) return false;
		
		// determine whether the project key is valid (and greater than 0)
		return (getExternalProjectKey(_sReqTypeSelKeyStringHTMLSafe) > 0);
		
	}
	
	/**  Resolve an HTML safe key string to a ReqType object.
	 * This applies to both external and internal request types.
	 * @param oPageContext The current JSP page context object.
	 * @param sRTKeyStringHTMLSafe The HTML safe request type key string.
	 * @return The request type object.
	 */
	public ReqType resolveReqTypeKeyString( 
			PageContext oPageContext,
			String sRTKeyStringHTMLSafe ) 
	{
		// Internal keys resolve against the project of this page's RPX instance. External keys
		// resolve against the base relative project found by the parsed project key.
		RPXInstance oRPXInstance = (RPXInstance)oPageContext.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE);
	
		Project 			oProject 		= null;
		ReqType				oRequestType	= null;
		int				iRequestTypeKey;

		// init reqiest type key value from string 
		iRequestTypeKey = getReqTypeKey(sRTKeyStringHTMLSafe);
		
		try
		{ // get the request type object
		    if (isReqTypeKeyStringExternal(sRTKeyStringHTMLSafe))
			{ // this is an external request type object
		    	    	
		    	// get the external relative project key
		    	int iRelProjRelKey = getExternalProjectKey(sRTKeyStringHTMLSafe);
		    		    	
		    	// get the external relative project
				oProject = (m_svProj).GetBaseRelProjByRelKey(iRelProjRelKey);    

				// get the request type object
				oRequestType = new ReqType(oProject.getReqType(new Integer(iRequestTypeKey), 1));
							
			}else{ // this is a internal request type object
				
			    Project oProj = oRPXInstance.getProject();
			  	oRequestType = new ReqType(oProj.getReqType(new Integer(iRequestTypeKey), 1));
			}
				
		}catch (Exception e) {
			
			// handle the exception
			trace("ServReqType.resolveReqTypeKeyString: " + e);
			
			// DO NOT THROW THE EXCEPTION
			
		}
		
		// Null when any lookup throws, so callers must check the result.
		return oRequestType;
	}
	
	/**  Get the external project key from the HTML safe key string.
	 * @param sRTKeyStringHTMLSafe  The HTML safe request type key string.
	 * @return The external base relative project key.
	 */
	public int getExternalProjectKey(String sRTKeyStringHTMLSafe)
	{
		// get and init the relative project key
		int iRelProjKey	= 0;
		
		// Parses the text before the first '.', e.g. " 3 .12" gives 3. A missing '.', a null
		// string or non-numeric text throws and gives 0; negative values also give 0.
		try {
			
			// parse from the HTML safe format the external project key
			iRelProjKey = Integer.parseInt( sRTKeyStringHTMLSafe.substring(0, sRTKeyStringHTMLSafe.indexOf('.')).trim() );	

			
		}catch (Exception e){
			
			// handle the exception
			trace("ServReqType.getExternalProjectKey: " + e);
			
			iRelProjKey = 0;
			
		}
		
		// only return positive values
		return (iRelProjKey > 0)?(iRelProjKey):(0);
		
	}
	
	/** Get the request type key value from the HTML safe key string.
	 * @param sRTKeyStringHTMLSafe  The HTML safe request type key string.
	 * @return The internal request type key.
	 */
	public int getReqTypeKey(String sRTKeyStringHTMLSafe)
	{
		// get and init the request type key 
		int iRequestTypeKey = 0;
		
		// External keys take everything after the first '.', e.g. "3.12" gives 12. A project part
		// of 0 makes the key count as internal, so "0.12" fails to parse as a whole and gives 0.
		try {
			
			// check whether this is an external or local request type key
			if (isReqTypeKeyStringExternal(sRTKeyStringHTMLSafe))
				iRequestTypeKey = Integer.parseInt( sRTKeyStringHTMLSafe.substring(sRTKeyStringHTMLSafe.indexOf('.')+1).trim() );
			else
				iRequestTypeKey = Integer.parseInt( sRTKeyStringHTMLSafe.trim() );
			
		}catch (Exception e){
			
			// handle the exception (e.g. no key string)
			trace("ServReqType.getReqTypeKey: " + e);
			
			iRequestTypeKey = 0;
			
		}
		
		// only return positive values
		return (iRequestTypeKey > 0)?(iRequestTypeKey):(0);
		
	}
	//
	// end public request type management methods ====================
}
