package com.bravoria.reqweb.webclasses;

import javax.servlet.jsp.PageContext;

//////////////////////////////////////////////////////////////////////////
//	Functionalities which has a unique behaviour in ReqWeb			//
//	however many pages are involved.								//
//////////////////////////////////////////////////////////////////////////
public class BeanShortcut
{
	/**
	 * Returns false only after redirecting to login, when shortCut is "true" and txtProject
	 * differs, ignoring case, from the session project; otherwise returns true.
	 */
	public static boolean isSameProj(javax.servlet.jsp.PageContext pageContext,javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpSession session)
	{
		ServGetParams svGetParams = 
						(ServGetParams) pageContext.getAttribute("s_svGetParams",PageContext.SESSION_SCOPE);
		com.bravoria.reqweb.webclasses.ServSession svSession = 
						(com.bravoria.reqweb.webclasses.ServSession) pageContext.getAttribute( "s_svSession", PageContext.SESSION_SCOPE );
		ServRedir svRedir =
						(com.bravoria.reqweb.webclasses.ServRedir) pageContext.getAttribute("p_svRedir",PageContext.PAGE_SCOPE); 

		String txtProject = "";
		String paramValue = "";

		paramValue = svGetParams.getParameter(pageContext,"shortCut");

		// shortcut cannot be invoked without login page information 

		if( (paramValue != null) && paramValue.equals("true"))
		{
		
			txtProject = svGetParams.getParameter(pageContext,"txtProject");
			String sProject = svSession.getProjName();

			// A session with no project counts as "", so any non-empty txtProject forces the
			// login.
			if(sProject == null)
				sProject = "";
			
			// if session project and project in the request are not the same,
			// then ask for login again. 				

			if((txtProject != null) && (!txtProject.equalsIgnoreCase(sProject)))
			{

				// The first "showMainFrame=true" is cut from the stored page, so
				// "a.jsp?showMainFrame=true&x=1" is saved as "a.jsp?&x=1".
				String sRedirString = request.getRequestURI();	
		
				if(request.getQueryString() != null)
						sRedirString += "?" + request.getQueryString();		

				// store the requested page for while this user not logged in successfully.

				session.setAttribute("s_sRequestPage",sRedirString.replaceFirst("showMainFrame=true",""));				

				// Now redirect to login page and ask the user to authenticate.
											
				svRedir.reqWebReDir("Login_Page.jsp" + ((request.getQueryString() != null) ? "?" + request.getQueryString() : ""));
			
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Saves the current URL without its first showMainFrame=true as both the requested page and
	 * the content frame URL, then redirects to MainFrame.jsp.
	 */
	public static void redirToMainFrame(javax.servlet.jsp.PageContext pageContext,javax.servlet.http.HttpServletRequest request,javax.servlet.http.HttpSession session)
	{
			BeanMainFrame bnMainFrame = (BeanMainFrame) pageContext.getAttribute("s_bnMainFrame",PageContext.SESSION_SCOPE);
			ServRedir svRedir = (ServRedir) pageContext.getAttribute("p_svRedir", PageContext.PAGE_SCOPE);
			
			String sRedirString = request.getRequestURI();
		
			if(request.getQueryString() != null)
				sRedirString += "?" + request.getQueryString();		

			String sContentURL = sRedirString.replaceFirst("showMainFrame=true","");
			session.setAttribute("s_sRequestPage",sContentURL);

			bnMainFrame.setContentFrameURL(sContentURL);

			svRedir.reqWebReDir("MainFrame.jsp");
	}

}
