package example;

import oracle.help.Book;
import oracle.help.Help;
import oracle.help.TopicNotFoundException;

/**
 * Shows the contents of the sample book shipped beside this class, and a topic
 * of it when one is named on the command line.
 */
public class HelpExample
{
  public static void main(String[] args)
  {
    Help help = new Help();
    Book book = Help.createBook(HelpExample.class, "sample", "sample",
                                "Sample Book");
    help.addBook(book);
    // The contents window always opens. A topic is shown on top of it only when a name is given.
    help.showContents();

    if (args.length > 0)
    {
      try
      {
        help.showTopic(book, args[0]);
      }
      catch (TopicNotFoundException e)
      {
        // An unknown topic name prints the exception message instead of ending the program with
        // the exception.
        System.out.println(e.getMessage());
      }
    }
  }
}
