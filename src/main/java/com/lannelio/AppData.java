/*
 * Static fields shared by every screen in the process, so a value one activity stores stays
 * visible to all the others until it is replaced.
 */
package com.lannelio;

import com.lannelio.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Quiz data that a quiz screen parses from its asset and that its question pages read.
 */
public class AppData {
    /** The quiz asset's raw JSON text. */
    public static String quizJson;
    /**
     * Starts as an empty list rather than null, so a reader can iterate it before any parse has
     * filled it.
     */
    public static List<Question> items = new ArrayList<>();
    /** Hero names of the "marvel" list. */
    public static List<String> marvelHeroes = new ArrayList<>();
    /** Hero names of the "DC" list. */
    public static List<String> dcHeroes = new ArrayList<>();
}
