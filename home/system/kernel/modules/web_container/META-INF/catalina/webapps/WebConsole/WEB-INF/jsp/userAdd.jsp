<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Add user</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Add user</h2>
<bean:define id="v" name="user-add-view"/>
<html:form action="/UserAddComplete"><table>
<tr><td>Name</td><td><input type="text" name="name" value="${param.name}"></td></tr>
<tr><td>Password</td><td><input type="password" name="password"></td></tr>
<tr><td>Password (again)</td><td><input type="password" name="password2"></td></tr>
<tr><td>Primary group</td><td><select name="primaryGroup"><logic:iterate id="g" name="v" property="groupNames"><option value="${g}" ${param.primaryGroup == g ? 'selected' : ''}>${g}</option></logic:iterate></select></td></tr></table>
<html:submit value="Add"/></html:form>
</body></html>
