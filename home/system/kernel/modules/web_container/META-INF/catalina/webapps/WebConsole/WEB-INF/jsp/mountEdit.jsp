<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Rename mount</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Rename mount</h2>
<html:form action="/MountUpdate"><p>Mount point <bean:write name="mountPoint"/></p>New mount point <input type="text" name="mountNewPoint" value="<bean:write name="mountPoint"/>"> <html:submit value="Update"/></html:form>
</body></html>
