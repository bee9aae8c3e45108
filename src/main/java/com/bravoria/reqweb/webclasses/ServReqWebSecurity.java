package com.bravoria.reqweb.webclasses;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Script tag checks and angle bracket escaping. It extends ServReqWebServlet for the trace method.
 */
public class ServReqWebSecurity extends ServReqWebServlet {

	/**
	 * (?is) makes the match case-insensitive and lets '.' span line breaks. A match needs an
	 * opening tag containing "script" followed later by "</script>".
	 */
	private final static String REGEXP_XSS = "(?is)<.*script.*>.*</script>";
	
	public ServReqWebSecurity()
	{
	}

	/**
	 *  Checks whether the URL is vulnerable to a Cross site scripting security
	 * 		attack or not.thereby validating the URL.
	 * @param sURL       	    The URL which needs to be validated for security.
	 * @param sParameterName    Name of the parameter.
	 * @return True if Secure False if the URL is vulnerable to XSS Attacks
	 */
	public boolean isURLSecureForXSS(String sURL, String sParameterName)
	{
		boolean bURLIsValid = true;

		try {
			// The check runs on the URL-decoded form, so percent-encoded angle brackets are
			// matched too. sURL must not be null: the NullPointerException from toLowerCase is not
			// among the caught types.
			sURL = URLDecoder.decode(sURL.toLowerCase(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			trace("Exception trying to decode the URL: " + e.toString());
		} catch (IllegalArgumentException e) {
			// a URL that does not decode cannot be shown to be secure
			trace("Exception trying to decode the URL: " + e.toString());
			bURLIsValid = false;
		}	
		
		// look for script tags in the decoded URL
		try {
			Pattern pattern = Pattern.compile(REGEXP_XSS);
			Matcher matcher = pattern.matcher(sURL);
			
			if (matcher.find()){
				bURLIsValid = false;
			}
			
		}catch (Exception e){
			trace("Exception trying to validate the URL for security issues(XSS): " + e.toString());
		}
			
		return bURLIsValid;
	}
	
	/**
	 *  Checks whether the Text is vulnerable to a Cross site scripting security
	 * 		attack or not.
	 * @param sHTMLText         The HTML Text which needs to be validated for security.
	 * @param sParameterName    Name of the variable
	 * @return True if Secure False if the text is vulnerable to XSS Attacks
	 */
	public boolean isHTMLTextSecureForXSS(String sHTMLText, String sParameterName)
	{
		boolean bTextIsValid = true;

		try {
			
			Pattern pattern = Pattern.compile(REGEXP_XSS);
			Matcher matcher = pattern.matcher(sHTMLText);
			
			// A null text makes the matcher throw; that is caught and traced, and the method
			// returns true.
			if (matcher.find()){
				bTextIsValid = false;
			}
		}catch (Exception e){
			trace("Exception trying to validate the text for security issues(XSS): " + e.toString());
		}
			
		return bTextIsValid;
	}
	
	/**
	 *  Replaces the HTML insecure characters into HTML codes so that the
	 * 		URL can be safe for XSS Attacks
	 * @param sHTMLText         The HTML Text which needs to be checked for security.
	 * @param sParameterName    Name of the parameter.
	 * @return The text with the angle brackets replaced by HTML codes.
	 */
	public String getReplaceHTMLInsecureChrsForXSS(String sHTMLText, String sParameterName)
	{
		try{
			// A null text is returned as null after the exception is traced.
			sHTMLText = sHTMLText.replaceAll("<", "&LT;");
			sHTMLText = sHTMLText.replaceAll(">", "&GT;");
		}catch (Exception e){
			trace("Exception trying to replace the HTML insecure characters: " + e.toString());
		}
		
		return sHTMLText;
	}
}
