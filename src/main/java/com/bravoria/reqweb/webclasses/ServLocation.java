package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Document;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.Requirement;
import com.bravoria.reqpro.rpx._Resource;
import com.bravoria.reqpro.rpx.enumDocumentLookups;

import javax.servlet.jsp.PageContext;

/**
 ServLocation builds the location text and links shown for requirements.
 */
public class ServLocation extends ServReqWebServlet  implements  enumDocumentLookups {

        
	/**
	 * ServLocation constructor
	 */

	public ServLocation () {
	}

	/**
	 * ServLocation constructor
	 * 
	 * @param a_pageContext		JSP page context 
	 */

	public ServLocation (PageContext a_pageContext)	{
		initialize (a_pageContext);
	}

	/*
	 * Functions of the ServLocation class
	 */
	/**
	 * 
	 * @param a_pageContext
	 * @param a_oReq
	 * @return String
	 */
	public String getHTMLReqLocationLink(PageContext a_pageContext, Requirement a_oReq) {
		// Resolves where a requirement lives and renders it through the five-argument overload. A
		// document-based requirement gets its document key, bookmark and name. Any other
		// requirement gets the first of its resources with flag 2, or "no location" if none has
		// it.
		Document oDoc;
        _Resource   oRes        = null;
		String docProjName = "";
		String docKey = "";
		String reqLocation = "";
		String docName = "";
	
		try {
			ServProject servProj = null;
            Project oReqProj  = null;

	    // The requirement's document may not belong to the same project, retrieve document's project
			// to compare with the VAProject
			oReqProj = new Project(a_oReq.getProject());
		    RPXInstance oRpx = (RPXInstance)a_pageContext.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE);
			
            // Is the requirement document based?
            if (a_oReq.IsDocBased())
            {
                oDoc = new Document(a_oReq.getDocument());
                servProj = (ServProject)session.getAttribute("s_svProj");
			    Project oDocProjByGUID = null;
			    oDocProjByGUID = new Project(oDoc.getProject());
                
                // Is the document in the same project as the VA project?			
                if (servProj.isSameProject(a_pageContext, oRpx.getProject(), oDocProjByGUID))
    				docProjName = null;
                else
    				docProjName = oDocProjByGUID.getName();
                // A non-empty key is what makes the overload render a document link or project
                // label. Only this branch sets one.
                docKey = String.valueOf(oDoc.getKey());
                reqLocation = a_oReq.getBookmark();
                docName = oDoc.getName();
            }
            else
            {
                String strArOfResName[] = (String[])a_oReq.getProject().getResourcesList(new Integer[]{new Integer(a_oReq.getKey())});
                
                if (strArOfResName != null) {
                	for (int currResIndex = 0; currResIndex < strArOfResName.length; currResIndex++) {
                		// Resources are checked in list order, and the first with flag 2 wins.
                		oRes = a_oReq.getProject().GetResource(new String[]{strArOfResName[currResIndex]});
                		// flag 2 marks a resource whose content is the location of an external file
            			if (oRes.getFlags() == 2) {
            				// The content bytes are decoded with the platform default charset and
            				// trimmed. The key stays null, so the overload shows the resource name
            				// linked to this text.
            				return getHTMLReqLocationLink(a_pageContext, null, null, new String(((byte[])oRes.getContent())).trim(), oRes.getName());
            			}
                	}
                }
                // With no resource list, or no resource with flag 2, all four values are null,
                // which yields the "no location" text.
                return (getHTMLReqLocationLink(a_pageContext, null, null, null, null));
            }

			// A null project name means the document is in the session's own project.
			return (getHTMLReqLocationLink(a_pageContext, docProjName, docKey, reqLocation, docName));
		}

