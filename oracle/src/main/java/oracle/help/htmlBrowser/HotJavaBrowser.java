package oracle.help.htmlBrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.PrintJob;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

/**
 * The default HTMLBrowser: a Panel rendering pages with a JEditorPane in a scroll pane. Pages are
 * read with the charset set by setCharset; followed links, in the page or handed in, are handed
 * to the hyperlink listeners.
 */
public class HotJavaBrowser extends Panel implements HTMLBrowser
{
  public HotJavaBrowser()
  {
    super(new BorderLayout());
    _pane = new JEditorPane();
    // JEditorPane reports link clicks only when it is not editable, so this keeps hyperlinkUpdate
    // fed.
    _pane.setEditable(false);
    _pane.setContentType("text/html");
    _pane.addHyperlinkListener(this);
    add(new JScrollPane(_pane), BorderLayout.CENTER);
  }

  /**
   * Tells the listeners of a followed link, in the page or handed in.
   */
  public void hyperlinkUpdate(HyperlinkEvent e)
  {
    // Hover events and links with no resolvable URL are dropped.
    if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED || e.getURL() == null)
      return;
    Object[] l = _listeners.getListenerList();
    // The list holds class and listener pairs, so the odd slots are the listeners; the last one
    // added is told first.
    for (int i = l.length - 1; i > 0; i -= 2)
      ((HyperlinkListener)l[i]).hyperlinkUpdate(e);
  }

  /**
   * Reads the page with the current charset (a charset named in the page is ignored) and shows
   * it; a page that cannot be read shows the error instead.
   */
  public void showURL(URL url)
  {
    _url = url;
    EditorKit kit = _pane.getEditorKit();
    HTMLDocument doc = (HTMLDocument)kit.createDefaultDocument();
    doc.setBase(url);
    // This makes the parser keep the reader's charset instead of stopping at a charset named in
    // the page.
    doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
    doc.putProperty(Document.StreamDescriptionProperty, url);
    try (Reader in = new InputStreamReader(url.openStream(), _charset))
    {
      kit.read(in, doc, 0);
    }
    catch (Exception e)
    {
      // _url already holds this page, so a later charset change tries it again.
      _pane.setText("<html><body><p>" + url + ": " + e + "</p></body></html>");
      return;
    }
    _pane.setDocument(doc);
    _pane.setCaretPosition(0);
    if (url.getRef() != null)
      _pane.scrollToReference(url.getRef());
  }

  public void addHyperlinkListener(HyperlinkListener l)
  {
    _listeners.add(HyperlinkListener.class, l);
  }

  /**
   * Sets the charset pages are read with; a page already shown is read again with it.
   */
  public void setCharset(String charset)
  {
    boolean changed = !charset.equals(_charset);
    _charset = charset;
    if (changed && _url != null)
      showURL(_url);
  }

  public String getCharset()
  {
    return _charset;
  }

  /**
   * Prints the page through Toolkit.getPrintJob, one printer page per page height of the text.
   */
  public void print()
  {
    Component c = this;
    while (c != null && !(c instanceof Frame))
      c = c.getParent();
    // getPrintJob needs a Frame, so a component with no Frame above it passes a new one that is
    // never shown.
    Frame frame = (c != null) ? (Frame)c : new Frame();
    PrintJob job = getToolkit().getPrintJob(frame, frame.getTitle(), null);
    if (job == null)
      return;
    Dimension page = job.getPageDimension();
    // Half an inch on each side: at 72 dots per inch a 612 by 792 page leaves 540 by 720.
    int margin = job.getPageResolution() / 2;
    int height = page.height - 2 * margin;
    // The width is set first so the preferred height is that of the text wrapped to the page.
    _pane.setSize(page.width - 2 * margin, _pane.getHeight());
    Dimension size = _pane.getPreferredSize();
    _pane.setSize(page.width - 2 * margin, size.height);
    // A text 1500 high with a 720 page height prints at y 0, 720 and 1440.
    for (int y = 0; y < size.height; y += height)
    {
      Graphics g = job.getGraphics();
      g.translate(margin, margin - y);
      g.clipRect(0, y, page.width - 2 * margin, height);
      _pane.print(g);
      g.dispose();
    }
    job.end();
    _pane.revalidate();
  }

  private JEditorPane _pane;
  private EventListenerList _listeners = new EventListenerList();
  private String _charset = "8859_1";
  private URL _url;
}
