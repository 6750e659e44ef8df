package app.ads;

/**
 * Gives each UserCustom.ini line as it goes into the file: a line whose value was skipped is left
 * empty, so the game keeps its own value for that key.
 */
public class ProfileLineFilter {
    public String filter(String line) {
        return line.endsWith("=null") ? "" : line;
    }
}
