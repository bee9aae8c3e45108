package com.bravoria.reqweb;

import com.bravoria.reqpro.rpx.RPXPoolManager;
import com.bravoria.reqpro.rpx.SampleRPX;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.rules.ExternalResource;

/**
 * Serves the packaged webapp (target/ReqWeb) in Jetty, in the test's own JVM, and
 * talks to it as a browser with a cookie jar does; a test's rule starts it before each test and stops it after.
 */
public class ReqWebServer extends ExternalResource
{
	/**
	 * Port 0 lets the system pick a free port, so tests can run side by side. uri() reads the
	 * bound port, so it only works after before() has started the server.
	 */
	private final Server m_oServer = new Server(0);
	private final WebAppContext m_oContext;
	private final CookieManager m_oCookies = new CookieManager();
	private final HttpClient m_oClient = HttpClient.newBuilder().cookieHandler(m_oCookies).build();

	public ReqWebServer()
	{
		// The reqweb.webapp property can point at another webapp folder. The context path must
		// match the "/ReqWeb/" prefix that uri() builds.
		m_oContext = new WebAppContext(System.getProperty("reqweb.webapp", "target/ReqWeb"), "/ReqWeb");
		// The webapp loads shared classes from the test's classpath. Without this, casts of
		// context attributes such as RPXPoolManager would fail with ClassCastException.
		m_oContext.setParentLoaderPriority(true);
		// Annotation scanning runs ahead of jetty-web.xml, so annotated servlets are registered as
		// in a real container.
		Configuration.ClassList.setServerDefault(m_oServer).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		m_oServer.setHandler(m_oContext);
	}

	@Override
	protected void before() throws Exception
	{
		m_oServer.start();
	}

	@Override
	protected void after()
	{
		try
		{
			m_oServer.stop();
		}
		catch (Exception f_e)
		{
			throw new RuntimeException(f_e);
		}
	}

	/**
	 * @return the webapp's context, where the pages keep their application objects
	 */
	public ServletContext context()
	{
		return m_oContext.getServletContext();
	}

	/**
	 * @return the session of the cookie jar, where the pages keep their session objects
	 */
	public HttpSession session()
	{
		// Returns null until a response has set JSESSIONID. getId turns the cookie value into the
		// id the session handler keys sessions by.
		for (HttpCookie f_oCookie : m_oCookies.getCookieStore().getCookies())
			if (f_oCookie.getName().equals("JSESSIONID"))
				return m_oContext.getSessionHandler().getSession(m_oContext.getSessionHandler().getSessionIdManager().getId(f_oCookie.getValue()));
		return null;
	}

	/**
	 * Behind the licence: puts into the pool of the session project an RPX instance with the sample project open for
	 * admin, as a successful open leaves it, in place of the idle instances that a refused open left there.
	 */
	public void openSampleProject() throws Exception
	{
		RPXPoolManager f_oPoolMgr = (RPXPoolManager) context().getAttribute("s_bnRPXPoolMgr");
		// Idle instances are dropped first, so the instance released below is the one the next
		// page takes.
		f_oPoolMgr.releaseAllIdleRPXInstances(0);
		f_oPoolMgr.getRPXPool(SampleRPX.RQS).releaseRPX(SampleRPX.open(SampleRPX.RQS, "admin", "admin"), "");
	}

	private URI uri(String p_sPath)
	{
		// Server(int) creates exactly one connector.
		return URI.create("http://localhost:" + ((ServerConnector) m_oServer.getConnectors()[0]).getLocalPort() + "/ReqWeb/" + p_sPath);
	}

	public HttpResponse<String> get(String p_sPath) throws Exception
	{
		return m_oClient.send(HttpRequest.newBuilder(uri(p_sPath)).build(), HttpResponse.BodyHandlers.ofString());
	}

	public HttpResponse<String> post(String p_sPath, String p_sForm) throws Exception
	{
		return m_oClient.send(HttpRequest.newBuilder(uri(p_sPath)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(p_sForm)).build(), HttpResponse.BodyHandlers.ofString());
	}

	public HttpResponse<String> postMultipart(String p_sPath, String p_sBoundary, String p_sBody) throws Exception
	{
		return m_oClient.send(HttpRequest.newBuilder(uri(p_sPath)).header("Content-Type", "multipart/form-data; boundary=" + p_sBoundary)
				.POST(HttpRequest.BodyPublishers.ofString(p_sBody)).build(), HttpResponse.BodyHandlers.ofString());
	}
}
