<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - System modules</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>System modules</h2>
<table border="1"><tr><th>Name</th><th>Type</th><th>Version</th><th>Patch</th></tr><logic:iterate id="m" name="system-module-view"><tr><td>${m.name}</td><td>${m.type}</td><td>${m.version}</td><td>${m.patchName}</td></tr></logic:iterate></table>
</body></html>
