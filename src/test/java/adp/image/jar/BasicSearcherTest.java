/*
 * Checks BasicSearcher, and one AbstractSearcher range, against small made-up images by running
 * searches with a Recorder that stores every listener callback in order. Each test builds its
 * images with image(), which paints one opaque colour, or row(), which takes raw ARGB pixels. It
 * then asserts on the recorded match positions, progress counts and information messages. Expected
 * positions are row-major indices into the big image, x + y * width.
 */
package adp.image.jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BasicSearcherTest
{
  /**
   * Plain 24-bit colours: image() adds full alpha to them, while row() uses them as given, so
   * row(WHITE) is a transparent white pixel.
   */
  private static final int WHITE = 0xFFFFFF, RED = 0xFF0000;

  /** 60x40 grey, with a 3x3 white needle at (5,7) = 425 and (40,30) = 1840. */
  private static final BufferedImage BIG = image(60, 40, 0x646464), NEEDLE = image(3, 3, WHITE);

  /**
   * Runs after BIG and NEEDLE are assigned, since static initializers follow field order; each
   * drawImage copies the opaque white needle over the grey.
   */
  static
  {
    BIG.getGraphics().drawImage(NEEDLE, 5, 7, null);
    BIG.getGraphics().drawImage(NEEDLE, 40, 30, null);
  }

  private static BufferedImage image(final int width, final int height, final int rgb)
  {
    final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    for (int x = 0; x < width; x++)
      for (int y = 0; y < height; y++)
        image.setRGB(x, y, 0xFF000000 | rgb);
    return image;
  }

  private static BufferedImage row(final int... argbs)
  {
    final BufferedImage image = new BufferedImage(argbs.length, 1, BufferedImage.TYPE_INT_ARGB);
    image.setRGB(0, 0, argbs.length, 1, argbs, 0, argbs.length);
    return image;
  }

  /**
   * Keeps callbacks in arrival order; update stores only the tried count, which is what the
   * progress test compares.
   */
  private static class Recorder implements Searcher.SearchListener
  {
    final List<Integer> matches = new ArrayList<>();
    final List<Long> updates = new ArrayList<>();
    final List<String> information = new ArrayList<>();

    @Override
    public void possibleMatch(final int position, final long timeTakenSoFar,
                              final long numberOfPositionsTriedSoFar)
    {
      matches.add(position);
    }

    @Override
    public void update(final int positionUpTo, final long timeTakenSoFar,
                       final long numberOfPositionsTriedSoFar)
    {
      updates.add(numberOfPositionsTriedSoFar);
    }

    @Override
    public void information(final String info)
    {
      information.add(info);
    }
  }

  private static Recorder search(final Searcher searcher)
  {
    final Recorder recorder = new Recorder();
    searcher.runSearch(recorder);
    return recorder;
  }

  @Test
  public void findsTheNeedleAtBothPlaces()
  {
    final Recorder recorder = search(new BasicSearcher(BIG, NEEDLE));
    assertEquals(Arrays.asList(425, 1840), recorder.matches);
    assertEquals("SEARCHING...", recorder.information.get(0));
    assertEquals(2, recorder.information.size());
    assertTrue(recorder.information.get(1).startsWith("Finished at "));
  }

  @Test
  public void reportsProgressOncePer1000Positions()
  {
    // The match at 999 is the 1000th position tried, and must not swallow that update.
    final BufferedImage image = image(1000, 2, 0);
    image.setRGB(999, 0, WHITE);
    final Searcher searcher = new BasicSearcher(image, row(WHITE));
    final Recorder recorder = search(searcher);
    assertEquals(Arrays.asList(1000L, 2000L), recorder.updates);
    // A 1000x2 image with a 1x1 needle gives 2000 positions, so after a full run the tried count
    // must equal that total.
    assertEquals(searcher.numberOfPositionsToTry(), searcher.numberOfPositionsTriedSoFar());
  }

  @Test
  public void triesEveryPixelUpToTheLast()
  {
    final BufferedImage image = image(2, 2, 0);
    image.setRGB(1, 1, WHITE);
    final Searcher searcher = new BasicSearcher(image, row(WHITE));
    // Position 3 is pixel (1,1) in a width of 2, the last of the four positions.
    assertEquals(Arrays.asList(3), search(searcher).matches);
    assertEquals(4, searcher.numberOfPositionsToTry());
  }

  @Test
  public void aSecondRunReportsTheSameMatches()
  {
    final Searcher searcher = new BasicSearcher(BIG, NEEDLE);
    // Both runs use one searcher, so any per-run state has to start over for the second run to
    // find both needles again.
    assertEquals(search(searcher).matches, search(searcher).matches);
  }

  @Test
  public void aRangeSearchesOnlyItsOwnPositions()
  {
    // From just after the first needle up to and including the second one.
    assertEquals(Arrays.asList(1840),
                 search(new AbstractSearcher(BIG, NEEDLE, 426, 1841) {}).matches);
  }

  @Test
  public void cancelStopsTheSearchUntilTheNextRun()
  {
    final Searcher searcher = new BasicSearcher(BIG, NEEDLE);
    final Recorder recorder = new Recorder()
    {
      @Override
      public void possibleMatch(final int position, final long timeTakenSoFar,
                                final long numberOfPositionsTriedSoFar)
      {
        super.possibleMatch(position, timeTakenSoFar, numberOfPositionsTriedSoFar);
        // Cancelling inside the first callback means the needle at 1840 must not be reported in
        // this run.
        searcher.cancel();
      }
    };
    try
    {
      searcher.runSearch(recorder);
      fail("the search was not cancelled");
    }
    catch (final Searcher.SearchCancelledException expected)
    {
      assertEquals(Arrays.asList(425), recorder.matches);
    }
    // The cancel affects only the run in progress; a later run on the same searcher finds both
    // needles.
    assertEquals(Arrays.asList(425, 1840), search(searcher).matches);
  }

  @Test
  public void matchRules()
  {
    final BufferedImage grey = row(0x646464, 0);
    // 0x64 against 0x69 differs by 5 in each channel and still matches; 0x6A differs by 6 and does
    // not, and the black second pixel never matches.
    assertEquals(Arrays.asList(0), search(new BasicSearcher(grey, row(0x696969))).matches);
    assertEquals(Arrays.asList(), search(new BasicSearcher(grey, row(0x6A6A6A))).matches);
    // The two pixels differ only in alpha, so the match must ignore it.
    assertEquals(Arrays.asList(0),
                 search(new BasicSearcher(row(0x00646464, 0), row(0xFF646464))).matches);

    // At the right edge only the needle's left column overlaps, at the bottom only its top row.
    final BufferedImage needle = image(2, 2, 0x00FF00);
    needle.setRGB(0, 0, WHITE);
    needle.setRGB(0, 1, RED);
    needle.setRGB(1, 0, RED);
    final BufferedImage edges = image(4, 4, 0);
    edges.setRGB(3, 0, WHITE);
    edges.setRGB(3, 1, RED);
    edges.setRGB(0, 3, WHITE);
    edges.setRGB(1, 3, RED);
    // Position 3 is (3,0), where only white over red falls inside the image; 12 is (0,3), where
    // only white then red does; the green pixel lies outside at both.
    assertEquals(Arrays.asList(3, 12), search(new BasicSearcher(edges, needle)).matches);
  }
}
