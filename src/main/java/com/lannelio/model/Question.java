/*
 * Plain data holder: text may stay null, while answers starts as an empty list.
 */
package com.lannelio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One quiz question with the answers offered for it.
 */
public class Question {
    public String text;
    public List<String> answers = new ArrayList<>();
}
