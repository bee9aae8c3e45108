package com.bravoria.reqweb.webclasses;

import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/** Target of all ReqWeb cookie-related functionality
 *
 * ServCookies encapsulates, manages and provides a set of service methods centered around the manipulation of ReqWeb Cookies.
 * Hence it is reponsible for all cookie access in ReqWeb.
 * Cookie values are stored as the UTF-8 bytes of the value, each byte written as a decimal number followed by 'x'.
 */
public class ServCookies extends ServReqWebServlet {

	/* Cookies names */
	public static final String	pc_sCookieLoginName = 	"LoginName";
	public static final String	pc_sCookieLoginProj = 	"LoginProject";
	public static final String	pc_sCookieReqPageSize = "PageSizeReq";
	public static final String	pc_sCookieReqPageSizeColumn = "PageSizeReqCol";
	public static final String	pc_sCookieDocPageSize = "PageSizeDoc";
	public static final String	pc_sCookieDiscPageSize = "PageSizeDisc";
	public static final String	pc_sCookieViewShowDisc = "ViewShowDisc";
	public static final String	pc_sCookieReqDisplayDisc = "ReqDisplayDisc";
	public static final String	pc_sCookieReqDisplayTrace = "ReqDisplayTrace";
	public static final String	pc_sCookieReqDisplayHier = "ReqDisplayHier";
	public static final String	pc_sCookieReqDisplayAttr = "ReqDisplayAttr";
	public static final String	pc_sCookieReqDisplayRevs = "ReqDisplayRevs";
	public static final String  pc_sCookieReqDisplaySet = "ReqDisplaySet";

	/* Constructors */
	public ServCookies() { super(); }
	public ServCookies(PageContext p_jpPCTX) {super.initialize(p_jpPCTX);}

	/** Sets a ReqWeb Cookie on the client browser
	 * 
	 * It does this by calling the setReqWebCookieValue2() method with the last parameter set to false (persistant cookie)
	 *  @param p_jpPCTX a JSP page context for the page being processed
	 *  @param p_sCookieName the name of the cookie to set
	 *  @param p_sCookieValue the value to set the cookie to
	 * @throws Exception
	 */
	public void setReqWebCookieValue(PageContext p_jpPCTX, String p_sCookieName, String p_sCookieValue) throws Exception {
		// Passes p_bTemporaryCookie as false, so the cookie gets the one-year max age set in
		// setReqWebCookieValue2.
		setReqWebCookieValue2(p_jpPCTX,p_sCookieName,p_sCookieValue,false);
	}

	/** Sets a ReqWeb Cookie on the client browser
	 * 
	 * This method also controls the persistance of cookies
	 * @param p_jpPCTX
	 * @param p_sCookieName
	 * @param p_sCookieValue
	 * @param p_bTemporaryCookie  if the cookie is to be temporary, set this parameter to false for normal behavior
	 * @throws Exception
	 */
	public void setReqWebCookieValue2(PageContext p_jpPCTX,String p_sCookieName,String p_sCookieValue,boolean p_bTemporaryCookie) throws Exception {            
			            
		// -- Get the HTTP servlet response 
		HttpServletResponse  	t_jsrpResponse  = (HttpServletResponse)p_jpPCTX.getResponse();
		// -- Cookie value is encoded as a list of bytes
		
		trace("Entering set cookie to " + p_sCookieValue);

		// -- Look for the cookie and re-set its value
		Cookie 	t_jcCookie 		= getReqWebCookie(p_jpPCTX,p_sCookieName);
		String	t_sNewValue 	= "";
		Byte		t_bReturnByte = null;
		byte [ ] t_bytes = null;
		try {
			t_bytes = p_sCookieValue.getBytes("UTF-8");
	    } catch(Exception t_eException)
	    {
		   	trace("Exception occured while getting the bytes" + t_eException);
		   	outputTraces();
	   	}
	    int	t_iBytesLength = t_bytes.length;
	   	// Each UTF-8 byte is written as its signed decimal value followed by 'x'. For example,
	   	// "ab" becomes "97x98x", "é" (bytes C3 A9) becomes "-61x-87x", and an empty value gives
	   	// "". getReqWebCookieValue reverses this.
	   	for(int t_iIndex = 0; t_iIndex < t_iBytesLength ; t_iIndex++)
		   {
			    t_bReturnByte = new Byte(t_bytes[t_iIndex]);
			    trace("Byte in set cookie: " + t_bReturnByte);
			    t_sNewValue += t_bReturnByte + "x";
		   }
	   	outputTraces();
		trace("Byte String is " + t_sNewValue);

		// A cookie of this name already in the request is reused with only its value replaced;
		// otherwise a new one is made. The max age of 31536000 seconds is 365 × 24 × 3600. A
		// temporary cookie keeps the Cookie default max age of -1, so the browser drops it when it
		// closes.
		if (t_jcCookie == null)
			t_jcCookie = new Cookie(p_sCookieName,t_sNewValue);
		else 
			t_jcCookie.setValue(t_sNewValue);
		
		// -- MaxAge: one year  
		if (!p_bTemporaryCookie)
			t_jcCookie.setMaxAge(31536000);
		// -- add this cookie to the response Now!!
		t_jsrpResponse.addCookie(t_jcCookie); 
	}
 
