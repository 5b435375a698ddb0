<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Change password</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Change password</h2>
<html:form action="/LoginUserPasswordComplete">
<table><tr><td>Current password</td><td><input type="password" name="currentPassword"></td></tr>
<tr><td>New password</td><td><input type="password" name="password"></td></tr>
<tr><td>New password (again)</td><td><input type="password" name="password2"></td></tr></table>
<html:submit value="OK"/> <html:cancel value="Cancel"/>
</html:form>
</body></html>
