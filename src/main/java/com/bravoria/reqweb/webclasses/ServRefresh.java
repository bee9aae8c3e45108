package com.bravoria.reqweb.webclasses;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 ServRefresh is a wrapper class for handling refreshes in user's IE or Netscape browsers
 requests.
 */
public class ServRefresh extends ServReqWebServlet {
    
	/**
	 * Per-instance result of the last check. Read it through getRefresh.
	 */
	private boolean	m_bRefresh;

	/**
	 * ServRefresh constructor
	 */

	public ServRefresh () {
		super();
	}

	/**
	 * ServRefresh constructor
	 * 
	 * @param a_pageContext		JSP page context
	 */

	public ServRefresh (PageContext a_pageContext) {
		initialize (a_pageContext);
	}

	/**
	 * Functions of the ServRefresh class
	 */
	/**
	 * Check if the current user request was issued as a result of user pressing
	 * F5 and thus invoking a page refresh
	 * @param a_pageContext	the JSP page context belonging to the current request
	 */
	synchronized public void checkForUserRefresh(PageContext a_pageContext) {
		        
		HttpServletRequest oRequest	= (HttpServletRequest)a_pageContext.getRequest();

		// Cleared first, so a result from an earlier request never carries over.
		setRefresh (false);
		
		try
		{
			String	strUserAgent   = oRequest.getHeader ("USER-AGENT");
			trace ( "ServRefresh.checkForUserRefresh: USER-AGENT: " + strUserAgent );
			// we need to make a distinction it is an MS IE or Netscape 
			if (strUserAgent != null && strUserAgent.toUpperCase().indexOf("MSIE") != -1)
			{
				//	Look for Microsoft IE refresh: ACCEPT=*/*
				String	strAccept	= oRequest.getHeader ("ACCEPT");
				trace ( "ServRefresh.checkForUserRefresh: Found IE, ACCEPT: " + strAccept );
				if ( ((strAccept != null) && strAccept.equals("*/*")) )
				{
					trace ( "ServRefresh.checkForUserRefresh: found IE refresh" );
					setRefresh(true);
				}
			}
			else 
			{
				//	Look for Netscape refresh: PRAGMA=no-cache
				String  strPragma = oRequest.getHeader ("PRAGMA");
				trace ( "ServRefresh.checkForUserRefresh: Found Netscape, PRAGMA: " + strPragma );
				if ( strPragma != null && strPragma.indexOf("no-cache") != -1 )
				{				
					trace ( "ServRefresh.checkForUserRefresh: found Netscape refresh" ); 
					setRefresh(true);
				}
				else 
				{
					trace ( "ServRefresh.checkForUserRefresh: PRAGMA header is not found, look for cache control" );
                  	String  strCacheControl = oRequest.getHeader ("cache-control");
					trace ( "ServRefresh.checkForUserRefresh: Netscape CacheControl header is set to" +strCacheControl);
					// Either "max-age=0" or "no-cache" anywhere in Cache-Control marks a refresh.
					if (strCacheControl != null && 
						( strCacheControl.indexOf("max-age=0")!= -1 || strCacheControl.indexOf("no-cache") != -1 ))     
					{
						trace ( "ServRefresh.checkForUserRefresh: found Netscape refresh in Cache-Control header" ); 
						setRefresh(true);
					}
					
				}				
			}
		}
		catch (Exception e)
		{
	 	    trace ( "ServRefresh.checkForUserRefresh: raised "+e);
			// Any failure counts as a refresh.
			setRefresh(true);
		}
		outputTraces();
			    
	}

	synchronized public boolean getRefresh() {
		return (m_bRefresh);
	}

	synchronized private void setRefresh(boolean a_bRefresh) {
		m_bRefresh = a_bRefresh;
	}
}
