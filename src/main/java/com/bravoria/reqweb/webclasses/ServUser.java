package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.User;

import javax.servlet.jsp.PageContext;

/**
 * Servlet helper for the logged-in user and the project users.
 */
public class ServUser extends ServReqWebServlet
{
	/**
	 * Returns the host the user works from, as handed on when the user opens a project.
	 *
	 * @param p_oPageContext the page context of the request
	 * @return the client host name, or its address when the name is not known
	 */
	public String userHostID( PageContext p_oPageContext )
	{
		// Falls back to the address only when the container gives no host name at all.
		String f_sHost = p_oPageContext.getRequest().getRemoteHost();
		if (f_sHost == null)
			f_sHost = p_oPageContext.getRequest().getRemoteAddr();
		return f_sHost;
	}

	/**
	 * Returns the user's name as a link to the user page.
	 *
	 * @param p_oPageContext the page context of the request
	 * @param p_oUser the project user
	 * @return the HTML hyperlink
	 */
	public String getHTMLUserLink( PageContext p_oPageContext, User p_oUser )
	{
		// Both beans come from session scope. If either is missing, the call below throws
		// NullPointerException.
		BeanMainFrame f_bnMainFrame = (BeanMainFrame) p_oPageContext.getAttribute("s_bnMainFrame", PageContext.SESSION_SCOPE);
		BeanHTMLUtils f_bnHTMLUtils = (BeanHTMLUtils) p_oPageContext.getAttribute("s_bnHTMLUtils", PageContext.SESSION_SCOPE);
		// The name is HTML-encoded first, so markup in a user name shows as text.
		return f_bnMainFrame.getUserHyperlink("", f_bnHTMLUtils.getHTMLEncode(p_oUser.getName()));
	}
}
