<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="SvcCommonObjectsThreadSafe.jsp" %>
<%
BeanLogin bnLogin = new BeanLogin();
try
{
	bnLogin.loadCatalogList(g_bnApplication.getBeanConfig().getRPXCatalogPath(application));
}
catch (Exception ex)
{
	p_svRedir.showError(g_bnResource.resStr(10001) + ex.getMessage(), "Login_Page.jsp");
	return;
}
%>
<html>
<head><title><%= g_bnApplication.getBrowserBaseCaption() %></title></head>
<body>
<form method="post" action="Login_Ctl.jsp">
<table>
<tr><td><%= g_bnResource.resStr(10002) %></td><td><input type="text" name="txtUserName"></td></tr>
<tr><td><%= g_bnResource.resStr(10003) %></td><td><input type="password" name="txtPassword"></td></tr>
<tr><td><%= g_bnResource.resStr(10004) %></td><td><select name="txtProject">
<%
java.util.Iterator it = bnLogin.getCatalogList().values().iterator();
while (it.hasNext())
{
	String sName = (String) it.next();
%>	<option value="<%= s_bnHTMLUtils.getHTMLEncode(sName) %>"><%= s_bnHTMLUtils.getHTMLEncode(sName) %></option>
<%
}
%></select></td></tr>
</table>
<input type="submit" value="<%= g_bnResource.resStr(10005) %>">
</form>
</body>
</html>
