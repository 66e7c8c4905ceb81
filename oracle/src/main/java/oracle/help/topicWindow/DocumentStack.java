package oracle.help.topicWindow;

import java.awt.EventQueue;
import java.net.URL;
import java.util.Vector;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import oracle.help.HelpBook;
import oracle.help.htmlBrowser.HTMLBrowser;

/**
 * The history of (book, URL) pairs shown in one HTMLBrowser. Every page goes through setURL,
 * including the links the user follows in the browser; the listeners hear of every change. The
 * browser is changed and the listeners are told on the event thread, whatever thread asks.
 */
public class DocumentStack
{
  public DocumentStack(HTMLBrowser browser)
  {
    _browser = browser;
    // A followed link carries no book, so it enters the history under the current page's book.
    browser.addHyperlinkListener(new HyperlinkListener()
    {
      public void hyperlinkUpdate(HyperlinkEvent e)
      {
        setURL(getBook(), e.getURL());
      }
    });
  }

  public void addStackListener(DocumentStackListener l)
  {
    _listeners.addElement(l);
  }

  /**
   * Shows the URL and makes it the newest entry, dropping the forward history. The book may be
   * null.
   */
  public void setURL(HelpBook book, URL url)
  {
    // Forward entries are dropped first. For example, [A, B, C] at index 0 becomes [A, D] at index
    // 1 after setURL(D).
    while (_books.size() > _current + 1)
    {
      _books.removeElementAt(_current + 1);
      _urls.removeElementAt(_current + 1);
    }
    _books.addElement(book);
    _urls.addElement(url);
    _show(_current + 1);
  }

  public boolean canGoBack()
  {
    return _current > 0;
  }

  public boolean canGoForward()
  {
    return _current < _urls.size() - 1;
  }

  public void goBack()
  {
    if (canGoBack())
      _show(_current - 1);
  }

  public void goForward()
  {
    if (canGoForward())
      _show(_current + 1);
  }

  public HelpBook getBook()
  {
    // -1 means the history is empty.
    return (_current < 0) ? null : (HelpBook)_books.elementAt(_current);
  }

  public URL getURL()
  {
    return (_current < 0) ? null : (URL)_urls.elementAt(_current);
  }

  private void _show(int index)
  {
    // the browser and the listeners' components change on the event thread only
    if (!EventQueue.isDispatchThread())
    {
      try
      {
        // invokeAndWait makes the change visible when the caller returns. Interruption and
        // listener exceptions come back wrapped unchecked.
        EventQueue.invokeAndWait(() -> _show(index));
      }
      catch (Exception e)
      {
        throw new IllegalStateException(e);
      }
      return;
    }
    // _current is set first because getURL reads it.
    _current = index;
    _browser.showURL(getURL());
    DocumentStackEvent e = new DocumentStackEvent(this);
    for (int i = 0; i < _listeners.size(); i++)
      ((DocumentStackListener)_listeners.elementAt(i)).documentStackChanged(e);
  }

  private HTMLBrowser _browser;
  private Vector _books = new Vector();
  private Vector _urls = new Vector();
  private Vector _listeners = new Vector();
  private int _current = -1;
}
