<%@ page contentType="text/html; charset=UTF-8"
    import="com.meltatra.jato.view.*" %><%!
    // Escapes a value for HTML text and attributes
    static String h(Object value) {
        if (value == null) {
            return "";
        }
        String text = value.toString();
        StringBuffer result = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<': result.append("&lt;"); break;
            case '>': result.append("&gt;"); break;
            case '&': result.append("&amp;"); break;
            case '"': result.append("&quot;"); break;
            default: result.append(c);
            }
        }
        return result.toString();
    }
%><%
    ViewBean viewBean = (ViewBean) request.getAttribute("viewBean");
    RequestHandlingTiledViewBase rows = (RequestHandlingTiledViewBase) viewBean.getChild("rows");
    DataDrivenChoiceDisplayField newCategory =
        (DataDrivenChoiceDisplayField) viewBean.getChild("newCategory");
    DisplayField newName = (DisplayField) viewBean.getChild("newName");
    BasicTreeView tree = (BasicTreeView) viewBean.getChild("tree");
    Object message = ((DisplayField) viewBean.getChild("message")).getValue();
    String action = request.getContextPath() + "/example/" + viewBean.getName();
%><!DOCTYPE html>
<html>
<head><title>Items</title></head>
<body>
<h1>Items</h1>

<form method="post" action="<%= action %>">
<table border="1">
<tr><th>Id</th><th>Name</th><th>Category</th><th></th></tr>
<%
    rows.resetTileIndex();
    while (rows.nextTile()) {
        DisplayField id = (DisplayField) rows.getChild("id");
%><tr>
<td><%= h(id.getValue()) %><input type="hidden" name="<%= h(id.getQualifiedName()) %>" value="<%= h(id.getValue()) %>"></td>
<td><input type="text" name="<%= h(rows.getChild("name").getQualifiedName()) %>" value="<%= h(((DisplayField) rows.getChild("name")).getValue()) %>"></td>
<td><%= h(((DisplayField) rows.getChild("categoryName")).getValue()) %></td>
<td><input type="submit" name="<%= h(rows.getChild("update").getQualifiedName()) %>" value="Save">
<input type="submit" name="<%= h(rows.getChild("delete").getQualifiedName()) %>" value="Delete"></td>
</tr>
<%
    }
    // The paging buttons are command fields of the tiled view's first tile
    rows.setTileIndex(0);
%></table>
<p>Rows from offset <%= rows.getWebActionModelOffset() %>:
<input type="submit" name="<%= h(rows.getChild("first").getQualifiedName()) %>" value="First">
<input type="submit" name="<%= h(rows.getChild("previous").getQualifiedName()) %>" value="Previous">
<input type="submit" name="<%= h(rows.getChild("next").getQualifiedName()) %>" value="Next">
<input type="submit" name="<%= h(rows.getChild("last").getQualifiedName()) %>" value="Last">
</p>
</form>

<h2>New item</h2>
<form method="post" action="<%= action %>">
Name: <input type="text" name="<%= h(newName.getQualifiedName()) %>" value="<%= h(newName.getValue()) %>">
Category: <select name="<%= h(newCategory.getQualifiedName()) %>">
<%
    Choice[] choices = newCategory.getChoices();
    for (int i = 0; i < choices.length; i++) {
%><option value="<%= h(choices[i].getValue()) %>"><%= h(choices[i].getLabel()) %></option>
<%
    }
%></select>
<input type="submit" name="<%= h(rows.getChild("insert").getQualifiedName()) %>" value="Add">
</form>
<%
    rows.resetTileIndex();

    // The tree view's field, in its first tile
    tree.setTileIndex(0);
    DisplayField quantity = (DisplayField) tree.getChild("quantity");
%>
<h2>Quantity</h2>
<form method="post" action="<%= action %>">
Quantity: <input type="text" name="<%= h(quantity.getQualifiedName()) %>" value="<%= h(quantity.getValue()) %>">
<input type="submit" name="check" value="Check">
</form>
<% if (message != null) { %>
<p id="message"><%= h(message) %></p>
<% } %>
</body>
</html>
