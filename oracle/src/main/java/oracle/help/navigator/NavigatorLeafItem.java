package oracle.help.navigator;

import oracle.help.util.TreeNode;

/**
 * A topic of the navigator tree; activating it displays the topic's page.
 */
public class NavigatorLeafItem extends NavigatorItem
{
  NavigatorLeafItem(TreeNode node)
  {
    // NavigatorTree tells topics from branches by this class when an item is activated.
    super(node, node.getLabel());
  }
}
