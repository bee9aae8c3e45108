package com.bravoria.reqweb.webclasses;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 ServRedir handles redirects and error page display.
 */
public class ServRedir extends ServReqWebServlet {

	/**
	 * ServRedir constructor
	 */

	public ServRedir () {
		super();
	}

	/**
	 * ServRedir constructor
	 * 
	 * @param a_pageContext		JSP page context 
	 */

	public ServRedir (PageContext a_pageContext)	{
		super.initialize (a_pageContext);
	}

	/**
	 * Functions of the ServRedir class
	 */
	/**
	 * 
	 * @param a_strRedirPage	page to be redirected to
	 */
	public void reqWebReDir(String a_strRedirPage) {

		HttpServletResponse oResponse	= (HttpServletResponse)t_oPageContext.getResponse();
        // a_strRedirPage must not be null, because its length is read outside the try.
        StringBuffer        filename    = new StringBuffer(a_strRedirPage.length());

		try
		{
            /*
             *  Replace all backslashes with slashes in the url, up to the query string
             */
            for (int i = 0; i < a_strRedirPage.length(); i++)
            {
                char    ch = a_strRedirPage.charAt(i);
                // Everything from the first '?' is copied unchanged. For example, "a\b.jsp?p=c\d"
                // becomes "a/b.jsp?p=c\d".
                if (ch == '?')
                {
                    filename.append (a_strRedirPage.substring (i));
                    break;
                }
                else if (ch == '\\')
                    filename.append ('/');
                else
                    filename.append (ch);
            }
            String  target = filename.toString();
            
            oResponse.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
			// encodeURL may add the session id for clients without cookies.
			oResponse.setHeader("Location", oResponse.encodeURL(target));
            
            // Flushing commits the response. Failures here are swallowed with no trace.
            oResponse.flushBuffer();
		}
        catch (Exception e1)
	    { }
        return;
	}

	/**
	 * 
	 * @param a_strErrMsg		error message
	 * @param a_strReturnPage	page to return to after the error
	 */
	public void showError(String a_strErrMsg, String a_strReturnPage) {
	
		showError(a_strErrMsg, a_strReturnPage, "");
	}

	/**
	 * 
	 * @param a_strErrMsg		error message
	 * @param a_strReturnPage	page to return to after the error
	 * @param a_strReturnHyperlinkMessage message for the return hyperlink on the error page
	 */
	public void showError(String a_strErrMsg, String a_strReturnPage, String a_strReturnHyperlinkMessage) {
	
		//	Make sure these are all set before redirecting
		ServSession svSession = (ServSession)session.getAttribute("s_svSession");
		// All error fields are set before the redirect, so Error_Page.jsp can read them from the
		// session.
		svSession.setErrorMessage(a_strErrMsg);
		svSession.setErrorReturnPage(a_strReturnPage);
		svSession.setErrorReferrer( ((HttpServletRequest)t_oPageContext.getRequest()).getServletPath() );
		svSession.setErrorReturnHyperlinkMessage(a_strReturnHyperlinkMessage);

		trace ("ServRedir.showError: "+a_strErrMsg);
		outputTraces();
		reqWebReDir ("Error_Page.jsp");
	}

    /**
     * Show an error
     * @param a_strErrMsg   error message (assumed to be localized)
     * @param a_strPage     page to display as the error page
     */
    public void showErrorByPage (String a_strErrMsg, String a_strPage)
    {
        ((com.bravoria.reqweb.webclasses.ServSession)session.getAttribute
                ("s_svSession")).setErrorMessage (a_strErrMsg);
        
        reqWebReDir (a_strPage);
    }
}
