<%-- Creates the RPX pool manager (limited to [Serviceability] MaxNumberOfRqProxies) and the project and user services, as the controller page does. --%>
<%@ page import="com.bravoria.reqpro.rpx.RPXPoolManager" %>
<jsp:useBean id="s_bnRPXPoolMgr" scope="application" class="com.bravoria.reqpro.rpx.RPXPoolManager">
<% s_bnRPXPoolMgr.setmaxNumberOfRqProxies(Integer.parseInt(g_bnApplication.getBeanConfig().getmaxNumberOfRQProxies())); %>
</jsp:useBean>
<jsp:useBean id="s_svProj" scope="session" class="com.bravoria.reqweb.webclasses.ServProject"/>
<jsp:useBean id="s_svUser" scope="session" class="com.bravoria.reqweb.webclasses.ServUser"/>
<%
if (s_svProj.getInitialized() == false)
	s_svProj.initialize(pageContext);
else
	s_svProj.setPageContext(pageContext);
if (s_svUser.getInitialized() == false)
	s_svUser.initialize(pageContext);
else
	s_svUser.setPageContext(pageContext);
%>
