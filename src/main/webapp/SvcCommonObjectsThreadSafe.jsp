<%-- Creates and initializes the application and session objects that every page uses. --%>
<%@ page import="com.bravoria.reqweb.webclasses.*,java.io.File" %>
<jsp:useBean id="g_bnApplication" scope="application" class="com.bravoria.reqweb.webclasses.BeanApplication"/>
<jsp:useBean id="g_bnResource" scope="application" class="com.bravoria.reqweb.webclasses.BeanResource"/>
<jsp:useBean id="s_bnHTMLUtils" scope="session" class="com.bravoria.reqweb.webclasses.BeanHTMLUtils"/>
<jsp:useBean id="s_svSession" scope="session" class="com.bravoria.reqweb.webclasses.ServSession"/>
<jsp:useBean id="p_svRedir" scope="page" class="com.bravoria.reqweb.webclasses.ServRedir"/>
<%
synchronized (application)
{
	if (g_bnApplication.getInitialized() == false)
	{
		g_bnApplication.setServletContext(application);
		g_bnApplication.initialize(application.getRealPath("/WEB-INF/classes/config.txt"));
	}
	if (g_bnResource.getInitialized() == false)
		g_bnResource.initialize(new java.util.Locale(g_bnApplication.getLocaleLanguage(), g_bnApplication.getLocaleCountry()));
}
if (s_svSession.getInitialized() == false)
	s_svSession.initialize(pageContext);
else
	s_svSession.setPageContext(pageContext);
p_svRedir.initialize(pageContext);
%>
