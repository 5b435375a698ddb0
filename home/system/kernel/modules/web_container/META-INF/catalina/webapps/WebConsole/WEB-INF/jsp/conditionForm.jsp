<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Log search condition</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Log search condition</h2>
<bean:define id="c" name="search-condition"/><bean:define id="f" name="condition-form-info"/><bean:define id="u" name="user-name-list-view"/>
<form action="${f.actionUrl}" method="post"><table>
<tr><td>Name</td><td><input type="text" name="name" value="${c.name}"></td></tr>
<tr><td><input type="checkbox" name="timeConditionUsed" value="true" <logic:equal name="c" property="timeConditionUsed" value="true">checked</logic:equal>> Time</td><td>
<input type="radio" name="timeConditionType" value="period" <logic:equal name="c" property="timeConditionType" value="2">checked</logic:equal>> last <input type="text" name="timeNumber" value="${c.timeNumber}" size="3">
<select name="unit"><option value="0" <logic:equal name="c" property="timeConditionUnit" value="0">selected</logic:equal>>hours</option><option value="1" <logic:equal name="c" property="timeConditionUnit" value="1">selected</logic:equal>>days</option><option value="2" <logic:equal name="c" property="timeConditionUnit" value="2">selected</logic:equal>>weeks</option><option value="3" <logic:equal name="c" property="timeConditionUnit" value="3">selected</logic:equal>>months</option></select><br>
<input type="radio" name="timeConditionType" value="range" <logic:equal name="c" property="timeConditionType" value="4">checked</logic:equal>> from <input type="text" name="fromDate" value="${c.fromDate}" size="10"> <input type="text" name="fromTime" value="${c.fromTime}" size="8"> to <input type="text" name="toDate" value="${c.toDate}" size="10"> <input type="text" name="toTime" value="${c.toTime}" size="8"></td></tr>
<tr><td><input type="checkbox" name="resultConditionUsed" value="true" <logic:equal name="c" property="resultConditionUsed" value="true">checked</logic:equal>> Result</td><td>
<input type="checkbox" name="resultSucceeded" value="true" <logic:equal name="c" property="resultSucceeded" value="true">checked</logic:equal>> succeeded
<input type="checkbox" name="resultFailed" value="true" <logic:equal name="c" property="resultFailed" value="true">checked</logic:equal>> failed
(<input type="checkbox" name="exitStatusSpecified" value="true" <logic:equal name="c" property="exitStatusSpecified" value="true">checked</logic:equal>> exit status <input type="text" name="exitStatus" value="${c.exitStatus}" size="4">)
<input type="checkbox" name="resultRunning" value="true" <logic:equal name="c" property="resultRunning" value="true">checked</logic:equal>> running</td></tr>
<tr><td><input type="checkbox" name="executorConditionUsed" value="true" <logic:equal name="c" property="executorConditionUsed" value="true">checked</logic:equal>> Executors</td><td>
<logic:iterate id="n" name="u" property="userNames" indexId="i"><input type="checkbox" name="userid_${i}" value="${n}" <logic:iterate id="x" name="c" property="executors"><logic:equal name="x" value="${n}">checked</logic:equal></logic:iterate>> ${n} </logic:iterate></td></tr>
<tr><td><input type="checkbox" name="scriptNameConditionUsed" value="true" <logic:equal name="c" property="scriptNameConditionUsed" value="true">checked</logic:equal>> Script</td><td>service <input type="text" name="serviceName" value="${c.serviceName}"> script <input type="text" name="scriptName" value="${c.scriptName}"></td></tr>
<tr><td><input type="checkbox" name="executionIdConditionUsed" value="true" <logic:equal name="c" property="executionIdConditionUsed" value="true">checked</logic:equal>> Execution ID</td><td><input type="text" name="executionId" value="${c.executionId}"></td></tr></table>
<input type="submit" value="${f.buttonText}"></form>
</body></html>
