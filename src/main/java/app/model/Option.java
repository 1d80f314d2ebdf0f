package app.model;

/**
 * Pairs an option's position with its display label.
 */
public class Option {
    public int index;
    public String label;

    public Option(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
