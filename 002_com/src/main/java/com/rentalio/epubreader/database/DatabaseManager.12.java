package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.interfaces.IUser;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;
import java.util.ArrayList;

public class DatabaseManager implements EpubConstants {

	Context context;
	private final DatabaseHelper dbHelper;


	/**
	 * Builds one BookVO per mapping row joining the user, the mapping and the book; a user with no
	 * mapped books, or an unknown id, gives an empty list.
	 */
	public  ArrayList<IBook> getAllBooksByUserID(long UserId) {
		ArrayList<IBook> bookArrayList = new ArrayList<IBook>();

		// UserId is a long, so concatenating it into the WHERE clause yields a plain number.
		String query = "SELECT Books.BookId,Books.ISBN,Books.Title"
				+ ",Books.Description,Books.Author"
				+ ",Books.Prepacked"
				+ ",Books.isEncrypt"
				+ ",Books.PreviousVersion"
				+ ",Books.UpdatedVersion"
				+ ",Books.PreviewUrl,Books.bookThumbnail"
				+ ",Books.MaxNumOfHighlights"
				+ ",Books.MaxNumWords"
				+ ",Books.BookType"
				+ ",Books.BookDictID"
				+ ",Books.BookReadItemID"
				+ ",Books.BookFileSize"
				+ ",Books.BookAssetType"
				+ ",Books.mode"
				+ ",Books.Source"
				+ ",Books.filepath"
				+ ",Books.bookPageCount"
				+ ",Books.bookCollectionType"
				+ ",Books.bookCollectionTitle"
				+ ",Books.bookCollectionId"
				+ ",Books.bookCollectionThumbnail"
				+ ",Books.CopyrightYear"
				+ ",Books.SeriesTitle"
				+ ",Books.direction"
				+ ",Books.locale"
				+ ",Books.ARLevel"
				+ ",Books.LexileMeasure"
				+ ",Books.showFolio"
				+ ",Books.InterestLevel"
				+ ",Books.PublisherName"
				+ ",Books.metaDataPages"
				+ ",UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded"
				+ ",UsersAndBooksMapping.BookUgcChangedStatus"
				+ ",UsersAndBooksMapping.BookClassLIST"
				+ ",UsersAndBooksMapping.BookChapterAccessList"
				+ ",UsersAndBooksMapping.bookState"
				+ " FROM UsersAndBooksMapping"
				+ " INNER JOIN Users"
				+ " ON (UsersAndBooksMapping.UserID = Users.UserID)"
				+ " INNER JOIN Books"
				+ " ON (UsersAndBooksMapping.BookId = Books.BookId)"
				+ " WHERE Users.UserID=" + UserId;



		// The database is closed in finally, so every call opens it again; the list is returned
		// even when the query fails part way, holding whatever rows were read before the
		// exception.
		SQLiteDatabase database =dbHelper.getWritableDatabase();
		try
		{
			Cursor cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				BookVO bookDetail = new BookVO();
				String bookState=cursor.getString(cursor
						.getColumnIndex("bookState"));
				// bookState is read first and parsed with BookState.valueOf; a NULL or unknown
				// value throws, which ends the loop and returns only the books collected before
				// this row.
				bookDetail.setCurrentState(BookState.valueOf(bookState));
				bookDetail.setBookID(cursor
						.getLong(cursor.getColumnIndex("BookId")));
				bookDetail.setBookISBN(cursor.getString(cursor
						.getColumnIndex("ISBN")));
				bookDetail.setBookTitle(cursor.getString(cursor
						.getColumnIndex("Title")));
				bookDetail.setDescription(cursor.getString(cursor
						.getColumnIndex("Description")));
				bookDetail.setAuthorName(cursor.getString(cursor
						.getColumnIndex("Author")));
				bookDetail.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				bookDetail.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				bookDetail.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				// The category is always reset to 0 here; no column of the query feeds it.
				bookDetail.setCategoryID(0L);

				bookDetail.setPreviewUri(cursor.getString(cursor
						.getColumnIndex("PreviewUrl")));
				bookDetail.setThumbURI(cursor.getString(cursor
						.getColumnIndex("bookThumbnail")));


				// Flag columns are stored as integers; any value above 0 counts as true, and NULL
				// reads as 0 and so as false.
				boolean bookDownloaded = cursor.getInt(cursor
						.getColumnIndex("BookDownloaded")) > 0;
				bookDetail.setBookDownloaded(bookDownloaded);
				boolean BookEncrypt = cursor.getInt(cursor
						.getColumnIndex("isEncrypt")) > 0;

				bookDetail.setBookEncrypt(BookEncrypt);

				boolean ugcChangedStatus = cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0;
				bookDetail.setUgcChangedStatus(ugcChangedStatus);

				boolean isPrepacked = cursor.getInt(cursor
						.getColumnIndex("Prepacked")) > 0;
				bookDetail.setPrepackedBook(isPrepacked);

				bookDetail.setPreviousBookVersion(cursor.getString(cursor
						.getColumnIndex("PreviousVersion")));
				bookDetail.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));

