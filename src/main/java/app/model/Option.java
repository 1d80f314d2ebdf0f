package app.model;

/**
 * Pairs an option button's view id with its answer label.
 */
public class Option {
    public int buttonId;
    public String label;

    public Option(int buttonId, String label) {
        this.buttonId = buttonId;
        this.label = label;
    }
}
