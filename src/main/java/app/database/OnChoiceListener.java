/*
 * Callback that receives the view id of the newly checked option.
 */
package app.database;

public interface OnChoiceListener {
    void onSelected(int id);
}
