package oracle.help;

import java.io.Serializable;

/**
 * This is an abstraction to an online Help Book.
 * Books may typically be created from strings, representing
 * their locations, via <code>Help.createBook(...)</code>.
 * <p>
 * Once created, a book is added to a <code>Help</code> context via 
 * <code>Help.addBook(...)</code>.
 * <p>
 *
 * @see oracle.help.Help
 */
public interface Book extends Serializable
{
    /**
     * Retrieves the base URL of the book.
     * @return the base URL of the book.
     */
    String getBaseURL();

    /**
     * Retrieves the base name of the book.
     * @return the base name of the book.
     */
    String getBaseName();

    /**
     * Get the title of the book 
     * @return the title of the book.
     */
    String getTitle();

    //Object equals method
    boolean equals(Object obj);
}
