package com.bravoria.reqweb.webclasses;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * A class for encapsulation of common non HTML generation object creation classes
 */
public class ServGetParams extends ServReqWebServlet { 
	
  /** Gets a String parameter from the servlet request
   * Some important checks are done here, as it's a central place all ReqWeb parameters must pass through 
   * @param p_jpPCTX the JSP pageContext for the current page
   * @param p_sName  a request scope parameter (must be non-null and non ""!)
   * @return the param as a String, null if not found or the empty string if blank
   * */
  public String getParameter(PageContext p_jpPCTX, String p_sName) {
     HttpServletRequest  t_jsrRequest = (HttpServletRequest)p_jpPCTX.getRequest();
	  String t_sParam = t_jsrRequest.getParameter(p_sName);
     // A missing parameter gives null and a whitespace-only value gives "". Any other value is
     // returned untrimmed, so " a " stays " a ".
     if (t_sParam == null) return null;
     if (t_sParam != null && t_sParam.trim().equals("")) return "";
     return t_sParam;
  }

  /** Gets a set of String parameters from the servlet request
   * Some important checks are done here, as it's a central place all ReqWeb parameters must pass through.
   * @param p_jpPCTX the JSP pageContext for the current page
   * @param p_sName  a 'collection' of request scope parameter (must be non-null and non "" !)
   * @return the params as an array of String or null if none found
   * */
  public String[] getParameterValues(PageContext p_jpPCTX, String p_sName) {
	
	HttpServletRequest  t_jsrpRequest = (HttpServletRequest)p_jpPCTX.getRequest();
	ServRedir   svRedir  = (ServRedir)   p_jpPCTX.getAttribute("p_svRedir",PageContext.PAGE_SCOPE);
	BeanResource t_bnRes    = (BeanResource) p_jpPCTX.getAttribute("g_bnResource",PageContext.APPLICATION_SCOPE);	
	// Values are returned as the request holds them, with no blank check or decoding; the result
	// is null when the parameter is absent.
	return t_jsrpRequest.getParameterValues(p_sName);
  }
  
  /** Re-decodes an ISO-8859-1 read parameter value as UTF-8 */
  private String decodeParameter(ServRedir p_svRedirect, BeanResource p_bnResource , String p_sParameterValue)
  {
      String t_sEncodedParameterValue = null;

      try
      {
         // ISO-8859-1 maps each char to one byte from 0 to 255, so getBytes restores the raw
         // request bytes, which are then read as UTF-8. For example, "Ã©" becomes "é".
         t_sEncodedParameterValue = new String(p_sParameterValue.getBytes("ISO-8859-1"),"UTF-8");
      }
      catch(Exception t_eException)
      {
         p_svRedirect.trace("SvcCommonObjects.decodeParameter raised: " + t_eException);
         p_svRedirect.outputTraces();
         p_svRedirect.showError(p_bnResource.resStr(89600),"");
         // The error is reported through showError, and the caller gets null.
         return null;
      }
      return t_sEncodedParameterValue;
  }
}
