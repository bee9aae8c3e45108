package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.RPXPool;
import com.bravoria.reqpro.rpx.RPXPoolManager;
import com.bravoria.reqpro.rpx._Resource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class for Servlet: ResourceHandler
 *
 */
public class ServResourceHandler extends HttpServlet{

	/**
	 * Accepts a file name only when the whole name matches the regular expression, as
	 * String.matches requires a full match.
	 */
	public class ResourceFilter implements FilenameFilter{
		public String expression = "";
		
		public ResourceFilter(String exp){
			expression = exp;
		}
		
		public boolean accept(File dir, String name){
			return name.matches(expression);
		}
	}
	/* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public ServResourceHandler() {
		super();
	}   	
	
	/* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String  sResourceID		= request.getParameter("id");
		String  sProjectID		= request.getParameter("project");
		
		// Both "id" and "project" must be present; otherwise a plain message is written with the
		// default status.
		if( (sResourceID == null) || (sProjectID == null) )
		{
			PrintWriter printWriter = response.getWriter();
			printWriter.print("Invalid resource id or project id");
			return;
		}
		
		// create bean/scirpt interface adapter variables
		ServSession 	oSession 		= (ServSession)request.getSession().getAttribute("s_svSession");
		RPXPoolManager 	oRPXPoolMgr		= (RPXPoolManager)getServletContext().getAttribute("s_bnRPXPoolMgr");
		ServProject		oProject		= (ServProject)request.getSession().getAttribute("s_svProj");
		RPXPool			oRPXPool		= null;
       	RPXInstance 	oRPXInstance 	= null;
		
		// create a new utilities bean
		BeanUtil oUtils = new BeanUtil();
		
		// Reuses the project already open on the pooled instance, or opens the session's project.
		// Either way the session's project GUID is updated before the resource is read.
		try
		{ // establish a project session in RequisitePro Server  
	       	//   get a pooled RequisitePro connection
	      	oRPXPool = oRPXPoolMgr.getRPXPool( oSession.getRQSFilePath() );
	        
	       	//   acquire the RequisitePro session connection
	       	oRPXInstance = oRPXPool.getRPX("ResourceHandler");
	        
	        // keep the project and indicate as open
	       	Project rpxProject = oRPXInstance.getProject();
	       	
	       	// a project is open - assume it is the 
	       	//  record project an respond accordingly
	        if (rpxProject != null)
	        {
	        	// refreshes user nav preferences and nav options
	        	oProject.readProjInfo(oRPXInstance);
	        	// verify/change user in the current project
	        	oProject.checkNchangeLoginUser(oSession.getUserID(), oSession.getUserPWD()); 
				// set the current project GUID to the open project GUID
				oSession.setProjGUID(rpxProject.getGUID());
	        	
	        }else{ // else open the user's selected project
	        	
	        	// init remote host
	        	String strGetRemoteHost = request.getRemoteHost();
	        	// remote address fallback (not passed on to openProject)
	        	String strRemoteAddr = (strGetRemoteHost == null) ? request.getRemoteAddr() : strGetRemoteHost;
	        	
	        	// open the project
	        	rpxProject = oRPXInstance.openProject(
	        			oSession.getRQSFilePath(),
						strGetRemoteHost, 
			        	oSession.getUserID(), 
			        	oSession.getUserPWD(), 
			        	oProject.getEnumRelProjOptionAsSpecified()
			        	);

	        	// refreshes user nav preferences and nav options
	        	oProject.readProjInfo(oRPXInstance);
				// set the current project GUID to the open project GUID
				oSession.setProjGUID(rpxProject.getGUID());
	        }
	        
	        // set the RPX objects to timetamp the connection validity
			synchronized(request)
			{
				request.setAttribute("oRPXPool", oRPXPool);
			    request.setAttribute("oRPXInstance", oRPXInstance);
			}
	        
	        _Resource resource = rpxProject.GetResource(new String[] { sResourceID });
	        // The release at the end of the try is skipped by this return, so the instance is
	        // released here.
	        if(resource == null)
	        {
	        	// release the RequisitePro connection instance
		        oUtils.releaseRPXInstance( oRPXPool, oRPXInstance, "ResourceHandler" );	
		        PrintWriter printWriter = response.getWriter();
				printWriter.print("Resource " + new BeanHTMLUtils().getHTMLEncode(sResourceID) + " not found");
	        	
				return;	
	        }
	        String resourceType = resource.getResourceType();
	        // "generic", the value getMimeType gives unknown extensions, leaves the content type
	        // unset.
	        if(resourceType != null && !resourceType.equals("generic")){
	        	response.setContentType(resourceType);
	        }
	        response.setHeader("title", resource.getName());
			byte content[] = resource.getContent();		
			ServletOutputStream servletOutputStream = response.getOutputStream();
			servletOutputStream.write(content);
			// Closing the stream commits the response. From then on an error status can no longer
			// be sent, hence the isCommitted check in the handler.
			servletOutputStream.close();
			System.out.println("outputted image");
	    	
	        
	        // release the RequisitePro connection instance
	        oUtils.releaseRPXInstance( oRPXPool, oRPXInstance, "ResourceHandler" );	
	        
		}catch(Exception ex){
			
			// Released only if it was acquired. A failing release is printed and does not replace
			// the original exception.
			if (oRPXInstance != null)
			{
				try 
				{
		        	// release utils resources
					oUtils.releaseRPXInstance( oRPXPool, oRPXInstance, "ResourceHandler" );	
					
				} catch (Exception rpxe) 
				{ 
					rpxe.printStackTrace();			
				}
			}
			ex.printStackTrace();
			// sendError needs an uncommitted response; once committed it would throw
			// IllegalStateException.
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ex.getMessage());
			
		}
		
	}   	    	
	
	/* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// create bean/scirpt interface adapter variables
		ServSession 	oSession 		= (ServSession)request.getSession().getAttribute("s_svSession");
		RPXPoolManager 	oRPXPoolMgr		= (RPXPoolManager)getServletContext().getAttribute("s_bnRPXPoolMgr");
		ServProject		oProject		= (ServProject)request.getSession().getAttribute("s_svProj");
		ServUser  		oUser			= (ServUser)request.getSession().getAttribute("s_svUser");
		ServReq    		oServReq   		= (ServReq)request.getSession().getAttribute("s_svReq");
		
		BeanTrace oBnTrace = new BeanTrace();
		oBnTrace.setServletContext(request.getSession().getServletContext());
		oBnTrace.setSession(request.getSession());
		
		// set the log level if found
		String logLevel = (String)request.getSession().getAttribute("log");
		// Tracing turns on for a session "log" value that parses to a positive integer.
		// Non-numeric values are ignored and leave tracing off.
		if(logLevel != null){
			try{ oBnTrace.setShowTraces(	0 < Integer.parseInt(logLevel)); }catch(Exception e){}
		}
		// create a new upload bean
		BeanUpload oUpload = new BeanUpload();
			
		// create a new utilities bean
		BeanUtil oUtils = new BeanUtil();
		// create the OutputStream for the upload data
       	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
       	
		RPXInstance 	oRPXInstance 	= null;
		RPXPool			oRPXPool		= null;

		// get the rpx pool
		oRPXPool = oRPXPoolMgr.getRPXPool( oSession.getRQSFilePath() );
		
		// The pool lookup above is outside this try, so its failures leave doPost uncaught. From
		// here on, every exception releases the instance and sends a 500 if the response is still
		// uncommitted.
		try
		{ // establish a project session in RequisitePro Server  
		
	       	//   acquire the RequisitePro session connection
	       	oRPXInstance = oRPXPool.getRPX("ResourceHandler");
	        
	        // keep the project and indicate as open
	       	Project rpxProject = oRPXInstance.getProject();
	       	
	       	// a project is open - assume this is the
	       	//  document project an respond accordingly
	        if (rpxProject != null)
	        {
	        	// refreshes user nav preferences and nav options
	        	oProject.readProjInfo(oRPXInstance);
	        	// verify/change user in the current project
	        	oProject.checkNchangeLoginUser(oSession.getUserID(), oSession.getUserPWD());
	        	oSession.setProjGUID(rpxProject.getGUID());
	        	
	        }else{ // else open the user's selected project
	        	
	        	// open the project
		        rpxProject = oRPXInstance.openProject(oSession.getRQSFilePath(), 
		        				oSession.getUserID(),  
			        			oSession.getUserID(), 
			        			oSession.getUserPWD(), 
			        			oProject.getEnumRelProjOptionAsSpecified());
		        // refreshes user nav preferences and nav options
	        	oProject.readProjInfo(oRPXInstance);
	        	oSession.setProjGUID(rpxProject.getGUID());
	        	
		    }
	       	// set the RPX objects to timetamp the connection validity
			synchronized(request)
			{
				request.setAttribute("oRPXPool", oRPXPool);
			    request.setAttribute("oRPXInstance", oRPXInstance);
			}
	        String projectName = rpxProject.getName();
	        String context = request.getContextPath();
			
			// The multipart body is parsed before "filename" is read. Without a non-empty filename
			// nothing is stored, and the response body stays empty.
			oUpload.getToTheFileContent(request);
			String filename = oUpload.getFieldValue("filename");
			if(filename != null && filename.length() > 0){
				oUpload.setServletContext(this.getServletContext());			
				oUpload.setSession(request.getSession());			
				
				oUpload.upload(request, "", true, outputStream);
				String fileType = getMimeType(filename);
				byte arrContent[] = outputStream.toByteArray();
				// Initialize takes the content as an array of byte arrays. Here that array has one
				// element, the whole upload.
				byte resourceContent[][] = new byte[1][arrContent.length];				
				resourceContent[0] = arrContent;
					_Resource resource = rpxProject.getApplication().CreateResource();
					
					oBnTrace.trace("Initialize Resource with: fileName: " + filename
								+ " mimeType: " + fileType + " resourceContent size: " + resourceContent.length 
								+ " project: " + rpxProject.getName());
					resource.Initialize(filename, fileType, /* summary */ null, resourceContent, rpxProject, 0);
					
					oBnTrace.trace("Saving Resource for file: " + filename);
					resource.Save();
					String newResID = resource.getGUID();
					oBnTrace.trace("Newly create Resource GUID: " + newResID);
					// The link targets this servlet's GET, with the project name and the new GUID
					// as "project" and "id". Only the filename part is HTML-encoded.
					String htmlLink = context + "/Servlet/ResourceHandler/Resource/" +  new BeanHTMLUtils().getHTMLEncode(filename) + "?project=" + projectName + "&id=" + newResID ;
					response.setContentType("text/html");
					PrintWriter writer = response.getWriter();
					writer.println("<textarea>" + htmlLink + "</textarea>");
					writer.close();
			}
			
		    // Traces are flushed on the success path here, and in the handler on failure.
		    oBnTrace.outputTraces();
	        // release the RequisitePro connection instance
	        oUtils.releaseRPXInstance( oRPXPool, oRPXInstance, "ResourceHandler" );	
	        
		}catch(Exception ex){
			
			if (oRPXInstance != null)
			{
				try 
				{
		        	// release utils resources
					oUtils.releaseRPXInstance( oRPXPool, oRPXInstance, "ResourceHandler" );	
					
				} catch (Exception rpxe) 
				{ 
					oBnTrace.outputTraces();
					rpxe.printStackTrace();			
				}
			}
			oBnTrace.outputTraces();
			ex.printStackTrace();
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ex.getMessage());
			
		}
		
		}
	
	/**
	 * Maps the text after the last '.' case-insensitively, e.g. "Photo.JPG" gives "image/jpeg". A
	 * name without '.' is taken whole as the extension, and anything unlisted gives "generic".
	 */
	protected String getMimeType(String fileName){
		String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
		if(extension.equalsIgnoreCase("gif")){
			return "image/gif";
		}
		if(extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpe")){
			return "image/jpeg";
		}
		if(extension.equalsIgnoreCase("tiff") || extension.equalsIgnoreCase("tif")){
			return "image/tiff";
		}
		if(extension.equalsIgnoreCase("rgb")){
			return "image/rgb";
		}
		
		if(extension.equalsIgnoreCase("txt")){
			return "text/plain";
		}
		if(extension.equalsIgnoreCase("rtf")){
			return "text/rtf";
		}
		if(extension.equalsIgnoreCase("csv")){
			return "text/csv";
		}
		return "generic";
	}
	
	/**
	 * @see javax.servlet.http.HttpServlet#doHead(HttpServletRequest, HttpServletResponse)
	 */
	protected void doHead(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// HttpServlet's HEAD runs doGet and discards the body, so a HEAD request also acquires and
		// releases an RPX instance.
		super.doHead(request, response);
	}

}
