<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title>Upload done</title></head>
<body>
<p>File received: <bean:write name="fileName"/> (<bean:write name="contentType"/>)</p>
</body>
</html>
