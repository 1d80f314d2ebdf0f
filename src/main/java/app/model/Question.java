package app.model;

/**
 * One row of the questions table; answer is the letter "a" to "d" and answerText the text of that
 * option.
 */
public class Question {
    public int id;
    public int categoryId;
    public String categoryName;
    public String questionText;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String answer;
    public String answerText;
    public String description;
    public String updateTime;
}
