<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Menu</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Menu</h2>
<h3>Server</h3><ul>
<li><a href="ServerGeneralInfo.do">General</a> (<a href="PortEdit.do">port</a>)</li>
<li><a href="SystemProperties.do">System properties</a></li>
<li><a href="Security.do">Security</a></li>
<li><a href="License.do">License</a></li>
<li><a href="PatchList.do">Patches</a> / <a href="SystemModule.do">System modules</a> / <a href="AdapterList.do">Adapters</a></li>
<li><a href="Calendar.do">Calendars</a></li>
<li><a href="ExportForm.do">Export</a> / <a href="ImportForm.do">Import</a></li>
<li><a href="DeleteTmpDir.do">Delete temporary files</a></li>
<li><a href="DataSpiderReboot.do" onclick="return confirm('Reboot?')">Reboot</a> / <a href="DataSpiderShutDown.do" onclick="return confirm('Shut down?')">Shut down</a></li>
</ul>
<h3>Task monitor</h3><ul>
<li><a href="DsSession.do">Sessions</a></li><li><a href="Memory.do">Memory</a></li><li><a href="ThreadList.do">Threads</a></li><li><a href="Script.do">Scripts</a></li>
</ul>
<h3>Users and groups</h3><ul>
<li><a href="UserList.do">Users</a></li><li><a href="GroupList.do">Groups</a></li><li><a href="LoginUserPassword.do">Change my password</a></li>
</ul>
<h3>Logs</h3><ul>
<li><a href="ApplicationLog.do">Application logs</a></li><li><a href="LoggingConfigRead.do">Server log</a></li><li><a href="SearchConditionList.do">My logs</a></li>
</ul>
<h3>Settings</h3><ul>
<li><a href="EnvironmentVariables.do">Environment variables</a></li>
<li><a href="GlobalResource.do">Global resources</a></li>
<li><a href="Repository.do">Repository database</a> (<a href="ConnectionSetting.do">connection</a>, <a href="ReconnectSetting.do">reconnect</a>)</li>
<li><a href="MountFoward.do">Mounts</a></li>
</ul>
</body></html>
