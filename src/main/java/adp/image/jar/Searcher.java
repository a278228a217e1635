/*
 * Contract for a cancellable search over a counted set of positions. runSearch reports through
 * SearchListener's information, update and possibleMatch callbacks.
 */
package adp.image.jar;

public interface Searcher
{
  public int numberOfPositionsToTry();

  public int numberOfPositionsTriedSoFar();

  public void runSearch(final SearchListener listener)
                                                      throws SearchCancelledException;

  public void reset();

  public void cancel();

  public interface SearchListener
  {
    public void possibleMatch(final int position, final long timeTakenSoFar,
                              final long numberOfPositionsTriedSoFar);

    public void update(final int positionUpTo, final long timeTakenSoFar,
                       final long numberOfPositionsTriedSoFar);

    public void information(final String info);
  }

  /**
   * Unchecked, so cancellation can end runSearch from inside its loop without callbacks declaring
   * it.
   */
  public class SearchCancelledException extends RuntimeException
  {
    private static final long serialVersionUID = 1;
  }
}
