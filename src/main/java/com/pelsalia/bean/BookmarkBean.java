/*
 * Holds a bookmark: chapter and topic positions, a title and two parts strings, with getters and
 * setters. Unlike the other beans it does not extend Converter, so it has no toJson or getObject;
 * it is Serializable. Its fields are package-private, so classes in com.pelsalia.bean can read
 * them directly.
 */
package com.pelsalia.bean;

import java.io.Serializable;

public class BookmarkBean implements Serializable {

    int chapterPosition;
    String title;
    String parts_value;
    String parts_data;
    int topicPosition;

    public int getChapterPosition() {
        return chapterPosition;
    }

    public String getParts_data() {
        return parts_data;
    }

    public String getParts_value() {
        return parts_value;
    }

    public String getTitle() {
        return title;
    }

    public void setChapterPosition(int chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public void setParts_data(String parts_data) {
        this.parts_data = parts_data;
    }

    public void setParts_value(String parts_value) {
        this.parts_value = parts_value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicPosition(int topicPosition) {
        this.topicPosition = topicPosition;
    }

    public int getTopicPosition() {
        return topicPosition;
    }
}
