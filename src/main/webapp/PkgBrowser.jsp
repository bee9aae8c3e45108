<%-- The package picker: a click on a package hands it to the window that opened the picker and closes the picker. --%>
<% String sPkgPickerFlag = "true", sPkgReqPickerFlag = null; %>
<%@ include file="SvcPkgExplorer.jsp" %>
