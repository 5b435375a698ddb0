<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Group members</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Group members</h2>
<bean:define id="v" name="group-user-view"/>
<html:form action="/GroupUserComplete"><p>Members of ${v.name}</p><table><tr><td>Members<br><select name="removeUsers" multiple size="8"><logic:iterate id="u" name="v" property="groupUsers"><option value="${u}">${u}</option></logic:iterate></select></td>
<td><button type="submit" name="operation" value="add">&lt;&lt; Add</button><br><button type="submit" name="operation" value="remove">Remove &gt;&gt;</button></td>
<td>Other users<br><select name="addUsers" multiple size="8"><logic:iterate id="u" name="v" property="otherUsers"><option value="${u}">${u}</option></logic:iterate></select></td></tr></table>
<button type="submit" name="operation" value="ok">OK</button> <html:cancel value="Cancel"/></html:form>
</body></html>
