package com.dalvelix.example;

import com.dalvelix.service.io.annotation.Deserializable;
import com.dalvelix.service.io.annotation.Serializable;

/**
 * A book on a shelf, read from requests and written to answers.
 */
@Serializable(name = "book")
@Deserializable(name = "book")
public class Book {

    private String title;
    private int shelf;

    @Serializable
    public String getTitle() {
        return title;
    }

    @Deserializable(name = "title")
    public void setTitle(String title) {
        this.title = title;
    }

    @Serializable
    public int getShelf() {
        return shelf;
    }

    public void setShelf(int shelf) {
        this.shelf = shelf;
    }
}
