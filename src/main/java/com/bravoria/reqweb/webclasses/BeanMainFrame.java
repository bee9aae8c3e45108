package com.bravoria.reqweb.webclasses;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds the state behind the main frameset: the URL kept for the content frame, the help text and
 * the return-to-view flag. It also builds page URLs and links that open in the content frame.
 * Every getter and setter writes a trace line.
 */
public class BeanMainFrame extends BeanTrace
{
	/* module variables */
	private String m_sContentFrameURL ="";
	private String m_sHelpFrameContents ="";
	private boolean m_bInitialized= false;
	private boolean m_bShowReturnToView = false;
	/* frame names */
	public final String m_sContentFrameName = "ContentFrame";
	public final String m_sExplorerFrameName = "ExplorerFrame";
	public final String m_sTopBannerFrameName = "TopBannerFrame";

/*
*******************************************************************************
 * Module Number:		3. 1.1
 * Method Name  :		getInitialized
*******************************************************************************
 *
 * @return boolean : true when the Bean has been initialized for the first time
*******************************************************************************
 */
	public boolean getInitialized()
	{
		// Stays false until initialize runs, and goes back to false after release.
		return m_bInitialized;
	}

/*
*******************************************************************************
 * Module Number:		3. 1.2
 * Method Name  :		initialize
*******************************************************************************
 *
 * Sets the content frame to the home page.
*******************************************************************************
 */
	public void initialize()
	{
		// getHomePageURL yields "ProjInfo_Page.jsp" with no query string, so a fresh bean shows
		// the project information page.
		m_sContentFrameURL = getHomePageURL();
		m_bInitialized= true;
	}

/*
*******************************************************************************
 * Module Number:		3.1.3
 * Method Name  :		release
*******************************************************************************
 *
 * @return void
*******************************************************************************
 */
	public void release() throws Exception
	{
		try
		{
			// Puts every field back to its starting value, so getInitialized reports false and the
			// next initialize loads the home page again.
			this.m_sContentFrameURL ="";
			this.m_sHelpFrameContents ="";
			this.m_bInitialized= false;
			m_bShowReturnToView = false;
		}
		catch (Exception e)
		{
			trace("ServReq: exception releasing resources: " + e);
			throw e;
		}
   }


/*
*******************************************************************************
 * Module Number:		3.1.4
 * Method Name  :		setHelpFrameContents
*******************************************************************************
 *
 * @param sHelpContents String : HTML formatted string
*******************************************************************************
 */
	public void setHelpFrameContents(String sHelpContents)
	{
		trace("BeanMainFrame ---> setHelpFrameContents(): " + sHelpContents);
		outputTraces();
		// Null, empty or whitespace-only text is ignored and the previous help stays in place.
		// Only release clears it.
		if ((sHelpContents != null) && (!sHelpContents.trim().equals("")))
			this.m_sHelpFrameContents = sHelpContents;

	}

/*
*******************************************************************************
 * Module Number:		3.1.5
 * Method Name  :		getHelpFrameContents
*******************************************************************************
 *
 * @return String : HTML formatted string
*******************************************************************************
 */
	public String getHelpFrameContents()
	{
		trace("BeanMainFrame ---> getHelpFrameContents(): " + m_sHelpFrameContents);
		outputTraces();
		return m_sHelpFrameContents;
	}

	/**
	 * One-way switch: only release sets the flag back to false.
	 */
	public void setShowReturnToView()
	{
		m_bShowReturnToView = true;
		trace("BeanMainFrame ---> setShowReturnToView(): " + m_bShowReturnToView);
		outputTraces();
	}
	
