<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Groups</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Groups</h2>
<bean:define id="v" name="group-list-view"/>
<table border="1"><tr><th>Name</th><th>Description</th><th>Created</th><th>Modified</th><th></th></tr>
<logic:iterate id="g" name="v" property="list"><tr><td><a href="GroupProperty.do?name=${g.name}">${g.name}</a></td><td>${g.description}</td><td>${g.created}</td><td>${g.modified}</td>
<td><logic:equal name="v" property="modifiable" value="true"><form action="GroupDelete.do" method="post"><input type="hidden" name="name" value="${g.name}"><input type="submit" value="Delete"></form></logic:equal></td></tr></logic:iterate></table>
<logic:equal name="v" property="modifiable" value="true"><h3>Add group</h3><html:form action="/GroupAdd">Name <input type="text" name="name"> Description <input type="text" name="description"> <html:submit value="Add"/></html:form></logic:equal>
</body></html>
