<%-- The package picker, shown by PkgBrowser.jsp and ReqPackageBrowser.jsp: applies the expand/collapse action of the
     tag's links and shows the tag in picker mode. The including page sets sPkgReqPickerFlag: "true" for the requirement
     package picker, which keeps its window open; null for the package picker, which closes once a package is picked. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.bravoria.reqpro.rpx.*" %>
<%@ include file="SvcCommonObjectsThreadSafe.jsp" %>
<%@ taglib uri="http://www.bravoria.com/reqweb/taglib" prefix="rw" %>
<%@ include file="SvcRPXObjectsThreadSafe.jsp" %>
<jsp:useBean id="s_svPkgExplorer" scope="session" class="com.bravoria.reqweb.webclasses.ServPkgExplorer"/>
<%
if (session.getAttribute("s_bLogin") == null)
{
	p_svRedir.reqWebReDir("Login_Page.jsp");
	return;
}
RPXPool oRPXPool = s_bnRPXPoolMgr.getRPXPool(s_svSession.getRQSFilePath());
RPXInstance oRPXInstance = oRPXPool.getRPX("PkgBrowser");
try
{
	s_svPkgExplorer.initialize(pageContext);
	if (oRPXInstance.getProject() == null)
		oRPXInstance.openProject(s_svSession.getRQSFilePath(), s_svUser.userHostID(pageContext),
				s_svSession.getUserID(), s_svSession.getUserPWD(), s_svProj.getEnumRelProjOptionAsSpecified());
	pageContext.setAttribute("oRPXInstance", oRPXInstance);
	s_svProj.readProjInfo(oRPXInstance);
	s_svPkgExplorer.applyAction(true);
}
catch (Exception ex)
{
	oRPXPool.releaseRPX(oRPXInstance, "PkgBrowser");
	p_svRedir.showError(ex.getMessage(), "");
	return;
}
%>
<html>
<head>
<title><%= g_bnApplication.getBrowserBaseCaption() %></title>
<script language="JavaScript">
function UpdateOpenerPkg(name, key) { if (window.opener) window.opener.UpdateOpenerPkg(name, key); }
</script>
</head>
<body>
<rw:PackageExplorer pkgPickerFlag="true" pkgReqPickerFlag="<%= sPkgReqPickerFlag %>"/>
<%
if (s_svPkgExplorer.getExceptionFlagInDisplayTag())
{
	out.print(s_svPkgExplorer.getExceptionMessageOfDisplayTag());
	s_svPkgExplorer.setExceptionFlagInDisplayTag(false);
}
oRPXPool.releaseRPX(oRPXInstance, "PkgBrowser");
%>
</body>
</html>
