/*
 * Scans a larger image for spots where a smaller image appears. Each pixel of the larger image is
 * a linear position (y times width plus x), and the smaller image is scored with its top-left
 * corner placed there. runSearch resets the shared counters, then calls findMatch repeatedly; each
 * call advances counter and currentPosition until a hit or the end of the range. The listener gets
 * a possibleMatch per hit and an update every 1000 positions, and cancel sets a flag checked
 * before each position.
 */
package adp.image.jar;

import java.awt.Color;
import java.awt.image.BufferedImage;

public abstract class AbstractSearcher implements Searcher
{
  private final BufferedImage image1,  image2;

  /**
   * Half-open range of linear positions; the two-image constructor covers every pixel, so a 100 by
   * 50 image gives 5000.
   */
  private final int firstPosition, endPosition;

  /**
   * Volatile so another thread that reads progress or calls cancel sees current values.
   */
  private volatile int counter = 0, currentPosition;

  private volatile boolean cancelled;

  protected AbstractSearcher(final BufferedImage image1, final BufferedImage image2)
  {
    this.image1 = image1;
    this.image2 = image2;

    firstPosition = 0;

    endPosition = image1.getWidth() * image1.getHeight();

    currentPosition = 0;
  }

  protected AbstractSearcher(final BufferedImage image1, final BufferedImage image2,
                             final int firstPosition, final int endPosition)
  {
    this.image1 = image1;
    this.image2 = image2;

    this.firstPosition = firstPosition;

    this.endPosition = endPosition;

    currentPosition = firstPosition;
  }

  @Override
  public final int numberOfPositionsToTry()
  {
    return endPosition - firstPosition;
  }

  @Override
  public final int numberOfPositionsTriedSoFar()
  {
    return counter;
  }

  @Override
  public void reset()
  {
    counter = 0;
    currentPosition = firstPosition;
    cancelled = false;
  }

  @Override
  public void cancel()
  {
    cancelled = true;
  }

  @Override
  public void runSearch(final SearchListener listener)
  {
    reset();
    listener.information("SEARCHING...");

    final long startTime = System.currentTimeMillis();

    int foundMatch;

    // Ends when findMatch returns -1; a cancel leaves as SearchCancelledException, so the finish
    // message is not sent.
    while ((foundMatch = findMatch(listener, startTime)) >= 0)
    {
      listener.possibleMatch(foundMatch, System.currentTimeMillis() - startTime,
                             numberOfPositionsTriedSoFar());
    }

    listener.information("Finished at "
                         + (System.currentTimeMillis() - startTime)
                         / 1000.0 + "s\n");
  }

  private int findMatch(final SearchListener listener, final long startTime)
  {
    while (counter < numberOfPositionsToTry())
    {
      if (cancelled) throw new SearchCancelledException();

      final boolean hit = tryPosition();
      currentPosition++;
      counter++;

      if (counter % 1000 == 0)
        listener
            .update(currentPosition - 1, System.currentTimeMillis() - startTime,
                    numberOfPositionsTriedSoFar());

      // Both counters were already advanced, so the position just tried is currentPosition - 1.
      if (hit) return currentPosition - 1;
    }

    return -1;
  }

  protected boolean tryPosition()
  {
    // Position 205 in a 100-wide image gives x1 5 and y1 2; the loops clip the overlap at the
    // right and bottom edges.
    final int x1 = currentPosition % image1.getWidth(), y1 = currentPosition
                                                             / image1.getWidth();

    double difference = 0;
    int count = 0;

    for (int x2 = 0; x2 < image2.getWidth() && x1 + x2 < image1.getWidth(); x2++)
    {
      for (int y2 = 0; y2 < image2.getHeight() && y1 + y2 < image1.getHeight(); y2++)
      {
        final int rgb1 = image1.getRGB(x1 + x2, y1 + y2), rgb2 = image2
                                                                     .getRGB(x2, y2);

        difference += compare(rgb1, rgb2);
        count++;
      }
    }

    // A hit is a mean colour distance per compared pixel under 10.
    if (difference / count < 10) return true;
    return false;
  }

  protected double compare(int rgb1, int rgb2)
  {
    final Color c1 = new Color(rgb1);
    final Color c2 = new Color(rgb2);

    // Color(int) ignores alpha; the result is the RGB Euclidean distance, 0 to about 441.7, e.g.
    // (10,20,30) vs (13,24,30) gives 5.
    final int dRed = Math.abs(c1.getRed() - c2.getRed());
    final int dGreen = Math.abs(c1.getGreen() - c2.getGreen());
    final int dBlue = Math.abs(c1.getBlue() - c2.getBlue());

    return Math.sqrt(dRed * dRed + dGreen * dGreen + dBlue * dBlue);
  }
}
