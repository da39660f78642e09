package com.dalvelix.example;

import com.dalvelix.service.HttpMethodType;
import com.dalvelix.service.annotation.HttpParam;
import com.dalvelix.service.annotation.RequestInput;
import com.dalvelix.service.annotation.ServiceClass;
import com.dalvelix.service.annotation.ServiceMethod;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps books in memory: add puts one on a shelf, list returns them all.
 */
@ServiceClass(url = "/books")
public class BookService {

    private static final List<Book> books = new CopyOnWriteArrayList<Book>();

    @ServiceMethod(resultRootName = "book")
    public Book add(@RequestInput("book") Book book, @HttpParam("shelf") int shelf) {
        book.setShelf(shelf);
        books.add(book);
        return book;
    }

    @ServiceMethod(httpMethod = HttpMethodType.GET, resultRootName = "books")
    public List<Book> list() {
        return books;
    }
}
