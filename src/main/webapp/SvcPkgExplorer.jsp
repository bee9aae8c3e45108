<%-- The package tree of the explorer (PackageExplorer_Page.jsp) and of its pickers (PkgBrowser.jsp, ReqPackageBrowser.jsp):
     applies the expand/collapse action of the tag's links and shows the tag. The including page sets sPkgPickerFlag
     ("true" in the pickers) and sPkgReqPickerFlag ("true" in the requirement package picker, which keeps its window open;
     the package picker closes once a package is picked); each is null otherwise. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.bravoria.reqpro.rpx.*" %>
<%@ include file="SvcCommonObjectsThreadSafe.jsp" %>
<%@ taglib uri="http://www.bravoria.com/reqweb/taglib" prefix="rw" %>
<%@ include file="SvcRPXObjectsThreadSafe.jsp" %>
<jsp:useBean id="s_svPkgExplorer" scope="session" class="com.bravoria.reqweb.webclasses.ServPkgExplorer"/>
<jsp:useBean id="s_bnMainFrame" scope="session" class="com.bravoria.reqweb.webclasses.BeanMainFrame"/>
<%
if (session.getAttribute("s_bLogin") == null)
{
	p_svRedir.reqWebReDir("Login_Page.jsp");
	return;
}
RPXPool oRPXPool = s_bnRPXPoolMgr.getRPXPool(s_svSession.getRQSFilePath());
RPXInstance oRPXInstance = oRPXPool.getRPX("PackageExplorer");
try
{
	s_svPkgExplorer.initialize(pageContext);
	if (oRPXInstance.getProject() == null)
		oRPXInstance.openProject(s_svSession.getRQSFilePath(), s_svUser.userHostID(pageContext),
				s_svSession.getUserID(), s_svSession.getUserPWD(), s_svProj.getEnumRelProjOptionAsSpecified());
	pageContext.setAttribute("oRPXInstance", oRPXInstance);
	s_svProj.readProjInfo(oRPXInstance);
	s_svPkgExplorer.applyAction(sPkgPickerFlag != null);
}
catch (Exception ex)
{
	oRPXPool.releaseRPX(oRPXInstance, "PackageExplorer");
	p_svRedir.showError(ex.getMessage(), "");
	return;
}
%>
<html>
<head>
<title><%= g_bnApplication.getBrowserBaseCaption() %></title>
<script language="JavaScript">
function highlightItem(id) { document.getElementById(id).style.backgroundColor = "#008080"; document.getElementById(id).style.color = "#ffffff"; }
function UpdateOpenerPkg(name, key) { if (window.opener) window.opener.UpdateOpenerPkg(name, key); }
</script>
</head>
<body>
<rw:PackageExplorer pkgPickerFlag="<%= sPkgPickerFlag %>" pkgReqPickerFlag="<%= sPkgReqPickerFlag %>"/>
<%
if (s_svPkgExplorer.getExceptionFlagInDisplayTag())
{
	out.print(s_svPkgExplorer.getExceptionMessageOfDisplayTag());
	s_svPkgExplorer.setExceptionFlagInDisplayTag(false);
}
oRPXPool.releaseRPX(oRPXInstance, "PackageExplorer");
%>
</body>
</html>
