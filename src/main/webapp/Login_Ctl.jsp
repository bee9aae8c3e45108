<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="SvcCommonObjectsThreadSafe.jsp" %>
<%@ include file="SvcRPXObjectsThreadSafe.jsp" %>
<%
request.setCharacterEncoding("UTF-8");
String sUser = request.getParameter("txtUserName");
String sProject = request.getParameter("txtProject");
String sPath = null;

BeanLogin bnLogin = new BeanLogin();
try
{
	bnLogin.loadCatalogList(g_bnApplication.getBeanConfig().getRPXCatalogPath(application));
	if (sProject != null)
		sPath = bnLogin.getProjPathFromProjName(sProject);
}
catch (Exception ex)
{
	p_svRedir.showError(g_bnResource.resStr(10001) + ex.getMessage(), "Login_Page.jsp");
	return;
}

if (sUser == null || sUser.trim().length() == 0)
{
	p_svRedir.showError(g_bnResource.resStr(10000), "Login_Page.jsp");
	return;
}
if (sPath == null)
{
	p_svRedir.showError(g_bnResource.resStr(10001) + sProject, "Login_Page.jsp");
	return;
}

s_svSession.setUserID(sUser.trim());
s_svSession.setUserPWD(request.getParameter("txtPassword") == null ? "" : request.getParameter("txtPassword"));
s_svSession.setProjName(sProject);
s_svSession.setRQSFilePath(sPath);
session.setAttribute("s_bLogin", Boolean.TRUE);

String sRequestPage = (String) session.getAttribute("s_sRequestPage");
if (sRequestPage != null)
{
	session.removeAttribute("s_sRequestPage");
	p_svRedir.reqWebReDir(sRequestPage);
	return;
}
%>
<html>
<head><title><%= g_bnApplication.getBrowserBaseCaption() %></title></head>
<body><%= java.text.MessageFormat.format(g_bnResource.resStr(10006), s_bnHTMLUtils.getHTMLEncode(sUser.trim()), s_bnHTMLUtils.getHTMLEncode(sProject)) %></body>
</html>
