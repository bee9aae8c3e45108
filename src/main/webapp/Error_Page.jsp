<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="SvcCommonObjectsThreadSafe.jsp" %>
<%
String sLinkText = s_svSession.getErrorReturnHyperlinkMessage();
if (sLinkText == null || sLinkText.length() == 0)
	sLinkText = g_bnResource.resStr(10007);
%>
<html>
<head><title><%= g_bnApplication.getBrowserBaseCaption() %></title></head>
<body>
<p><%= s_bnHTMLUtils.getHTMLEncode(s_svSession.getErrorMessage()) %></p>
<% if (s_svSession.getErrorReturnPage() != null && s_svSession.getErrorReturnPage().length() > 0) { %>
<a href="<%= s_bnHTMLUtils.getHTMLEncode(s_svSession.getErrorReturnPage()) %>"><%= s_bnHTMLUtils.getHTMLEncode(sLinkText) %></a>
<% } %>
</body>
</html>
