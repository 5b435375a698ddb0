<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Login</title></head>
<body>
<h2>WebConsole Login</h2>
<logic:messagesPresent><ul class="errors"><html:messages id="err"><li><bean:write name="err"/></li></html:messages></ul></logic:messagesPresent>
<form action="Login.do" method="post">
<table>
<tr><td>User</td><td><input type="text" name="user" value=""></td></tr>
<tr><td>Password</td><td><input type="password" name="password" value=""></td></tr>
</table>
<input type="submit" value="Login">
</form>
</body></html>
