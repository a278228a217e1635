package adp.image.jar;

public interface Searcher
{
  public int numberOfPositionsToTry();

  public int numberOfPositionsTriedSoFar();

  /**
   * SearchCancelledException is unchecked, so callers are not forced to catch it.
   */
  public void runSearch(final SearchListener listener)
                                                      throws SearchCancelledException;

  public void reset();

  public void cancel();

  public interface SearchListener
  {
    /**
     * numberOfMatchesTriedSoFar is the count of positions tried, not of matches found.
     */
    public void possibleMatch(final int position, final long timeTakenSoFar,
                              final long numberOfMatchesTriedSoFar);

    public void update(final int positionUpTo, final long timeTakenSoFar,
                       final long numberOfMatchesTriedSoFar);

    public void information(final String info);
  }

  public class SearchCancelledException extends RuntimeException
  {
    private static final long serialVersionUID = 1;
  }
}
