<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - My log search conditions</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>My log search conditions</h2>
<bean:define id="v" name="condition-list-view"/>
<table border="1"><tr><th>Name</th><th>Created</th><th>Modified</th><th></th></tr>
<logic:iterate id="c" name="v" property="conditions"><tr><td><a href="LogSearch.do?name=${c.name}">${c.name}</a></td><td>${c.createdString}</td><td>${c.modifiedString}</td>
<td><a href="SearchConditionUpdateForm.do?name=${c.name}">Edit</a> <form action="RemoveSearchCondition.do" method="post"><input type="hidden" name="name" value="${c.name}"><input type="submit" value="Remove"></form></td></tr></logic:iterate></table>
<p><a href="SearchConditionCreateForm.do">New condition</a></p>
</body></html>