	public boolean getShowReturnToView()
	{
		trace("BeanMainFrame ---> getShowReturnToView(): " + m_bShowReturnToView);
		outputTraces();
		return m_bShowReturnToView;
	}
	/*
	*******************************************************************************
	 * Module Number:		3.1.6
	 * Method Name  :		processContentFrame
	*******************************************************************************
	 *
	 * @param tempRequest	HttpServletRequest: current request
	 * @param uiHelp		BeanHelp: source of the page help
	*******************************************************************************
	 */
		public void processContentFrame( HttpServletRequest tempRequest,
										  BeanHelp uiHelp )
		{

			// Expects a servlet path that starts with '/' and has at least one character. The
			// slash is dropped, so "/ProjInfo_Page.jsp" becomes "ProjInfo_Page.jsp".
			String sRequestURI = tempRequest.getServletPath();
			sRequestURI = sRequestURI.substring(1,sRequestURI.length());
			trace("BeanMainFrame ---> processContentFrame()->sRequestURI: "
				+ sRequestURI);
			outputTraces();

			String sQryStr = tempRequest.getQueryString();

			// Normalises the query so it can be appended directly: "key=5" becomes "?key=5", while
			// null or blank becomes "".
			if (sQryStr == null || sQryStr.trim().equals(""))
			{
				sQryStr = "";
			}
			else
			{
				sQryStr = "?" + sQryStr;
			}
			if (sRequestURI == null )
				return;			
			// Only some requests replace the remembered content-frame URL, and none whose path or
			// query contains "Popup". Otherwise the path must be a "_Page" that names none of
			// View, CQ, Doc or PackageExplorer, or a "_Frame" naming Doc or View. It may also be a
			// "_Page" naming ReqsViewProps, or any path naming ReqsViewWhenTraced. Matching is
			// case-sensitive. So "ProjInfo_Page.jsp" and "ReqsView_Frame.jsp" are stored, while
			// "ReqsViewAttr_Page.jsp" and "PkgSecurity_Popup.jsp" are not.
			if ((sRequestURI.indexOf("Popup") == -1) && 
				(sQryStr.indexOf("Popup") == -1) &&
				(	
					(	
						(sRequestURI.indexOf("_Page") != -1) && 
						(sRequestURI.indexOf("View") == -1) &&
						(sRequestURI.indexOf("CQ") == -1) &&
						(sRequestURI.indexOf("Doc") == -1) &&
						(sRequestURI.indexOf("PackageExplorer") == -1)				
					) ||
					(
						(sRequestURI.indexOf("_Frame") != -1) && 
							((sRequestURI.indexOf("Doc") != -1) || (sRequestURI.indexOf("View") != -1))
					)  ||
					(
						(sRequestURI.indexOf("_Page") != -1) && (sRequestURI.indexOf("ReqsViewProps") != -1)	
						
					) ||
					(	  sRequestURI.indexOf("ReqsViewWhenTraced") != -1
						
						
					)
				))
				setContentFrameURL((sRequestURI + sQryStr));
		
			// Runs for every request, whether or not its URL was stored. Help is looked up by the
			// path without the query string, and blank help leaves the previous help showing.
			setHelpFrameContents(uiHelp.getMappedPageHelp(sRequestURI));

		}

/*
*******************************************************************************
 * Module Number:		3.1.7
 * Method Name  :		setContentFrameURL
*******************************************************************************
 *
 * @param sContentFrameURL	String: URL shown in the content frame
*******************************************************************************
 */
	public void setContentFrameURL(String sContentFrameURL)
	{
		this.m_sContentFrameURL = sContentFrameURL;
		trace("BeanMainFrame ---> setContentFrameURL(): " + m_sContentFrameURL);
		outputTraces();
	}

/*
*******************************************************************************
 * Module Number:		3.1.8
 * Method Name  :		getContentFrameURL
*******************************************************************************
 *
 * @return String : URL shown in the content frame
*******************************************************************************
 */
	public String getContentFrameURL()
	{
		trace("BeanMainFrame ---> setContentFrameURL(): " + m_sContentFrameURL);
		outputTraces();
		return m_sContentFrameURL;
	}



/*
*******************************************************************************
 * Module Number:		3.1.9
 * Method Name  :		getContentFrameHyperlink
*******************************************************************************
 *
 * @param sURL		String: target for link
 * @param sContents 	String: text of link
 * @param sParameters 	String: extra parameters for <a href
*******************************************************************************
 */
	public String getContentFrameHyperlink( String sURL,
										    String sContents,
										    String sParameters)
	{
		// Only the URL is attribute-encoded; sContents and sParameters go in unchanged and must
		// already be valid HTML. A null URL or null contents appears as the text "null". Example:
		// ("a.jsp?k=1", "Open", "class=\"x\"") gives <a href="a.jsp?k=1" target="ContentFrame"
		// class="x">Open</a>.
		StringBuffer sbTemp = new StringBuffer(128);
		sbTemp.append("<a href=\"");
		sbTemp.append(encodeAttributeValue(sURL));
		sbTemp.append("\"");

		sbTemp.append(" target=\"");
		sbTemp.append(this.m_sContentFrameName);
		sbTemp.append("\"");

		// Blank parameters are left out entirely, so the tag gets no trailing space.
		if ((sParameters != null) && (!sParameters.trim().equals("")))
		{
			sbTemp.append(" ");
			sbTemp.append(sParameters);
		}

		sbTemp.append(">");
		sbTemp.append(sContents);
		sbTemp.append("</a>");
		trace("BeanMainFrame ---> getContentFrameHyperlink(): " + sbTemp);
		outputTraces();

		return sbTemp.toString();
	}

