<%-- The package explorer: a click on a node shows it in the content frame. --%>
<% String sPkgPickerFlag = null, sPkgReqPickerFlag = null; %>
<%@ include file="SvcPkgExplorer.jsp" %>
