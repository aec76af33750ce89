<%-- Page of DocLoggingServlet: lists the trace files (*.trc) of the log location and shows one
     page of a chosen file, with its error lines marked. The servlet forwards here with the
     parameter servletpath, the path the links lead back to. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,java.net.URLEncoder" %>
<jsp:useBean id="logging" class="com.ibm.doc.server.DocLoggingBean" scope="request"/>
<%!
    private static String esc(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else if (c == '&') sb.append("&amp;");
            else if (c == '"') sb.append("&quot;");
            else sb.append(c);
        }
        return sb.toString();
    }
%>
<%
    String link = request.getContextPath() + request.getParameter("servletpath") + "?file=";
    String file = request.getParameter("file");
    logging.setMPath(null);
%>
<html>
<head><title>Trace files</title></head>
<body>
<h1>Trace files in <%= esc(String.valueOf(logging.getMPath())) %></h1>
<table border="1">
<tr><th>File</th><th>Size (KB)</th><th>Last modified</th><th>Download</th></tr>
<%
    for (Iterator it = logging.getMFileList().values().iterator(); it.hasNext();) {
        String[] entry = ((String) it.next()).split(";");
        String href = link + URLEncoder.encode(entry[0], "UTF-8");
%>
<tr>
  <td><a href="<%= href %>"><%= esc(entry[0]) %></a></td>
  <td><%= entry[1] %></td>
  <td><%= esc(entry[2]) %></td>
  <td><a href="<%= href %>&amp;download=yes&amp;filetype=plain">plain</a>
      <a href="<%= href %>&amp;download=yes&amp;filetype=zip">zip</a></td>
</tr>
<%
    }
%>
</table>
<%
    if (file != null && logging.getMFileList().containsKey(file)) {
        logging.setMTraceFilename(file);
        if (request.getParameter("page") != null)
            logging.setMCurrentPage(Integer.parseInt(request.getParameter("page")));
        TreeMap data = logging.getMData();
        Vector errors = logging.getMErrorLineNumbers();
        int current = logging.getMCurrentPage();
        String href = link + URLEncoder.encode(file, "UTF-8") + "&amp;page=";
%>
<h2><%= esc(file) %>: page <%= current %> of <%= logging.getMPageCount() %>,
    <%= logging.getMErrorCount() %> error lines in <%= logging.getMErrorBlocksSize() %> blocks</h2>
<p>
<% if (current > 1) { %><a href="<%= href + (current - 1) %>">previous</a><% } %>
<% if (current < logging.getMPageCount()) { %><a href="<%= href + (current + 1) %>">next</a><% } %>
</p>
<pre>
<%
        for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
            Map.Entry line = (Map.Entry) it.next();
            boolean error = errors.contains(line.getKey());
%><%= error ? "<b>" : "" %><%= line.getKey() %> <%= esc((String) line.getValue()) %><%= error ? "</b>" : "" %><%
        }
%>
</pre>
<%
    }
%>
</body>
</html>