	/**
	 * Replaces the four characters that could end the quoted href value or start a tag. Every
	 * other character is copied as is. Null in gives null out. The extra 16 of capacity leaves
	 * room for a few replacements.
	 */
	private static String encodeAttributeValue(String sValue)
	{
		if (sValue == null)
			return null;
		StringBuffer sbOut = new StringBuffer(sValue.length() + 16);
		for (int i = 0; i < sValue.length(); i++)
		{
			char c = sValue.charAt(i);
			switch (c)
			{
				case '"':
					sbOut.append("&quot;");
					break;
				case '\'':
					sbOut.append("&#39;");
					break;
				case '<':
					sbOut.append("&lt;");
					break;
				case '>':
					sbOut.append("&gt;");
					break;
				default:
					sbOut.append(c);
			}
		}
		return sbOut.toString();
	}


/*
*******************************************************************************
 * Module Number:		3.1.10
 * Method Name  :		getViewURL
*******************************************************************************
 *
 * @param nAction		int: action to perform for view
 * @param nViewType		int: type of view
 * @param sQryStr 		String: query string data for view
*******************************************************************************
 */
	public String getViewURL(int nAction, int nViewType, String sQryStr)
	{
		// Maps a view action to a page, and unknown actions fall back to "ReqsView_Frame.jsp".
		// With action 7 and a view type other than 1, 2 or 3 no page name is added. The result is
		// then only the "?"-prefixed query or an empty string.
		StringBuffer sbURL = new StringBuffer(32);

		switch(nAction)
		{
			case 8:		/* view properties */
				if (2 == nViewType )
				{
					// Any occurrence of "cmd" in the query counts. Example: getViewURL(8, 2,
					// "cmd=run") gives "ReqsViewPropsTMQuery_Page.jsp?cmd=run", while
					// getViewURL(8, 2, "key=4") gives "ReqsViewPropsTM_Page.jsp?key=4".
					if ((sQryStr != null) && (sQryStr.indexOf("cmd") != -1)) 
					{
						sbURL.append("ReqsViewPropsTMQuery_Page.jsp");
					}
					else
					{
						sbURL.append("ReqsViewPropsTM_Page.jsp");
					}
				}
				else
				{
					sbURL.append("ReqsViewProps_Page.jsp");
				}
			break;
		case 2:
			sbURL.append("ReqsViewCreate_Page.jsp");
			break;
		case 4:
			sbURL.append("ReqsViewDel_Page.jsp");
			break;			
		case 7:
			if (1 == nViewType )
				sbURL.append("ReqsViewAttr_Page.jsp");
			else if (2 == nViewType )
				sbURL.append("ReqsViewMatrix_Page.jsp");
			else if (3 == nViewType )
				sbURL.append("ReqsViewTree_Page.jsp");
			break;
		case 6:
			sbURL.append("ReqsViewExportXML_Ctl.jsp");
			break;			
		default:
			sbURL.append("ReqsView_Frame.jsp");

		}

		// The query is appended as given, without encoding. A null or blank query adds nothing,
		// not even "?".
		if ((sQryStr != null) && (!sQryStr.trim().equals("")))
		{
			sbURL.append("?");
			sbURL.append(sQryStr);
		}

		trace("BeanMainFrame ---> getViewURL(): " + sbURL);
		outputTraces();
		return sbURL.toString();
	}




