<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Group properties</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Group properties</h2>
<bean:define id="v" name="group-property-view"/>
<html:form action="/GroupPropertyComplete"><p>Group ${v.name}</p>Description <input type="text" name="description" value="${v.description}">
<html:submit value="OK"/> <html:cancel value="Cancel"/></html:form>
<p><a href="GroupUser.do?description=${v.description}">Members</a><logic:equal name="v" property="groupOwnerUser" value="true"> | <a href="GroupOwner.do?description=${v.description}">Owners</a></logic:equal></p>
</body></html>
