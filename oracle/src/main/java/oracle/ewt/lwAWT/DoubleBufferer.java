package oracle.ewt.lwAWT;

/**
 * Marks a container that paints its lightweight children into its own
 * double buffer, so the children need not buffer again.
 */
public interface DoubleBufferer
{
}
