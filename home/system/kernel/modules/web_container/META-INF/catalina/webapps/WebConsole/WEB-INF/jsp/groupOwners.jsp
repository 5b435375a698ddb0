<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Group owners</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Group owners</h2>
<bean:define id="v" name="group-owners-view"/>
<html:form action="/GroupOwnerComplete"><p>Owners of ${v.name}</p><ul>
<logic:iterate id="e" name="v" property="list"><li><input type="checkbox" name="newOwners" value="${e.userName}" <logic:equal name="e" property="owner" value="true">checked</logic:equal>> ${e.userName}
<logic:equal name="e" property="owner" value="true"><input type="hidden" name="originalOwners" value="${e.userName}"></logic:equal></li></logic:iterate></ul>
<html:submit value="OK"/> <html:cancel value="Cancel"/></html:form>
</body></html>
