package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.RPXPool;
import com.bravoria.reqpro.rpx.RPXPoolManager;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that converts the "ReqConvertTextText" parameter as chosen by "ReqConvertTextProc", and
 * writes the result as the whole response body.
 */
public class ServReqTextConverter extends HttpServlet 
{
	private static final long serialVersionUID = 1L;
	
	protected void doGet(HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws ServletException, IOException {
		
		// Without a proc name the request ends here with an empty body. A missing text is only
		// turned into an empty string on the plain text path.
		String sProcName  		= httpServletRequest.getParameter("ReqConvertTextProc");
		String sText			= httpServletRequest.getParameter("ReqConvertTextText");		
		
		// check the proc name
		if (sProcName == null)
			return;
		
		// process the proc name and text accordingly
		if (sProcName.equals("ReqConvertTextToRichText"))
		{			
			// create the text converter
			BeanHTMLUtils oHTMLUtils = new BeanHTMLUtils();
			oHTMLUtils.initialize();
			
			// convert the plain text to rich text (HTML)
			sText = oHTMLUtils.getHtmlConvertToRichText(oHTMLUtils.getHTMLEncodeNewlines(sText));
			
		}else if (sProcName.equals("ReqConvertTextToPlainText")){
			
			// create a new utilities bean
			BeanUtil oUtils = new BeanUtil();

			// create bean/scirpt interface adapter variables
			ServSession 	oSession 		= (ServSession)httpServletRequest.getSession().getAttribute("s_svSession");
			RPXPoolManager 	oRPXPoolMgr		= (RPXPoolManager)getServletContext().getAttribute("s_bnRPXPoolMgr");
			RPXPool			oRPXPool		= null;
			RPXInstance 	oRPXInstance 	= null;

			// if the text parameter is null make it an empty string
			if (sText == null) sText = "";

			// check the length of the string to convert
			if (sText.length() > 0)
			{ // convert the rich text into plain text
		
				// Rich to plain text conversion needs a pooled RPX instance. On any failure the
				// instance is released if it was acquired, the status becomes 404, and the input
				// comes back HTML-encoded instead of converted.
				try{
					
					// get an rpx pool
					oRPXPool = oRPXPoolMgr.getRPXPool( oSession.getRQSFilePath() );
			        
					// get an rpx instance
					oRPXInstance = oRPXPool.getRPX("RichTextConverter");
					
					// convert the rich text string
					sText = oRPXInstance.getBeanRPX().getSOPI().htmlToText(sText);
					
					// set the RPX objects to timetamp the connection validity
					synchronized(httpServletRequest)
					{
						httpServletRequest.setAttribute("oRPXPool", oRPXPool);
					    httpServletRequest.setAttribute("oRPXInstance", oRPXInstance);
					}
					
					// release the rpx instance
					oUtils.releaseRPXInstance( oRPXPool, oRPXInstance, "RichTextConverter" );
			        
				} catch (Exception e) {
					
					// close the rpx instance
					try{
						if (oRPXInstance != null) oUtils.releaseRPXInstance( oRPXPool, oRPXInstance, "RichTextConverter" );	
					
					} catch (Exception f) {
						f.printStackTrace();
					}
					
					// set the reponse status
					httpServletResponse.setStatus(HttpServletResponse.SC_NOT_FOUND);
					sText = new BeanHTMLUtils().getHTMLEncode(sText);
					
					e.printStackTrace();
				}
			}
		}else{
			
			// an unknown proc name: the text is written back HTML-encoded
			sText = new BeanHTMLUtils().getHTMLEncode(sText);
		}
		
		// format and write the result
		PrintWriter	oWriter = httpServletResponse.getWriter();
		oWriter.write(sText);
		
	}

	/**
	 * POST takes exactly the same path as GET.
	 */
	protected void doPost(HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws ServletException, IOException {
		
		doGet(httpServletRequest, httpServletResponse);

	}

}
