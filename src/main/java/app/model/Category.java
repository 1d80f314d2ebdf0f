/*
 * Row of DataAdapter.getCategories; questionCount holds the counted questions as text.
 */
package app.model;

public class Category {
    public int id;
    public String name;
    public String description;
    public String questionCount;
}
