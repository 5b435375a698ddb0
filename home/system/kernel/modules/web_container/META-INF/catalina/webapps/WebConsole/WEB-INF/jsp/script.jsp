<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Scripts</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Scripts</h2>
<bean:define id="v" name="script-view"/>
<html:form action="/ScriptMaxExec">Maximum executions <input type="text" name="maxExecCount" value="${v.maxExecCount}"> <html:submit value="Set"/></html:form>
<table border="1"><tr><th>Execution ID</th><th>Owner</th><th>Description</th><th></th></tr>
<logic:iterate id="e" name="v" property="executionInfo"><tr><td>${e.executionID}</td><td>${e.owner}</td><td>${e.description}</td>
<td><form action="ScriptKill.do" method="post"><input type="hidden" name="executionID" value="${e.executionID}"><input type="submit" value="Kill"></form></td></tr></logic:iterate></table>
</body></html>
