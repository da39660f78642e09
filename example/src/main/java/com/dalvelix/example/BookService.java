package com.dalvelix.example;

import com.dalvelix.event.EventConsumer;
import com.dalvelix.event.EventProducer;
import com.dalvelix.service.HttpMethodType;
import com.dalvelix.service.annotation.HttpParam;
import com.dalvelix.service.annotation.RequestInput;
import com.dalvelix.service.annotation.ServiceClass;
import com.dalvelix.service.annotation.ServiceMethod;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Keeps books in memory: add puts one on a shelf and announces it, list returns them all.
 */
@ServiceClass(url = "/books")
public class BookService {

    private static final Logger log = Logger.getLogger(BookService.class.getName());

    private static final List<Book> books = new CopyOnWriteArrayList<Book>();

    @ServiceMethod(resultRootName = "book")
    public Book add(@RequestInput("book") Book book, @HttpParam("shelf") int shelf, EventProducer producer) {
        book.setShelf(shelf);
        books.add(book);
        producer.fire(book);
        return book;
    }

    @EventConsumer
    public void added(Book book) {
        log.info("Book added: " + book.getTitle() + " on shelf " + book.getShelf());
    }

    @ServiceMethod(httpMethod = HttpMethodType.GET, resultRootName = "books")
    public List<Book> list() {
        return books;
    }
}
