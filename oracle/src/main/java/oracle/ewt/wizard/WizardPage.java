package oracle.ewt.wizard;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

import oracle.ewt.event.HelpEvent;
import oracle.ewt.event.HelpListener;
import oracle.ewt.event.ListenerManager;

/**
 *
 * <p>The wizard classes exported by the oracle.ewt.wizard package
 * form an API similar to that found in java.awt.CardLayout.  Broadly
 * speaking, a Wizard is the container for a sequence of "WizardPage"
 * objects.  Each WizardPage is associated with an AWT component.</p>
 *
 * @see Wizard
 * @see oracle.ewt.layout.NamelessCardLayout
 * @see java.awt.CardLayout
 */

public class WizardPage {

  /**
   * Returned by getIndex() to indicate a page that is not added to a wizard.
   */
  public static final int NOT_ADDED_INDEX = -1;

  /**
   * Create a new WizardPage without a label.
   */
  public WizardPage(Component content) {
    this(content, null);
  }

  /**
   * Create a new WizardPage.
   */
  public WizardPage(Component content, String label) {
    _label = label;
    _content = content;
    // by default a new page can always advance or finish
    _canAdvance = true;
  }

  
  /**
   * Set whether this page can be visited.
   * Note that setting the enable state to false will cause the selected
   * page to be moved off of this page.
   * 
   * @see #isEnabled
   */
  public void setEnabled(boolean enable) {
    // Nothing is fired or re-evaluated when the value does not change.
    if (_enabled != enable) {
      _enabled = enable;
      if (_propertySupport != null) {
        _propertySupport.firePropertyChange(
          "enabled", !enable ? Boolean.TRUE : Boolean.FALSE, enable ? Boolean.TRUE : Boolean.FALSE);
      }
      
      BaseWizard wizard = getParent();
      if (wizard != null) {
        if (!enable) {
          // Disabling the selected page moves the selection elsewhere; otherwise the buttons are
          // still refreshed in _moveIfSelected.
          _moveIfSelected();
        }
        else {
          // The Advanced and Finish buttons may need to be enabled
          wizard.enableButtons();
        }
      }
    }
  }
  
  /**
   * Is this page able to be navigated to.
   * 
   * @see #setEnabled
   */
  public boolean isEnabled()
  {
    return _enabled;
  }

  /**
   * Toggle visibility of this page.
   *
   * Note that setting the visible state to false will cause the selected
   * page to be moved off of this page.
   */

  public void setVisible(boolean visible) {
    if (visible != _visible) {
      _visible = visible;
      if (_propertySupport != null) {
        _propertySupport.firePropertyChange(
        "visible", !visible ? Boolean.TRUE : Boolean.FALSE, visible ? Boolean.TRUE : Boolean.FALSE);
      }
      
      BaseWizard wizard = getParent();
      if (wizard != null) {
        if (!visible) {
          // Hiding behaves like disabling: the selected page is moved off, otherwise only the
          // buttons are refreshed.
          _moveIfSelected();
        }
        else {
          // The Advance and Finish buttons may need to be enabled
          wizard.enableButtons();
        }
      }
    }
  }

  /**
   * Is this page visible.
   *
   * @see #setVisible
   */

  public boolean isVisible()
  {
    return _visible;
  }

  /**
   * Set the label associated with this page.
   *
   * @see #getLabel()
   */

  public void setLabel(final String label) {
    String oldvalue = _label;
    // Compared by reference, so an equal but distinct string still fires a "label" change.
    if (oldvalue != label) {
      _label = label;
      if (_propertySupport != null) {
        _propertySupport.firePropertyChange("label", oldvalue, label);
      }
    }
  }


  /**
   * Get the label associated with this page.
   *
   * @see #setLabel
   * 
   * @return The Page label.
   */

  public String getLabel()
  {
    return _label;
  }

  /**
   * Sets the component associated with this WizardPage and fires a
   * "content" property change.
   *
   * @see #getContent
   */
  public void setContent(final Component content) {
    Component val = _content;
    if (val != content) {
      _content = content;
      if (_propertySupport != null) {
        _propertySupport.firePropertyChange("content",val,content);
      }
    }
  }

  /**
   * Get the component associated with this WizardPage.
   *
   * @see #setContent
   * 
   * @return The content of the WizardPage
   */

  public Component getContent()
  {
    return _content;
  }



  /** Specify whether the Advance button should be enabled.
   *
   * @see #getCanAdvance
   */

  public void setCanAdvance(boolean val)
  {
    boolean oldval = getCanAdvance();
    if (val == oldval) return;
    _canAdvance = val;
    // Only the selected page drives the buttons; isSelected returning true guarantees getParent is
    // non-null.
    if (isSelected())
      getParent().enableButtons();
  }

  /**
   * Is this page able to advance?  You may use setCanAdvance()
   * to enable or disable the next button.
   *
   * @return true if the next button should be enabled.
   *         The default is true.
   */

  public boolean getCanAdvance() {
    return _canAdvance;
  }

  /**
   * @return true if this page is the current page in the wizard.
   */

  public boolean isSelected() {
    WizardPage current;

    BaseWizard wizard = getParent();
    if (wizard == null)
      return false;

    current = wizard.getSelectedPage();
    if (current != this)
      return false;

    return true;
  }

  /**
   * @return The index of this page, or NOT_ADDED_INDEX if it has no wizard.
   */

