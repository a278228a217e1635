/*
 * Searches the whole first image with the inherited full-range constructor and scoring.
 */
package adp.image.jar;

import java.awt.image.BufferedImage;

public class BasicSearcher extends AbstractSearcher
{
  public BasicSearcher(final BufferedImage image1, final BufferedImage image2)
  {
    super(image1, image2);
  }
}
