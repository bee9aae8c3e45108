<%-- The requirement package picker: a click on a package hands it to the window that opened the picker, which stays open. --%>
<% String sPkgReqPickerFlag = "true"; %>
<%@ include file="SvcPkgPicker.jsp" %>
