/*
 * Reads the big and small images named by the first two arguments and hands both to a
 * BasicSearcher. It then runs the search with a listener that prints to standard output. The
 * listener turns each reported match position back into x,y using the big image's width. It prints
 * the tried count against the searcher's total on each update, and echoes information messages
 * unchanged.
 */
import adp.image.jar.BasicSearcher;
import adp.image.jar.Searcher;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Plays the caller's part: searches the first image for the second and prints what the listener
 * hears. Run: java -cp target/image-search-1.0.jar example/FindImage.java big.png small.png
 */
public class FindImage
{
  public static void main(final String[] args) throws Exception
  {
    final BufferedImage big = ImageIO.read(new File(args[0]));
    final BufferedImage small = ImageIO.read(new File(args[1]));
    final Searcher searcher = new BasicSearcher(big, small);

    searcher.runSearch(new Searcher.SearchListener()
    {
      @Override
      public void possibleMatch(final int position, final long timeTakenSoFar,
                                final long numberOfPositionsTriedSoFar)
      {
        // Positions are row-major over the big image: with a width of 60, position 425 prints as
        // 5,7.
        System.out.println("Possible match at " + position % big.getWidth() + ","
                           + position / big.getWidth());
      }

      @Override
      public void update(final int positionUpTo, final long timeTakenSoFar,
                         final long numberOfPositionsTriedSoFar)
      {
        System.out.println("Tried " + numberOfPositionsTriedSoFar + " of "
                           + searcher.numberOfPositionsToTry());
      }

      @Override
      public void information(final String info)
      {
        System.out.println(info);
      }
    });
  }
}
