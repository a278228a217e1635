package adp.image.jar;

import java.awt.image.BufferedImage;

public class BasicSearcher extends AbstractSearcher
{
  public BasicSearcher(final BufferedImage image1, final BufferedImage image2)
  {
    super(image1, image2);
  }

  @Override
  public void cancel()
  {
    // This searcher gives no way to stop a running search.
    throw new UnsupportedOperationException();
  }
}
