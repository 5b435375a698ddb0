<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Mount properties</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Mount properties</h2>
<logic:present name="view"><bean:define id="v" name="view"/>
<html:form action="/MountPropertyUpdate"><table><tr><td>Name</td><td>${v.name}</td></tr><tr><td>Location</td><td>${v.parentPath}</td></tr><tr><td>Size</td><td>${v.size}</td></tr><tr><td>Created</td><td>${v.created}</td></tr><tr><td>Modified</td><td>${v.modified}</td></tr>
<tr><td>Owner</td><td><select name="owner"><logic:iterate id="u" name="v" property="users"><option value="${u}" <logic:equal name="v" property="owner" value="${u}">selected</logic:equal>>${u}</option></logic:iterate></select></td></tr>
<tr><td>Group</td><td><select name="group"><logic:iterate id="g" name="v" property="groups"><option value="${g}" <logic:equal name="v" property="group" value="${g}">selected</logic:equal>>${g}</option></logic:iterate></select></td></tr></table>
<table border="1"><tr><th></th><th>Read</th><th>Write</th><th>Execute</th></tr>
<% for (String who : new String[] {"user", "group", "others"}) { pageContext.setAttribute("who", who); %><tr><td>${who}</td><% for (String what : new String[] {"Read", "Write", "Execute"}) { pageContext.setAttribute("p", who + "Can" + what); %><td><input type="checkbox" name="${p}" value="true" <logic:equal name="v" property="${p}" value="true">checked</logic:equal>></td><% } %></tr><% } %></table>
<html:submit value="Update"/></html:form></logic:present>
</body></html>
