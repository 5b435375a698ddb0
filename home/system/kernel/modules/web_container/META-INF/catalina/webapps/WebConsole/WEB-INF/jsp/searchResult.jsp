<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Log search result</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Log search result</h2>
<bean:define id="v" name="search-result-view"/><p>Condition ${v.name}</p>
<table border="1"><tr><th>Execution ID</th><th>Service</th><th>Script</th><th>Owner</th><th>Start</th><th>End</th><th>Exit status</th><th></th></tr>
<logic:iterate id="l" name="v" property="logs"><tr><td>${l.executionId}</td><td>${l.serviceName}</td><td>${l.scriptName}</td><td>${l.owner}</td><td>${l.startTime}</td><td>${l.endTime}</td><td>${l.exitStatus}</td><td><a href="TextLogDownload.do?logId=${l.logId}">text log</a></td></tr></logic:iterate></table>
</body></html>
