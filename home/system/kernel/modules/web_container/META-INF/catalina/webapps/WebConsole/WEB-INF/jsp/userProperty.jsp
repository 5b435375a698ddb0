<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - User properties</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>User properties</h2>
<bean:define id="v" name="user-property-view"/>
<html:form action="/UserPropertyComplete"><input type="hidden" name="name" value="${v.name}"><table>
<tr><td>Name</td><td>${v.name}</td></tr>
<tr><td>Description</td><td><input type="text" name="description" value="${v.description}"></td></tr>
<tr><td>Primary group</td><td><select name="primaryGroup"><logic:iterate id="g" name="v" property="groupNames"><option value="${g}" <logic:equal name="v" property="primaryGroup" value="${g}">selected</logic:equal>>${g}</option></logic:iterate></select></td></tr></table>
<html:submit value="OK"/> <html:cancel value="Cancel"/></html:form>
<p><a href="UserPropertyPassword.do?primaryGroup=${v.primaryGroup}&amp;description=${v.description}">Password</a> |
<a href="UserPropertyPermission.do?name=${v.name}&amp;primaryGroup=${v.primaryGroup}&amp;description=${v.description}">Permissions</a></p>
</body></html>
