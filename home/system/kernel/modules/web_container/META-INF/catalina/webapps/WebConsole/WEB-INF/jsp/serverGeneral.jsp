<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Server</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Server</h2>
<bean:define id="v" name="server-general-view"/>
<table border="1"><tr><th>Host</th><td>${v.hostName}</td></tr><tr><th>VMID</th><td>${v.vmid}</td></tr>
<tr><th>Locale</th><td>${v.locale}</td></tr><tr><th>Processors</th><td>${v.processors}</td></tr><tr><th>Port</th><td id="port">${v.port}</td></tr></table>
<p><a href="PortEdit.do">Change port</a></p>
</body></html>
