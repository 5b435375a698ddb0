<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Environment variables</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Environment variables</h2>
<bean:define id="v" name="env-view"/>
<logic:equal name="v" property="reloaded" value="true"><p>Reloaded.</p></logic:equal>
<table border="1"><tr><th>Name</th><th>Value</th><th></th></tr>
<logic:iterate id="e" name="v" property="environmentVariables"><tr><td><a href="EnvironmentVariableEdit.do?name=${e.name}">${e.name}</a></td><td>${e.value}</td>
<td><form action="EnvironmentVariableRemove.do" method="post"><input type="hidden" name="name" value="${e.name}"><input type="submit" value="Remove"></form></td></tr></logic:iterate></table>
<h3>Add</h3><html:form action="/EnvironmentVariableAdd">Name <input type="text" name="name"> Value <input type="text" name="value"> <html:submit value="Add"/></html:form>
<p><a href="EnvironmentVariableReload.do">Reload</a></p>
</body></html>