	/** Returns the value of an existing ReqWeb Cookie on the client browser
	 *  @param p_jpPCTX a JSP page context for the page being processed
	 *  @param p_sCookieName the name of the cookie to obtain the value of
	 *  @return the value of the cookie
	 */
	public String getReqWebCookieValue(PageContext p_jpPCTX,String p_sCookieName) {
		// -- Get the HTTP servlet request 
		HttpServletRequest  t_jsrpRequest = (HttpServletRequest)p_jpPCTX.getRequest();
        trace("Get cookie value ");
		// -- Search and get cookie (if available)
		Cookie t_jcCookies[];			
		Byte		t_bReturnByte = null;
        byte []  t_bBytes = null;
        int 	t_iNoOfBytes = 0;
		String t_sCookieValue = "";
        String t_sReturnString = "";
		t_jcCookies = t_jsrpRequest.getCookies();
		// getCookies is null when the request carries no cookies, and then "" is returned without
		// decoding.
		if (t_jcCookies != null) {
			// There is no break, so if several cookies share the name the last one's value is
			// used. A missing cookie leaves the value "", which decodes to zero bytes and returns
			// "".
			for (int i=0; i<t_jcCookies.length; i++) {
				Cookie c = t_jcCookies[i];
				if (p_sCookieName.equals(c.getName()))
					t_sCookieValue = c.getValue();
			}
			int t_iBytesIndex = 0;
			try{
              // countTokens sizes the array before parsing. Trailing or repeated 'x' separators
              // yield no empty tokens, so "97x98x" gives exactly two bytes.
              StringTokenizer t_stToken = new StringTokenizer(t_sCookieValue,"x");
              t_iNoOfBytes = t_stToken.countTokens();
              t_bBytes = new byte[t_iNoOfBytes];
              trace("No Of Bytes in Cookie "+t_iNoOfBytes);
              while(t_stToken.hasMoreTokens()) {
					  String t_sString = t_stToken.nextToken();
					  trace("The Byte sub String is " + t_sString);
                      outputTraces();
					  // new Byte accepts only -128..127, matching the signed values written by
					  // setReqWebCookieValue2. Any other token throws, and the method returns
					  // null.
					  t_bReturnByte = new Byte(t_sString);
					  t_bBytes[t_iBytesIndex++] = t_bReturnByte.byteValue();
              }
		  	  t_sReturnString = new String(t_bBytes,"UTF-8");
              // Trimmed, so leading or trailing whitespace stored in the value is not read back.
              t_sReturnString = t_sReturnString.trim();
           }catch(Exception t_eException){
              trace("Exception Occured while getting the cookie value" + t_eException);
        	  // null is returned only for a value that cannot be decoded; a missing cookie yields
        	  // "".
        	  return null;
		    }// end of try catch
		}
		trace("Return String is "+ t_sReturnString);
		outputTraces();
		// -- Return the Cookie value (if available)
		return t_sReturnString;
	}
                      
