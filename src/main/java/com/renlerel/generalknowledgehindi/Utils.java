package com.renlerel.generalknowledgehindi;

import app.database.AdConfig;
import app.model.Question;

import java.util.ArrayList;

public class Utils {

    /**
     * Drops the questions a finished test handed on, so the result screens close. A new list is
     * given rather than clearing the old one, which a pager may still be showing.
     */
    public static void clearState() {
        AdConfig.items = new ArrayList<Question>();
    }
}