		/*
		*******************************************************************************
		 * Module Number:		3.1.11
		 * Method Name  :		getDocURL
		*******************************************************************************
		 *
		 * @param nAction		int: action to perform for document
		 * @param sQryStr 		String: query string data for document
		*******************************************************************************
		*/
		public String getDocURL(int nAction, String sQryStr)
		{
			StringBuffer sbURL = new StringBuffer(32);

			// Maps a document action to a page. Action 2 and unknown actions always extend the
			// query, so their result always carries a "?".
			switch (nAction)
			{
				case 18:
					sbURL.append("DocCreate_Page.jsp");
					break;
				case 23:
					sbURL.append("DocEditOnline_Page.jsp");
					break;
				case 19:
					sbURL.append("DocImport_Page.jsp");
					break;
				case 2:
					// Example: getDocURL(2, null) gives
					// "DocTakeOffline_Ctl.jsp?&&OriginalDocDownLoad=True". A query containing
					// "viz" switches the page to "DocDownload_Ctl.jsp".
					if ((sQryStr != null) && (sQryStr.indexOf("viz") != -1))
						sbURL.append("DocDownload_Ctl.jsp");
					else
						sbURL.append("DocTakeOffline_Ctl.jsp");
					sQryStr = ((sQryStr != null) ? sQryStr : "")+ "&&OriginalDocDownLoad=True";
					break;
				default:
					// Example: getDocURL(5, "key=3") gives "Doc_Frame.jsp?key=3&DocAction=5", and
					// getDocURL(5, null) gives "Doc_Frame.jsp?&DocAction=5".
					sbURL.append("Doc_Frame.jsp");
					sQryStr= ((sQryStr != null) ? sQryStr : "")+ "&DocAction=" + nAction;
			}

			if ((sQryStr != null) && (!sQryStr.trim().equals("")))
			{
				sbURL.append("?");
				sbURL.append(sQryStr);
			}

			trace("BeanMainFrame ---> getDocURL(): " + sbURL);
			outputTraces();
			return sbURL.toString();
		}



	/*
	*******************************************************************************
	 * Module Number:		3.1.12
	 * Method Name  :		getDocHyperlink
	*******************************************************************************
	 *
	 * @param nAction		   	   int: action to perform for document
	 * @param sQryStr 			String: query string data for document
	 * @param sContents 		String: text of link
	 * @param sParameters 		String: extra parameters for <a href
	*******************************************************************************
	*/
		public String getDocHyperlink(	int nAction,
										String sQryStr,
										String sContents,
										String sParameters)
		{
			// Each hyperlink method builds its URL with the matching URL method and wraps it in a
			// link aimed at the content frame.
			String sURL = getDocURL(nAction,sQryStr);
			return getContentFrameHyperlink(sURL, sContents,sParameters);
		}


/*
*******************************************************************************
 * Module Number:		3.1.13
 * Method Name  :		getPkgURL
*******************************************************************************
 *
 * @param nAction		int: action to perform for package
 * @param sQryStr 		String: query string data for package
*******************************************************************************
 */
	public String getPkgURL(int nAction, String sQryStr)
	{
		StringBuffer sbURL = new StringBuffer(32);

		// Action 3 and unknown actions both open "PkgMod_Page.jsp". Action 11 opens a "_Popup"
		// page, which processContentFrame never stores as the content-frame URL.
		switch (nAction)
		{
			case 2:
				sbURL.append("PkgCreate_Page.jsp");
				break;
			case 3:
				sbURL.append("PkgMod_Page.jsp");
				break;
			case 4:
				sbURL.append("PkgDelete_Page.jsp");
				break;
			case 11:
				sbURL.append("PkgSecurity_Popup.jsp");
				break;
			default:
				sbURL.append("PkgMod_Page.jsp");
		}

		if ((sQryStr != null) && (!sQryStr.trim().equals("")))
		{
			sbURL.append("?");
			sbURL.append(sQryStr);
		}

		trace("BeanMainFrame ---> getPkgURL(): " + sbURL);
		outputTraces();
		return sbURL.toString();
	}


