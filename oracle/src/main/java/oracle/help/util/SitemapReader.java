/*
 * Parses sitemap HTML into a tree of entries with regular expressions instead of a full HTML
 * parser. read loads the whole file as one string and walks its tags in document order. It keeps a
 * stack of container nodes for nested lists, plus the entry finished most recently so that a list
 * right after it nests under it. OBJECT and PARAM tags gather a Name and a Local into an entry,
 * which is added to the current container when the object closes; entries with a page are also
 * registered in the root's path table. Attribute values pass through _attribute and _decode, and
 * sorting is an optional final pass.
 */
package oracle.help.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the HTML sitemap format of contents and index files: nested
 * <code>&lt;UL&gt;&lt;LI&gt;&lt;OBJECT type="text/sitemap"&gt;</code> entries whose
 * <code>Name</code> and <code>Local</code> params give the label and the page.
 * An entry's nested list follows it; an entry without Local has no page.
 */
class SitemapReader
{
  /**
   * Reads the file at the URL into the root.
   */
  static void read(URL url, TreeRoot root, boolean sorted) throws IOException
  {
    String text = _load(url);
    // Stack of containers; its top receives new entries, and an empty stack means the root.
    Vector lists = new Vector();
    // Reset by every list tag, so only a list with no other list tag between it and an entry nests
    // under that entry.
    TreeNode last = null;
    // True only between a text/sitemap OBJECT and its close, so PARAM tags elsewhere are ignored.
    boolean inEntry = false;
    String name = null;
    String local = null;

    Matcher tags = _TAG.matcher(text);
    while (tags.find())
    {
      // Group 1 matches a whole comment, so tags written inside comments are never read.
      if (tags.group(1) != null)
        continue;
      // Lowercased so "UL" and "ul" match; closing tags keep their slash, e.g. "/UL" becomes
      // "/ul".
      String tag = tags.group(2).toLowerCase();
      String attributes = tags.group(3);
      if (tag.equals("ul"))
      {
        // A list right after an entry holds that entry's children.
        TreeNode container = last;
        // For "<UL><OBJECT>A</OBJECT><UL>", the first list pushes the root, A is added to the
        // root, and the second list pushes A.
        if (container == null)
          container = lists.isEmpty() ? root : (TreeNode)lists.lastElement();
        lists.addElement(container);
        last = null;
      }
      else if (tag.equals("/ul"))
      {
        // A closing list with an empty stack is ignored.
        if (!lists.isEmpty())
          lists.removeElementAt(lists.size() - 1);
        last = null;
      }
      else if (tag.equals("object"))
      {
        // Every OBJECT clears name and local, and one of another type turns inEntry off.
        inEntry = "text/sitemap".equalsIgnoreCase(_attribute(attributes, "type"));
        name = null;
        local = null;
      }
      else if (tag.equals("param") && inEntry)
      {
        String param = _attribute(attributes, "name");
        String value = _attribute(attributes, "value");
        // Only the first Name and the first Local count; a Local with no value is skipped, and
        // backslashes become slashes ("a\b.htm" becomes "a/b.htm").
        if ("Name".equalsIgnoreCase(param) && name == null)
          name = value;
        else if ("Local".equalsIgnoreCase(param) && local == null && value != null)
          local = value.replace('\\', '/');
      }
      else if (tag.equals("/object") && inEntry)
      {
        inEntry = false;
        TreeNode container = lists.isEmpty() ? root : (TreeNode)lists.lastElement();
        // Top-level entries get a null parent, and a missing Name becomes "".
        last = new TreeNode(container == root ? null : container,
                            name == null ? "" : name, local);
        container.addChild(last);
        // addPath keeps the first node for a path, so with duplicate pages the earliest entry in
        // the file wins.
        if (local != null)
          root.addPath(last);
      }
    }
    if (sorted)
      _sort(root);
  }

  private static void _sort(TreeNode node)
  {
    // Sorts the children Vector in place by lowercased label; Collections.sort is stable, so equal
    // labels keep file order.
    Collections.sort(node.getChildren(), (a, b) ->
      ((TreeNode)a).getLabel().toLowerCase().compareTo(
        ((TreeNode)b).getLabel().toLowerCase()));
    for (int i = 0; i < node.numChildren(); i++)
      _sort(node.getChild(i));
  }

  private static String _load(URL url) throws IOException
  {
    try (InputStream in = url.openStream())
    {
      // ISO-8859-1 maps each byte to one char, so decoding never fails; try-with-resources closes
      // the stream.
      return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
    }
  }

  /**
   * Returns the decoded value of the first attribute whose name matches key ignoring case, or
   * null; groups 2, 3 and 4 hold double-quoted, single-quoted and bare values.
   */
  private static String _attribute(String attributes, String key)
  {
    Matcher m = _ATTRIBUTE.matcher(attributes);
    while (m.find())
    {
      if (m.group(1).equalsIgnoreCase(key))
      {
        String value = m.group(2) != null ? m.group(2) :
                       m.group(3) != null ? m.group(3) : m.group(4);
        return _decode(value);
      }
    }
    return null;
  }

  private static String _decode(String value)
  {
    if (value.indexOf('&') < 0)
      return value;
    StringBuffer result = new StringBuffer();
    Matcher m = _ENTITY.matcher(value);
    while (m.find())
    {
      String entity = m.group(1);
      String c;
      // "&#65;" and "&#x41;" both give "A"; unknown names such as "&nbsp;" are kept as written.
      if (entity.startsWith("#x") || entity.startsWith("#X"))
        c = String.valueOf((char)Integer.parseInt(entity.substring(2), 16));
      else if (entity.startsWith("#"))
        c = String.valueOf((char)Integer.parseInt(entity.substring(1)));
      else if (entity.equalsIgnoreCase("lt"))
        c = "<";
      else if (entity.equalsIgnoreCase("gt"))
        c = ">";
      else if (entity.equalsIgnoreCase("quot"))
        c = "\"";
      else if (entity.equalsIgnoreCase("amp"))
        c = "&";
      else
        c = m.group();
      // quoteReplacement stops a '$' or '\' in the decoded text being read as a group reference.
      m.appendReplacement(result, Matcher.quoteReplacement(c));
    }
    // Copies the text after the last entity.
    m.appendTail(result);
    return result.toString();
  }

  // A comment (group 1) or a tag: its name (group 2) and attributes (group 3).
  private static final Pattern _TAG =
    Pattern.compile("(<!--.*?-->)|<(/?[A-Za-z]+)([^>]*)>", Pattern.DOTALL);

  // name="value", name='value' or name=value.
  private static final Pattern _ATTRIBUTE =
    Pattern.compile("([A-Za-z-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

  /**
   * A trailing semicolon is required, so a lone '&' stays literal.
   */
  private static final Pattern _ENTITY =
    Pattern.compile("&(#[xX][0-9A-Fa-f]+|#[0-9]+|[A-Za-z]+);");
}
