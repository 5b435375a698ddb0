<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Port</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Port</h2>
<logic:present name="portForm"><bean:define id="v" name="portForm"/><p>Host ${v.hostName}, VMID ${v.vmid}</p></logic:present>
<html:form action="/PortUpdate">Port <input type="text" name="port" value="<logic:present name="portForm">${v.port}</logic:present>"> <html:submit value="Update"/></html:form>
</body></html>