		catch (Exception a_e) {
			// Any failure, including missing page or session attributes, yields message 94400
			// rather than an exception.
			trace ("ServLocation: could not compute requirement location link: "+a_e);
			return (t_bnResource.resStr(94400)); 
		}
	}

	/**
	 * 
	 * @param a_pageContext
	 * @param a_strDocProjName
	 * @param a_strDocKey
	 * @param a_strReqLocation
	 * @param a_strDocName
	 * @return String
	 */
	public String getHTMLReqLocationLink(PageContext a_pageContext, String a_strDocProjName, String a_strDocKey, String a_strReqLocation, String a_strDocName)
	{
        String location = "";
		String strLinkParameters = null;

		// A null or blank key means the requirement is not in a document. Only the name and
		// location decide the output.
		if ((a_strDocKey == null) || (a_strDocKey.trim().equals(""))) 
    	{
			if (a_strDocName != null)
            {
                // Locations with a script scheme are not put in an href. Only the encoded name is
                // shown.
                if (isScriptLocation(a_strReqLocation))
                {
                    location = t_bnHTMLUtils.getHTMLEncode(a_strDocName);
                }
                else
                {
                    location = "<a href=\"" +  t_bnHTMLUtils.getHTMLEncode(a_strReqLocation) + "\"> " + t_bnHTMLUtils.getHTMLEncode(a_strDocName) + "</a>";
                }
            }
            else
            {
    			location = t_bnHTMLUtils.getHTMLEncode(t_bnResource.resStr(42007));
            }
		}
		else
		{
			// This is read only when a document key is present. It must be in session scope there.
			BeanMainFrame bnMainFrame = (BeanMainFrame)a_pageContext.getAttribute("s_bnMainFrame",
													PageContext.SESSION_SCOPE);
			if ((a_strDocProjName == null) || (a_strDocProjName.trim().equals("")))
			{
				// Document of the current project: linked to the document file and bookmark
				location = t_bnHTMLUtils.getHTMLEncode(t_bnResource.resStr(42006)+": "+a_strDocName);
        		// The encoded label becomes the link text. The key and bookmark go into the query
        		// unencoded. strLinkParameters is always null here.
        		location = bnMainFrame.getDocHyperlink(1,
			            "DocKey"+"="+a_strDocKey+"&"+
            			"BookMark"+"="+a_strReqLocation,	// document file and bookmark
						location, strLinkParameters);	// display name
			}
            else
            {
                // The Location will be presented like this: "ProjName: DocName"
                location = t_bnHTMLUtils.getHTMLEncode(a_strDocProjName+": "+a_strDocName);
            }
        }
        
        return (location);
	}

	/**
	 * Every character at or below ' ' is dropped before the scheme test, so tabs, newlines and
	 * spaces inside the scheme do not hide it. For example, " Java\tScript :x" becomes
	 * "javascript:x" and matches. Null is not a script location.
	 */
	private static boolean isScriptLocation(String a_strLocation) {
		if (a_strLocation == null) {
			return false;
		}
		StringBuffer sb = new StringBuffer(a_strLocation.length());
		for (int i = 0; i < a_strLocation.length(); i++) {
			char ch = a_strLocation.charAt(i);
			if (ch > ' ') {
				sb.append(ch);
			}
		}
		String strScheme = sb.toString().toLowerCase();
		return strScheme.startsWith("javascript:") || strScheme.startsWith("vbscript:");
	}

	/**
	 * Plain-text form of the same rules, with no HTML encoding. A missing key gives 42007, a blank
	 * project name gives only the document name, and otherwise the result is "ProjName: DocName".
	 */
	public String getReqLocationText(String a_strDocProjName, String a_strDocKey, String a_strDocName) {
		//	If there is no document, then the requirement has no location
		if ((a_strDocKey == null) || (a_strDocKey.trim().equals(""))) 
            	{
			return t_bnResource.resStr(42007); 
		}
		else 
		{
			if ((a_strDocProjName == null) || (a_strDocProjName.trim().equals("")))
			{
				return (a_strDocName);	// current VA Project
			}
			else
			{
				return (a_strDocProjName + ": " + a_strDocName);	// other project for the current user
			}
		}
	}
}
