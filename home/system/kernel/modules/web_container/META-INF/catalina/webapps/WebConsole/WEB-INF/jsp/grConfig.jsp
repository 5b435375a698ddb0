<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Global resource</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Global resource</h2>
<bean:define id="v" name="gr-config-view" type="com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView"/>
<% String tab = request.getParameter("nextTab"); if (tab == null || tab.length() == 0) tab = "required"; pageContext.setAttribute("tab", tab); %>
<p>${v.resourceTypeLabel}</p>
<form action="${v.actionUrl}" method="post">
<input type="hidden" name="tabName" value="${tab}"><input type="hidden" name="nextTab" value="${tab}">
<p>Name <logic:equal name="v" property="poolConfNameModifiable" value="true"><input type="text" name="poolConfName" value="${v.poolConfName}"></logic:equal><logic:notEqual name="v" property="poolConfNameModifiable" value="true">${v.poolConfName}<input type="hidden" name="poolConfName" value="${v.poolConfName}"></logic:notEqual></p>
<logic:equal name="v" property="viewType" value="duplicate"><p>Execution type <select name="executionType" <logic:equal name="v" property="executionTypeDisabled" value="true">disabled</logic:equal>><logic:iterate id="et" name="v" property="executionTypes"><option value="${et.type}" <logic:equal name="v" property="selectedExecutionType.type" value="${et.type}">selected</logic:equal>>${et.displayName}</option></logic:iterate></select>
<input type="checkbox" name="customExecutionTypeUsed" value="true" onclick="this.form.elements['executionType'].disabled=this.checked" <logic:equal name="v" property="customExecutionTypeUsed" value="true">checked</logic:equal>> custom <input type="text" name="customExecutionType" value="${v.customExecutionType}"></p></logic:equal>
<p><% for (String t : new String[] {"required", "other", "pool", "security"}) { if (t.equals("other") && v.getForms().length < 2) continue; %><input type="submit" value="<%= t %>" onclick="this.form.action='GlobalResourceConfigTab.do'; this.form.elements['nextTab'].value='<%= t %>';"> <% } %></p>
<% if (tab.equals("required") || tab.equals("other")) { pageContext.setAttribute("formIndex", tab.equals("required") ? "0" : "1"); %>
<logic:iterate id="f" name="v" property="forms" indexId="i"><logic:equal name="i" value="${formIndex}">
<logic:iterate id="s" name="f" property="scriptList"><script type="text/javascript">${s.script}</script></logic:iterate>
<table><logic:iterate id="e" name="f" property="configElements"><logic:equal name="e" property="visible" value="true"><tr><td>${e.label}<logic:equal name="e" property="required" value="true">*</logic:equal></td><td>${e.html}</td></tr></logic:equal></logic:iterate></table>
</logic:equal></logic:iterate>
<% } else if (tab.equals("pool")) { %>
<logic:equal name="v" property="poolSupported" value="true"><table>
<tr><td>Pool</td><td><input type="checkbox" name="poolEnabled" value="true" <logic:equal name="v" property="poolEnabled" value="true">checked</logic:equal>> enabled (current load ${v.currentLoad})</td></tr>
<tr><td>Initial capacity</td><td><input type="text" name="initialCapacity" value="${v.initialCapacity}"></td></tr>
<tr><td>Maximum</td><td><input type="radio" name="maxLimitType" value="1" <logic:equal name="v" property="maxLimitType" value="1">checked</logic:equal>> unlimited <input type="radio" name="maxLimitType" value="2" <logic:equal name="v" property="maxLimitType" value="2">checked</logic:equal>> <input type="text" name="maxCapacity" value="${v.maxCapacity}"></td></tr>
<tr><td>Lifetime (ms)</td><td><input type="text" name="lifetime" value="${v.lifetime}"></td></tr>
<tr><td>Timeout (ms)</td><td><input type="text" name="timeout" value="${v.timeout}"></td></tr></table>
<input type="submit" value="Restart pool" onclick="this.form.action='RestartPool.do'"></logic:equal>
<logic:notEqual name="v" property="poolSupported" value="true"><p>This resource has no pool.</p></logic:notEqual>
<% } else { %>
<table><tr><td>Owner</td><td><select name="owner"><logic:iterate id="u" name="v" property="users"><option value="${u}" <logic:equal name="v" property="owner" value="${u}">selected</logic:equal>>${u}</option></logic:iterate></select></td></tr>
<tr><td>Group</td><td><select name="group"><logic:iterate id="g" name="v" property="groups"><option value="${g}" <logic:equal name="v" property="group" value="${g}">selected</logic:equal>>${g}</option></logic:iterate></select></td></tr></table>
<table border="1"><tr><th></th><th>Use</th><th>Edit</th></tr>
<% for (String who : new String[] {"owner", "group", "others"}) { pageContext.setAttribute("who", who); %><tr><td>${who}</td><% for (String what : new String[] {"Use", "Edit"}) { pageContext.setAttribute("p", who + what + "Granted"); %><td><input type="checkbox" name="${p}" value="true" <logic:equal name="v" property="${p}" value="true">checked</logic:equal>></td><% } %></tr><% } %></table>
<% } %>
<p><input type="submit" value="${v.completeButtonLabel}"></p>
</form>
</body></html>
