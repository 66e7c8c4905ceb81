package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.ImageObserver;
import java.util.Locale;

/**
 * A PaintContext provides the context within which a Painter
 * paints itself.
 */


public interface PaintContext
{
    /**
     * Bit flag for getPaintState; test it with a bitwise AND so that other state bits set
     * alongside it do not hide it. Painters use it to draw the current region as disabled.
     */
    public static final int STATE_DISABLED = 1;
  
    /**
     * Returns the paint state of the current paint region.
     */
    int getPaintState();

    /**
     * Returns the paint background color local to the current paint
     * region.
     */
    Color getPaintBackground();

    /**
     * Returns the paint font local to the current paint region.
     */
    Font getPaintFont();

  
    /**
     * Gets font metrics for the given font.
     */
    FontMetrics getFontMetrics(Font font);

    /**
     * Returns the image observer of the current component.
     */
    ImageObserver getImageObserver();

    /**
     * Returns the locale used for painting.
     */
    Locale getPaintLocale();
  
}