			/*
			*******************************************************************************
			 * Module Number:		3.1.14
			 * Method Name  :		getPkgHyperlink
			*******************************************************************************
			 *
			 * @param nAction		   int: action to perform for package
			 * @param sQryStr 			String: query string data for package
			 * @param sContents 		String: text of link
			 * @param sParameters 		String: extra parameters for <a href
			*******************************************************************************
			*/
				public String getPkgHyperlink(	int nAction,
												String sQryStr,
												String sContents,
												String sParameters)
				{
					String sURL = getPkgURL(nAction,sQryStr);
					return getContentFrameHyperlink(sURL, sContents,sParameters);
				}


/*
*******************************************************************************
 * Module Number:		3.1.15
 * Method Name  :		getReqURL
*******************************************************************************
 *
 * @param nAction		int: action to perform for requirement
 * @param sQryStr 		String: query string data for requirement
*******************************************************************************
 */
	public String getReqURL(int nAction, String sQryStr)
	{
		StringBuffer sbURL = new StringBuffer(32);

		// Action 1 and unknown actions both open "ReqTabbedProp_Page.jsp".
		switch (nAction)
		{
			case 1:
				sbURL.append("ReqTabbedProp_Page.jsp");
			break;
			case 9:
				sbURL.append("ReqDelete_Page.jsp");
			break;
			case 10:
				sbURL.append("ReqsCreate_Ctl.jsp");
				break;
			case 11:
				sbURL.append("ReqsCreate_Page.jsp");
				break;
			case 12:
				sbURL.append("ReqChangeType_Page.jsp");
				break;
			default:
				sbURL.append("ReqTabbedProp_Page.jsp");
		}

		if ((sQryStr != null) && (!sQryStr.trim().equals("")))
		{
			sbURL.append("?");
			sbURL.append(sQryStr);
		}

		trace("BeanMainFrame ---> getReqURL(): " + sbURL);
		outputTraces();
		return sbURL.toString();
	}




				/*
				*******************************************************************************
				 * Module Number:		3.1.16
				 * Method Name  :		getReqHyperlink
				*******************************************************************************
				 *
				 * @param nAction		   	   int: action to perform for requirement
				 * @param sQryStr 			String: query string data for requirement
				 * @param sContents 		String: text of link
				 * @param sParameters 		String: extra parameters for <a href
				*******************************************************************************
				*/
					public String getReqHyperlink(	int nAction,
													String sQryStr,
													String sContents,
													String sParameters)
					{
						String sURL = getReqURL(nAction,sQryStr);
						return getContentFrameHyperlink(sURL, sContents,sParameters);
					}

/*
*******************************************************************************
 * Module Number:		3.1.17
 * Method Name  :		getDiscsURL
*******************************************************************************
 *
 * @param nAction		int: action to perform for discussions
 * @param sQryStr 		String: query string data for discussions
*******************************************************************************
 */
	public String getDiscsURL(int nAction, String sQryStr)
	{
		StringBuffer sbURL = new StringBuffer(32);

		// Only action 3 has its own page; every other action opens "Discs_Page.jsp".
		switch (nAction)
		{
			case 3:
				sbURL.append("DiscsFilter_Page.jsp");
			break;
			default:
				sbURL.append("Discs_Page.jsp");
		}

		if ((sQryStr != null) && (!sQryStr.trim().equals("")))
		{
			sbURL.append("?");
			sbURL.append(sQryStr);
		}

		trace("BeanMainFrame ---> getDiscsURL(): " + sbURL);
		outputTraces();
		return sbURL.toString();
	}



		/*
		*******************************************************************************
		 * Module Number:		3.1.18
		 * Method Name  :		getDiscsHyperlink
		*******************************************************************************
		 *
		 * @param nAction		   	   int: action to perform for discussions
		 * @param sQryStr 			String: query string data for discussions
		 * @param sContents 		String: text of link
		 * @param sParameters 		String: extra parameters for <a href
		*******************************************************************************
		*/
			public String getDiscsHyperlink(	int nAction,
											    String sQryStr,
											    String sContents,
											    String sParameters)
			{
				String sURL = getDiscsURL(nAction,sQryStr);
				return getContentFrameHyperlink(sURL, sContents,sParameters);
			}



/*
*******************************************************************************
 * Module Number:		3.1.19
 * Method Name  :		getDiscURL
*******************************************************************************
 *
 * @param nAction		int: action to perform for discussion
 * @param sQryStr 		String: query string data for discussion
*******************************************************************************
 */
	public String getDiscURL(int nAction, String sQryStr)
	{
		StringBuffer sbURL = new StringBuffer(32);

		// Unknown actions open "Discs_Page.jsp", the same page getDiscsURL uses by default.
		switch (nAction)
		{
			case 4:
				sbURL.append("DiscMod_Page.jsp");
			break;
			case 8:
				sbURL.append("DiscReply_Page.jsp");
			break;
			case 1:
				sbURL.append("Disc_Page.jsp");
			break;
			case 2:
				sbURL.append("DiscCreate_Page.jsp");
			break;
			case 5:
				sbURL.append("DiscReopen_Ctl.jsp");
			break;
			case 7:
				sbURL.append("DiscDelete_Ctl.jsp");
			break;
			default:
				sbURL.append("Discs_Page.jsp");
		}

		if ((sQryStr != null) && (!sQryStr.trim().equals("")))
		{
			sbURL.append("?");
			sbURL.append(sQryStr);
		}

		trace("BeanMainFrame ---> getDiscURL(): " + sbURL);
		outputTraces();
		return sbURL.toString();
	}



