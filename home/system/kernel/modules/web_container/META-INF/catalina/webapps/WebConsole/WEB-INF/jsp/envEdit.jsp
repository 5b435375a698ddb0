<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Edit environment variable</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Edit environment variable</h2>
<bean:define id="v" name="env-view"/>
<logic:iterate id="e" name="v" property="environmentVariables"><form action="EnvironmentVariableUpdate.do" method="post"><input type="hidden" name="name" value="${e.name}">${e.name} = <input type="text" name="value" value="${e.value}"> <input type="submit" value="Update"></form></logic:iterate>
<p><a href="EnvironmentVariables.do">Back</a></p>
</body></html>
