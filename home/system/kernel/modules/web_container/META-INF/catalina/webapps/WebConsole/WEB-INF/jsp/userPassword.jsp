<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - User password</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>User password</h2>
<bean:define id="v" name="user-property-view"/>
<html:form action="/UserPropertyPasswordComplete"><p>User ${v.name}</p><table>
<tr><td>New password</td><td><input type="password" name="password"></td></tr><tr><td>New password (again)</td><td><input type="password" name="password2"></td></tr></table>
<html:submit value="OK"/> <html:cancel value="Cancel"/></html:form>
</body></html>
