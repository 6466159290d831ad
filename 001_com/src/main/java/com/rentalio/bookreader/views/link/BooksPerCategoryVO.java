/*
 * Gson fills these private fields by reflection from reply keys of the same names.
 */
package com.rentalio.bookreader.views.link;

import java.util.List;
import java.util.Map;

/**
 * A page of a book shelf or category as Gson reads it from the reply: the books and how many there are.
 */
public class BooksPerCategoryVO {
	private int totalBooks;
	private List<Map<String, Object>> bookList;
}
