package oracle.help.htmlBrowser;

import java.net.URL;

import javax.swing.event.HyperlinkListener;

/**
 * A component that renders help pages. Implementations must be Components with a public
 * no-argument constructor, since they are created by class name. A link followed outside the
 * page, such as a search result, is handed to hyperlinkUpdate, and the browser tells its
 * listeners of it as of a link followed in the page.
 */
public interface HTMLBrowser extends HyperlinkListener
{
  /**
   * Shows the page at the URL; a reference part scrolls to that anchor.
   */
  public void showURL(URL url);

  /**
   * Adds a listener told of every link the user follows; the browser does not follow links
   * itself.
   */
  public void addHyperlinkListener(HyperlinkListener l);

  /**
   * Sets the charset pages are read with.
   */
  public void setCharset(String charset);

  /**
   * Returns the charset pages are now read with: the one last given to setCharset, or the
   * implementation's own default before any call.
   */
  public String getCharset();

  /**
   * Prints the page shown.
   */
  public void print();
}
