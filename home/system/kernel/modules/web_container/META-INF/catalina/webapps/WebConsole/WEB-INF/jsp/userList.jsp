<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Users</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Users</h2>
<bean:define id="v" name="user-list-view"/>
<table border="1"><tr><th>Name</th><th>Description</th><th>Primary group</th><th>Groups</th><th></th></tr>
<logic:iterate id="u" name="v" property="list"><tr><td><a href="UserProperty.do?name=${u.name}">${u.name}</a></td><td>${u.description}</td><td>${u.primaryGroup}</td><td>${u.groups}</td>
<td><logic:equal name="v" property="modifiable" value="true"><form action="UserDelete.do" method="post"><input type="hidden" name="name" value="${u.name}"><input type="submit" value="Delete"></form></logic:equal></td></tr></logic:iterate></table>
<logic:equal name="v" property="modifiable" value="true"><p><a href="UserAdd.do">Add user</a></p></logic:equal>
</body></html>
