<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Server</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Server</h2>
<p>The server is <logic:present parameter="reboot">rebooting</logic:present><logic:notPresent parameter="reboot">shutting down</logic:notPresent>.</p>
</body></html>
