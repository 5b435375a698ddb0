<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Global resource types</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Global resource types</h2>
<bean:define id="v" name="gr-type-view"/><p>${v.moduleLabel}</p>
<ul><logic:iterate id="t" name="v" property="types"><li><a href="GlobalResourceCreateConfig.do?type=<bean:write name="t" property="moduleName"/>.<bean:write name="t" property="resourceName"/>[<bean:write name="t" property="moduleLabel"/>{<bean:write name="t" property="resourceLabel"/>}][<bean:write name="t" property="poolSupported"/>,<bean:write name="t" property="poolDisabled"/>]">${t.resourceLabel}</a></li></logic:iterate></ul>
</body></html>
