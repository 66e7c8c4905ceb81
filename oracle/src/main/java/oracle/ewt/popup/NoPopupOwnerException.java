package oracle.ewt.popup;

/**
 * Thrown by PopupUtils when no PopupOwner encloses the component a popup
 * is to be shown for.
 */
public class NoPopupOwnerException extends RuntimeException
{
  public NoPopupOwnerException()
  {
    // Thrown when findPopupOwner finds no owner up to the first Window.
    super("no PopupOwner found above the popup's agent");
  }
}
