package com.rentalio.epubreader.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;
import java.util.ArrayList;

public class DatabaseManager implements EpubConstants {
    private final DatabaseHelper dbHelper;

    public boolean insertOrUpdateBooks(ArrayList<IBook> bookVo) {

        boolean result = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        SimpleArrayMap<Long, Boolean> bookIdSet = new SimpleArrayMap<>();

        try {
            // Loading every existing id once lets each book be sorted into insert or update
            // without a query per book.
            cursor = db.rawQuery("SELECT BookId FROM Books", null);

            if (cursor.moveToFirst()) {
                do {
                    // BookId is read as text and parsed. A non-numeric value throws, which is
                    // caught below, so the map then holds only the ids read before it and later
                    // rows are treated as new.
                    long bookId = Long.parseLong(cursor.getString(cursor.getColumnIndex("BookId")));
                    bookIdSet.put(bookId, true);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        ArrayList<BookVO> updatableBooks = new ArrayList<>();
        ArrayList<BookVO> newBooks = new ArrayList<>();

        // Each element is cast to BookVO, so a list holding another IBook type fails here with
        // ClassCastException before any write.
        for (Object book : bookVo) {
            boolean isDuplicate = false;

            // This is a linear scan over the existing ids, with comparison after unboxing the key
            // to long.
            for (int i = 0; i < bookIdSet.size(); i++) {
                Long key = bookIdSet.keyAt(i);
                if (((BookVO) book).getBookID() == key) {
                    isDuplicate = true;
                    break;
                }
            }
            if (isDuplicate) {
                updatableBooks.add((BookVO) book);
            } else {
                // This is a new book.
                newBooks.add((BookVO) book);
            }
        }

        db.beginTransaction();
        StringBuilder insertQuery = new StringBuilder();
        insertQuery.append("INSERT INTO Books");
        insertQuery.append(" (BookId,ISBN,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

        StringBuilder updateQuery = new StringBuilder();
        updateQuery.append("UPDATE Books");
        updateQuery.append(" SET BookId = ? ,ISBN = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? ,PreviousVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? ,BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? ,bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ? ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ? WHERE BookId = ?");

        // Insert new books
        SQLiteStatement insertStmt = db.compileStatement(insertQuery.toString());
        // Update existing books
        SQLiteStatement updateStmt = db.compileStatement(updateQuery.toString());
        try {
            for (IBook bookVO : bookVo) {

                int iBookID = 1;
                // Books whose id was not read from the table are inserted; all others are updated.
                // The map only ever holds true, so the else branch covers every id already read.
                if (bookIdSet.get(bookVO.getBookID()) == null) {

                    // Binding order must follow the column list exactly. The counter runs 1 to 34,
                    // one per placeholder, so adding a column means adding it to the query and a
                    // bind here at the same position.
                    insertStmt.bindLong(iBookID++, bookVO.getBookID());
                    insertStmt.bindString(iBookID++, bookVO.getBookISBN());
                    insertStmt.bindString(iBookID++, bookVO.getBookTitle());
                    insertStmt.bindString(iBookID++, bookVO.getDescription());
                    // Optional text fields are replaced with an empty string because bindString
                    // rejects null. Fields bound without this check must be non-null.
                    insertStmt.bindString(iBookID++, bookVO.getAuthorName() != null ? bookVO.getAuthorName() : "");
                    insertStmt.bindLong(iBookID++, bookVO.IsPrepackedBook() ? 1 : 0);
                    insertStmt.bindString(iBookID++, bookVO.getPreviewUri() != null ? bookVO.getPreviewUri() : "");
                    insertStmt.bindString(iBookID++, bookVO.getThumbURI());
                    // The updated version is bound to both PreviousVersion and UpdatedVersion on
                    // insert, so a new row starts with the two equal.
                    insertStmt.bindString(iBookID++, bookVO.getUpdatedBookVersion());
                    insertStmt.bindString(iBookID++, bookVO.getUpdatedBookVersion());
                    insertStmt.bindString(iBookID++, bookVO.getBookType().toString());
                    insertStmt.bindString(iBookID++, bookVO.getDictionaryId() != null ? bookVO.getDictionaryId() : "");
                    insertStmt.bindString(iBookID++, bookVO.getReadItemId() != null ? bookVO.getReadItemId() : "");
                    insertStmt.bindString(iBookID++, bookVO.getBookAssetType() != null ? bookVO.getBookAssetType() : "");
                    insertStmt.bindString(iBookID++, bookVO.getBookSource() != null ? bookVO.getBookSource() : "");
                    insertStmt.bindString(iBookID++, bookVO.getBookMode() != null ? bookVO.getBookMode() : "");
                    insertStmt.bindString(iBookID++, bookVO.getBookFilePath() != null ? bookVO.getBookFilePath() : "");
                    // Numeric and boolean fields are bound with bindLong. Booleans are stored as 1
                    // or 0.
                    insertStmt.bindLong(iBookID++, bookVO.getBookPages());
                    // bookCollectionType takes the asset type value, so the two columns hold the
                    // same text.
                    insertStmt.bindString(iBookID++, bookVO.getBookAssetType() != null ? bookVO.getBookAssetType() : "");
                    insertStmt.bindLong(iBookID++, bookVO.getBookCollectionID());
                    insertStmt.bindString(iBookID++, bookVO.getBookCollectionTitle() != null ? bookVO.getBookCollectionTitle() : "");
                    insertStmt.bindString(iBookID++, bookVO.getBookCollectionThumbnail() != null ? bookVO.getBookCollectionThumbnail() : "");
                    insertStmt.bindLong(iBookID++, bookVO.getMaxHighlight());
                    insertStmt.bindLong(iBookID++, bookVO.getMaxWords());
                    insertStmt.bindString(iBookID++, bookVO.getCopyRightYear());
                    insertStmt.bindString(iBookID++, bookVO.getSeriesTitle());
                    insertStmt.bindString(iBookID++, bookVO.getDirection());
                    insertStmt.bindString(iBookID++, bookVO.getLanguage());
                    insertStmt.bindString(iBookID++, bookVO.getARLevel() != null ? bookVO.getARLevel() : "");
                    insertStmt.bindString(iBookID++, bookVO.getLexileMeasure());
                    insertStmt.bindLong(iBookID++, bookVO.isShowFolio() ? 1 : 0);
                    insertStmt.bindString(iBookID++, bookVO.getInterestLevel());
                    insertStmt.bindString(iBookID++, bookVO.getPublisherName());
                    insertStmt.bindString(iBookID++, bookVO.getMetaDataPages());
                    insertStmt.execute();
                    // Clearing bindings lets the one compiled statement be reused for the next
                    // book without values left from the previous one.
                    insertStmt.clearBindings();

                } else if (bookIdSet.get(bookVO.getBookID())) {

                    // Parameters 1 to 32 fill the SET list and 33 fills the WHERE clause, so the
                    // id is bound twice. bookThumbnail and UpdatedVersion are not in the SET list,
                    // so an update leaves them unchanged.
                    updateStmt.bindLong(iBookID++, bookVO.getBookID());
                    updateStmt.bindString(iBookID++, bookVO.getBookISBN());
                    updateStmt.bindString(iBookID++, bookVO.getBookTitle());
                    updateStmt.bindString(iBookID++, bookVO.getDescription());
                    updateStmt.bindString(iBookID++, bookVO.getAuthorName() != null ? bookVO.getAuthorName() : "");
                    updateStmt.bindLong(iBookID++, bookVO.IsPrepackedBook() ? 1 : 0);
                    updateStmt.bindString(iBookID++, bookVO.getPreviewUri() != null ? bookVO.getPreviewUri() : "");
                    // This fills PreviousVersion, the eighth SET column, with the updated version.
                    updateStmt.bindString(iBookID++, bookVO.getUpdatedBookVersion());
                    updateStmt.bindString(iBookID++, bookVO.getBookType().toString());
                    updateStmt.bindString(iBookID++, bookVO.getDictionaryId() != null ? bookVO.getDictionaryId() : "");
                    updateStmt.bindString(iBookID++, bookVO.getReadItemId() != null ? bookVO.getReadItemId() : "");
                    updateStmt.bindString(iBookID++, bookVO.getBookAssetType() != null ? bookVO.getBookAssetType() : "");
                    updateStmt.bindString(iBookID++, bookVO.getBookSource() != null ? bookVO.getBookSource() : "");
                    updateStmt.bindString(iBookID++, bookVO.getBookMode() != null ? bookVO.getBookMode() : "");
                    updateStmt.bindString(iBookID++, bookVO.getBookFilePath() != null ? bookVO.getBookFilePath() : "");
                    updateStmt.bindLong(iBookID++, bookVO.getBookPages());
                    updateStmt.bindString(iBookID++, bookVO.getBookAssetType() != null ? bookVO.getBookAssetType() : "");
                    updateStmt.bindLong(iBookID++, bookVO.getBookCollectionID());
                    updateStmt.bindString(iBookID++, bookVO.getBookCollectionTitle() != null ? bookVO.getBookCollectionTitle() : "");
                    updateStmt.bindString(iBookID++, bookVO.getBookCollectionThumbnail() != null ? bookVO.getBookCollectionThumbnail() : "");
                    updateStmt.bindLong(iBookID++, bookVO.getMaxHighlight());
                    updateStmt.bindLong(iBookID++, bookVO.getMaxWords());
                    updateStmt.bindString(iBookID++, bookVO.getCopyRightYear());
                    updateStmt.bindString(iBookID++, bookVO.getSeriesTitle());
                    updateStmt.bindString(iBookID++, bookVO.getDirection());
                    updateStmt.bindString(iBookID++, bookVO.getLanguage());
                    updateStmt.bindString(iBookID++, bookVO.getARLevel() != null ? bookVO.getARLevel() : "");
                    updateStmt.bindString(iBookID++, bookVO.getLexileMeasure());
                    updateStmt.bindLong(iBookID++, bookVO.isShowFolio() ? 1 : 0);
                    updateStmt.bindString(iBookID++, bookVO.getInterestLevel());
                    updateStmt.bindString(iBookID++, bookVO.getPublisherName());
                    updateStmt.bindString(iBookID++, bookVO.getMetaDataPages());
                    updateStmt.bindLong(iBookID++, bookVO.getBookID());
                    updateStmt.execute();
                    updateStmt.clearBindings();
                }

            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            // This runs in finally, so rows written before an exception stay committed and the
            // method still returns false.
            db.setTransactionSuccessful();
            db.endTransaction();
            // The database is closed after each call, so the next call gets it again from the
            // helper.
            db.close();
            insertStmt.close();
            updateStmt.close();
        }
        return result;
    }

    public boolean updateBookStateIntoUserMappingTable(long userId, long bookId, BookState bookState) {

        boolean result = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder updateQuery = new StringBuilder();
        updateQuery.append("UPDATE UsersAndBooksMapping");
        updateQuery.append(" SET bookState = ?  WHERE UserID = ? AND BookId = ?");

        SQLiteStatement updateStmt = null;
        try {

            // Update the book state of this user's book
            updateStmt = db.compileStatement(updateQuery.toString());
            // The order is state, then user id, then book id, matching the placeholders in the
            // query.
            int iBookID = 1;
            // A null state is stored as an empty string, since bindString rejects null.
            updateStmt.bindString(iBookID++, (bookState != null ? bookState.toString() : ""));
            updateStmt.bindLong(iBookID++, userId);
            updateStmt.bindLong(iBookID++, bookId);
            // If no row matches the user and book pair, nothing changes and the result is still
            // true.
            updateStmt.execute();
            updateStmt.clearBindings();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            db.close();
            // If compileStatement threw, updateStmt is still null here.
            updateStmt.close();
        }
        return result;
    }
}
