/*
 * Declares a class with no fields or behaviour beyond an empty public no-argument constructor.
 */
package selrevex;

public class FilterEditorHelp {

	public FilterEditorHelp() {
	}

}
