/*
 * Handles the project administration tool's requests. Each call to _jspService first sets up the
 * shared beans and session services, then checks that the user is logged in, then opens or reuses
 * an RPX project for the session's project file. It then dispatches on the Type and Action request
 * parameters to create, modify, delete or list users, groups, permissions, external projects,
 * document types, requirement types, attributes and project properties. Application-scope objects
 * are shared by every request, session-scope objects carry one user's state between requests, and
 * page-scope objects last for a single call. Objects are created before they are initialized, and
 * the common beans are initialized before the RPX services, because later steps read their
 * settings. Replies are short text or HTML fragments; on any failure the open project is reverted
 * and the buffer is replaced by an error message.
 */
package cynovik;

import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.ws.jsp.runtime.WsSkipPageException;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXPool;
import com.bravoria.reqpro.rpx.RPXPoolManager;
import com.bravoria.reqweb.webclasses.BeanApplication;
import com.bravoria.reqweb.webclasses.BeanHTMLUtils;
import com.bravoria.reqweb.webclasses.BeanHelp;
import com.bravoria.reqweb.webclasses.BeanMainFrame;
import com.bravoria.reqweb.webclasses.BeanProjAdmin;
import com.bravoria.reqweb.webclasses.BeanProjAdminTemplates;
import com.bravoria.reqweb.webclasses.BeanRPX;
import com.bravoria.reqweb.webclasses.BeanResource;
import com.bravoria.reqweb.webclasses.BeanTrace;
import com.bravoria.reqweb.webclasses.BeanUtil;
import com.bravoria.reqweb.webclasses.ServCookies;
import com.bravoria.reqweb.webclasses.ServGetParams;
import com.bravoria.reqweb.webclasses.ServLocation;
import com.bravoria.reqweb.webclasses.ServPkgExplorer;
import com.bravoria.reqweb.webclasses.ServProject;
import com.bravoria.reqweb.webclasses.ServRedir;
import com.bravoria.reqweb.webclasses.ServRefresh;
import com.bravoria.reqweb.webclasses.ServReqWebServlet;
import com.bravoria.reqweb.webclasses.ServSession;
import com.bravoria.reqweb.webclasses.ServTabbedReqProps;
import com.bravoria.reqweb.webclasses.ServUser;
import com.bravoria.rjcb.ComException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.ProtectedFunctionMapper;

/**
 * JSP Controller page for the Project Admin Tool.
 */
public final class _ProjAdminTool_5F_Ctl extends HttpJspBase implements JspClassInformation
{
	/**
	 * Paths of the five included service pages this class depends on, each carrying extra fields
	 * after caret separators; exposed through getDependants as part of JspClassInformation.
	 */
	private static String[] dependants = new String[5];
	/**
	 * Reported unchanged through getVersionInformation.
	 */
	private static String classVersion = new String("6.0.2.0");
	/**
	 * Reported through isDebugClassFile; nothing in this class changes it after class load.
	 */
	private static boolean debugClassFile = false;
	static {
		// One entry per included service page; the array was sized for exactly five, so adding a
		// dependency means growing the array as well as adding a line here.
		dependants[0] = "/SvcHeaderThreadSafe.jsp^1299280213000^Fri Mar 04 18:10:13 EST 2011";
		dependants[1] = "/SvcCommonObjectsThreadSafe.jsp^1299280037000^Fri Mar 04 18:07:17 EST 2011";
		dependants[2] = "/SvcEnumRequest.jsp^1299280167000^Fri Mar 04 18:09:27 EST 2011";
		dependants[3] = "/SvcHelp.jsp^1299280279000^Fri Mar 04 18:11:19 EST 2011";
		dependants[4] = "/SvcRPXObjectsThreadSafe.jsp^1299280056000^Fri Mar 04 18:07:36 EST 2011";

	}
	/**
	 * Returns the shared static array itself rather than a copy, so a caller that writes into it
	 * changes what every later call and every other request sees.
	 */
	public String[] getDependants() {
		return dependants;
	}

	public String getVersionInformation() {
		return classVersion;
	}

	public boolean isDebugClassFile() {
		return debugClassFile;
	}

