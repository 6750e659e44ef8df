package app.ads;

/**
 * Marker for the activity that holds the pages' native ad; the pages cast it to MainActivity.
 */
public interface AdHost {
}