  public int getIndex() {

    BaseWizard wizard = getParent();
    if (wizard == null)
      return NOT_ADDED_INDEX;

    return wizard.getPageIndex(this);
  }



  /**
   * @return The Wizard this page is associated with
   */

  public BaseWizard getParent() {
    return _parent;
  }


  /**
   * Add a WizardValidateListener to this page.
   *
   * @see #removeWizardValidateListener
   * @see #validatePage
   * @see #processWizardValidateEvent
   */

  public synchronized void addWizardValidateListener(WizardValidateListener listener) {
    if (_wizardValidateListeners == null) {
      _wizardValidateListeners = new ListenerManager();
    }
    _wizardValidateListeners.addListener(listener);
  }

  /**
   * Remove a WizardValidateListener this Wizardpage.
   *
   * @see #addWizardValidateListener
   */

  public synchronized void removeWizardValidateListener(WizardValidateListener listener)
  {
    // Throws NullPointerException if no validate listener was ever added, because the manager is
    // created lazily.
    _wizardValidateListeners.removeListener(listener);
  }



  /**
   * Add a HelpListener to this page.
   *
   * @see #removeHelpListener
   * @see #processHelpEvent
   */

  public synchronized void addHelpListener(HelpListener listener)
  {
    if (_helpListeners == null) {
      _helpListeners = new ListenerManager();
    }
    _helpListeners.addListener(listener);
  }

  /**
   * Remove a HelpListener from this WizardPage.
   *
   * @see #addHelpListener
   */

  public synchronized void removeHelpListener(HelpListener listener)
  {
    // Same lazy creation as the validate listeners: removing before any add throws.
    _helpListeners.removeListener(listener);
  }




  /**
   * @return String repr of this page.
   */
  public String toString() {
    String result = getClass().getName();
    result = result + " " + getLabel();
    if (!isEnabled())
      result = result + ",disabled";
    if (!isVisible())
      result = result + ",hidden";
    if (isSelected())
      result = result + ",selected";
    return result;
  }

  /**
   * Add a bound property listener to this page.  Bound properties
   * fire events when their values change.  These properties include:
   * content, label, enabled, and visible.
   *
   * @see #removePropertyChangeListener
   */

  public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
  {
    if (_propertySupport == null) {
      _propertySupport = new PropertyChangeSupport(this);
    }
    _propertySupport.addPropertyChangeListener(listener);
  }

  /**
   * Remove a property listener from this page.
   *
   * @see #addPropertyChangeListener
   */

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
  {
    // The support object only exists after the first addPropertyChangeListener; removing earlier
    // throws.
    _propertySupport.removePropertyChangeListener(listener);
  }



  /**
   * Runs validation of this page.
   *
   * @return false if a listener cancelled the validation.
   * @see #addWizardValidateListener
   */
  protected boolean validatePage() {
    // Any listener may cancel the event; the page is valid only if none did.
    WizardValidateEvent event = new WizardValidateEvent(this, 
                                                 2000, this);
    processWizardValidateEvent(event);
    return !event.isCancelled();
  }


  /**
   * Send a WizardValidateEvent to any listeners.
   * Any registered listeners have WizardValidateListener.wizardValidatePage
   * invoked.
   *
   * @see #addWizardValidateListener
   */
  protected void processWizardValidateEvent(WizardValidateEvent wizardEvent)
  {
    if (_wizardValidateListeners != null) {
      // Every listener is called, even after one has cancelled, so all of them see the same event.
      Enumeration enumeration = _wizardValidateListeners.getListeners();
      if (enumeration != null) {
        for (; enumeration.hasMoreElements(); ) {
          WizardValidateListener listener =
            (WizardValidateListener) enumeration.nextElement();
          listener.wizardValidatePage(wizardEvent);
        }
      }
    }
  }


  /**
   * Invoked when a HelpEvent is posted to a WizardPage.
   * Any registered HelpListeners have helpRequested invoked.
   *
   * @see #addHelpListener
   */

  protected void processHelpEvent(HelpEvent evt)
  {
    if (_helpListeners != null) {
      Enumeration enumeration =
        _helpListeners.getListeners();
      if (enumeration != null) {
        for (; enumeration.hasMoreElements(); ) {
          HelpListener listener = (HelpListener) enumeration.nextElement();
          listener.helpRequested(evt);
        }
      }
    }
  }

  /**
   * Package-private so only the wizard code in this package sets the owner when a page is added or
   * removed.
   */
  void setParent(BaseWizard parent)
  {
    _parent = parent;
  }


  /**
   * Force the parent wizard to moved off of this page if it is selected.
   * @see #setVisible
   * @see #setEnabled
   */

  private void _moveIfSelected() {
    BaseWizard wizard = getParent();
    // Selection moves forward to the next page; with no next page the wizard is left with nothing
    // selected.
    if (isSelected()) { // If hiding selected page, move select to next page
      if (wizard != null) {
        WizardPage next = wizard.getNextPage(this);
        if (next != null)
          wizard.selectPage(next, false);
        else
          wizard.setSelectedPage(null);
      }
    } else {
      // Reached only from callers that already checked the parent is non-null, so wizard is not
      // null here.
      wizard.enableButtons();
    }
  }



  private String _label;
  private Component _content;
  private boolean _enabled = true;
  private boolean _visible = true;
  private boolean _canAdvance;

  private BaseWizard _parent;

  private ListenerManager _wizardValidateListeners;
  private ListenerManager _helpListeners;
  private PropertyChangeSupport _propertySupport;
}