    /**
     * Runs the whole request in a fixed order: page context, encoding and cache headers, common
     * beans, help bean, RPX services, cookies, tool beans, login check, project open, then the
     * Type/Action dispatch. Several steps return early, and each early return still reaches the
     * finally block that releases the page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

		// These four are declared before the try, so that the catch and finally blocks can test
		// them even when setup fails part way.
		JspFactory factory = null;
		PageContext pageContext = null;
		HttpSession session = null;
		JspWriter _jspx_out = null;

        try {
		    factory = JspFactory.getDefaultFactory();
		    response.setContentType( "text/html" );
            // Asks for a session-enabled page context with an 8192-character buffer and autoflush
            // on. Output therefore stays in memory, and can be discarded by clearBuffer, until
            // that many characters have been written.
            pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
		    pageContext.getServletConfig();
		    session = pageContext.getSession(); 
		    JspWriter out = pageContext.getOut();
		    _jspx_out = out;
        
      // Template line breaks between the included pages are written to the buffer here and below.
      // The later clearBuffer calls remove them before the reply, as long as the buffer has not
      // already flushed.
      out.write(textChunk1);
      
// Set the character encoding to UTF-8
response.setContentType("text/html;charset=UTF-8");
// Must run before any request parameter is read, because the servlet container decodes parameters
// with the encoding in force at the first read.
request.setCharacterEncoding("UTF-8");

// Prevent page caching to prevent Back button.
// Code here handles browser differences.
String userAgent = request.getHeader("USER-AGENT");
// A request without a User-Agent header takes the NO-STORE branch, the same as any browser whose
// agent string lacks MSIE.
if (userAgent != null && userAgent.indexOf("MSIE")!= -1) {
	response.setHeader("CACHE-CONTROL","NO-CACHE");
} else {
	response.setHeader("CACHE-CONTROL","NO-STORE");
}
      // More template line breaks, one for each directive line of the page; they carry no content
      // and are cleared with the rest of the buffer.
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk1);
      
// Include service page to create the BeanApplication object
      out.write(textChunk2);
      // Application-scope objects are looked up under the g_ names and created on first use.
      BeanApplication bnApplication;
      // Locking on the servlet context makes the check and the store one step, so two first
      // requests that arrive together cannot both create and store their own application bean.
      synchronized (pageContext.getServletContext())
			{
				bnApplication = (com.bravoria.reqweb.webclasses.BeanApplication) pageContext.getAttribute("g_bnApplication",
								javax.servlet.jsp.PageContext.APPLICATION_SCOPE);
				if (bnApplication == null)
				{
					bnApplication = new com.bravoria.reqweb.webclasses.BeanApplication();
					pageContext.setAttribute("g_bnApplication", bnApplication,
								javax.servlet.jsp.PageContext.APPLICATION_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the BeanResource object
      BeanResource bnResource;
      // Same create-once pattern as the application bean; the resource bean is only constructed
      // here and is initialized further down, once the application bean can supply its locale.
      synchronized (pageContext.getServletContext())
			{
				bnResource = (com.bravoria.reqweb.webclasses.BeanResource) pageContext.getAttribute("g_bnResource",
								javax.servlet.jsp.PageContext.APPLICATION_SCOPE);
				if (bnResource == null)
				{
					bnResource = new com.bravoria.reqweb.webclasses.BeanResource();
					pageContext.setAttribute("g_bnResource", bnResource,
								javax.servlet.jsp.PageContext.APPLICATION_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the BeanTrace object
      BeanTrace bnTrace;
      // Page-scope attributes live only for this request, so each call gets a fresh trace bean,
      // and trace settings must be reapplied below on every request.
      synchronized (pageContext)
			{
				bnTrace = (com.bravoria.reqweb.webclasses.BeanTrace) pageContext.getAttribute("p_bnTrace",
								javax.servlet.jsp.PageContext.PAGE_SCOPE);
				if (bnTrace == null)
				{
					bnTrace = new com.bravoria.reqweb.webclasses.BeanTrace();
					pageContext.setAttribute("p_bnTrace", bnTrace,
								javax.servlet.jsp.PageContext.PAGE_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the BeanHTMLUtils object
      BeanHTMLUtils bnHTMLUtils;
      // Session-scope objects are shared by concurrent requests of the same user, so the lookup
      // and store are done while holding the session as a lock.
      synchronized (session)
			{
				bnHTMLUtils = (com.bravoria.reqweb.webclasses.BeanHTMLUtils) pageContext.getAttribute("s_bnHTMLUtils",
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				if (bnHTMLUtils == null)
				{
					bnHTMLUtils = new com.bravoria.reqweb.webclasses.BeanHTMLUtils();
					pageContext.setAttribute("s_bnHTMLUtils", bnHTMLUtils,
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the ServRedir object
      ServRedir svRedir;
      synchronized (pageContext)
			{
				svRedir = (com.bravoria.reqweb.webclasses.ServRedir) pageContext.getAttribute("p_svRedir",
								javax.servlet.jsp.PageContext.PAGE_SCOPE);
				if (svRedir == null)
				{
					svRedir = new com.bravoria.reqweb.webclasses.ServRedir();
					pageContext.setAttribute("p_svRedir", svRedir,
								javax.servlet.jsp.PageContext.PAGE_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the ServRefresh object
      ServRefresh svRefresh;
      // The refresh service lives in the session, so it survives between requests and is only
      // rebound to the new page context further down.
      synchronized (session)
			{
				svRefresh = (com.bravoria.reqweb.webclasses.ServRefresh) pageContext.getAttribute("s_svRefresh",
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				if (svRefresh == null)
				{
					svRefresh = new com.bravoria.reqweb.webclasses.ServRefresh();
					pageContext.setAttribute("s_svRefresh", svRefresh,
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the ServSession object
      ServSession svSession;
      synchronized (session)
			{
				svSession = (com.bravoria.reqweb.webclasses.ServSession) pageContext.getAttribute("s_svSession",
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				if (svSession == null)
				{
					svSession = new com.bravoria.reqweb.webclasses.ServSession();
					pageContext.setAttribute("s_svSession", svSession,
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the ServGetParams object
      ServGetParams svGetParams;
      // The parameter service must be stored in the session before the first getParameter call,
      // because getParameter reads it back from there.
      synchronized (session)
			{
				svGetParams = (com.bravoria.reqweb.webclasses.ServGetParams) pageContext.getAttribute("s_svGetParams",
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				if (svGetParams == null)
				{
					svGetParams = new com.bravoria.reqweb.webclasses.ServGetParams();
					pageContext.setAttribute("s_svGetParams", svGetParams,
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the ServTabbedReqProps object
      ServTabbedReqProps svTabbedReqProps;
      synchronized (pageContext)
			{
				svTabbedReqProps = (com.bravoria.reqweb.webclasses.ServTabbedReqProps) pageContext.getAttribute("s_svTabbedReqProps",
								javax.servlet.jsp.PageContext.PAGE_SCOPE);
				if (svTabbedReqProps == null)
				{
					svTabbedReqProps = new com.bravoria.reqweb.webclasses.ServTabbedReqProps();
					pageContext.setAttribute("s_svTabbedReqProps", svTabbedReqProps,
								javax.servlet.jsp.PageContext.PAGE_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the ServLocation object
      ServLocation svLocation;
      synchronized (pageContext)
			{
				svLocation = (com.bravoria.reqweb.webclasses.ServLocation) pageContext.getAttribute("p_svLocation",
								javax.servlet.jsp.PageContext.PAGE_SCOPE);
				if (svLocation == null)
				{
					svLocation = new com.bravoria.reqweb.webclasses.ServLocation();
					pageContext.setAttribute("p_svLocation", svLocation,
								javax.servlet.jsp.PageContext.PAGE_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the BeanMainFrame object
      BeanMainFrame bnMainFrame;
      // The main frame bean keeps per-user state across requests; its first request initializes
      // it, and later ones process the content frame.
      synchronized (session)
			{
				bnMainFrame = (com.bravoria.reqweb.webclasses.BeanMainFrame) pageContext.getAttribute("s_bnMainFrame",
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				if (bnMainFrame == null)
				{
					bnMainFrame = new com.bravoria.reqweb.webclasses.BeanMainFrame();
					pageContext.setAttribute("s_bnMainFrame", bnMainFrame,
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				}
			}
      out.write(textChunk2);
      // Include service page to create the ServCookies object
      ServCookies svCookies;
      synchronized (session)
			{
				svCookies = (com.bravoria.reqweb.webclasses.ServCookies) pageContext.getAttribute("p_svCookies",
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				if (svCookies == null)
				{
					svCookies = new com.bravoria.reqweb.webclasses.ServCookies();
					pageContext.setAttribute("p_svCookies", svCookies,
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				}
			}
      out.write(textChunk1);
      out.write(textChunk2);
      out.write(textChunk3);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk4);
      out.write(textChunk1);
      out.write(textChunk2);
      out.write(textChunk1);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      BeanHelp bnHelp;
      // The help bean is shared by the whole application and is created under the servlet-context
      // lock like the other g_ beans.
      synchronized (pageContext.getServletContext())
			{
				bnHelp = (com.bravoria.reqweb.webclasses.BeanHelp) pageContext.getAttribute("g_bnHelp",
								javax.servlet.jsp.PageContext.APPLICATION_SCOPE);
				if (bnHelp == null)
				{
					bnHelp = new com.bravoria.reqweb.webclasses.BeanHelp();
					pageContext.setAttribute("g_bnHelp", bnHelp,
								javax.servlet.jsp.PageContext.APPLICATION_SCOPE);
				}
			}
      out.write(textChunk2);
      // Initialization depends on bnResource, which this request initializes only further down. On
      // the application's first request this attempt can therefore fail; it is retried on the next
      // request, which the trace below reports.
      if (bnHelp.getInitialized() == false)
				{
					// try to initialize the help object
					bnHelp.initialize(bnResource);
				}
				if (bnHelp.getInitialized() == false)
				{
					// do NOT localize
					bnTrace.trace("SvcHelp: BeanHelp is not initialized since BeanResource is not initialized yet.");
				}
				// Context and trace flag are assigned on every request, whether or not
				// initialization succeeded.
				bnHelp.setServletContext(pageContext.getServletContext());
				bnHelp.setShowTraces(bnTrace.getShowTraces());
      out.write(textChunk1);
      out.write(textChunk2);
      // Assign the ServletContext and session to bnHTMLUtils, bnTrace and bnMainFrame.
				bnHTMLUtils.setServletContext(pageContext.getServletContext());
				bnHTMLUtils.setSession(session);
				bnTrace.setServletContext(pageContext.getServletContext());
				bnTrace.setSession(session);
				bnMainFrame.setServletContext(pageContext.getServletContext());
				bnMainFrame.setSession(session);
			   // Check if tracing value is passed in either in the session or querystring.
			   String logValue;
			   // The tracing flag comes from the session first. Only when the session has none is
			   // the log query parameter read and stored, so once a value is saved in the session,
			   // later log parameters are ignored.
			   logValue = (String) session.getAttribute("log");
			   if(logValue == null)
			   {
			   	logValue = getParameter(pageContext, "log");
                // Storing a null value removes the attribute under the servlet rules, so requests
                // without a log parameter keep checking the query string.
                session.setAttribute("log", logValue);
			   }
			   if(logValue != null)
				{
				    try {
				    	// Any positive number turns tracing on: log=1 gives true, log=0 gives
				    	// false, and log=abc throws inside parseInt, leaving the setting
				    	// unchanged.
				    	bnTrace.setShowTraces(0 < java.lang.Integer.parseInt(logValue));
				    }
				    catch(Exception ex) {
				    }
				 }
                // Apply the tracing setting to all beans/servlets.
				bnApplication.setShowTraces(bnTrace.getShowTraces());
				bnResource.setShowTraces(bnTrace.getShowTraces());
				svLocation.setShowTraces(bnTrace.getShowTraces());
				svRedir.setShowTraces(bnTrace.getShowTraces());
				bnHTMLUtils.setShowTraces(bnTrace.getShowTraces());
				svRefresh.setShowTraces(bnTrace.getShowTraces());
				svSession.setShowTraces(bnTrace.getShowTraces());
				svGetParams.setShowTraces(bnTrace.getShowTraces());
				svTabbedReqProps.setShowTraces(bnTrace.getShowTraces());
				bnMainFrame.setShowTraces(bnTrace.getShowTraces());
				// Initialize the redirection helper or reset its page context.
				if (svRedir.getInitialized() == false)
				{
					bnTrace.trace("SvcCommonObjects: p_svRedir is not initialized");
					svRedir.initialize(pageContext);
				} else {
					svRedir.setPageContext(pageContext);
					bnTrace.trace("SvcCommonObjects: p_svRedir is initialized; reset page context");
				}
				// Output trace statements for initializing the other beans.
				out.print(bnTrace.outputTraces());
				out.print(svRedir.outputTraces());
				// Check to see if we were called without being initialized, for instance
				// the Login_Ctl.jsp page might have been called directly after starting the
				// web server.
				if (bnApplication.getInitialized() == false)
				{
					// do NOT localize
					bnTrace.trace("SvcCommonObjects: g_bnApplication is not initialized!");
					// try to initialize what we can
					
					// build the path
			        String path = pageContext.getServletContext().getRealPath( "/" );
			        if(path.endsWith(File.separator) == false)
					{
					    path += File.separator;
					}
					path = path + "WEB-INF" + File.separator + "classes" + File.separator + "config.txt";
			
					// do NOT localize
					bnTrace.trace("SvcCommonObjects: config.txt is located at: " + path);
					File configFile = new File(path);
					// A missing or unreadable config file ends the request here with an error
					// aimed at Login_Page.jsp, so none of the later steps, including the login
					// check, run.
					if ((configFile.exists() == false) || (configFile.canRead() == false))
					{
						// No configuration file, the application cannot run.
						// do NOT localize
						svRedir.trace("SvcCommonObjects: config.txt does not exist or can't be read: " + path);
						svRedir.showError("The RequisiteWeb configuration file could not be read: " + path, "Login_Page.jsp");
						out.print(bnTrace.outputTraces());
						out.print(svRedir.outputTraces());						
						return;
					}
					// A failure in initialize is only traced; the request goes on with an
					// application bean that still reports itself uninitialized, and the next
					// request tries again.
					try {
						bnApplication.setServletContext(pageContext.getServletContext());
						bnApplication.initialize(path);
						bnApplication.setBrowserBaseCaption("RequisiteWeb");
						// do NOT localize
						bnTrace.trace("SvcCommonObjects: initialized g_bnApplication");
					} catch(Exception ex) {
						bnApplication.trace("SvcCommonObjects: failed to initialize g_bnApplication: " + ex);
					}				}
				out.print(bnTrace.outputTraces());
				out.print(bnApplication.outputTraces());

				if (bnResource.getInitialized() == false)
				{
					bnTrace.trace("SvcCommonObjects: g_bnResource is not initialized");
					// try to initialize what we can
					// get the locale
					try {
						bnResource.setServletContext(pageContext.getServletContext());
						// The locale is built from the application bean's language and country
						// settings, which is why the resource bean must be initialized after the
						// application bean.
						bnResource.initialize(new java.util.Locale(bnApplication.getLocaleLanguage(), bnApplication.getLocaleCountry()));
					} catch(Exception ex) {
						bnResource.trace("SvcCommonObjects: failed to initialize g_bnResource: " + ex);
					}				}

				out.print(bnTrace.outputTraces());
				out.print(bnResource.outputTraces());

				// Session-scope services outlive the request that initialized them, and that
				// request's page context has since been released, so an initialized service is
				// pointed at the current one.
				if (svRefresh.getInitialized() == false)
				{
					bnTrace.trace("SvcCommonObjects: s_svRefresh is not initialized");
					svRefresh.initialize(pageContext);
				} else {
					svRefresh.setPageContext(pageContext);
					bnTrace.trace("SvcCommonObjects: s_svRefresh is initialized; reset page context");
				}
				out.print(bnTrace.outputTraces());
				out.print(svRefresh.outputTraces());

				if (svSession.getInitialized() == false)
				{
					bnTrace.trace("SvcCommonObjects: s_svSession is not initialized");
					svSession.initialize(pageContext);
				} else {
					svSession.setPageContext(pageContext);
					bnTrace.trace("SvcCommonObjects: s_svSession is initialized; reset page context");
				}
				out.print(bnTrace.outputTraces());
				out.print(svSession.outputTraces());
                // initialize relies on the servlet context and session, so both are set before it
                // is called.
                if (bnHTMLUtils.getInitialized() == false)
				{
					// initialize the bnHTMLUtils bean
					bnTrace.trace("SvcCommonObjects: s_bnHTMLUtils is not initialized");
					bnHTMLUtils.setServletContext(pageContext.getServletContext());
					bnHTMLUtils.setSession(session);
					bnHTMLUtils.initialize();
				}
				out.print(bnTrace.outputTraces());
				out.print(bnHTMLUtils.outputTraces());
				
				
				// Same initialize-or-rebind pattern for the location, parameter and
				// tabbed-properties services, each of which must end up holding this request's
				// page context.
				if (svLocation.getInitialized() == false)
				{
					svLocation.initialize(pageContext);
				} else {
					svLocation.setPageContext(pageContext);
				}

				if (svLocation.getInitialized() == false)
				{
					svGetParams.initialize(pageContext);
				} else {
					svGetParams.setPageContext(pageContext);
				}

				if (svTabbedReqProps.getInitialized() == false)
				{
					svTabbedReqProps.initialize(pageContext);
				} else {
					svTabbedReqProps.setPageContext(pageContext);
				}

				// The first request of a session only initializes the main frame bean; every later
				// request hands it the request and help bean to process the content frame.
				if (bnMainFrame.getInitialized() == false)
				{
					bnMainFrame.initialize();
				} else {
					bnMainFrame.processContentFrame(request, bnHelp);
				}

				// The cookie service's trace flag is set after the initialize-or-rebind step,
				// unlike the beans above, which get theirs before their own initialization.
				if (svCookies.getInitialized() == false)
				{
					svCookies.initialize(pageContext);
				} else {
					svCookies.setPageContext(pageContext);
				}
				svCookies.setShowTraces(bnTrace.getShowTraces());

				out.print(bnTrace.outputTraces());
				out.print(svLocation.outputTraces());
			
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk1);
      // Include service page to create all the RPX objects
      out.write(textChunk2);
      // One pool manager serves the whole application; further down it hands out a pool keyed by
      // the session's project file path.
      RPXPoolManager bnRPXPoolMgr;
      synchronized (pageContext.getServletContext())
			{
				bnRPXPoolMgr = (RPXPoolManager) pageContext.getAttribute("s_bnRPXPoolMgr",
							javax.servlet.jsp.PageContext.APPLICATION_SCOPE);
				if (bnRPXPoolMgr == null)
				{
					bnRPXPoolMgr = new RPXPoolManager();
					pageContext.setAttribute("s_bnRPXPoolMgr", bnRPXPoolMgr,
								javax.servlet.jsp.PageContext.APPLICATION_SCOPE);
				}
			}
      out.write(textChunk2);
      // Project, user and package-explorer services are kept per session, so an open project and
      // the login details carry across requests.
      ServProject svProj;
      synchronized (session)
			{
				svProj = (ServProject) pageContext.getAttribute("s_svProj",
							javax.servlet.jsp.PageContext.SESSION_SCOPE);
				if (svProj == null)
				{
					svProj = new ServProject();
					pageContext.setAttribute("s_svProj", svProj,
							javax.servlet.jsp.PageContext.SESSION_SCOPE);
				}
			}
      out.write(textChunk2);
      ServUser svUser;
      synchronized (session)
			{
				svUser = (ServUser) pageContext.getAttribute("s_svUser",
							javax.servlet.jsp.PageContext.SESSION_SCOPE);
				if (svUser == null)
				{
					svUser = new ServUser();
					pageContext.setAttribute("s_svUser", svUser,
							javax.servlet.jsp.PageContext.SESSION_SCOPE);
				}
			}
      out.write(textChunk2);
      ServPkgExplorer svPkgExplorer;
      synchronized (session)
			{
				svPkgExplorer = (ServPkgExplorer) pageContext.getAttribute("s_svPkgExplorer",
							javax.servlet.jsp.PageContext.SESSION_SCOPE);
				if (svPkgExplorer == null)
				{
					svPkgExplorer = new ServPkgExplorer();
					pageContext.setAttribute("s_svPkgExplorer", svPkgExplorer,
							javax.servlet.jsp.PageContext.SESSION_SCOPE);
				}
			}
      out.write(textChunk5);
	bnApplication.getRPXUserID().trim();
	bnApplication.getRPXDomain().trim();
	bnApplication.getRPXServerName().trim();
	bnApplication.getRPXPassword().trim();
		
	//Apply the tracing setting to the session services beans.
	svProj.setShowTraces(bnTrace.getShowTraces());
	svUser.setShowTraces(bnTrace.getShowTraces());
	svPkgExplorer.setShowTraces(bnTrace.getShowTraces());
	
	// Only install types "1" and "2" are accepted.
	try 
	{
		// Only install type 1 or 2 passes after trimming; for example " 2 " passes, while "3" or a
		// getter failure is caught below. The catch shows an error built from resource strings
		// 85500 and 85303 and ends the request.
		String strInstallType = bnApplication.getRPXInstallType().trim();
		// do NOT localize this.
		bnTrace.trace("SvcRPXObjects: install type: " + strInstallType);
		if(		(strInstallType.equals("1") == false) &&
				(strInstallType.equals("2") == false) )
		{
			// bad install type setting in Config.txt
			throw new IllegalStateException();
		}
	}
	catch(Exception ex)
	{
		svRedir.showError(bnResource.resStr(85500) + bnResource.resStr(85303), "");
		out.print(svRedir.outputTraces());
		out.print(bnTrace.outputTraces());
		return;
	}

   	out.print(bnTrace.outputTraces());
   			
			/* Create RPX object and the basic services. */
			int x;
			// The three services are handled in this order, so the x in the trace messages is 0
			// for the project, 1 for the user and 2 for the package explorer.
			ServReqWebServlet servlets[] = new ServReqWebServlet[] {svProj, svUser, svPkgExplorer};
			for (x = 0; x < servlets.length; x++)
			{
				ServReqWebServlet servlet = servlets[x];
				// A service not yet initialized is initialized against this page context; an
				// initialized one is only rebound to it.
				if (servlet.getInitialized() == false)
				{
					// do NOT localize this.
					bnTrace.trace("SvcRPXObjects: servlet " + x + " is not initialized");
					servlet.initialize(pageContext);
				}
				else
				{
					servlet.setPageContext(pageContext);
					// do NOT localize this.
					bnTrace.trace("SvcRPXObjects: servlet " + x + " is initialized; reset page context");
				}
				out.print(bnTrace.outputTraces());
				out.print(servlet.outputTraces());
				// If a service is still uninitialized after its attempt, the request stops here,
				// so no project is opened and no reply is dispatched.
				if(servlet.getInitialized() == false)
				{
					// do NOT localize this.
					bnTrace.trace("SvcRPXObjects: halting; initialization failed for servlet " + x);
					return;
				}
			}
	// Any OnlineDocRequest parameter, even an empty one, counts as true; its value is not checked.
	boolean OnlineDocRequest = getParameter(pageContext, "OnlineDocRequest") == null?false:true;			
	try {
		String srvPath = request.getServletPath();
		// Strips the leading slash from the servlet path and looks for Login_Ctl.jsp. For any
		// other page the session's JSESSIONID cookie is captured once and kept in s_oJSESSIONID.
		// An empty servlet path makes substring throw, and the outer catch turns that into a
		// trace.
		boolean isLoginPage = srvPath.substring(1, srvPath.length()).indexOf("Login_Ctl.jsp") == -1? false:true;
		if(isLoginPage == false && session.getAttribute("s_oJSESSIONID") == null) {
			session.setAttribute("s_oJSESSIONID", svCookies.getReqWebCookie(pageContext, "JSESSIONID", session.getId()));
		}
		try {
			// Without the parameter, a cookie named OnlineDocRequest holding true, in any case,
			// also sets the flag. A missing cookie throws inside the inner try and leaves the flag
			// false.
			if(OnlineDocRequest == false)
			OnlineDocRequest = svCookies.getReqWebCookie(pageContext, "OnlineDocRequest").getValue().equalsIgnoreCase("true");			
		}
		catch(Exception ex) {
		}
		// Published in page scope under p_sOnlineDocRequest for code that reads the request's
		// attributes later in this call.
		pageContext.setAttribute("p_sOnlineDocRequest", new Boolean(OnlineDocRequest), PageContext.PAGE_SCOPE);
	}
	catch(Exception ex) {
		bnTrace.trace("JSESSIONID cookie is not set" + ex);
	}
		
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      out.write(textChunk2);
      
BeanUtil rwutil;
BeanProjAdmin rwProj;
BeanProjAdminTemplates bnProjAdminTemplates;
// BeanUtil is made fresh for each request, while the project admin bean and its templates live in
// the session, so the RPX instance a user opened stays attached to that user between requests.
synchronized (pageContext)
		{
				rwutil = (BeanUtil) pageContext.getAttribute("p_bnUtil", PageContext.PAGE_SCOPE);
				if(rwutil == null) {
					rwutil = new BeanUtil();
					pageContext.setAttribute("p_bnUtil", rwutil, PageContext.PAGE_SCOPE);
				}
		}

