<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title>Upload</title></head>
<body>
<html:form action="/upload" method="post" enctype="multipart/form-data">
  <p>Object (session attribute): <input type="text" name="objname"/></p>
  <p>Property: <input type="text" name="attname"/></p>
  <p>File: <html:file property="theFile"/></p>
  <html:submit value="Upload"/>
</html:form>
</body>
</html>
