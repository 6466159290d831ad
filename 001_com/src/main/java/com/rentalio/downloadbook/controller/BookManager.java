package com.rentalio.downloadbook.controller;

/**
 * The current user's book manager that UserController holds; nothing in the program asks it for
 * anything yet.
 */
public class BookManager {
}