      out.write(textChunk2);
      synchronized (session)
		{
				rwProj = (BeanProjAdmin) pageContext.getAttribute("s_bnProjAdmin", PageContext.SESSION_SCOPE);
				if(rwProj == null) {
					rwProj = new BeanProjAdmin();
					pageContext.setAttribute("s_bnProjAdmin", rwProj, PageContext.SESSION_SCOPE);
				}
		}
      out.write(textChunk2);
      synchronized (session)
		{
				bnProjAdminTemplates = (BeanProjAdminTemplates) pageContext.getAttribute("s_bnProjAdminTemplates", PageContext.SESSION_SCOPE);
				if(bnProjAdminTemplates == null) {
					bnProjAdminTemplates = new BeanProjAdminTemplates();
					pageContext.setAttribute("s_bnProjAdminTemplates", bnProjAdminTemplates, PageContext.SESSION_SCOPE);
				}
		}
      out.write(textChunk2);
      out.write(textChunk2);
 
	Project prx = null;
	RPXPool rpxpool = null;
	// Drops the template breaks and trace text still in the buffer so the reply starts clean;
	// anything already flushed, if output passed 8192 characters, has been sent and cannot be
	// recalled.
	out.clearBuffer();
	Boolean bLogin = (Boolean) session.getAttribute("s_bLogin");
	// Only a session whose s_bLogin holds true gets past this point. A missing or false value
	// sends a short expiry message with a script call to rwExitTool(true) and ends the request.
	if(bLogin == null || bLogin ==  false) {
		out.print("Session Expired<script>rwExitTool(true)</script>");
		return;
	}
	try {
		// A request without a query string is treated as an empty one, so the contains checks
		// below cannot fail on null.
		String strQueryString = request.getQueryString();
		if (strQueryString == null)
			strQueryString = "";
		synchronized (pageContext) {
			// CloseTool=true anywhere in the raw query string marks an open tool as closed and
			// carries on, so the release branch further down can run. If the tool is already
			// closed, the request returns with an empty reply.
			if(strQueryString.contains("CloseTool=true") && rwProj.getOpened()) {
				rwProj.setOpened(false);
			}
			else if(strQueryString.contains("CloseTool=true") && rwProj.getOpened() == false){
				return;
			}
		}
				
		// The first request of a session takes an RPX instance named ProjectAdministrationTool
		// from the pool for the session's project file; later requests reuse the instance held by
		// rwProj.
		if(rwProj.getInitialized() == false) {
			rpxpool = bnRPXPoolMgr.getRPXPool(svSession.getRQSFilePath());
			rwProj.initialize(rpxpool.getRPX("ProjectAdministrationTool"), pageContext);				
		}
		// If the instance already has a project open, its info is reread and the login user is
		// rechecked. Otherwise the project is opened with the session's file path, host id, user
		// id, password and relation option. Both paths store the project GUID in the session.
		prx = rwProj.getRPXInstance().getProject();
		if(prx != null) {
			svProj.readProjInfo(rwProj.getRPXInstance());
			svProj.checkNchangeLoginUser(svSession.getUserID(), svSession.getUserPWD());
			svSession.setProjGUID(prx.getGUID());
		}
		else {
			prx = rwProj.getRPXInstance().openProject(svSession.getRQSFilePath(),
					svUser.userHostID(pageContext),
					svSession.getUserID(),
					svSession.getUserPWD(),
					svProj.getEnumRelProjOptionAsSpecified());
			svProj.readProjInfo(rwProj.getRPXInstance());
			svSession.setProjGUID(prx.getGUID());
		}
		
		synchronized (pageContext) {
			// rpxpool is set only on the request that initialized rwProj; on later requests the
			// oRPXPool attribute is stored as null.
			pageContext.setAttribute("oRPXPool", rpxpool, PageContext.PAGE_SCOPE);
			pageContext.setAttribute("oRPXInstance", rwProj.getRPXInstance(), PageContext.PAGE_SCOPE);
		}
		// The instance's BeanRPX is needed only by the project-properties Modify action below.
		BeanRPX ibrpx = rwProj.getRPXInstance().getBeanRPX();
		bnProjAdminTemplates.initialize(pageContext);
		
   		// Type, Key and Action all come through the session's parameter service. A missing Type or
   		// Action makes the comparisons below throw, and the generic catch turns that into an error
   		// reply after reverting.
   		String strType = getParameter(pageContext, "Type");
   		String strKey = getParameter(pageContext, "Key");
   		String strAction = getParameter(pageContext, "Action");
   		
		out.clearBuffer();
		// Every reply opens with the Action value as a tag; for example Action=Create writes
		// <Create>. The value is escaped because it comes straight from the request, and a missing
		// Action writes <null>.
		out.write("<" + escapeHtml(strAction) + ">");
		
   		// Add, Modify or Delete entity data
	   	if(strType.equalsIgnoreCase("rwUser") == true) {
	   		// Get user data from input fields
	   		String strGroupKey = getParameter(pageContext, "rwUserGroupKey"),
	   			strUsername = getParameter(pageContext, "rwUsername"),
	   			strFullname = getParameter(pageContext, "rwUserFullName"),
	   			strEMailAdd = getParameter(pageContext, "rwUserEmail"),
	   			strPasswd = getParameter(pageContext, "rwUserPassword"),
	   			strConfPasswd = getParameter(pageContext, "rwUserConfPassword"),
	   			strIsLDAPAuth = getParameter(pageContext, "rwUserLDAPAuthenticated"),
	   			strLDAPLogin = getParameter(pageContext, "rwUserLDAPLogin");
	   			
	   		// Delete the selected user
   			if(strAction.equalsIgnoreCase("Delete") == true) {
				// Delete writes nothing after the Action tag; only Create and Modify print the
				// string the bean returns.
				rwProj.deleteUser(prx, strKey, strGroupKey);
   			}
   			// Add new user
   			else if(strAction.equalsIgnoreCase("Create") == true) {
   				// The LDAP flag is true only for the text true, in any case. The same parameter
   				// list serves both Create and Modify, with Modify adding the selected user's Key.
   				String ret = rwProj.createUser(prx, strGroupKey, strUsername, strFullname, strPasswd, strConfPasswd, strEMailAdd, strIsLDAPAuth.equalsIgnoreCase("true"), strLDAPLogin);
   				out.print(ret);
   			}
   			// Update user data
   			else if(strAction.equalsIgnoreCase("Modify") == true) {
   				String ret = rwProj.modifyUser(prx, strKey, strGroupKey, strUsername, strFullname, strPasswd, strConfPasswd, strEMailAdd, strIsLDAPAuth.equalsIgnoreCase("true"), strLDAPLogin);
   				out.print(ret);
   			}
	   	}
	   	// Get all user groups and the group users.
		else if(strType.equalsIgnoreCase("rwGroups") == true) {
			StringBuffer stringBuffer = rwProj.getGroupsHTML(prx);
			out.print(stringBuffer);
		}
		// Add, Modify or Delete group data
		else if(strType.startsWith("rwGroup") == true) {
			// Get group data from input fields
			getParameter(pageContext, "rwUserGroupKey");
	   		String strGroupName = getParameter(pageContext, "rwGroupName"),
	   			strGroupDesc = getParameter(pageContext, "rwGroupDesc"),
	   			rwGroupManageProjStructure = getParameter(pageContext, "rwGroupManageProjStructure"),
	   			rwGroupManageProjSecurity = getParameter(pageContext, "rwGroupManageProjSecurity");
	   		// Bit 0x0001 is always set. 0x0002 and 0x0004 are added only when both flags were
	   		// sent, so structure=true with security=false gives 0x0003, both true give 0x0007, and
	   		// a missing security flag leaves 0x0001 even when structure is true.
	   		int nPermissions = 0x0001;
	   		if(rwGroupManageProjStructure != null && rwGroupManageProjSecurity != null){
	   			if(rwGroupManageProjStructure.equalsIgnoreCase("true") == true)
	   				nPermissions |= 0x0002;
	   			if(rwGroupManageProjSecurity.equalsIgnoreCase("true") == true)
	   				nPermissions |= 0x0004;
	   		}	
	   		// Update group data
	   		if(strAction.equalsIgnoreCase("Modify") == true) {
	   			String ret = rwProj.modifyGroup(prx, strKey, strGroupName, strGroupDesc, nPermissions);
	   			out.print(ret);
	   		}
	   		// Delete the selected group
   			else if(strAction.equalsIgnoreCase("Delete") == true) {
				rwProj.deleteGroup(prx, strKey);
   			}
   			// Add new group
   			else if(strAction.equalsIgnoreCase("Create") == true) {
   				String ret = rwProj.createGroup(prx, strGroupName, nPermissions, strGroupDesc);
   				out.print(ret);
   			}
   			// Get users by user groups for RQTab
	   		else if(strAction.equalsIgnoreCase("GetHtmlData") == true) {
				// Builds a two-tab container: a pane of the group's users labelled with resource
				// 200001, and a link pane labelled with resource 200000 whose href calls this page
				// with Type=rwGroup, Action=GetGroupPermissions and the escaped group key. For
				// example, a key of a&b is written as a&amp;b in the href.
				out.write(textChunk6);
				out.print(bnResource.resStr(200001));
				out.write(textChunk7);
				out.print(rwProj.getUsersHTML(prx, strKey));
				out.write(textChunk8);
				out.print("rwGroup");
				out.write(textChunk9);
				out.print(escapeHtml(strKey));
				out.write(textChunk10);
				out.print(bnResource.resStr(200000));
				out.write(textChunk11);
			}
			else if(strAction.equalsIgnoreCase("GetGroupPermissions") == true) {
				StringBuffer stringBuffer = rwProj.getGroupPermissionsHTML(prx, strKey);
				out.print(stringBuffer);
			}
		}
		// Set permission data
		else if(strType.startsWith("rwPermission") == true) {
			// Get permission data from input fields
	   		String strPermissionsValue = getParameter(pageContext, "rwPermissionsValue"),
	   			strGroupKey = getParameter(pageContext, "rwUserGroupKey"),
	   			strPermType = getParameter(pageContext, "rwPermType"),
	   			reqTypeKey = getParameter(pageContext, "rwPermReqTypeKey"),
	   			reqAttrKey = getParameter(pageContext, "rwPermReqAttrKey");
	   			
	   		// Only Modify is handled for permissions, and rwPermType picks which kind of
	   		// permission is changed. An unknown type or action writes nothing after the Action
	   		// tag.
	   		if(strAction.equalsIgnoreCase("Modify") == true) {
	   			if(strPermType.equalsIgnoreCase("rwReqPermission") == true) {
		   			// Numeric fields pass through getIntValue, so a missing or non-numeric value
		   			// arrives as -1; for example " 7" becomes 7 and an empty string becomes -1.
		   			String ret = rwProj.modifyReqTypePermissions(prx, strGroupKey, strKey, getIntValue(strPermissionsValue));
		   			out.print(ret);
		   		}
		   		else if(strPermType.equalsIgnoreCase("rwReqAttrPermission") == true) {
		   			String ret = rwProj.modifyReqAttrPermissions(prx, strGroupKey, getIntValue(reqTypeKey), strKey, getIntValue(strPermissionsValue));
		   			out.print(ret);
		   		}
		   		else if(strPermType.equalsIgnoreCase("rwReqListAttrPermission") == true) {
		   			// List-attribute permissions need four numbers: the requirement type key, the
		   			// attribute key, the list value key taken from Key, and the permission value.
		   			String ret = rwProj.modifyReqListAttrPermissions(prx, strGroupKey, getIntValue(reqTypeKey), getIntValue(reqAttrKey), getIntValue(strKey), getIntValue(strPermissionsValue));
		   			out.print(ret);
		   		}
		   		else if(strPermType.equalsIgnoreCase("rwDocPermission") == true) {
		   			String ret = rwProj.modifyDocTypePermissions(prx, strGroupKey, strKey, getIntValue(strPermissionsValue));
		   			out.print(ret);
		   		}
		   		else if(strPermType.equalsIgnoreCase("rwReqTracePerm") == true) {
		   			String ret = rwProj.modifyReqTracePermissions(prx, strGroupKey, strKey, getIntValue(strPermissionsValue));
		   			out.print(ret);
		   		}
	   		}
		}
		// Get all external projects
		else if(strType.equalsIgnoreCase("rwExtProjs") == true) {
			StringBuffer stringBuffer = rwProj.getExtProjsHTML(prx);
			out.print(stringBuffer);
		}
		// Add, Modify or Delete external project data
		else if(strType.startsWith("rwExtProj") == true) {
			// Get external project data from input fields
	   		String strExtProjOpen = getParameter(pageContext, "rwExtProjOpen"),
	   			strExtProjFullPath = getParameter(pageContext, "rwExtProjFullPath"),
	   			rwExtProjAutoConnect = getParameter(pageContext, "rwExtProjAutoConnect");
		   		
		   	// Any request in this branch sets ExtProjMod in the session, whatever its action, even
		   	// one that matches none of the cases below.
		   	session.setAttribute("ExtProjMod", new Boolean(true));
		   			
	   		// Update external project data
	   		if(strAction.equalsIgnoreCase("Modify") == true) {
	   			// Modify passes the session's credentials and the session's project bean. The two
	   			// flags are true only for the text true, and a missing flag parameter throws and
	   			// is reported by the generic catch.
	   			String ret = rwProj.modifyExternalProject2(prx, strKey,
                                                       svSession.getUserID(),
                                                       svSession.getUserPWD(),
                                                       strExtProjFullPath,
                                                       rwExtProjAutoConnect.equalsIgnoreCase("true"),
                                                       strExtProjOpen.equalsIgnoreCase("true"),
                                                       svProj.getBeanProject(pageContext));
	   			out.print(ret);
	   		}
	   		// Delete the selected external project
   			else if(strAction.equalsIgnoreCase("Delete") == true) {
				rwProj.removeExternalProject(prx, strKey);
   			}
   			// Add new external project
   			else if(strAction.equalsIgnoreCase("Create") == true) {
                String ret = rwProj.addExternalProject(prx,
                                                       svSession.getUserID(),
                                                       svSession.getUserPWD(),
                                                       strExtProjFullPath,
                                                       rwExtProjAutoConnect.equalsIgnoreCase("true"),
                                                       strExtProjOpen.equalsIgnoreCase("true"));
                out.print(ret);
   			}
   			// Get external project data for RQTab
	   		else if(strAction.equalsIgnoreCase("GetHtmlData") == true) {
	   			StringBuffer stringBuffer = rwProj.getExtProjHTMLByKey(prx, strKey);
	   			out.print(stringBuffer);
	   		}
		}

		// Get all document types
		else if(strType.equalsIgnoreCase("rwDocTypes") == true) {
			StringBuffer stringBuffer = rwProj.getDocTypesHTML(prx);
			out.print(stringBuffer);
		}
		// Add, Modify or Delete document type data
		else if(strType.startsWith("rwDocType") == true) {
			// Get document type data from input fields
	   		String strDocTypeName = getParameter(pageContext, "rwDocTypeName"),
	   			strDocTypeDesc = getParameter(pageContext, "rwDocTypeDesc"),
	   			strDocTypeFileExt = getParameter(pageContext, "rwDocTypeFileExt"),
	   			strDocTypeReqType = getParameter(pageContext, "rwDocTypeReqType"),
	   			strDocTypeOutlineFileName = getParameter(pageContext, "rwDocTypeOutlineFileName"),
	   			strDocTypeOutlineName = getParameter(pageContext, "rwDocTypeOutlineName"),
	   			strDocTypeOutlineDesc = getParameter(pageContext, "rwDocTypeOutlineDesc");
	   		
	   		// Update document type data
	   		if(strAction.equalsIgnoreCase("Modify") == true) {
	   			// The document type's requirement type is a numeric key; a missing or invalid
	   			// value reaches the bean as -1 through getIntValue.
	   			String ret = rwProj.modifyDocType(prx, strKey, strDocTypeName, strDocTypeDesc, strDocTypeFileExt, strDocTypeOutlineFileName, strDocTypeOutlineName, strDocTypeOutlineDesc, getIntValue(strDocTypeReqType));
	   			out.print(ret);
	   		}
	   		// Delete the selected document type
   			else if(strAction.equalsIgnoreCase("Delete") == true) {
				rwProj.deleteDocType(prx, strKey);
   			}
   			// Add new document type
   			else if(strAction.equalsIgnoreCase("Create") == true) {
   				String ret = rwProj.createDocType(prx, strDocTypeName, strDocTypeDesc, strDocTypeFileExt, strDocTypeOutlineFileName, strDocTypeOutlineName, strDocTypeOutlineDesc, getIntValue(strDocTypeReqType));
   				out.print(ret);
   			}
   			// Get document type data for RQTab
	   		else if(strAction.equalsIgnoreCase("GetHtmlData") == true) {
	   			StringBuffer stringBuffer = rwProj.getDocTypeHTMLByKey(prx, strKey);
	   			out.print(stringBuffer);
	   		}
		}
		// Get all requirement types and requirement type attributes
		else if(strType.equalsIgnoreCase("rwReqTypes") == true) {
			// GetReqAttrs returns the attribute listing alone. Any other action returns a tab
			// container holding the requirement types pane, labelled with resource 200039, and a
			// link pane that calls back with Type=rwReqTypes and Action=GetReqAttrs, labelled with
			// resource 200139.
			if(strAction.equalsIgnoreCase("GetReqAttrs") == true) {
					StringBuffer stringBuffer = rwProj.getAttrsHTML(prx);
					out.print(stringBuffer);
			}
			else {
				out.write(textChunk12);
				out.print(bnResource.resStr(200039));
				out.write(textChunk7);
				out.print(rwProj.getReqTypesHTML(prx));
				out.write(textChunk13);
				out.print("rwReqTypes");
				out.write(textChunk14);
				out.print(bnResource.resStr(200139));
				out.write(textChunk15);
			}
		}
		else if(strType.startsWith("rwReqType") == true) {
			String strReqTypePrefix = getParameter(pageContext, "rwReqTypePrefix"),
	   			strReqTypeName = getParameter(pageContext, "rwReqTypeName"),
	   			strReqTypeDesc = getParameter(pageContext, "rwReqTypeDesc"),
	   			strReqTypeMustContain = getParameter(pageContext, "rwReqTypeMustContain"),
	   			strReqTypeExtTraceable = getParameter(pageContext, "rwReqTypeExtTraceable"),
	   			strReqTypeInitNumber = getParameter(pageContext, "rwReqTypeInitNumber"),
	   			strReqTypeStyle = getParameter(pageContext, "rwReqTypeStyle"),
	   			strReqTypeColor = getParameter(pageContext, "rwReqTypeColor");
	   			
	   		if(strAction.equalsIgnoreCase("Modify") == true) {
	   			// Modify passes color, style and initial number through getIntValue, so a blank
	   			// initial number arrives as -1 here, unlike Create.
	   			String ret = rwProj.modifyReqType(prx, strKey, strReqTypePrefix, strReqTypeName, strReqTypeDesc, strReqTypeMustContain, strReqTypeExtTraceable.equalsIgnoreCase("true"), getIntValue(strReqTypeColor), getIntValue(strReqTypeStyle), getIntValue(strReqTypeInitNumber));
	   			out.print(ret);
	   		}
	   		// Delete the selected requirement type
   			else if(strAction.equalsIgnoreCase("Delete") == true) {
				rwProj.deleteReqType(prx, strKey);
   			}
   			// Add new requirement type
   			else if(strAction.equalsIgnoreCase("Create") == true) {
   				// Create defaults the initial number to 1 when the field is missing or empty.
   				// Otherwise it is parsed, so "100" gives 100 and "abc" gives -1.
   				String ret = rwProj.createReqType(prx, strReqTypePrefix, strReqTypeName, strReqTypeDesc, strReqTypeMustContain, strReqTypeExtTraceable.equalsIgnoreCase("true"), getIntValue(strReqTypeColor), getIntValue(strReqTypeStyle), ((strReqTypeInitNumber == null) || (strReqTypeInitNumber.equals("")) == true? 1: getIntValue(strReqTypeInitNumber)));
   				out.print(ret);
   			}
   			// Get requirement type data for RQTab
	   		else if(strAction.equalsIgnoreCase("GetHtmlData") == true) {
	   			StringBuffer stringBuffer = rwProj.getReqTypeHTMLByKey(prx, strKey);
	   			out.print(stringBuffer);
	   		}
		}
		else if(strType.equalsIgnoreCase("rwAttr") == true) {
			String strAttrLabel = getParameter(pageContext, "rwAttrLabel"),
	   			strAttrType = getParameter(pageContext, "rwAttrType"),
	   			strAttrDefValue = getParameter(pageContext, "rwAttrDefValue"),
	   			strAttrHidden = getParameter(pageContext, "rwAttrHidden"),
	   			strAttrAffectsSuspect = getParameter(pageContext, "rwAttrAffectsSuspect"),
	   			strAttrReqTypeKey = getParameter(pageContext, "rwAttrReqTypeKey"),
	   			strAttrRank = getParameter(pageContext, "rwAttrRank"),
	   			strAttrListValues = "";
	   		// Reads rwAttrListValues0, rwAttrListValues1 and so on until the first one missing. If
	   		// 0, 1 and 3 are sent, only 0 and 1 are collected. An empty value still counts as
	   		// present and is added. The loop is entered because strAttrListValues starts as an
	   		// empty string rather than null.
	   		int nListValue = 0;
	   		// Collect the numbered list values until the first missing one.
	   		Vector vAttrLV = new Vector();
	   		while(null != strAttrListValues) {
	   			strAttrListValues = getParameter(pageContext, "rwAttrListValues" + nListValue++);
	   			if(null != strAttrListValues)
		   			vAttrLV.add(strAttrListValues);
	   		}
	   		
	   		// A missing or non-numeric rank reaches the bean as -1.
	   		int nAttrRank = getIntValue(strAttrRank);
	   		
	   		if(strAction.equalsIgnoreCase("Modify") == true) {
	   			// The two boolean attribute flags are true only for the text true; a missing flag
	   			// parameter throws and is handled by the generic catch.
	   			String ret = rwProj.modifyReqAttr(prx, strAttrReqTypeKey, strKey, strAttrLabel, strAttrDefValue, strAttrType, strAttrAffectsSuspect.equalsIgnoreCase("true"), strAttrHidden.equalsIgnoreCase("true"), nAttrRank, vAttrLV);
	   			out.print(ret);
	   		}
	   		// Delete the selected attribute
   			else if(strAction.equalsIgnoreCase("Delete") == true) {
				rwProj.deleteReqAttr(prx, strAttrReqTypeKey, strKey);
   			}
   			// Add new attribute
   			else if(strAction.equalsIgnoreCase("Create") == true) {
   				String ret = rwProj.createReqAttr(prx, strAttrReqTypeKey, strAttrLabel, strAttrDefValue, strAttrType, strAttrAffectsSuspect.equalsIgnoreCase("true"), strAttrHidden.equalsIgnoreCase("true"), nAttrRank, vAttrLV);
   				out.print(ret);
   			}
		}
		// Modify the project properties and get the project properties data
		else if(strType.equalsIgnoreCase("rwProject") == true) {
			// Process the requests
      		if(strAction.equalsIgnoreCase("GetRevisions") == true) {	
      			// Revision listing for the project; the false argument is passed the same way on
      			// every call from this page.
      			StringBuffer stringBuffer = bnProjAdminTemplates.getProjRevsHTML(prx, false);
      			out.print(stringBuffer);
      		}
      		// Update the project properties data by user
	   		else if(strAction.equalsIgnoreCase("Modify") == true) {
	   			String strProjName = getParameter(pageContext, "rwProjName"),
	   				strProjPrefix = getParameter(pageContext, "rwProjPrefix"),
	   				strProjDesc = getParameter(pageContext, "rwProjDesc"),
	   				strProjRevLabel = getParameter(pageContext, "rwProjRevLabel"),
	   				strProjRevReason = getParameter(pageContext, "rwProjRevReason"),
	   				strDocOutlinesPath = getParameter(pageContext, "rwDocOutlinesPath"),
	   				strProjSelectedTab = getParameter(pageContext, "rwProjSelectedTab"),
	   				strProjDocsSaveFormat = getParameter(pageContext, "rwProjDocsSaveFormat"),
	   				strProjDocsExtEdit = getParameter(pageContext, "rwProjDocsExtEdit"),
	   				strProjEnableSecurity = getParameter(pageContext, "rwProjEnableSecurity"),
	   				strProjBookmarkWebServerName = getParameter(pageContext, "rwProjBookmarkWebServerName");
	   			
	   			// Save format, external edit and security flags are true only for the text true,
	   			// in any case; the two literal false arguments are fixed by this page.
	   			String ret = rwProj.modifyProject(prx, ibrpx, strProjName, strProjPrefix, strProjDesc, strProjRevLabel, strProjRevReason, false,
	   											strProjDocsSaveFormat.equalsIgnoreCase("true"), strProjDocsExtEdit.equalsIgnoreCase("true"),
	   											strProjEnableSecurity.equalsIgnoreCase("true"), strDocOutlinesPath, strProjSelectedTab, strProjBookmarkWebServerName, false);
	   			out.print(ret);
            }
			// Set exclusive access to project
	   		else if(strAction.equalsIgnoreCase("SwitchExclusiveAccess") == true) {
				// A failure reading CloseTool is treated as a close request. A missing parameter
				// gives null, and the test below treats null as not closing.
				String strCloseTool = "";
				try
				{
					strCloseTool = getParameter(pageContext, "CloseTool");
				}
				catch(Exception ex)
				{
					strCloseTool = "true";
				}
				boolean blCloseTool = (strCloseTool != null && strCloseTool.equalsIgnoreCase("true") == true)? true: false;
				
	   			// Closing the tool always drops exclusive access. Otherwise the setting flips: a
	   			// project opened exclusively becomes shared, and a shared one becomes exclusive.
	   			boolean bEA = false;
	   			if(blCloseTool == true) {
	   				bEA = false;
	   			}
	   			else {
		   			bEA = (prx.IsOpenedExclusive() == false);
		   		}
	   			// The pool is looked up by the session's project file path. Its idle instances are
	   			// released only when exclusive access is being taken.
	   			RPXPool rpxPool = bnRPXPoolMgr.getRPXPool(svSession.getRQSFilePath());
	   			if(bEA) {
	   				rpxPool.releaseIdleRPXInstances();
	   			}
	   			String ret = rwProj.setProjectExclusiveAccess(prx, bEA);
	   			out.print(ret);
	   			// Closing the tool releases the ReqPro instance held by this page.
	   			if(blCloseTool == true) {
	   				// Returns this session's instance to the pool and releases the admin bean. The
	   				// CloseTool check near the top already marked the tool closed, and a later
	   				// request without CloseTool initializes rwProj again.
	   				rwutil.releaseRPXInstance(rpxPool, rwProj.getRPXInstance(), "ProjectAdministrationTool");
	   				rwProj.release();
	   			}
	   		}
			// Get the project properties HTML
	   		else {
		   		// Any other rwProject action, including a missing one, returns the project
		   		// properties template.
		   		StringBuffer sb = bnProjAdminTemplates.getProjectTemplateHTML(prx, rwProj.getRPXInstance(), null);
		   		out.print(sb);
	   		}
		}
		else {
			// No handler for the requested type
			out.print(bnResource.resStr(200128));
		}
	}
	catch(ComException cex) {
		try {
			prx.Revert(true);
			prx.Refresh(true);
		}
		catch(Exception ignored){
		}
		out.clearBuffer();
		out.write("ReqWeb Error: \n" + cex.getLocalizedMessage() + "\n\n\n-> " + cex.getSource());
	}
	catch(Exception ex) {
		// In case of an error,revert any previous changes made to the ReqPro database.
		try {
			prx.Revert(true);
			prx.Refresh(true);
		}
		catch(Exception ignored){
		}
		out.clearBuffer();
		out.write("ReqWeb Error: \n" + ex);
	}

    } catch( Throwable t ) {
	    // A skip-page exception ends the request quietly; the runtime's own subclass prints its
	    // stack trace only when tracing is enabled.
	    if( t instanceof SkipPageException) {
		    if( t instanceof WsSkipPageException )
			    ((WsSkipPageException)t).printStackTraceIfTraceEnabled();
		    return;
	    }
	    JspWriter out = _jspx_out;
	    // Unsent buffered output is discarded before the page exception is handled.
	    // handlePageException forwards to the page's error page or rethrows the error as a
	    // ServletException.
	    if( out != null && out.getBufferSize() != 0 )
		    out.clearBuffer();
	    if( pageContext != null )
		    pageContext.handlePageException( t );
    } finally {
	// Runs on every exit, including each early return inside the try, so the page context is
	// always handed back to the factory.
	if( factory != null )
	    factory.releasePageContext(pageContext);
    }
}
				/**
				 * Template text written by _jspService. Chunks 1 to 5 are line breaks, 6 to 11
				 * build the group tab markup, and 12 to 15 build the requirement types tab markup;
				 * values are spliced between them in the order the writes occur.
				 */
				private static final char[] textChunk1;
				private static final char[] textChunk2;
				private static final char[] textChunk3;
				private static final char[] textChunk4;
				private static final char[] textChunk5;
				private static final char[] textChunk6;
				private static final char[] textChunk7;
				private static final char[] textChunk8;
				private static final char[] textChunk9;
				private static final char[] textChunk10;
				private static final char[] textChunk11;
				private static final char[] textChunk12;
				private static final char[] textChunk13;
				private static final char[] textChunk14;
				private static final char[] textChunk15;
				static {
					textChunk1 = "\r\n\r\n".toCharArray();
					textChunk2 = "\r\n".toCharArray();
					textChunk3 = "\r\n\t\t\r\n".toCharArray();
					textChunk4 = " \r\n".toCharArray();
					textChunk5 = "\r\n\r\n\r\n".toCharArray();
					// Chunks 6 and 7 open the container and its first pane; the pane label is
					// printed between them, and its contents after chunk 7.
					textChunk6 = "\r\n\t\t\t<div id=\"GroupTabContainer\" dojoType=\"TabContainer\" style=\"width: 100%; height: 100%\">\r\n\t\t\t\t<div id=\"rwGroupUsersTab\" dojoType=\"ContentPane\" label=\"".toCharArray();
					textChunk7 = "\" style=\"overflow:auto\" cacheContent=\"false\" parseContent=\"false\" extractContent=\"false\" adjustPaths=\"false\">\r\n\t\t\t\t\t".toCharArray();
					// Chunk 8 closes the users pane and starts the permissions link. The Type
					// value, a key parameter and the link label go between chunks 8 to 11 in that
					// order.
					textChunk8 = "\r\n\t\t\t\t</div>\t\t\t\t\t\t\t\t\t\t\r\n\t\t\t\t<a id=\"rwGroupPermissionsTab\" dojoType=\"LinkPane\" href=\"ProjAdminTool_Ctl.jsp?Type=".toCharArray();
					textChunk9 = "&Action=GetGroupPermissions&Key=".toCharArray();
					textChunk10 = "\" refreshOnShow=\"false\" cacheContent=\"false\" extractContent=\"false\" adjustPaths=\"false\" style=\"display: none;overflow: auto\">".toCharArray();
					textChunk11 = "</a>\r\n\t\t\t</div>\r\n\t\t\t".toCharArray();
					// Shares chunk 7 with the group markup for the pane's style attributes, so
					// changing chunk 7 alters both containers.
					textChunk12 = "\r\n\t\t\t<div id=\"ReqTypesTabContainer\" dojoType=\"TabContainer\" style=\"width: 100%; height: 100%\">\t\t\t\r\n\t\t\t\t<div id=\"rwReqTypesTab\" dojoType=\"ContentPane\" label=\"".toCharArray();
					textChunk13 = "\r\n\t\t\t\t</div>\r\n\t\t\t\t<a id=\"rwReqAttrsTab\" dojoType=\"LinkPane\" href=\"ProjAdminTool_Ctl.jsp?Type=".toCharArray();
					textChunk14 = "&Action=GetReqAttrs\" refreshOnShow=\"false\" cacheContent=\"false\" extractContent=\"false\" adjustPaths=\"false\" style=\"display: none; overflow: auto\">".toCharArray();
					textChunk15 = "</a>\t\t\r\n\t\t\t</div>\r\n\t\t\t".toCharArray();
				}


	private static ProtectedFunctionMapper functionMapper;


	/**
	 * Trims and parses the value, returning -1 on any failure. For example " 42 " gives 42, while
	 * null, "" , "0x10" and "99999999999" (out of int range) all give -1. A real input of -1
	 * cannot be told apart from a failure.
	 */
	public static int getIntValue(String strVal) {
		int ret = -1;
		try {
			ret = Integer.parseInt(strVal.trim()); 
		}
		catch(Exception ex) {
			ret = -1;
		}
		return ret;
	}
	/**
	 * Trims and compares to true ignoring case. "TRUE " gives true, while "yes", "1" and null give
	 * false; null throws inside the try and is caught.
	 */
	public static boolean getBooleanValue(String strVal) {
		boolean ret = false;
		try {
			ret = strVal.trim().equalsIgnoreCase("true")?true:false; 
		}
		catch(Exception ex) {
			ret = false;
		}
		return ret;
	}

	// Escapes HTML special characters in request values echoed back to the client.
	private static String escapeHtml(String text) {
		// A null input comes back as null, so a caller that concatenates the result writes the
		// text null.
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Replaces the five characters that can end an element or attribute. For example
			// a<b>"c' becomes a&lt;b&gt;&quot;c&#39;, and every other character is copied
			// unchanged.
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads through the session's ServGetParams rather than the raw request. It works only after
	 * that object has been stored in the session; without it, the lookup gives null and the call
	 * throws NullPointerException.
	 */
	private static String getParameter(PageContext pageContext, String name) {
		ServGetParams servlet = null;
		servlet = (ServGetParams) pageContext.getAttribute("s_svGetParams", PageContext.SESSION_SCOPE);
		return servlet.getParameter(pageContext, name);
	}
	/**
	 * Multi-valued counterpart of getParameter, with the same dependence on the session's
	 * ServGetParams.
	 */
	private static String[] getParameterValues(PageContext pageContext, String name) {
		ServGetParams servlet = null;
		servlet = (ServGetParams) pageContext.getAttribute("s_svGetParams", PageContext.SESSION_SCOPE);
		return servlet.getParameterValues(pageContext, name);
	}
}