				boolean classAssociated = cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated"))>0;
				bookDetail.setClassAssociated(classAssociated);

				// The package check uses the ISBN and the id as text, for example 9781 and "42"
				// for book 42, so it must run after both have been set above.
				bookDetail.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookDetail.getBookISBN(), bookDetail.getBookID()+""));

				bookDetail.setBookType(parseBookType(cursor.getString(cursor
						.getColumnIndex("BookType"))));

                bookDetail.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));

				bookDetail.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));

				// Optional columns are copied only when not NULL, leaving the BookVO default in
				// place otherwise.
				int AssetTypeColumn = cursor.getColumnIndex("BookAssetType");
				if(!cursor.isNull(AssetTypeColumn))
					bookDetail.setBookAssetType(cursor.getString(AssetTypeColumn));

				int bookFilePathColumn = cursor.getColumnIndex("filepath");
				if(!cursor.isNull(bookFilePathColumn))
					bookDetail.setBookFilePath(cursor.getString(bookFilePathColumn));

				int bookModeColumn = cursor.getColumnIndex("mode");
				if(!cursor.isNull(bookModeColumn))
					bookDetail.setBookMode(cursor.getString(bookModeColumn));


				int bookSourceColumn = cursor.getColumnIndex("Source");
				if(!cursor.isNull(bookSourceColumn))
					bookDetail.setBookSource(cursor.getString(bookSourceColumn));

                int cloumnPageCount = cursor.getColumnIndex("bookPageCount");
                if(!cursor.isNull(cloumnPageCount))
                    bookDetail.setBookPages(cursor.getInt(cloumnPageCount));

				int columnIndexCollectionId = cursor.getColumnIndex("bookCollectionId");
				if(!cursor.isNull(columnIndexCollectionId))
					bookDetail.setBookCollectionID(cursor.getInt(columnIndexCollectionId));

				int columnIndexCollectionType = cursor.getColumnIndex("bookCollectionType");
				if(!cursor.isNull(columnIndexCollectionType))
					bookDetail.setBookCollectionType(cursor.getString(columnIndexCollectionType));

				int columnIndexCollectionTitle = cursor.getColumnIndex("bookCollectionTitle");
				if(!cursor.isNull(columnIndexCollectionTitle))
					bookDetail.setBookCollectionTitle(cursor.getString(columnIndexCollectionTitle));

				int columnIndexCollectionThumbnail = cursor.getColumnIndex("bookCollectionThumbnail");
				if(!cursor.isNull(columnIndexCollectionThumbnail))
					bookDetail.setBookCollectionThumbnail(cursor.getString(columnIndexCollectionThumbnail));

				int columnIndexCopyrightYear = cursor.getColumnIndex("CopyrightYear");
				if(!cursor.isNull(columnIndexCopyrightYear))
					bookDetail.setCopyRightYear(cursor.getString(columnIndexCopyrightYear));

				int columnIndexSeriesTitle = cursor.getColumnIndex("SeriesTitle");
				if(!cursor.isNull(columnIndexSeriesTitle))
					bookDetail.setSeriesTitle(cursor.getString(columnIndexSeriesTitle));

				int columnIndexDirection = cursor.getColumnIndex("direction");
				if(!cursor.isNull(columnIndexDirection))
					bookDetail.setDirection(cursor.getString(columnIndexDirection));

				int columnIndexLocale = cursor.getColumnIndex("locale");
				if(!cursor.isNull(columnIndexLocale))
					bookDetail.setLanguage(cursor.getString(columnIndexLocale));

				int columnIndexARLevel = cursor.getColumnIndex("ARLevel");
				if(!cursor.isNull(columnIndexARLevel))
					bookDetail.setARLevel(cursor.getString(columnIndexARLevel));

				int columnIndexLexileMeasure = cursor.getColumnIndex("LexileMeasure");
				if(!cursor.isNull(columnIndexLexileMeasure))
					bookDetail.setLexileMeasure(cursor.getString(columnIndexLexileMeasure));

				int columnIndexShowFolio = cursor.getColumnIndex("showFolio");
				if(!cursor.isNull(columnIndexShowFolio))
					bookDetail.setShowFolio(cursor.getInt(columnIndexShowFolio)>0);

				int columnIndexInterestLevel = cursor.getColumnIndex("InterestLevel");
				if(!cursor.isNull(columnIndexInterestLevel))
					bookDetail.setInterestLevel(cursor.getString(columnIndexInterestLevel));

				int columnIndexPublisherName = cursor.getColumnIndex("PublisherName");
				if(!cursor.isNull(columnIndexPublisherName))
					bookDetail.setPublisherName(cursor.getString(columnIndexPublisherName));

				int columnIndexMetaDataPages = cursor.getColumnIndex("metaDataPages");
				if(!cursor.isNull(columnIndexMetaDataPages))
					bookDetail.setMetaDataPages(cursor.getString(columnIndexMetaDataPages));


				// Runs after every column above has been copied, so it sees the finished row and
				// object.
				parseClassList(cursor,bookDetail);


				bookArrayList.add(bookDetail);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
		}

		return bookArrayList;
	}


	/**
	 * Returns the row id of an existing user once the update succeeds; when that update fails, -1
	 * from isUserExists is not what is held, the existing id is still returned since userId was
	 * not reset.
	 */
	public long insertUser(IUser user) {
		long userId = isUserExists(user.getUserID());
		// An existing user is updated in place instead of inserted, so the row id stays stable.
		if (userId != -1) {
			if (updateUser(userId, user))
				return userId;
		} else {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("UserID", user.getUserID());
				// The password is stored encrypted with the database key, the same way updateUser
				// writes it, so both paths leave the column in one form.
				values.put("Password", Utils.EnCryptPassword(user.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
				values.put("ClientID", user.getClientID());
				values.put("ColorCode", user.getColor());
				values.put("LogoURL", user.getLogoUrl());
				values.put("ProfilePic", user.getProfilePic());
				values.put("FirstName", user.getFirstName());
				values.put("LastName", user.getLastName());
				values.put("EMail", user.getEMail());
				values.put("UserName", user.getUserName());
				values.put("RoleName", user.getRoleName());
				values.put("Token", user.getToken());
                values.put("clientAuth", user.getClientAuth());
				// IsLogin is true unless the id is -1, the value isUserExists also uses for no
				// match.
				values.put("IsLogin", (user.getUserID() != -1));

			    // CONFLICT_REPLACE replaces a row with the same key instead of failing; on error
			    // the method returns -1 from isUserExists.
			    userId = database.insertWithOnConflict("Users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.close();
			}
		}
		return userId;
	}


	/**
	 * Returns the stored UserID when a row matches, or -1 when none does or the query throws.
	 */
	public long isUserExists(long userId) {
		Cursor cursor = null;
		long existingUserId = -1;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String query = "SELECT * FROM Users WHERE UserID=" + userId;

		try {
			cursor = database.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				existingUserId = cursor.getLong(cursor.getColumnIndex("UserID"));
			}
		} catch (Exception e) {

		} finally {
			// The cursor is closed before the helper so no open cursor outlives the connection.
			if (cursor != null && !cursor.isClosed()) cursor.close();
			dbHelper.close();
		}
		return existingUserId;
	}
	/**
	 * Overwrites all profile columns of the row with USER_ID and marks it logged in; returns true
	 * once execSQL completes, false if it throws.
	 */
	public boolean updateUser(long USER_ID, IUser user) {

		SQLiteDatabase database = dbHelper.getWritableDatabase();
		try {

			StringBuilder sb = new StringBuilder();
			sb.append("UPDATE ");
			sb.append("Users");
			sb.append(" SET ");
			sb.append("FirstName = ?");
			sb.append(", ");
			sb.append("LastName = ?");
			sb.append(", ");
			sb.append("EMail = ?");
			sb.append(", ");
			sb.append("UserName = ?");
			sb.append(", ");
			sb.append("Password = ?");
			sb.append(", ");
			sb.append("RoleName = ?");
			sb.append(", ");
			sb.append("ClientID = ?");
			sb.append(", ");
			sb.append("ColorCode = ?");
			sb.append(", ");
			sb.append("LogoURL = ?");
			sb.append(", ");
			sb.append("ProfilePic = ?");
			sb.append(", ");
			sb.append("Token = ?");
            sb.append(", ");
            sb.append("clientAuth = ?");
			sb.append(", ");
			sb.append("IsLogin = 1");
			sb.append(" WHERE ");
			// USER_ID is a long, so appending it keeps the WHERE clause numeric; the profile
			// fields go through the bind arguments below.
			sb.append("UserID = " + USER_ID);

			// Values are bound as text, the same form the quoted literals had
			database.execSQL(sb.toString(), new Object[] {
					String.valueOf(user.getFirstName()),
					String.valueOf(user.getLastName()),
					String.valueOf(user.getEMail()),
					String.valueOf(user.getUserName()),
					String.valueOf(Utils.EnCryptPassword(user.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB)),
					String.valueOf(user.getRoleName()),
					String.valueOf(user.getClientID()),
					String.valueOf(user.getColor()),
					String.valueOf(user.getLogoUrl()),
					String.valueOf(user.getProfilePic()),
					String.valueOf(user.getToken()),
					String.valueOf(user.getClientAuth())
			});
			// True only means no exception was raised; a USER_ID with no row updates nothing and
			// still returns true.
			return true;
		} catch (Exception e) {
		} finally {
			dbHelper.close();
		}
		return false;
	}

}