	/** Gets a cookie from a ReqWeb page. Make sure that the return value is validated
	 *
	 * Note: if the cookie name is not found in the request, null is returned
	 *
	 *  @param p_jpPCTX a JSP page context for the page being processed
	 *  @param p_sCookieName the name of the cookie to obtain 
	 *  @param p_sAttributeName if give this method tests for existence of cookie AND this attribute in the content (if applicable)
	 *  @return the ReqWeb cookie obtained from the page context
	 *  @throws Exception
	 */
	public Cookie getReqWebCookie(PageContext p_jpPCTX,String p_sCookieName,String p_sAttributeName) throws Exception {

		// -- Get the HTTP servlet request
		HttpServletRequest t_jsrpRequest = (HttpServletRequest)p_jpPCTX.getRequest();

    	try {
	        // -- To get a cookie you get them ALL
	        Cookie t_jcCookies[] = t_jsrpRequest.getCookies();
	        // getCookies is null when the request has none, and then null is returned. The first
	        // cookie matching the name wins, unlike getReqWebCookieValue, where the last one does.
	        for (int i=0; t_jcCookies != null && i<t_jcCookies.length; i++) {
	        	Cookie c = t_jcCookies[i];
	    		if (p_sCookieName.equals(c.getName())) {
					// -- No attribute name given: any cookie with this name will do
	        		if (p_sAttributeName == null || p_sAttributeName.equalsIgnoreCase(""))
	        		    return c;
					// -- If an attribute name was specified we must look for it in the cookie
	        		try {
			        	// This is a plain substring test against the raw cookie value. For cookies
			        	// written by this class that is the encoded digits-and-x form, not the
			        	// decoded text.
			        	if (c.getValue().indexOf(p_sAttributeName) != -1)
			        	    return c;
	        		}catch(Exception e) { return null; }
	        	}
	        } // end of for
	        return null;
    	} catch(Exception e) {
    		// Any failure during lookup is rethrown with the resource 100600 message, for example
    		// a null cookie name when cookies are present.
    		throw new Exception(t_bnResource.resStr(100600));
    	}
	}

	/** Gets a cookie from a ReqWeb page
	 *
	 * This is called by the previous method with the attribute name set to null
	 *  @param p_jpPCTX a JSP page context for the page being processed
	 *  @throws Exception
	 */
	public Cookie getReqWebCookie(PageContext p_jpPCTX,String p_sCookieName) throws Exception {
		return getReqWebCookie(p_jpPCTX,p_sCookieName,null);
	}

	/** Updates a page-size related ReqWeb Cookie on the client browser
	 *  @param p_jpPCTX a JSP page context for the page being processed
	 *  @param p_sCookieName the cookie used to specify the size of the relevant pages
	 *  @param p_iAlteredValue the new value for the attribute (must be not null)
	 */
	public void updatePageSize(PageContext p_jpPCTX, String p_sCookieName, Integer p_iAlteredValue) {
		try { 
			// A null value or any failure while setting the cookie is only traced; no exception
			// reaches the caller.
			setReqWebCookieValue(p_jpPCTX, p_sCookieName, p_iAlteredValue.toString()); 
		} catch(Exception e) { trace("NOT altering pagesize: " +p_sCookieName); }
	}

	/** Updates a boolean related ReqWeb Cookie on the client browser
	 *  @param p_jpPCTX a JSP page context for the page being processed
	 *  @param p_sCookieName the cookie used to specify the altered value
	 *  @param p_bAlteredValue the new value for the attribute (must be not null)
	 */
	public void updateBoolean(PageContext p_jpPCTX, String p_sCookieName, Boolean p_bAlteredValue) {
		try { 
			// Same as updatePageSize: failures, including a null value, are traced and not
			// rethrown.
			setReqWebCookieValue(p_jpPCTX, p_sCookieName, p_bAlteredValue.toString());
		} catch(Exception e) { trace("NOT altering boolean: " +p_sCookieName); }
	}

}
