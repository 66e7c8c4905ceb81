package oracle.ewt.dTree;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

public class DTreeLineDecoration implements DTreeDecoration {
    /**
     * The decoration reserves one indent width on the left of each row.
     */
    public Insets getDecorationInsets(DTree dTree) {
        // subclassers could pick different decoration widths
        return new Insets(0, dTree.getIndentWidth(), 0, 0);
    }

    public void paintDecoration(Graphics g, DTreeItem dTreeItem, int rowStartX, int rowHeight) {
        if(!getHasLines(dTreeItem)) return;
        DTree dTree = dTreeItem.getTree();
        DTreeItem parentDTreeItem = dTreeItem.getParent();
        int indentWidth = dTree.getIndentWidth();
        DTreeItem nextDTreeItem = null;
        if(parentDTreeItem != null) {
            // in case we are the last sibling, nextDTreeItem is null
            int numSiblings = parentDTreeItem.getItemCount();
            int myIndex = dTreeItem.getIndex();
            // Only a following sibling gets a vertical line drawn down to it; the last sibling
            // gets none.
            if(myIndex < numSiblings - 1) //not the last one !
                nextDTreeItem = parentDTreeItem.getItem(myIndex + 1);
        }
        // draw a horizontal line from the middle of the indentation to x
        g.drawLine(rowStartX - indentWidth / 2, rowHeight / 2,
                   rowStartX,                     rowHeight / 2);
        if(nextDTreeItem != null) {
            // The next sibling's position is taken relative to this item's top.
            int lineEndY = nextDTreeItem.getY() - dTreeItem.getY();
            // limit the length of the line down to the next sibling
            if(lineEndY - rowHeight / 2 > 32000)
                lineEndY = rowHeight / 2 + 32000;
            g.drawLine(rowStartX - indentWidth / 2, rowHeight / 2,
                       rowStartX - indentWidth / 2, lineEndY);
        }
        // unless we are the first child of the root,
        // draw a line from the top to the middle
        if(parentDTreeItem != dTree.getRoot() || dTreeItem.getIndex() != 0)
            g.drawLine(rowStartX - indentWidth / 2, rowHeight / 2,
                       rowStartX - indentWidth / 2, 0);
    }

    public void processMouseEvent(MouseEvent mouseEvent, DTreeItem dTreeItem) {
        // no single click, nor double clicks
    }

    /**
     * Subclasses override this to turn the lines off per item.
     */
    protected boolean getHasLines(DTreeItem dTreeItem) {
        return true;
    }
}
