/*
 * Keeps each page's content component in a card-layout container placed in the wizard's center, in
 * step with the page list the base class keeps: adding, removing and clearing pages update both.
 * Selecting a page flips the card layout to that page's content and repaints.
 */
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;

import oracle.ewt.EwtComponent;
import oracle.ewt.border.Border;
import oracle.ewt.border.MarginBorder;
import oracle.ewt.border.SeparatorBorder;
import oracle.ewt.graphics.separator.InsetSeparatorPainter;
import oracle.ewt.layout.NamelessCardLayout;

public class Wizard extends BaseWizard {
  

  public Wizard()
  {
    _pageContainer.setLayout(NamelessCardLayout.getLayoutManager());
    _pageContainer.setBorder(_sButtonContentBorder);
    add(_pageContainer, BorderLayout.CENTER);


    // New wizards require finishing by default; setMustFinish changes it.
    _mustFinish = true;    
  }

  public void setMustFinish(boolean mustFinish)
  {
    _mustFinish = mustFinish;
    // Recompute button states now so the new setting shows without a page change.
    enableButtons();
  }

  public boolean getMustFinish()
  {
    return _mustFinish;
  }


  public synchronized WizardPage addPage(WizardPage add, 
                                         WizardPage afterPage)
  {
    Component ac = add.getContent();

    // Content is added hidden; setSelectedPage flips the layout to show it.
    ac.setVisible(false);
    _pageContainer.add(ac);
    return super.addPage(add, afterPage);
  }


  public synchronized void removePage(WizardPage page)
  {
    _pageContainer.remove(page.getContent());
    super.removePage(page);
  }

  public synchronized void removeAllPages()
  {
    _pageContainer.removeAll();
    super.removeAllPages();
  }


  protected void setSelectedPage(WizardPage page)
  {
    // A null page leaves the cards unflipped and only repaints.
    super.setSelectedPage(page);
    if (page != null) {
      Component content = page.getContent();
      NamelessCardLayout.flipToComponent(content);
    }
    _pageContainer.repaint();
  }

  /**
   * Holds the content components of the pages
   */
  private EwtComponent _pageContainer = new EwtComponent();

  private boolean _mustFinish;


  private static final int _BUTTON_CONTENT_DISTANCE = 10;

  /**
   * Built once and shared by every wizard's page container.
   */
  private static final Border _sButtonContentBorder =
    new SeparatorBorder(2,
                        InsetSeparatorPainter.getSeparatorPainter(),
                        1,
                        new MarginBorder(0, 0, _BUTTON_CONTENT_DISTANCE, 0));
}