			/*
			*******************************************************************************
			 * Module Number:		3.1.20
			 * Method Name  :		getDiscHyperlink
			*******************************************************************************
			 *
			 * @param nAction		   	   int: action to perform for discussion
			 * @param sQryStr 			String: query string data for discussion
			 * @param sContents 		String: text of link
			 * @param sParameters 		String: extra parameters for <a href
			*******************************************************************************
			*/
				public String getDiscHyperlink(	int nAction,
												String sQryStr,
												String sContents,
												String sParameters)
				{
					String sURL = getDiscURL(nAction,sQryStr);
					return getContentFrameHyperlink(sURL, sContents,sParameters);
				}



/*
*******************************************************************************
 * Module Number:		3.1.21
 * Method Name  :		getProjURL
*******************************************************************************
 *
 * @param nAction		int: action to perform for project
 * @param sQryStr 		String: query string data for project
*******************************************************************************
 */
	public String getProjURL(int nAction, String sQryStr)
	{
		StringBuffer sbURL = new StringBuffer(32);

		// Action 1 and unknown actions both open "ProjInfo_Page.jsp". getHomePageURL relies on
		// action 1.
		switch (nAction)
		{
			case 1:
				sbURL.append("ProjInfo_Page.jsp");
			break;
			case 2:
				sbURL.append("ProjRevs_Page.jsp");
			break;
			case 5:
				sbURL.append("ProjReqTypeAttrs_Page.jsp");
			break;
			case 11:
				sbURL.append("ProjExternal_Page.jsp");
			break;
			default:
				sbURL.append("ProjInfo_Page.jsp");
		}

		if ((sQryStr != null) && (!sQryStr.trim().equals("")))
		{
			sbURL.append("?");
			sbURL.append(sQryStr);
		}

		trace("BeanMainFrame ---> getProjURL(): " + sbURL);
		outputTraces();
		return sbURL.toString();
	}


			/*
			*******************************************************************************
			 * Module Number:		3.1.22
			 * Method Name  :		getProjHyperlink
			*******************************************************************************
			 *
			 * @param nAction		   	   int: action to perform for project
			 * @param sQryStr 			String: query string data for project
			 * @param sContents 		String: text of link
			 * @param sParameters 		String: extra parameters for <a href
			*******************************************************************************
			*/
				public String getProjHyperlink(int nAction,
												String sQryStr,
												String sContents,
												String sParameters)
				{
					String sURL = getProjURL(nAction,sQryStr);
					return getContentFrameHyperlink(sURL, sContents,sParameters);
				}


/*
*******************************************************************************
 * Module Number:		3.1.23
 * Method Name  :		getHomePageURL
*******************************************************************************
 */

	public String getHomePageURL()
	{
		// A null query adds no "?", so the result is exactly "ProjInfo_Page.jsp".
		return getProjURL(1,null);
	}


/*
*******************************************************************************
 * Module Number:		3.1.24
 * Method Name  :		getUserURL
*******************************************************************************
*/
	public String getUserURL( String sQryStr)
	{
		StringBuffer sbURL = new StringBuffer(32);

		// Always the same page; only the query string varies.
		sbURL.append("UserMod_Page.jsp");


		if ((sQryStr != null) && (!sQryStr.trim().equals("")))
		{
			sbURL.append("?");
			sbURL.append(sQryStr);
		}

		trace("BeanMainFrame ---> getUserURL(): " + sbURL);
		outputTraces();
		return sbURL.toString();
	}

/*
*******************************************************************************
 * Module Number:		3.1.25
 * Method Name  :		getUserHyperlink
*******************************************************************************
*/
				public String getUserHyperlink(	String sQryStr,
												String sContents
											  )
				{
					String sURL = getUserURL(sQryStr);
					// User links never carry extra attributes.
					return getContentFrameHyperlink(sURL, sContents,null);
				}
}
