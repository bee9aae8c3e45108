<%-- The requirement package picker: a click on a package hands it to the window that opened the picker, which stays open. --%>
<% String sPkgPickerFlag = "true", sPkgReqPickerFlag = "true"; %>
<%@ include file="SvcPkgExplorer.jsp" %>
