<%-- The package picker: a click on a package hands it to the window that opened the picker and closes the picker. --%>
<% String sPkgReqPickerFlag = null; %>
<%@ include file="SvcPkgPicker.jsp" %>
