<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Import</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Import</h2>
<logic:present name="messages"><ul><logic:iterate id="m" name="messages"><li>${m}</li></logic:iterate></ul></logic:present>
<logic:present name="errorMessages"><ul class="errors"><logic:iterate id="m" name="errorMessages"><li>${m}</li></logic:iterate></ul></logic:present>
<html:form action="/ImportFile" method="post" enctype="multipart/form-data">File <input type="file" name="filename"> <input type="checkbox" name="project" value="true"> Projects <html:submit value="Import"/></html:form>
</body></html>
